/*
 * Splits devices at FROYO, API level 8: from that level a set-as chooser is used, and below it the
 * system wallpaper picker.
 */
package com.ixlerel.dev6306.app916800;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Wallpaper routes for releases before Android 2.2, decided from the platform version.
 */
public final class LegacyWallpaperHelper {

    /**
     * True when "set as" choosers for ACTION_ATTACH_DATA can be relied on (2.2 and later).
     */
    public static boolean supportsAttachIntent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * True when the system wallpaper picker is the route to take instead of a "set as" chooser.
     */
    public static boolean hasFallback() {
        // Always the opposite of supportsAttachIntent, so exactly one of the two routes applies on
        // any device.
        return !supportsAttachIntent();
    }

    public static void launchFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
