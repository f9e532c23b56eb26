/*
 * Stand-in for the ad network's loader. No ad network can be reached here, so it loads no ad and
 * leaves the ad layout as it is.
 */
package com.minevan.bubbles.dab.dope.trill.wallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAds(Activity activity, LinearLayout adLayout) {
    }
}
