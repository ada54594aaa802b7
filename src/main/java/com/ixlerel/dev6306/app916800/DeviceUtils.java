/*
 * Compares the running API level with ECLAIR, which is API level 5; every earlier level counts as
 * lacking wallpaper support.
 */
package com.ixlerel.dev6306.app916800;

import android.os.Build;

/**
 * Device facts read from android.os.Build.
 */
public final class DeviceUtils {

    /**
     * WallpaperManager, which every wallpaper route here ends in, came with Android 2.0.
     */
    public static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
