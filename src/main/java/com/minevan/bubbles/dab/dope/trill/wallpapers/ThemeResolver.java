package com.minevan.bubbles.dab.dope.trill.wallpapers;

import android.content.Context;

/** Tells which theme the app's screens run with. */
public final class ThemeResolver {
    private ThemeResolver() {
    }

    /** The theme resource id the manifest gives the application. */
    public static int resolve(Context context) {
        return context.getApplicationInfo().theme;
    }
}
