package com.ixlerel.dev1046765.app1213053;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one cache of photos decoded from the assets, keyed by asset path. It is used from the
 * main thread only: ImageLoadTask stores its result in onPostExecute.
 */
public final class CaptionSettings {
    private static CaptionSettings instance;

    private final Map<String, BitmapDrawable> drawables = new HashMap<>();

    private CaptionSettings() {
    }

    public static synchronized CaptionSettings getInstance(Context context) {
        if (instance == null) {
            instance = new CaptionSettings();
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset, or starts the task that decodes it and returns
     * null.
     */
    public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
