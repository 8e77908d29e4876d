/*
 * Stand-in for the ad service, which is not rebuilt here: no ad is requested or shown, and the ad
 * container stays empty.
 */
package com.ixlerel.dev1046765.app1213053;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout container) {
        loadAd(activity, container, AdConfig.AdUnits.CONTENT);
    }

    public static void loadAd(Activity activity, LinearLayout container, AdConfig.AdUnits unit) {
        // no ad service: the container stays empty
    }
}
