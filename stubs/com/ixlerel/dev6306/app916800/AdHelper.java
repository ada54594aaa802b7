// Stand-in for the ad service: shows a plain "Ad" placeholder banner instead of a real ad.
package com.ixlerel.dev6306.app916800;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fills an activity's ad slot: a placeholder banner when the activity enables ads, else the slot
 * is hidden.
 */
public final class AdHelper {

    public static void showAd(AndromoActivity activity, LinearLayout layout, AdUnitConfig.Placement placement) {
        layout.removeAllViews();
        if (!activity.isAdsEnabled()) {
            layout.setVisibility(View.GONE);
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setVisibility(View.VISIBLE);
    }
}
