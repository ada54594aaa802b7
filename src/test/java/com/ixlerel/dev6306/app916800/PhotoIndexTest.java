/*
 * Robolectric tests of the photo index screen, run with native graphics so that decoded assets
 * have real pixels. Each test starts the index activity fresh and then acts as a user would, by
 * tapping a thumbnail or by choosing a context-menu item after a long-press on the second one. It
 * then checks what the activity starts, saves, inserts or shows. The helpers here for the share
 * intent, the wallpaper folder and a denied permission are reused by PhotoScreenTest, so both
 * screens are held to the same outcomes.
 */
package com.ixlerel.dev6306.app916800;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.common.io.ByteStreams;
import com.google.common.io.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static com.ixlerel.dev6306.app916800.UserActions.answerDialog;
import static com.ixlerel.dev6306.app916800.UserActions.idleUntil;
import static com.ixlerel.dev6306.app916800.UserActions.longPressItem;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {

    /**
     * Asset path of the second photo, the one behind the second thumbnail and behind page index 1
     * in the screen tests.
     */
    static final String PHOTO_2 = "Photogallery_1600013830_e9dc25dd06/gallery_0/photo_2.jpg";

    private Photogallery_1600013830_e9dc25dd06 activity;
    private RecyclerView recycler;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(Photogallery_1600013830_e9dc25dd06.class).setup().get();
        // Runs any work still queued on the main looper before the tests look at the grid.
        shadowOf(getMainLooper()).idle();
        recycler = activity.findViewById(R.id.recycler);
    }

    static File wallpaperDir() {
        // The public Pictures subfolder where wallpaper copies are expected; the tests read the
        // files there directly.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Candy Wallpapers");
    }

    private MenuItem secondThumbnailItem(int titleRes) {
        // Child 1 is the second thumbnail, so every context action in these tests targets PHOTO_2.
        return longPressItem(recycler.getChildAt(1), titleRes);
    }

    @Test
    public void startShowsTitleAndGridOfPhotoThumbnails() throws Exception {
        assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle());
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(4, recycler.getChildCount());
        // Thumbnails are decoded on a background pool and set through the main looper, so the test
        // idles until every one has a drawable.
        idleUntil(() -> {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        Set<Integer> colours = new HashSet<Integer>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // Each thumbnail must be 80 by 80 px, and the pixel at its centre, 40,40, is sampled;
            // four distinct colours show that four different photos were loaded rather than one
            // repeated.
            assertEquals(80, thumbnail.getWidth());
            assertEquals(80, thumbnail.getHeight());
            colours.add(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(40, 40));
        }
        assertEquals(4, colours.size());
        // The index screen keeps its ad layout hidden, while the photo screen test expects it
        // shown.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void tapOpensPhotoScreenOnThatPhoto() {
        recycler.getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photogallery_1600013830_e9dc25dd06_Content.class.getName(),
                started.getComponent().getClassName());
        // Using -1 as the default makes a missing extra fail rather than pass as 0.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void shareStreamsThePhotoFromTheAssetProvider() throws Exception {
        activity.onContextItemSelected(secondThumbnailItem(R.string.photo_context_menu_share));

        // The stream URI is the provider authority followed by the asset path, which the provider
        // turns back into PHOTO_2.
        assertEquals("content://com.ixlerel.dev6306.app916800.provider.FileAssetProvider/" + PHOTO_2,
                nextSharedStream(activity, "image/jpeg").toString());
    }

    /**
     * Checks that the next started activity is a chooser around ACTION_SEND of that type whose
     * stream reads as the second photo, and returns the stream.
     */
    static Uri nextSharedStream(Activity activity, String type) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the URI back through the content resolver goes through a provider, so the stream
        // must resolve to the same bytes as the asset.
        assertArrayEquals(ByteStreams.toByteArray(activity.getAssets().open(PHOTO_2)),
                ByteStreams.toByteArray(activity.getContentResolver().openInputStream(stream)));
        return stream;
    }

    @Test
    public void setAsWallpaperSavesANumberedCopyAndOffersItToSetAs() throws Exception {
        // With the permission already granted, the action goes straight to saving the copy.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        MenuItem item = secondThumbnailItem(R.string.photo_context_menu_wallpaper);
        activity.onContextItemSelected(item);

        File copy = new File(wallpaperDir(), "wallpaper.jpg");
        assertArrayEquals(ByteStreams.toByteArray(activity.getAssets().open(PHOTO_2)), Files.toByteArray(copy));
        // The copy is registered in MediaStore with its absolute path in the DATA column, and the
        // chooser's data URI must then lie under the external images URI.
        assertEquals(copy.getAbsolutePath(), shadowOf(activity.getContentResolver()).getInsertStatements()
                .get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // A second time the copy is numbered instead of overwriting the first.
        activity.onContextItemSelected(item);
        assertTrue(new File(wallpaperDir(), "wallpaper1.jpg").exists());
    }

    @Test
    public void withoutASetAsAppTheWallpaperIsSetDirectlyAndToastedOnce() {
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // checkActivities makes Robolectric refuse to start an intent that no activity resolves,
        // so no set-as app is available and the screen must set the wallpaper itself.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.onContextItemSelected(secondThumbnailItem(R.string.photo_context_menu_wallpaper));

        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The toast waits for the wallpaper-changed broadcast rather than following the set call,
        // so the test sends that broadcast and idles.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A later change that this app did not start shows nothing.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnlyOnOk() {
        // Asking for a rationale routes the action through a dialog before any permission request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        MenuItem item = secondThumbnailItem(R.string.photo_context_menu_wallpaper);

        activity.onContextItemSelected(item);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.onContextItemSelected(item);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 2 is what onRequestPermissionsResult must receive, and denyAndExpectNothing
        // passes exactly that.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void directRequestThenDenialSavesNothing() {
        // No permission is granted and no rationale is asked for, so the action requests the
        // permission at once.
        activity.onContextItemSelected(secondThumbnailItem(R.string.photo_context_menu_wallpaper));
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        denyAndExpectNothing(activity);
    }

    /**
     * Denies the permission request that is out; then no copy is saved and nothing is started.
     */
    static void denyAndExpectNothing(Activity activity) {
        // The system's permission prompt.
        shadowOf(activity).getNextStartedActivity();
        // After the prompt is taken off the started-activity queue, the queue holds only what the
        // denial causes, which must be nothing, and no copy may appear.
        activity.onRequestPermissionsResult(2, new String[]{WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(new File(wallpaperDir(), "wallpaper.jpg").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
