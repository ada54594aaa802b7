/*
 * Runs on the main thread when a decode finishes. Clearing the tag after a match means a second
 * result for the same path is ignored, and a null tag never matches.
 */
package com.ixlerel.dev6306.app916800;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives a photo that GalleryConfig decoded for an ImageView. The view's tag holds the path it
 * waits for; a view that was rebound to another path since then is left alone.
 */
public class ImageLoadCallback {

    private final ImageView imageView;
    private final String path;

    public ImageLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
