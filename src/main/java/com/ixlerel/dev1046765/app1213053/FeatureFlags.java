/*
 * Holds build-time switches: isWallpaperDisabled returns the compile-time constant
 * WALLPAPER_DISABLED, which is false here.
 */
package com.ixlerel.dev1046765.app1213053;

/**
 * Features switched at build time.
 */
public final class FeatureFlags {
    private static final boolean WALLPAPER_DISABLED = false;

    private FeatureFlags() {
    }

    public static boolean isWallpaperDisabled() {
        return WALLPAPER_DISABLED;
    }
}
