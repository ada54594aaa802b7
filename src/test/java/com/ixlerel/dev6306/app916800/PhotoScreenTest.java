/*
 * Robolectric tests of the photo detail screen, which pages through the same photos as the index.
 * Each test opens the screen on a chosen index or on none, then drives the pager, the options menu
 * and the long-press menu. It checks page texts, caption visibility, the theme, the ad, and the
 * share and wallpaper intents. The share, wallpaper copy and denial checks reuse PhotoIndexTest's
 * helpers, so the detail screen must give the same results for the photo at index 1.
 */
package com.ixlerel.dev6306.app916800;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.io.ByteStreams;
import com.google.common.io.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static com.ixlerel.dev6306.app916800.PhotoIndexTest.PHOTO_2;
import static com.ixlerel.dev6306.app916800.PhotoIndexTest.denyAndExpectNothing;
import static com.ixlerel.dev6306.app916800.PhotoIndexTest.nextSharedStream;
import static com.ixlerel.dev6306.app916800.PhotoIndexTest.wallpaperDir;
import static com.ixlerel.dev6306.app916800.UserActions.answerDialog;
import static com.ixlerel.dev6306.app916800.UserActions.idleUntil;
import static com.ixlerel.dev6306.app916800.UserActions.longPressItem;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreenTest {

    private static ActivityController<Photogallery_1600013830_e9dc25dd06_Content> open(Integer index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Photogallery_1600013830_e9dc25dd06_Content.class);
        // A null index leaves the extra out, so the screen's own default is exercised.
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        ActivityController<Photogallery_1600013830_e9dc25dd06_Content> controller =
                Robolectric.buildActivity(Photogallery_1600013830_e9dc25dd06_Content.class, intent).setup();
        // setup takes the activity to the resumed state, and idling then runs whatever it posted
        // to the main looper.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    /**
     * The page the user sees: the pager child that lies where the pager is scrolled to.
     */
    private static View pageInView(Photogallery_1600013830_e9dc25dd06_Content activity) {
        PhotoViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side, and the pager scrolls to the left edge of the current one:
            // on item 1 with width 320 and no margin, both values are 320.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in view");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static Menu optionsMenu(Photogallery_1600013830_e9dc25dd06_Content activity) {
        // Each call fills a fresh menu through the activity's own onCreateOptionsMenu, so items
        // are found by id exactly as the screen defines them.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static void swipeTo(Photogallery_1600013830_e9dc25dd06_Content activity, int page) {
        ((PhotoViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pagesShowPhotoTitleAndCaptionUnderThePinnedStyleWithAnAd() throws Exception {
        final Photogallery_1600013830_e9dc25dd06_Content activity = open(2).get();

        // Index 2 opens on the third photo, whose title and caption are checked before and after a
        // swipe.
        assertEquals("Blue", text(pageInView(activity), R.id.title));
        assertEquals("A blue square.", text(pageInView(activity), R.id.caption));
        // The photo itself arrives later from the background decode, so the test waits for it.
        idleUntil(() -> ((ImageView) pageInView(activity).findViewById(R.id.photo)).getDrawable() != null);

        swipeTo(activity, 1);
        assertEquals("Green", text(pageInView(activity), R.id.title));
        assertEquals("A green square.", text(pageInView(activity), R.id.caption));

        assertEquals(R.style.DetailOverrides_PinnedNoImage,
                (int) ReflectionHelpers.callInstanceMethod(activity, "getThemeResId"));
        LinearLayout ad = activity.findViewById(R.id.contentAdLayout);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The ad layout is shown here, and its first child is a text view reading Ad.
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
    }

    @Test
    public void withoutAnIndexItOpensOnTheFirstPhoto() {
        Photogallery_1600013830_e9dc25dd06_Content activity = open(null).get();

        // Without index_position the pager starts at item 0, the first photo.
        assertEquals(0, ((PhotoViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Red", text(pageInView(activity), R.id.title));
    }

    private static void assertCaptions(Photogallery_1600013830_e9dc25dd06_Content activity, int visibility) {
        PhotoViewPager pager = activity.findViewById(R.id.pager);
        // More than one child is required, so the check covers the neighbour pages the pager keeps
        // and not just the one in view.
        assertTrue(pager.getChildCount() > 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(visibility, pager.getChildAt(i).findViewById(R.id.caption).getVisibility());
        }
    }

    @Test
    public void captionsItemHidesAndShowsCaptionsAndTheStateSurvivesRecreation() {
        ActivityController<Photogallery_1600013830_e9dc25dd06_Content> controller = open(1);
        Photogallery_1600013830_e9dc25dd06_Content activity = controller.get();

        activity.onOptionsItemSelected(optionsMenu(activity).findItem(R.id.captions));
        assertCaptions(activity, View.GONE);
        // Toggling twice must return every page to its first state, visible.
        activity.onOptionsItemSelected(optionsMenu(activity).findItem(R.id.captions));
        assertCaptions(activity, View.VISIBLE);

        activity.onOptionsItemSelected(optionsMenu(activity).findItem(R.id.captions));
        // The third toggle leaves the captions hidden, and recreation must carry that into the
        // rebuilt pages.
        activity = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        assertCaptions(activity, View.GONE);
        // Page 4 is created only now.
        swipeTo(activity, 3);
        // Its hidden caption shows that the setting reaches new pages too, not only the pages that
        // existed when it changed.
        assertEquals(View.GONE, pageInView(activity).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void shareFromMenuAndLongPressStreamsTheCurrentPhoto() throws Exception {
        Photogallery_1600013830_e9dc25dd06_Content activity = open(1).get();

        activity.onOptionsItemSelected(optionsMenu(activity).findItem(R.id.share));
        assertEquals(activity.getPackageName() + ".provider", nextSharedStream(activity, "image/*").getAuthority());
        activity.onContextItemSelected(longPressItem(pageInView(activity).findViewById(R.id.photo),
                R.string.photo_context_menu_share));
        // The long-press on the visible page's photo must share the same photo.
        nextSharedStream(activity, "image/*");
    }

    @Test
    public void setAsWallpaperFromMenuAndLongPressOffersACopyOfTheCurrentPhoto() throws Exception {
        Photogallery_1600013830_e9dc25dd06_Content activity = open(1).get();
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);

        // The menu item and the long-press each save their own copy, so the second copy lands in
        // wallpaper1.jpg.
        activity.onOptionsItemSelected(optionsMenu(activity).findItem(R.id.set_as_wallpaper));
        activity.onContextItemSelected(longPressItem(pageInView(activity).findViewById(R.id.photo),
                R.string.photo_context_menu_wallpaper));

        byte[] photo = ByteStreams.toByteArray(activity.getAssets().open(PHOTO_2));
        assertArrayEquals(photo, Files.toByteArray(new File(wallpaperDir(), "wallpaper.jpg")));
        assertArrayEquals(photo, Files.toByteArray(new File(wallpaperDir(), "wallpaper1.jpg")));
        // Two choosers were started, one per action, and each wraps an ATTACH_DATA intent for any
        // image type.
        for (int i = 0; i < 2; i++) {
            Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals("image/*", attach.getType());
        }
    }

    @Test
    public void rationaleOkRequestsThePermissionAndADenialDoesNothing() {
        Photogallery_1600013830_e9dc25dd06_Content activity = open(1).get();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);

        activity.onOptionsItemSelected(optionsMenu(activity).findItem(R.id.set_as_wallpaper));
        // Declining the rationale must not request the permission.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.onOptionsItemSelected(optionsMenu(activity).findItem(R.id.set_as_wallpaper));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Accepting requests the permission with code 2, which the shared denial helper then
        // answers.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        denyAndExpectNothing(activity);
    }
}
