/*
 * Builds one photo page from its argument bundle and asks GalleryConfig for the image, showing a
 * cached one at once or letting ImageLoadCallback fill it in later. The bundle is both input and
 * state: setCaptionVisible writes into it, so a view rebuilt later reads the latest caption
 * choice. The loader passed to newInstance is a plain field and does not survive recreation, so
 * onCreateView falls back to the shared instance.
 */
package com.ixlerel.dev6306.app916800;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the Photo screen: the photo, its title and its caption. Everything it shows lives
 * in the arguments, so a page that the pager recreates shows the same, captions included.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";
    private static final long CAPTION_FADE_MILLIS = 200;

    private GalleryConfig galleryConfig = null;
    /**
     * Null whenever no view exists, and setCaptionVisible uses that to skip its view work.
     */
    private TextView captionView = null;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, GalleryConfig galleryConfig) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.galleryConfig = galleryConfig;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        captionView.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

        // A page restored by the pager was not built through newInstance.
        if (galleryConfig == null) {
            galleryConfig = GalleryConfig.getInstance(inflater.getContext());
        }
        String path = args.getString(ARG_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before loading so that a callback arriving later can match it; on a cache
        // hit the image is set here and the tag cleared, just as the callback would do.
        photo.setTag(path);
        BitmapDrawable drawable = galleryConfig.loadDrawable(path, new ImageLoadCallback(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }

        // A long-press on the photo opens the activity's context menu.
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view so that a later setCaptionVisible only updates the arguments.
        captionView = null;
    }

    /**
     * Shows or hides the caption. Unless immediate, a caption that appears fades in.
     */
    public void setCaptionVisible(boolean visible, boolean immediate) {
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        // Returning when the shown state already matches keeps a repeated show from replaying the
        // fade; the argument was still written above.
        if (captionView == null || (captionView.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding never animates; only a caption being shown with immediate false fades in, from
        // transparent to opaque.
        if (visible && !immediate) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(CAPTION_FADE_MILLIS);
            captionView.startAnimation(fade);
        }
    }
}
