package com.ixlerel.dev1046765.app1213053;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes one asset off the main thread, stores it in CaptionSettings and shows it on the view,
 * unless the view has been bound to another asset since (its tag no longer holds this path).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final WeakReference<ImageView> viewRef;
    private final String assetPath;
    private final AssetManager assets;
    private final Resources resources;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.viewRef = new WeakReference<>(view);
        this.assetPath = assetPath;
        this.assets = view.getContext().getAssets();
        this.resources = view.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = assets.open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        if (drawable == null || view == null) {
            return;
        }
        CaptionSettings.getInstance(view.getContext()).put(assetPath, drawable);
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
