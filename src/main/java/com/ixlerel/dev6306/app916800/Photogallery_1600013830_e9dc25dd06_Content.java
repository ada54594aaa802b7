/*
 * Shows a swipeable pager of photos read from the app's assets, with file names, titles and
 * captions taken from three parallel string arrays. PhotoPagerAdapter builds one
 * PhotoViewerFragment per entry and keeps weak references to the fragments it hands out, so the
 * captions menu item can switch caption visibility on every live page. Sharing copies the current
 * asset into internal storage and sends it through a FileProvider URI. Setting a wallpaper first
 * needs external-storage write permission, then either streams the asset straight to
 * WallpaperManager or copies it to a public pictures folder, registers it with MediaStore and
 * offers an ATTACH_DATA chooser. A receiver registered in onCreate and unregistered in onDestroy
 * shows a success toast while wallpaperPending is set, and caption visibility is carried across
 * recreation in the saved-instance bundle.
 */
package com.ixlerel.dev6306.app916800;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1600013830_e9dc25dd06_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    // stuff related to theme
    private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();

    @Override
    protected final boolean usesDefaultTheme() {
        return themeHelper.isThemeVariant(this, "none");
    }

    @Override
    protected final int getThemeStyle() {
        int style = super.getThemeStyle();
        // Swaps each unpinned detail style for its pinned counterpart; any other style is returned
        // unchanged.
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (style == R.style.DetailOverrides_UnpinnedNoImage)
            style = R.style.DetailOverrides_PinnedNoImage;

        return style;
    }
    // ~ stuff related to theme

    private static final String BUNDLE_KEY_CAPTION_STATE = "CaptionState";

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int currentIndex = -1;
    /**
     * While true, onCreate opens the pager at the "index_position" extra instead of page 0.
     */
    private boolean useIntentIndex = true;

    /**
     * Starts as the negation of DeviceUtils.isWallpaperUnsupported() and gates the wallpaper menu
     * items, the context-menu entry and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsAvailable = true;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Set just before a direct WallpaperManager.setStream call. It is cleared on IOException or by
     * WallpaperSetReceiver after it shows its toast, so the success toast appears at most once per
     * attempt.
     */
    private boolean wallpaperPending = false;

    /**
     * Field-level start value only; onCreate overwrites it from saved state or from
     * captionsAvailable before any fragment is built.
     */
    private boolean captionsVisible = captionsAvailable;

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1600013830_e9dc25dd06_activity_title);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final void inflateLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        initActivity();

        // After recreation the saved toggle wins, defaulting to true if the key is absent; a fresh
        // start shows captions whenever they are available.
        if (icicle != null) {
            captionsVisible = icicle.getBoolean(BUNDLE_KEY_CAPTION_STATE, true);
        } else {
            captionsVisible = captionsAvailable;
        }

        // Must be assigned before the adapter is attached below, because getItem passes
        // galleryConfig to every fragment it creates.
        galleryConfig = GalleryConfig.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver call in onDestroy; a receiver that is never
        // registered, or one left registered, makes those lifecycle calls fail or leak.
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages; at a density of 2.0 this gives a 32
        // px margin.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        // Page-change callbacks are what keep caption visibility in step on pages that scroll into
        // view.
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle b = getIntent().getExtras();
            int indexFromIntent = -1;
            if (b != null) {
                // A missing extra yields -1, which leaves the pager on page 0; the false argument
                // jumps to the page without a scroll animation.
                indexFromIntent = b.getInt("index_position", -1);
            }
            if (indexFromIntent != -1) {
                pager.setCurrentItem(indexFromIntent, false);
            }
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.showAd(this, contentAdLayout, AdUnitConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void onAdsRefresh() {
        super.onAdsRefresh();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.showAd(this, contentAdLayout, AdUnitConfig.Placement.CONTENT);
    }

    @Override
    protected final boolean isAdsEnabled() {
        return true;
    }

    /**
     * Copies the chosen asset into a new file under getFilesDir and returns an ACTION_SEND intent
     * that carries a FileProvider URI for it. Returns null when sharing is off, when the index has
     * no file, or when anything in the copy throws.
     */
    private Intent buildShareIntent(int index) {
        if (shareEnabled) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/*");

            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                // Takes the extension including its dot and prefixes the current time in
                // milliseconds, so "sunset.png" becomes "<millis>.png" and repeated shares do not
                // overwrite each other.
                String fileName = photoPath.substring(photoPath.lastIndexOf("."));
                fileName = System.currentTimeMillis() + fileName;

                File imagePath = new File(getFilesDir(), fileName);
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = getAssets().open(photoPath);
                    // Copies in 1024-byte chunks until read stops returning a positive count.
                    byte[] buffer = new byte[1024];
                    int length;
                    fos = new FileOutputStream(imagePath);
                    while ((length = is.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, length);
                    }
                    fos.close();
                    is.close();

                    // The authority must match the package name plus ".provider" that the
                    // FileProvider is declared under, or getUriForFile throws and the catch
                    // returns null.
                    Uri uri = FileProvider
                            .getUriForFile(getApplicationContext(),
                                    getPackageName() + ".provider",
                                    imagePath);

                    // Without this grant the receiving app cannot open the content URI.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                    return i;
                } catch (Exception e) {
                    // Best-effort cleanup: close errors are ignored and the caller gets null, so
                    // no share starts.
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e2) {
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using; a null from buildShareIntent passes
     * through so callers skip startActivity.
     */
    private Intent createChooserIntent(int index) {
        if (shareEnabled) {
            Intent i = buildShareIntent(index);
            if (i != null) {
                return Intent.createChooser(i, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Builds the asset-relative path for a photo. With files {"a.jpg","b.jpg"}, index 1 gives
     * ".../gallery_0/b.jpg", while index 2, index -1 or an empty entry gives "".
     */
    private String getPhotoPath(int index) {
        final Resources resources = getResources();
        String[] files = resources
                .getStringArray(R.array.Photogallery_1600013830_e9dc25dd06_photo_files);

        if (index >= 0 && index < files.length && !"".equals(files[index])) {
            return "Photogallery_1600013830_e9dc25dd06/gallery_0" + "/" + files[index];
        }
        return "";
    }

    /**
     * Goes through the adapter's instantiateItem, which returns the fragment for that position and
     * also refreshes its weak reference in fragmentRefs. The range check drops out-of-range
     * positions, such as position + 1 on the last page.
     */
    private void updateFragment(int position, boolean visible, boolean immediate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager,
                    position);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, immediate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, both the left page (position) and the right page (position + 1) can be
        // on screen, so both get the current caption flag without an immediate change.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    private GalleryConfig galleryConfig = null;

    /**
     * Tracks fragments by position in fragmentRefs. Weak references let the fragment manager free
     * destroyed pages while the captions toggle can still reach the live ones.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        // keep track of the fragments so we can make updates
        // without relying on the system
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count comes from the files array alone; the titles and captions arrays must
            // be at least as long, since getItem indexes all three by the same position.
            return getResources()
                    .getStringArray(R.array.Photogallery_1600013830_e9dc25dd06_photo_files).length;
        }

        @Override
        public final Fragment getItem(int i) {
            Fragment fragment = null;
            final Resources resources = getResources();
            if (resources != null) {
                String[] files = resources
                        .getStringArray(R.array.Photogallery_1600013830_e9dc25dd06_photo_files);
                String[] titles = resources
                        .getStringArray(R.array.Photogallery_1600013830_e9dc25dd06_photo_titles);
                String[] captions = resources
                        .getStringArray(R.array.Photogallery_1600013830_e9dc25dd06_photo_captions);

                // Null resources or arrays yield a null fragment instead of an exception.
                if (files != null && titles != null && captions != null) {
                    String photoPath = "Photogallery_1600013830_e9dc25dd06/gallery_0" + "/"
                            + files[i];
                    // captionsVisible is read when the page is created, so pages built after a
                    // toggle start in the toggled state.
                    fragment = PhotoViewerFragment.newInstance(photoPath, titles[i], captions[i],
                            captionsVisible, galleryConfig);
                }
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the reference but keeps the map entry; the captions loop then gets null from
            // ref.get() and skips that position.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Casting assumes every page is a PhotoViewerFragment. Any earlier reference for the
            // position is cleared before being replaced, so the map holds one current reference
            // per page.
            final Object o = super.instantiateItem(container, position);
            if (o != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment) o;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return o;
        }

    }

    @Override
    public final void onPageSelected(int position) {
        pager.d = null;
        // The page that just settled gets the current caption flag without an immediate change.
        updateFragment(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        // Removes inflated items for features that are off, so no menu item can reach a disabled
        // feature.
        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // The share item is added in code rather than inflated, and is always shown as an action
        // icon.
        if (shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                setWallpaper();
                return true;
            case R.id.captions:
                // Flips the flag, applies it immediately to the current page, then walks every
                // position and applies it without the immediate flag to each other page whose weak
                // reference is still live. Positions with no reference, or with a cleared one, are
                // skipped; getItem gives them the new flag when they are built.
                captionsVisible = !captionsVisible;
                int position = pager.getCurrentItem();
                updateFragment(position, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment f;
                    if (ref != null) {
                        f = (PhotoViewerFragment) ref.get();
                    } else {
                        f = null;
                    }
                    if (i != position && f != null) {
                        f.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            case R.id.share:
                // A null chooser (sharing off, no file, or a copy failure) leaves the tap consumed
                // with nothing shown.
                Intent chooser = createChooserIntent(pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Holds the request code 2 that is passed from inside the rationale dialog;
     * onRequestPermissionsResult matches the same literal 2.
     */
    private int permissionRequestCode;

    /**
     * Three outcomes: permission already granted applies the wallpaper at once; if a rationale
     * should be shown, a dialog asks first; otherwise the permission is requested directly. The
     * answer to a request arrives in onRequestPermissionsResult.
     */
    private void setWallpaper() {
        permissionRequestCode = 2;
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The same listener serves both buttons, so only OK requests the
                                // permission and Cancel does nothing.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat
                                            .requestPermissions(
                                                    Photogallery_1600013830_e9dc25dd06_Content.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                }
                            }
                        }
                );
            } else {
                ActivityCompat
                        .requestPermissions(
                                this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2
                        );
            }
        } else {
            applyWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Both buttons share one listener; callers must check the which argument to tell them apart.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty grantResults array is treated as not granted, so no wallpaper is
                // applied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            // Context-menu actions are told apart by group id (1 wallpaper, 3 share) because every
            // item id here is 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = pager.getCurrentItem();
        // With no current page the item goes to the superclass.
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    setWallpaper();
                }
                break;
            }
            case 2: {
                // Group 2 is consumed with no action.
                break;
            }
            case 3: {
                if (shareEnabled) {
                    Intent i = createChooserIntent(position);
                    if (i != null) {
                        startActivity(i);
                    }
                }
                break;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }
        return true;
    }

    /**
     * On builds below Gingerbread without attach-intent support, streams the asset straight into
     * WallpaperManager; every other case goes to the ATTACH_DATA chooser path.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            // 2.2 and below
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !LegacyWallpaperHelper.supportsAttachIntent()) {
                final String photoPath = getPhotoPath(position);

                final Resources resources = getResources();
                if (photoPath != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows
                        // shows the success toast; the catch resets it and shows a failure toast
                        // instead.
                        wallpaperPending = true;
                        final InputStream in = resources.getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(in);
                        } finally {
                            // Closes the asset stream whether setStream returns or throws.
                            in.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaIntent(position);
            }
        }
    }

    /**
     * Copies the photo to a public file through getWallpaperUri, resolves a MediaStore content URI
     * for it and offers an ATTACH_DATA "set as" chooser. If no MediaStore URI can be found or
     * created, nothing happens.
     */
    private void setWallpaperViaIntent(int index) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(index);

            if (photoPath != "") {
                final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                final Uri uri = getWallpaperUri(index, wallpaperEnabled);

                final Uri data = getMediaStoreUri(Photogallery_1600013830_e9dc25dd06_Content.this,
                        new File(uri.getPath()));

                if (data != null) {
                    intent.setDataAndType(data, "image/*");
                    intent.putExtra("mimeType", "image/*");

                    // Lets the chosen app read and write the MediaStore item it is handed.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // If no activity handles the chooser, the helper's fallback is launched when
                    // there is one; otherwise the asset is streamed to WallpaperManager as in
                    // applyWallpaper.
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // Fall back to regular pre 2.2 wallpaper.
                        if (LegacyWallpaperHelper.hasFallback()) {
                            LegacyWallpaperHelper.launchFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        final InputStream in = getResources().getAssets()
                                                .open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(in);
                                        } finally {
                                            in.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up an image row whose DATA column equals the file's absolute path. An existing row
     * gives the content URI with its id appended (id 42 gives ".../images/media/42"). With no row
     * but an existing file, a new row is inserted and its URI returned; otherwise the result is
     * null.
     */
    private static Uri getMediaStoreUri(Context context, final File file) {
        final String path = file.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media._ID
                },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{
                        path
                },
                null
        );

        Uri result = null;
        if (cursor != null && cursor.moveToFirst()) {
            int index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(index);

            result = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            result = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
            );
        }
        // The cursor is closed on every path before returning, including after an insert.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    private Uri getWallpaperUri(int index, boolean isWallpaper) {
        String photoPath = getPhotoPath(index);

        if (photoPath != "") {
            Uri u = Uri.parse(photoPath);
            if (u != null) {
                String fileName = u.getLastPathSegment();

                // the parts of the filename
                String fileNameBase;
                String fileNameExt;
                final String wallpaperFilename = "wallpaper";
                final String imageFilename = "image";
                final String defaultExtension = ".jpg";

                // The extension includes the dot; "c.png" gives ".png".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                // For wallpapers the base name is replaced by "wallpaper" and the original
                // extension is kept, so "c.png" is saved as "wallpaper.png", or as
                // "wallpaper1.png" and so on if that name is taken.
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileNameBase = wallpaperFilename;
                        fileNameExt = defaultExtension;
                    } else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = wallpaperFilename;
                        fileNameBase = fileName;
                        fileNameExt = fileExt;
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileNameBase = imageFilename;
                        fileNameExt = defaultExtension;
                    } else {
                        fileNameBase = fileName;
                        fileNameExt = fileExt;
                    }
                }

                File wallpaperDirectory;
                // Both branches end in the same subfolder: Froyo and later use the public pictures
                // directory API, while older builds build the path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperDirectory = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator
                                    + "Candy Wallpapers"
                    );
                } else {
                    wallpaperDirectory = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator + "Pictures" + File.separator
                                    + "Candy Wallpapers"
                    );
                }

                // Have the object build the directory structure, if needed.
                if (!wallpaperDirectory.exists()) {
                    // If the folders cannot be made, opening the output file fails with an
                    // IOException, which the catch below handles.
                    wallpaperDirectory.mkdirs();
                }

                final String directoryPath = wallpaperDirectory.getAbsolutePath();
                final String fileUri = directoryPath == null ? null : uniqueFileUri(directoryPath, fileNameBase, fileNameExt);

                Uri uri = fileUri == null ? null : Uri.parse(fileUri);
                File file = uri == null ? null : new File(uri.getPath());

                if (file != null) {
                    try {

                        // openFd throws an IOException for assets stored compressed in the
                        // package; that lands in the catch below.
                        AssetFileDescriptor descriptor = getResources().getAssets()
                                .openFd(photoPath);
                        copyStream(descriptor, file);
                        // Asks the media scanner to index the copy; getMediaStoreUri inserts a row
                        // itself if the scan has not finished yet.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Drops a partial copy so it is not offered, and tells the user.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returned even if copying threw. getMediaStoreUri then finds no row and returns
                // null, as the file is absent.
                return uri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String directoryPath, String filenameBase, String extension) {
        final StringBuilder filename = new StringBuilder().append(filenameBase).append(extension);
        File image = new File(directoryPath, filename.toString());
        int imageNumber = 0;
        while (image.exists()) {
            imageNumber++;
            filename.setLength(0);
            filename.append(filenameBase).append(imageNumber).append(extension);
            image = new File(directoryPath, filename.toString());
        }

        return new StringBuilder().append("file://").append(directoryPath).append(File.separator)
                .append(filename.toString()).toString();
    }

    /**
     * Copies through 8 KB buffers until read returns -1. Errors are logged and rethrown to the
     * caller, including errors from close, since buffered output is flushed when the stream is
     * closed.
     */
    private static void copyStream(AssetFileDescriptor inputDescriptor, File file)
            throws IOException {
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        try {
            byte[] buffer = new byte[8192];

            is = new BufferedInputStream(inputDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(file));

            int bytesRead;
            for (;;) {
                bytesRead = is.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                os.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Shows the success toast only for a change the activity marked as pending, then clears the
     * flag so the next unrelated change shows nothing.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved here and read back both in onCreate and in onRestoreInstanceState.
            outState.putBoolean(BUNDLE_KEY_CAPTION_STATE, captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Assigned before super, so anything restored during the super call sees the saved
            // flag.
            captionsVisible = savedInstanceState.getBoolean(BUNDLE_KEY_CAPTION_STATE, true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
