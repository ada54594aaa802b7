/*
 * Adds one public field to ViewPager and declares only the two-argument constructor that layout
 * inflation calls.
 */
package com.ixlerel.dev6306.app916800;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The Photo screen's pager, inflated from photo_main.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * Cleared by the activity whenever a page is selected.
     */
    public Object d;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
