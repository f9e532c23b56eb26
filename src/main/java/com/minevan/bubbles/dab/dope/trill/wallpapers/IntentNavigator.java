package com.minevan.bubbles.dab.dope.trill.wallpapers;

import android.app.Activity;
import android.content.Intent;

/** Moves from one screen to the next. */
public final class IntentNavigator {
    private IntentNavigator() {
    }

    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
