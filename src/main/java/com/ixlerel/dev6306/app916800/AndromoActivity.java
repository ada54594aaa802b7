/*
 * Template for the app's screens: onCreate applies a theme, builds the window, inflates the layout
 * and sets the title, and a subclass hook supplies each step. ThemeHelper reads the theme that the
 * manifest gives the running activity through the PackageManager, and both getThemeStyle and
 * isThemeVariant rely on that lookup. The remaining helpers are for subclasses to call once the
 * layout exists: one turns on the Up arrow, and one adds a RecyclerView when the layout lacks one.
 */
package com.ixlerel.dev6306.app916800;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Base of the app's screens: applies the theme, inflates the layout and sets the title in that
 * order.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Answers questions about the theme the manifest gives an activity.
     */
    public static final class ThemeHelper {

        /**
         * True when the activity's manifest theme is the style of that name; false for a name
         * that is no style.
         */
        public boolean isThemeVariant(AndromoActivity activity, String name) {
            int style = activity.getResources().getIdentifier(name, "style", activity.getPackageName());
            // getIdentifier gives 0 for an unknown name, and manifestTheme gives 0 when its lookup
            // fails, so without the zero check an unknown name would count as a match in that
            // case.
            return style != 0 && style == manifestTheme(activity);
        }

        /**
         * Reads the theme resource from the running component's manifest entry, and gives 0 when
         * the PackageManager does not know the component.
         */
        static int manifestTheme(AndromoActivity activity) {
            try {
                return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0)
                        .getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
                return 0;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate builds the window.
        if (!usesDefaultTheme()) {
            setTheme(getThemeStyle());
        }
        super.onCreate(savedInstanceState);

        // Inflation comes after super.onCreate, so the views are built under the theme set above.
        inflateLayout();
        setTitle(getActivityTitle());
    }

    /**
     * The theme the manifest gives this activity; subclasses may map it to another.
     */
    protected int getThemeStyle() {
        return ThemeHelper.manifestTheme(this);
    }

    /**
     * Shows the Up arrow, which leads to the parent activity named in the manifest.
     */
    protected void initActivity() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Adds a full-size RecyclerView with id recycler to the content when the layout holds none.
     */
    protected void setupRecyclerFallback() {
        // Must run after inflateLayout, because this check only sees views that are already in the
        // content.
        if (findViewById(R.id.recycler) == null) {
            RecyclerView recyclerView = new RecyclerView(this);
            recyclerView.setId(R.id.recycler);
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Called when the ads should be filled again; subclasses refill their ad layouts.
     */
    public void onAdsRefresh() {
    }

    protected abstract boolean usesDefaultTheme();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void inflateLayout();

    protected abstract boolean isAdsEnabled();

    protected abstract String getScreenName();
}
