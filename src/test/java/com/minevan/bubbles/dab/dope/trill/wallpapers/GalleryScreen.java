/*
 * Shared steps for driving the gallery under Robolectric: start it from its launcher intent, find
 * cells, and open and pick from the long-press menu. They also pump the main looper while
 * thumbnails decode in the background. Background results reach views only through callbacks
 * posted to the main thread, so every helper that waits idles the looper.
 */
package com.minevan.bubbles.dab.dope.trill.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the gallery as a user does, for the tests and AppStart. */
final class GalleryScreen {
    static final String PHOTOS = "Gallery210932/gallery_0/";

    /** Starts the activity the manifest names as launcher and waits for its thumbnails. */
    static Gallery210932 launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Gallery210932 gallery = (Gallery210932) Robolectric.buildActivity(Gallery210932.class, launch).setup().get();
        // Ready when every laid-out child's thumbnail has a drawable; decoding runs on a thread
        // pool and its result is posted to the main looper.
        idleUntil(() -> {
            for (int i = 0; i < gallery.recyclerView.getChildCount(); i++) {
                if (thumbnail(gallery, i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        return gallery;
    }

    static ImageView thumbnail(Gallery210932 gallery, int position) {
        RecyclerView.ViewHolder holder = gallery.recyclerView.findViewHolderForAdapterPosition(position);
        // Only cells laid out on screen have a view holder; other positions give null here.
        return holder.itemView.findViewById(R.id.thumbnail);
    }

    /** Long-presses the cell and returns the menu that shows. */
    static AlertDialog longPress(Gallery210932 gallery, int position) {
        gallery.recyclerView.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Long-presses the cell and picks the menu item of the group (1 wallpaper, 3 share). */
    static void choose(Gallery210932 gallery, int position, int group) {
        AlertDialog menu = longPress(gallery, position);
        ListAdapter items = menu.getListView().getAdapter();
        // Clicks every item whose group matches, not just the first.
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItem(i)).getGroupId() == group) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        // Runs whatever the click posted to the main thread before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleUntil(BooleanSupplier done) {
        // At most 1000 rounds of 10 ms, about 10 s; if done never holds, it returns anyway without
        // failing.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static byte[] bytes(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static byte[] asset(String name) throws IOException {
        return bytes(RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + name));
    }

    private GalleryScreen() {
    }
}
