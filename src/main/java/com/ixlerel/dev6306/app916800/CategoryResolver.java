/*
 * Looks up the screen's category in the launching intent's extras; a caller cannot tell a missing
 * extra from an explicit category of 0.
 */
package com.ixlerel.dev6306.app916800;

import android.app.Activity;

/**
 * Reads which category a screen was opened for.
 */
public final class CategoryResolver {

    private static final String EXTRA_CATEGORY = "category";

    /**
     * The category extra of the launching intent, or 0 when it has none.
     */
    public static int resolve(Activity activity) {
        return activity.getIntent().getIntExtra(EXTRA_CATEGORY, 0);
    }
}
