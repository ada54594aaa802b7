/*
 * Shows a grid of photos bundled as assets and lets the user open one, share it, or set it as
 * wallpaper. onCreate measures the display to choose a square thumbnail size and a column count,
 * then builds a PhotoAdapter that loads each thumbnail through GalleryConfig. A tap goes back
 * through ItemClickListener to onItemClick, which opens the content activity at that position. A
 * long press builds a context menu whose item id is the adapter position and whose group id is the
 * action, and onContextItemSelected decodes both. Wallpaper first passes a storage-permission
 * check, then either streams the asset straight to WallpaperManager or copies it to public picture
 * storage and offers it through an attach-data chooser, while a receiver shows a toast when the
 * change lands.
 */
package com.ixlerel.dev6306.app916800;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Photogallery_1600013830_e9dc25dd06 extends AndromoActivity implements ItemClickListener {

    // Context options configuration
    private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
    /**
     * Both flags are static so the nested view holder can read them without an activity reference;
     * if both were false, item views would get no context-menu listener at all.
     */
    private static boolean shareEnabled = true;

    // Member variables
    int permissionRequestCode;
    /**
     * Position saved before a permission request, so onRequestPermissionsResult can still apply
     * the wallpaper after the user answers the system dialog.
     */
    private int pendingItemId;
    /**
     * -1 means not yet resolved; onCreate asks CategoryResolver only while it is still -1.
     */
    int categoryIndex = -1;
    private int lastIndex = -1;
    /**
     * Set just before a stream is written to WallpaperManager and cleared by the receiver or by an
     * IOException, so only a change started here produces the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Extra key under which onItemClick passes the tapped position to the content activity.
     */
    private static final String EXTRA_CONTENT_INDEX = "index_position";
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Selects the layout manager in onCreate: 1 gives a grid with spacing decoration, while 0, 2
     * and any other value give a vertical list.
     */
    private int layoutType = 1;

    // RecyclerView & adapter
    private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Binds one cell per entry of the thumbnail file array, building each path under the gallery
     * asset folder and asking GalleryConfig for the drawable.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Holds a square thumbnail view and turns clicks and long presses into position-based
         * callbacks.
         */
        public static final class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener listener;

            /**
             * Gives the thumbnail square layout params of size pixels per side, so every cell
             * matches the width computed in onCreate.
             */
            public PhotoViewHolder(View itemView, int size, ItemClickListener listener) {
                super(itemView);

                this.listener = listener;
                itemView.setOnClickListener(this);

                if (Photogallery_1600013830_e9dc25dd06.wallpaperEnabled || Photogallery_1600013830_e9dc25dd06.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION while the holder is
                    // being detached, and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as the menu item id, and the group id tells the action
                // apart: 1 for wallpaper, 3 for share.
                int id = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (Photogallery_1600013830_e9dc25dd06.wallpaperEnabled)
                    menu.add(1, id, 0, R.string.photo_context_menu_wallpaper);
                if (Photogallery_1600013830_e9dc25dd06.shareEnabled)
                    menu.add(3, id, 0, R.string.photo_context_menu_share);
            }

        }

        private GalleryConfig galleryConfig = null;
        private final LayoutInflater inflater;

        private ItemClickListener itemClickListener;
        int arrayResId = R.array.Photogallery_1600013830_e9dc25dd06_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;

        /**
         * Reads the file-name array once, and its length becomes the item count.
         */
        public PhotoAdapter(Context context, int thumbSize, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            galleryConfig = GalleryConfig.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);

            this.thumbnailSize = thumbSize;
            this.itemClickListener = itemClickListener;
        }
        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, thumbnailSize, itemClickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if (vh != null && vh.thumbnail != null) {

                // The path is relative to the app's assets, so the same string works for loading
                // here and for the share and wallpaper code.
                String path = "Photogallery_1600013830_e9dc25dd06/gallery_0/" + photoFiles[position];

                ImageLoadCallback callback = new ImageLoadCallback(vh.thumbnail, path);
                // The tag marks which path this recycled view is waiting for. When loadDrawable
                // returns a drawable at once, the image is set directly and the tag is cleared
                // because nothing is pending.
                vh.thumbnail.setTag(path);

                BitmapDrawable result = galleryConfig.loadDrawable(path, callback);
                if (result != null) {
                    vh.thumbnail.setImageDrawable(result);
                    vh.thumbnail.setTag(null);
                }

            }
        }

    }

    /**
     * Fires on every wallpaper change, but toasts only when wallpaperPending shows that the change
     * came from this screen.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A change made by another app while nothing is pending is ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();

                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean usesDefaultTheme() {
        return themeHelper.isThemeVariant(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1600013830_e9dc25dd06_activity_title);
    }

    @Override
    protected final void inflateLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register wallpaper notification receiver
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (categoryIndex == -1) {
            // Resolved once per instance, so a value already set before onCreate is kept.
            categoryIndex = CategoryResolver.resolve(this);
        }

        setupRecyclerFallback();
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // The thumbnail starts at a third of the shorter display side. The column count is
            // that width divided by the size, rounded up, and the size is then recomputed so the
            // columns fill the width. For example, on a 1000x1800 display: min(333, 600) = 333,
            // 1000 / 333 = 3, and 3 < 3.003 makes it 4 columns, so the size becomes 250.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double)display.getWidth() / thumbnailSize) columnCount++;
            thumbnailSize = display.getWidth() / columnCount;

            // Cells never change size with their content, so RecyclerView can skip relayout of the
            // whole list.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 2:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // Spacing is added only for the grid layout. The list layouts use no decoration.
            if (layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // The content ad goes into its own layout slot, separate from the gallery list.
        AdHelper.showAd(this, contentAdLayout, AdUnitConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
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

    @Override
    public final void onAdsRefresh() {
        // Reloads the content ad in the same slot used by onCreate.
        super.onAdsRefresh();

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);

        AdHelper.showAd(this, contentAdLayout, AdUnitConfig.Placement.CONTENT);
    }

    @Override
    protected final boolean isAdsEnabled() {
        return false;
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    /**
     * The item id holds the adapter position captured when the menu was built, and the group id
     * picks the action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The holder had no valid position when the menu opened, so the base class handles the
        // item.
        if (id == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            default:
                return super.onContextItemSelected(item);
            case 1: {
                if (wallpaperEnabled) {
                    // Request code 2 is the one onRequestPermissionsResult matches before it
                    // applies the wallpaper.
                    permissionRequestCode = 2;
                    pendingItemId = id;

                    // Writing the copy to external storage needs WRITE_EXTERNAL_STORAGE. If it is
                    // already granted, the wallpaper is applied at once.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(
                                                Photogallery_1600013830_e9dc25dd06.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };
                            // OK asks for the permission. Cancel closes the dialog and nothing
                            // else happens, with pendingItemId left as it was.
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        applyWallpaper(pendingItemId);
                    }
                }
                break;
            }
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent intent;
                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String pathPhoto = getPhotoPath(id);
                        // An empty path means the photo array has no file at that position, so no
                        // share chooser is started.
                        if (pathPhoto != "") {
                            // The asset path is appended to the app's file asset provider
                            // authority, so the receiving app reads the image through a content
                            // URI.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev6306.app916800.provider.FileAssetProvider/" + pathPhoto));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    } else {
                        intent = null;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
        }
        // Wallpaper and share items count as handled even when their feature flag is off.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array means the request was cancelled. Both that and a denial
                // leave nothing to do.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                applyWallpaper(pendingItemId);
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private String getPhotoPath(int position) {
        Resources resources = getResources();
        // Reads the photo_files array, which is separate from the thumbnail array the adapter uses
        // but indexed by the same position. A position past its end throws
        // ArrayIndexOutOfBoundsException.
        String[] files = resources.getStringArray(R.array.Photogallery_1600013830_e9dc25dd06_photo_files);
        String path;
        if (!"".equals(files[position])) {
            path = "Photogallery_1600013830_e9dc25dd06/gallery_0/" + files[position];
        } else {
            path = "";
        }

        return path;
    }

    private void applyWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        // The direct stream path is used only before Gingerbread and only when
        // LegacyWallpaperHelper reports no attach-intent support. Every other device goes through
        // the chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !LegacyWallpaperHelper.supportsAttachIntent()) {
            String path = getPhotoPath(position);

            if (path != "") {
                try {
                    // Set before setStream so the WALLPAPER_CHANGED broadcast that follows shows
                    // the success toast.
                    wallpaperPending = true;
                    WallpaperManager wm = WallpaperManager.getInstance(Photogallery_1600013830_e9dc25dd06.this);
                    InputStream in = getResources().getAssets().open(path);
                    try {
                        wm.setStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    // Cleared on failure so a later unrelated wallpaper change does not show the
                    // success toast.
                    wallpaperPending = false;
                    Toast.makeText(Photogallery_1600013830_e9dc25dd06.this,
                            R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setWallpaperViaIntent(position);
        }
    }

    /**
     * Copies the asset to shared storage, resolves a MediaStore content URI for the copy and
     * offers it through an ACTION_ATTACH_DATA chooser. If no activity can take the intent, it uses
     * LegacyWallpaperHelper's fallback or streams the asset to WallpaperManager directly.
     */
    private void setWallpaperViaIntent(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        String path = getPhotoPath(position);
        if (path != "") {
            Uri uri = getWallpaperUri(position, wallpaperEnabled);

            Uri contentUri = getMediaStoreUri(Photogallery_1600013830_e9dc25dd06.this, new File(uri.getPath()));
            if (contentUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(contentUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let the app chosen by the user open the MediaStore item through
                // the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent wallpaperIntent = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chosen handler in its own task.
                wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(wallpaperIntent);
                } catch (ActivityNotFoundException e) {
                    // The helper's fallback takes priority, and the direct stream write is used
                    // only when the helper has none.
                    if (LegacyWallpaperHelper.hasFallback()) {
                        LegacyWallpaperHelper.launchFallback(this);
                    } else {
                        try {
                            if (path != "") {
                                try {
                                    wallpaperPending = true;
                                    WallpaperManager wm = WallpaperManager.getInstance(Photogallery_1600013830_e9dc25dd06.this);
                                    InputStream in = getResources().getAssets().open(path);
                                    try {
                                        wm.setStream(in);
                                    } finally {
                                        in.close();
                                    }
                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(Photogallery_1600013830_e9dc25dd06.this,
                                            R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e3) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up a MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content URI built from the row id. If there is no row and the file exists, it
     * inserts one; if the file is missing, it returns null.
     */
    private static Uri getMediaStoreUri(Context ctx, File imageFile) {
        String imagePath = imageFile.getAbsolutePath();
        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath},
                null
        );

        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int identifier = cursor.getInt(columnIndex);
            // The cursor is closed on both branches before returning.
            cursor.close();

            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(identifier));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);

                return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Copies the asset at position into the public pictures subfolder under a name that is not yet
     * taken, asks the media scanner to index it and returns its file URI. It returns null when the
     * photo path is empty.
     */
    private Uri getWallpaperUri(int position, boolean isWallpaper) {
        File storageDir;

        Uri outputUri = null;

        String path = getPhotoPath(position);
        if (path != "") {
            Uri uri = Uri.parse(path);

            if (uri != null) {
                String filename = uri.getLastPathSegment();

                String prefix = filename;
                // The extension runs from the last dot. For "gallery_0/sunset.jpg", the filename
                // is "sunset.jpg" and the extension is ".jpg".
                String extension = filename.substring(filename.lastIndexOf("."));

                // For wallpapers the name prefix is always "wallpaper", so copies become
                // wallpaper.jpg, wallpaper1.jpg and so on.
                if (isWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        prefix = "wallpaper";
                        extension = ".jpg";
                    } else {
                        int i = filename.lastIndexOf(".");
                        prefix = "wallpaper";
                        extension = filename.substring(i);
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        prefix = "image";
                        extension = ".jpg";
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Candy Wallpapers");
                } else {
                    storageDir = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Candy Wallpapers");
                }

                // mkdirs creates any missing parent folders, and its result is not checked.
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }

                String storagePath = storageDir.getAbsolutePath();
                String tempFileUri = null;

                if (storagePath != null) {
                    tempFileUri = uniqueFileUri(storagePath, prefix, extension);
                }

                if (tempFileUri != null) {
                    outputUri = Uri.parse(tempFileUri);
                }

                File tempFile = null;
                if (outputUri != null) {
                    tempFile = new File(outputUri.getPath());
                }

                if (tempFile != null) {
                    try {
                        // openFd needs the asset stored uncompressed in the package. Otherwise it
                        // throws IOException and the catch below removes the file.
                        copyStream(getResources().getAssets().openFd(path), tempFile);

                        // Scanning the new file lets gallery apps and the MediaStore lookup that
                        // follows find it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Drops a partial copy so it is not offered, and tells the user.
                        tempFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return outputUri;
    }

    private static String uniqueFileUri(String path, String name, String extension) {
        int index = 0;
        String filename = name + extension;
        File file = new File(path, filename);
        while (file.exists()) {
            index++;
            filename = name + index + extension;
            file = new File(path, filename);
        }

        return "file://" + path + File.separator + filename;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Both streams are closed in finally, and any
     * IOException is printed and then rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor inputAssetFd, File outFile) throws IOException {

        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(inputAssetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    @Override
    public final void onItemClick(int position) {
        try {
            Class activityClass = Class.forName("com.ixlerel.dev6306.app916800.Photogallery_1600013830_e9dc25dd06_Content");
            Intent intent = new Intent(this, activityClass);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(EXTRA_CONTENT_INDEX, position);

            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

}
