/*
 * Stand-in for the device-quirk checks: it answers for a standard device, which hands wallpapers
 * to the system's "set as" chooser and has no special fallback; the fallback opens the system
 * wallpaper picker.
 */
package com.ixlerel.dev1046765.app1213053;

import android.app.Activity;
import android.content.Intent;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean useSetAsChooser() {
        return false;
    }

    public static boolean hasWallpaperFallback() {
        return false;
    }

    public static void showWallpaperFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}
