package com.minevan.bubbles.dab.dope.trill.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** How a photo is handed to the system to become the wallpaper, decided from android.os.Build. */
public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /** The "Set as" chooser (ATTACH_DATA) with a MediaStore Uri is counted on from Gingerbread (API 9). */
    public static boolean supportsAttachData() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /** The system's wallpaper picker is counted on from Eclair (API 5), which brought WallpaperManager. */
    public static boolean hasAlternativeSetter() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /** Opens the system's wallpaper picker. */
    public static void openAlternativeSetter(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
