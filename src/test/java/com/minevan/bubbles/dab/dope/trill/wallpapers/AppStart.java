/*
 * Uses the GalleryScreen helpers to print the toolbar state, the grid size and each cell's bitmap.
 * Each action then works on the latest screen. Tap builds the photo screen from the intent the
 * gallery started, and up clicks Home on it. Wallpaper or share long-presses a cell, grants the
 * storage request if one appears, and compares the exported or shared bytes with the asset.
 */
package com.minevan.bubbles.dab.dope.trill.wallpapers;

import static com.minevan.bubbles.dab.dope.trill.wallpapers.GalleryScreen.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Not a test: starts the app in Robolectric from its launcher activity, prints what the screen
 * shows, then does what -Dactions lists ("tap:1 up wallpaper:0 share:2") as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Gallery210932 gallery = launch();
        print(gallery);
        System.out.println("grid: " + ((GridLayoutManager) gallery.recyclerView.getLayoutManager()).getSpanCount()
                + " columns, cells " + thumbnail(gallery, 0).getLayoutParams().width + " px square");
        String[] files = gallery.getResources().getStringArray(R.array.Gallery210932_photo_index_files);
        // Needs every cell laid out at once: thumbnail reads a view holder, which exists only for
        // positions currently on screen.
        for (int i = 0; i < files.length; i++) {
            System.out.println("cell " + i + " " + files[i] + ": " + describe(thumbnail(gallery, i)));
        }
        // The screen that up acts on; it stays the gallery until a tap opens a photo.
        Activity screen = gallery;
        Set<File> saved = new HashSet<>();
        // Without the property, split gives one empty string, which the next check skips.
        for (String action : System.getProperty("actions", "").split("\\s+")) {
            if (action.isEmpty()) {
                continue;
            }
            System.out.println("> " + action);
            String[] parts = action.split(":");
            if (parts[0].equals("tap")) {
                // The click only records the started intent; the photo screen is then built from
                // it by hand.
                gallery.recyclerView.findViewHolderForAdapterPosition(Integer.parseInt(parts[1])).itemView.performClick();
                Intent open = shadowOf(gallery).getNextStartedActivity();
                screen = Robolectric.buildActivity(Gallery210932_Content.class, open).setup().get();
                print((AndromoActivity) screen);
                System.out.println("photo " + files[open.getIntExtra("index_position", -1)] + ": " + describe((ImageView) screen.findViewById(R.id.photo)));
            } else if (parts[0].equals("up")) {
                shadowOf(screen).clickMenuItem(android.R.id.home);
                System.out.println("started " + shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName());
            } else {
                int cell = Integer.parseInt(parts[1]);
                // Any word other than tap, up or share picks group 1, the wallpaper item; share
                // picks group 3.
                choose(gallery, cell, parts[0].equals("share") ? 3 : 1);
                Intent started = shadowOf(gallery).getNextStartedActivity();
                // Robolectric records a permission request as a started intent with this action.
                // Granting it and reporting result 0 lets the gallery go on and start its chooser.
                if (started.getAction().equals("android.content.pm.action.REQUEST_PERMISSIONS")) {
                    ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
                    System.out.println("asked for " + Arrays.toString(request.requestedPermissions) + " (code " + request.requestCode + "): allowed");
                    shadowOf(gallery.getApplication()).grantPermissions(request.requestedPermissions);
                    gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
                    started = shadowOf(gallery).getNextStartedActivity();
                }
                // The chooser wraps the real intent: ATTACH_DATA carries the Uri as its data, SEND
                // carries it as EXTRA_STREAM.
                Intent handed = started.getParcelableExtra(Intent.EXTRA_INTENT);
                Uri uri = handed.getData() != null ? handed.getData() : handed.getParcelableExtra(Intent.EXTRA_STREAM);
                System.out.println("chooser \"" + started.getStringExtra(Intent.EXTRA_TITLE) + "\" for " + handed.getAction() + " " + uri);
                byte[] photo = asset(files[cell]);
                if (parts[0].equals("share")) {
                    System.out.println("read through the Uri: " + Arrays.equals(photo, bytes(gallery.getContentResolver().openInputStream(uri))) + " same bytes as " + files[cell]);
                } else {
                    // Each wallpaper export adds a new file to this folder, so only files not
                    // already in saved are printed.
                    for (File file : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DAB Wallpapers").listFiles()) {
                        if (saved.add(file)) {
                            System.out.println("saved " + file + ": " + Arrays.equals(photo, bytes(new FileInputStream(file))) + " same bytes as " + files[cell]);
                        }
                    }
                }
            }
        }
    }

    private static void print(AndromoActivity screen) {
        ActionBar bar = screen.getSupportActionBar();
        // Up counts as shown when the DISPLAY_HOME_AS_UP bit is set in the bar's options.
        System.out.println(screen.getClass().getSimpleName() + ": toolbar \"" + bar.getTitle() + "\", Up "
                + ((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0 ? "shown" : "hidden"));
    }

    private static String describe(ImageView view) {
        BitmapDrawable photo = (BitmapDrawable) view.getDrawable();
        // Reports the decoded bitmap's pixel size, not the view's.
        return photo == null ? "not loaded" : "loaded " + photo.getBitmap().getWidth() + "x" + photo.getBitmap().getHeight();
    }
}
