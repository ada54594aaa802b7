/*
 * Hands the intent unchanged to the given activity's startActivity; it adds no flags or extras.
 */
package com.ixlerel.dev6306.app916800;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens from another screen.
 */
public final class ActivityLauncher {

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
