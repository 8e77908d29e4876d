/*
 * Shows the bundled gallery images as a grid of square thumbnails and lets the user open one, set
 * it as wallpaper or share it. onCreate sizes the thumbnails from the display and attaches a
 * PhotoAdapter whose view holders report taps back through onIntResult, which starts the content
 * activity for that position. Long-press menus put the photo position in the item id and the
 * action in the group id. onContextItemSelected checks the storage-write permission before
 * applyWallpaper, and onRequestPermissionsResult resumes with the index kept in pendingIndex. A
 * wallpaper is set either by exporting the image and offering a "set as" chooser or by streaming
 * it to WallpaperManager, and wallpaperPending lets the broadcast receiver confirm success.
 */
package com.ixlerel.dev1046765.app1213053;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Photogallery_1614621754_080cfd7e68 extends AndromoActivity implements IntListener {
    /**
     * Request code for the storage permission; it is set to 2 before requesting, which matches
     * case 2 in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Photo position kept across the asynchronous permission request, so that the grant callback
     * sets the same image the user picked.
     */
    private int pendingIndex;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * -1 means not yet resolved; onCreate fills it in from ThemeHelper only in that case.
     */
    int themeColor = -1;

    private int lastIndex = -1;
    /**
     * Set true just before a WallpaperManager stream. The receiver shows its success toast only
     * while this is true and then clears it, so wallpaper changes made elsewhere show nothing.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * These are static because PhotoViewHolder is a static nested class and reads them to decide
     * whether a context menu is offered and which entries it holds.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private int thumbSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a plain vertical
     * list.
     */
    private int layoutType = 1;
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private Uri exportImageToPictures(int index, boolean isWallpaper) {
        String assetPath = getAssetPath(index);
        if (assetPath != "") {
            Uri srcUri = Uri.parse(assetPath);
            if (srcUri != null) {
                String filename = srcUri.getLastPathSegment();
                // The extension keeps its leading dot, so "car.jpg" yields ".jpg" and the
                // unique-name builder can append it directly.
                String extension = filename.substring(filename.lastIndexOf("."));
                if (isWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        int idx = filename.lastIndexOf(".");
                        extension = filename.substring(idx);
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File picturesFolder;
                // Find the external storage directory to save the file to
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesFolder = new File(Environment  // getExternalStoragePublicDirectory requires API level 8
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Luxury car");
                } else {
                    picturesFolder = new File(Environment
                            .getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Luxury car");
                }
                // Creates the folder and any missing parents on the first export.
                if (!picturesFolder.exists()) {
                    picturesFolder.mkdirs();
                }

                String parentPath = picturesFolder.getAbsolutePath();
                String destUrl = null;

                if (parentPath != null) {
                    destUrl = buildUniqueFileUrl(parentPath, filename, extension);
                }

                Uri outputUri = null;
                File outputFile = null;
                if (destUrl != null) {
                    outputUri = Uri.parse(destUrl);
                    if (outputUri != null) {
                        outputFile = new File(outputUri.getPath());
                    }
                }

                if (outputFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), outputFile);
                        // The scan broadcast lets the gallery, and the MediaStore lookup in
                        // findOrInsertMediaUri, see the new file.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        // A failed copy deletes the partly written file so that no truncated image
                        // is left in Pictures; outputUri is still returned below.
                        e.printStackTrace();
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return outputUri;
            }
        }

        return null;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content Uri. If there is no such row and the file exists, it inserts a row holding only
     * that path and returns the new Uri. It returns null otherwise. setAsWallpaper needs this
     * content Uri because the chooser targets receive it with URI grant flags.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{filePath}, null);
        // The cursor is closed on both the found and the not-found paths before anything is
        // returned.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }

        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    private static String buildUniqueFileUrl(String destination, String baseName, String extension) {
        File outputFile;
        String filename = baseName+extension;
        outputFile = new File(destination, filename);
        int counter = 0;
        while (outputFile.exists()) {
            counter++;
            filename = baseName+counter+extension;
            outputFile = new File(destination, filename);
        }
        return "file://" + destination + File.separator + filename;
    }

    /**
     * Streams the asset into dest in 8 KB chunks. Errors are printed and rethrown so that
     * exportImageToPictures can delete the partial file and report failure.
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dest) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] buffer = new byte[8192];
            for (int len; (len = in.read(buffer)) != -1;) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally whether or not the copy succeeded, and a close
            // failure is rethrown like a copy failure.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to its asset path under the gallery folder using the photo_files array, and
     * returns "" for a blank entry. Thumbnails come from the photo_index_files array, so the two
     * arrays must list the photos in the same order for menu actions to hit the tapped image. An
     * out-of-range index throws.
     */
    private String getAssetPath(int index) {
        String assetPath = "";

        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1614621754_080cfd7e68_photo_files);
        if (!"".equals(photoFiles[index])) {
            assetPath = "Photogallery_1614621754_080cfd7e68/gallery_0" + "/" + photoFiles[index];
        }
        return assetPath;
    }

    /**
     * Returns at once when wallpapers are disabled. On Android 2.3 and later, or when
     * DeviceUtils.useSetAsChooser() is true, it goes through the export-and-chooser path.
     * Otherwise it streams the asset straight into WallpaperManager.
     */
    private void applyWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceUtils.useSetAsChooser() ) {
            // Running on 2.3+ version Android, use classic setAsWallpaper
            setAsWallpaper(index);
        } else {
            // Running on less than 2.3, set wallpaper using WallpaperManager
            String assetPath = getAssetPath(index);
            if (assetPath != "") {
                try {
                    // The flag is raised before setStream so the WALLPAPER_CHANGED broadcast
                    // caused by it shows the success toast. It is lowered on failure so that a
                    // later, unrelated change does not.
                    wallpaperPending = true;
                    // try-with-resources closes the asset stream once WallpaperManager has read
                    // it.
                    try (InputStream is = getResources().getAssets().open(assetPath)) {
                        WallpaperManager.getInstance(this).setStream(is);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exports the image, resolves a MediaStore content Uri for it and offers an ACTION_ATTACH_DATA
     * chooser so the user picks the wallpaper app. If no activity can handle the chooser, it uses
     * the DeviceUtils fallback when one exists, and otherwise streams the asset into
     * WallpaperManager the same way applyWallpaper does.
     */
    private void setAsWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }
        String assetPath = getAssetPath(index);
        if (assetPath != "") {

            // Export the image file - we need the url
            Uri sourceUri = exportImageToPictures(index, wallpaperEnabled);

            // Image exported. Insert into the media store or find its existing id
            Uri mediaUri = findOrInsertMediaUri(this, new File(sourceUri.getPath()));
            // Nothing is launched when no media Uri could be found or inserted.
            if (mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grants let the chosen app read, and write, the content Uri without holding
                // storage permission itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK is added to the chooser intent so it starts as a new task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    if (DeviceUtils.hasWallpaperFallback()) {
                        DeviceUtils.showWallpaperFallback(this);
                    } else {
                        // No activity for the chooser, set wallpaper using WallpaperManager
                        try {
                            // Same pending-flag handling as in applyWallpaper: raised before
                            // setStream and cleared on IOException.
                            try {
                                wallpaperPending = true;
                                try (InputStream is = getResources().getAssets().open(assetPath)) {
                                    WallpaperManager.getInstance(this).setStream(is);
                                }
                                getActivityTitleForAnalytics();
                            } catch (IOException e1) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        } catch (NullPointerException e1) {
                            // ignored
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the adapter position from a thumbnail tap. It resolves the content activity class
     * by name, passes the position as "index_position" and uses CLEAR_TOP so an existing instance
     * in the back stack is reused. If the class cannot be found, the tap is ignored.
     */
    @Override
    public void onIntResult(int position) {
        try {
            // Start Intent ...
            Class<?> cls = Class.forName(
                    "com.ixlerel.dev1046765.app1213053.Photogallery_1614621754_080cfd7e68_Content");
            Intent intentNext = new Intent(this, cls);
            intentNext.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentNext.putExtra("index_position", position);
            IntentLauncher.launch(this, intentNext);
        } catch (ClassNotFoundException e) {
            // continue
        }

    }

    // Adapter class with inflated inner view triggering implemented interface upon click
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
        /**
         * Supplies thumbnails through loadDrawable; a non-null result is shown at once, and a null
         * result leaves the passed load task to fill the view.
         */
        private CaptionSettings captionSettings = null;
        /**
         * The thumbnails use the index-files array, which is separate from the photo_files array
         * used for wallpaper and share paths.
         */
        int fileListId = R.array.Photogallery_1614621754_080cfd7e68_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private IntListener listener;
        private int thumbSize;

        /**
         * Each grid cell forwards taps to the listener and builds the long-press menu whose item
         * ids carry the cell's position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private IntListener listener;

            public PhotoViewHolder(View itemView, int thumbSize, IntListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The context menu is registered only when at least one action is enabled, so a
                // long press never opens an empty menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square thumbSize by thumbSize cell, which the activity computes to
                    // fill the screen width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    listener.onIntResult(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The item id is the position and the group id is the action (1 wallpaper, 3
                // share); onContextItemSelected decodes both.
                int position = getAdapterPosition();
                int selectorId = position;
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, selectorId, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, selectorId, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Reads the thumbnail file list once at construction; getItemCount and onBindViewHolder
         * index into it.
         */
        public PhotoAdapter(Context context, int thumbnailSize, IntListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.captionSettings = CaptionSettings.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(fileListId);
            this.thumbSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            // Amount of data to display
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(PhotoViewHolder viewHolder, int position) {
            // Current position has been finally set - bind data ...
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Builds the same folder prefix as getAssetPath, but from the index-files entry
                // for this position.
                String assetPath = "Photogallery_1614621754_080cfd7e68" + "/" + "gallery_0" + "/" + photoFiles[position];
                ImageLoadTask loadTask = new ImageLoadTask(viewHolder.thumbnail, assetPath);

                // The tag marks the view as waiting for this path. It is cleared when a drawable
                // comes back at once, so only views still waiting on a load keep a tag.
                viewHolder.thumbnail.setTag(assetPath);
                BitmapDrawable thumbImage = captionSettings.loadDrawable(assetPath, loadTask);
                if (thumbImage != null) {
                    viewHolder.thumbnail.setImageDrawable(thumbImage);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Inflates one index_grid_entry per cell; the holder applies the square size and the click
         * wiring.
         */
        @Override
        public final PhotoAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view - this is the inflated child
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Return a PhotoViewHolder instance containing the inflated child view
            return new PhotoViewHolder(view, thumbSize, listener);
        }
    }

    /**
     * Registers the wallpaper receiver, sets the title, builds the layout manager and adapter from
     * the computed thumbnail size, and requests an ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Broadcaster to detect wallpaper changes
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeColor == -1) {
            themeColor = ThemeHelper.getThemeColor(this);
        }

        int activityTitleId = R.string.Photogallery_1614621754_080cfd7e68_activity_title;
        setToolbarTitle(activityTitleId);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();

            // The thumbnail starts at a third of the shorter side. The column count is rounded up
            // so that cells shrink to fill the width exactly. For 1080x1920: min(360, 640) = 360,
            // 1080/360 = 3 columns with no round-up, thumbSize 360. For 1920x1080: 360, 1920/360 =
            // 5, 5 < 5.33 so 6 columns, thumbSize 320.
            int thumbSizeInitial = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth() / thumbSizeInitial;
            if (columnCount < (double)display.getWidth()/(double)thumbSizeInitial) {
                columnCount++;
            }
            thumbSize = display.getWidth() / columnCount;

            // Define view model and adapter
            // Type of the view
            recyclerView.setHasFixedSize(true);

            // With the default layoutType of 1, the grid uses the computed columnCount.
            switch (layoutType) {
                case 0:
                    // Linear layout
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // Grid layout
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default: layoutManager = new LinearLayoutManager(this); break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Init the adapter data part
            adapter = new PhotoAdapter(this, thumbSize, this);
            // If Grid layout, add item decoration
            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            // Assign the adapter to the view part
            recyclerView.setAdapter(adapter);
        }

        // onDelayedAdLoad repeats this same load into the same container.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker with the "material" key.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614621754_080cfd7e68_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /**
     * Class for handling the WALLPAPER_CHANGED intent.
     *
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        /**
         * Fires on every wallpaper change but toasts only when this activity has just streamed a
         * wallpaper itself.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                // Wallpaper successfully set
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Decodes the long-press menu: the item id is the photo position and the group selects the
     * action. The id check excludes -1, which is RecyclerView.NO_POSITION when the holder has no
     * current position.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != -1) {
            int groupId = item.getGroupId();
            switch (groupId) {
                case 1:
                    if (wallpaperEnabled) {
                        // The code and index are stored first, because the permission result
                        // arrives later in onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingIndex = id;
                        // Save wallpaper - Check for write permissions
                        int permissionCheck = ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale is due, a dialog explains why and requests the
                            // permission only if the user presses OK.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                String alertText = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener actionListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Cancel falls through and does nothing, so the wallpaper
                                        // is not set and pendingIndex simply stays stored.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1614621754_080cfd7e68.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(alertText).setPositiveButton(android.R.string.ok, actionListener)
                                        .setNegativeButton(android.R.string.cancel, actionListener).create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else {
                            // The permission is already held, so the wallpaper is applied right
                            // away without a callback.
                            applyWallpaper(pendingIndex);
                        }
                    }
                    break;
                // The holder's menu never adds group 2; the item is consumed with no action.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            // Sharing uses a content Uri under the app's FileAssetProvider
                            // authority with the asset path appended, so no export or storage
                            // permission is needed. The MIME type is always image/jpeg.
                            String assetPath = getAssetPath(id);
                            if (assetPath != "") {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                        "content://com.ixlerel.dev1046765.app1213053.provider.FileAssetProvider/"
                                                .concat(String.valueOf(assetPath))));
                                String chooserTitle = getString(R.string.share_using);
                                shareIntent = Intent.createChooser(intent, chooserTitle);
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                // Unknown groups go to the superclass instead of being consumed.
                default: return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Handles only request code 2, the wallpaper write permission. An empty result array means the
     * request was cancelled, and then nothing is applied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted
                    applyWallpaper(pendingIndex);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
