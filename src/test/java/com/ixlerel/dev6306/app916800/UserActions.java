/*
 * Test helpers that act as a user would: choosing a context menu item by its title, pressing a
 * button on the newest dialog, and running the main looper until a condition holds, so posted work
 * has finished before the test checks results.
 */
package com.ixlerel.dev6306.app916800;

import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on screen, as the window would do it.
 */
final class UserActions {

    /**
     * Long-presses the view and picks the context menu item with that title.
     */
    static MenuItem longPressItem(View view, int titleRes) {
        // The view and its listeners fill the menu as on a real long press; the chosen item is
        // returned, not performed.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        String title = view.getContext().getString(titleRes);
        for (int i = 0; i < menu.size(); i++) {
            // When several items share a title, the first one wins.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no context menu item " + title);
    }

    /**
     * Taps that button of the dialog on screen.
     */
    static void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, as background work posts back to it.
     */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds with 10 ms sleeps, about two seconds; a condition that is already
        // true returns after the first idle.
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
