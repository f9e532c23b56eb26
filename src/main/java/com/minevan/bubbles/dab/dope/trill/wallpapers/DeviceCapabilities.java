package com.minevan.bubbles.dab.dope.trill.wallpapers;

import android.os.Build;

/** What the device allows, decided from android.os.Build alone. */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /** True below Eclair (API 5), where there is no WallpaperManager to set a wallpaper with. */
    public static boolean isRestricted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
