/*
 * Shows the bundled asset photos as a grid of square thumbnails in a RecyclerView, opens a detail
 * activity when one is tapped, and offers wallpaper and share actions from a long-press context
 * menu. onCreate sizes the cells from the display, builds PhotoAdapter, and registers a receiver
 * for wallpaper-changed broadcasts. The adapter's view holders send taps and context-menu
 * positions back to the activity. For wallpaper, the activity first checks storage write
 * permission. It then either streams the asset straight into WallpaperManager, or copies it to
 * shared storage, resolves a MediaStore URI and launches an attach-data chooser. The
 * wallpaperPending flag links the direct path to the receiver, so the success toast appears only
 * after a direct set made here.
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
import java.io.OutputStream;

/**
 * Implements IntListener so that thumbnail taps forwarded by the view holders arrive in
 * onIntResult with the tapped position.
 */
public class Photogallery_1614621755_4f4a97c4a3 extends AndromoActivity implements IntListener {

    // useful flags
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Static, like wallpaperEnabled, so the static nested view holder can read both flags. It uses
     * them to decide whether to register a context-menu listener and which menu items to add.
     */
    private static boolean shareEnabled = true;

    // private data
    private static AndromoActivity.ParentChecker activityHelper = new AndromoActivity.ParentChecker();

    // public data
    int themeColor = -1;
    /**
     * Created in onCreate only when the recycler view is found in the layout, and null otherwise.
     */
    PhotoAdapter photoAdapter;

    // private data
    private int savedPosition = -1;
    /**
     * Set true just before a direct WallpaperManager write, and cleared either on an IOException
     * or by the receiver after it shows the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * A single instance, so the same object is registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Side length in pixels of each square cell; computed in onCreate and passed to the adapter
     * and, through it, to every view holder.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * Selects the layout manager in onCreate: 0 gives a linear list, 1 gives a grid with spacing
     * decoration, and any other value falls back to a linear list.
     */
    private int layoutType = 1;

    // RecyclerView instance that displays the images.
    protected RecyclerView recyclerView;

    // Layout Manager
    protected RecyclerView.LayoutManager layoutManager;

    // File Save Permissions
    int permissionRequestCode;
    /**
     * Keeps the chosen gallery position across the asynchronous permission request, so
     * onRequestPermissionsResult can resume setWallpaper with it.
     */
    private int selectedPosition;

    //----------------------------------------------------------------------------------------------

    private Uri prepareImageUri(int position, boolean forWallpaper) {
        String photoFile = getPhotoPath(position);
        if (photoFile != "") {
            Uri assetUri = Uri.parse(photoFile);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension runs from the last dot to the end and includes the dot, so car.png
                // yields .png.
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileExt = ".jpg";
                        fileName = "wallpaper";
                    }
                }
                else if (fileName == null || "".equals(fileName)) {
                    fileExt = ".jpg";
                    fileName = "image";
                }

                File pictureDir;
                // From API 8 the platform's public Pictures directory is used; older versions
                // build the same path by hand from the external storage root. Both lead to the
                // same app subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Luxury car");
                } else {
                    pictureDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Luxury car");
                }
                if (!pictureDir.exists()) {
                    // Creates any missing directories so that FileOutputStream in copyAssetToFile
                    // can open the target file.
                    pictureDir.mkdirs();
                }
                String dirPath = pictureDir.getAbsolutePath();
                String uriPath = null;
                if (dirPath != null) {
                    uriPath = uniqueFileUri(dirPath, fileName, fileExt);
                }
                Uri intentUri = null;
                File intentFile = null;
                if (uriPath != null) {
                    intentUri = Uri.parse(uriPath);
                    if (intentUri != null) {
                        intentFile = new File(intentUri.getPath());
                    }
                }
                if (intentFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; otherwise it throws an IOException, which is handled below like
                        // a copy failure.
                        AssetFileDescriptor assetFD = getResources().getAssets().openFd(photoFile);
                        copyAssetToFile(assetFD, intentFile);
                        // Asks the media scanner to index the new file so that findMediaUri can
                        // later find its MediaStore row.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, intentUri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // Removes the partial or empty target after a failed copy, then tells the
                        // user.
                        intentFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returned whenever a target path was built, whether or not the copy succeeded.
                return intentUri;
            }
        }
        return null;
    }

    //----------------------------------------------------------------------------------------------

    private static Uri findMediaUri(Context context, File image) {
        // Looks up the MediaStore image row whose DATA column equals the file's absolute path and
        // builds a content URI from its _ID; for example, _ID 42 gives EXTERNAL_CONTENT_URI/42. If
        // no row matches and the file exists, it inserts a row with that path and returns the
        // insert URI. Otherwise it returns null.
        String filePath = image.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(columnIndex);
            // The cursor is closed on both branches before the URI is built or a row is inserted.
            cursor.close();
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (image.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return uri;
    }

    //----------------------------------------------------------------------------------------------

    private static String uniqueFileUri(String path, String proposedFilename, String proposedExtention) {
        String newFileName = proposedFilename + proposedExtention;
        File file = new File(path, newFileName);
        // Append an increasing number until the name is free.
        int i = 0;
        while (file.exists()) {
            i++;
            newFileName = proposedFilename + i + proposedExtention;
            file = new File(path, newFileName);
        }
        return "file://" + path + File.separator + newFileName;
    }

    //----------------------------------------------------------------------------------------------

    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File targetFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream; each write
            // uses only the bytes actually read.
            byte[] buffer = new byte[8192];
            int bytesRead;

            inStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(targetFile));

            while ((bytesRead = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so that prepareImageUri can delete the target file and show
            // the failure toast.
            throw e;
        } finally {
            // Closing the buffered output stream flushes its remaining bytes, so the file on disk
            // is complete only after this block.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    //----------------------------------------------------------------------------------------------

    private String getPhotoPath(int position) {
        // Maps a gallery position to an asset path under the gallery folder, using the photo-files
        // string array. An empty entry yields the empty string, which callers treat as "no photo".
        // The position must lie within the array, or an ArrayIndexOutOfBoundsException is thrown.
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1614621755_4f4a97c4a3_photo_files);
        if ("".equals(photoFiles[position])) {
            return "";
        }
        return "Photogallery_1614621755_4f4a97c4a3/gallery_1/" + photoFiles[position];
    }

    //----------------------------------------------------------------------------------------------

    private void setWallpaper(int position) {
        // Returns at once when wallpaper support is turned off by the feature flag.
        if (!wallpaperEnabled) {
            return;
        }
        // Older platforms set the wallpaper directly, newer ones go through the chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceUtils.useSetAsChooser()) {
            String photoFile = getPhotoPath(position);
            if (photoFile != "") {
                try {
                    // Set before setStream so that the wallpaper-changed broadcast caused by the
                    // write finds the flag set and shows the success toast.
                    wallpaperPending = true;
                    // try-with-resources closes the asset stream whether or not setStream
                    // succeeds.
                    try (InputStream stream = getResources().getAssets().open(photoFile)) {
                        WallpaperManager.getInstance(this).setStream(stream);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
        // Every other case goes through the attach-data chooser.
        setAsWallpaperChooser(position);
    }

    //----------------------------------------------------------------------------------------------

    private void setAsWallpaperChooser(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        // Copies the asset to shared storage, resolves a MediaStore content URI for it, and offers
        // it through an ACTION_ATTACH_DATA chooser so the user picks the app that applies it.
        String photoFile = getPhotoPath(position);
        if (photoFile != "") {
            // Passes wallpaperEnabled, which is true here because of the early return, so the copy
            // is named wallpaper plus the asset's extension.
            Uri attachUri = prepareImageUri(position, wallpaperEnabled);
            File file = new File(attachUri.getPath());
            Uri contentUri = findMediaUri(this, file);
            if (contentUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(contentUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Lets the app chosen by the user read and write the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start as its own task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException ex) {
                    // When no activity handles the chooser, a device-specific fallback is tried
                    // first. Without one, the asset is written directly with WallpaperManager, the
                    // same way setWallpaper does on older platforms.
                    if (DeviceUtils.hasWallpaperFallback()) {
                        DeviceUtils.showWallpaperFallback(this);
                        return;
                    }
                    // no chooser available -> fall back to built-in
                    try {
                        if (photoFile != "") {
                            try {
                                wallpaperPending = true;
                                try (InputStream stream = getResources().getAssets().open(photoFile)) {
                                    WallpaperManager.getInstance(this).setStream(stream);
                                }
                                getActivityTitleForAnalytics();
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException ex2) {
                    }
                }
            }
        }
    }

    //----------------------------------------------------------------------------------------------

    /**
     * The main adapter that backs the RecyclerView
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        // Used to inflate layouts for each item in the RecyclerView.
        private final LayoutInflater inflater;

        // Used to load and cache bitmaps.
        private CaptionSettings photoCache = null;

        // Thumbnail file names.
        String[] photoFiles;
        /**
         * The thumbnail names come from the index-files array, a different resource from the
         * photo-files array read by getPhotoPath; both are resolved under the same gallery_1 asset
         * folder.
         */
        int thumbnailResId = R.array.Photogallery_1614621755_4f4a97c4a3_photo_index_files;

        Resources resources;

        // Used for scaling
        private int thumbnailSize;

        // Used to set up references onClick
        private IntListener itemClickListener;

        /**
         * Constructor. Loads the array of images.
         *
         * @param context the host Activity
         */
        public PhotoAdapter(Context context, int itemSize, IntListener listener) {
            inflater = LayoutInflater.from(context);

            // Shared instance through which onBindViewHolder requests each thumbnail drawable.
            photoCache = CaptionSettings.getInstance(context);
            resources = context.getResources();
            // Loaded once here; its length is the item count.
            photoFiles = resources.getStringArray(thumbnailResId);

            // Used for scaling
            thumbnailSize = itemSize;
            itemClickListener= listener;
        }

        /**
         * Binds the ViewHolder with the bitmap.
         *
         * @param holder   the view holder
         * @param position position to bind
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Builds the asset path for this position the same way getPhotoPath does, but from
                // the index-files array.
                String photoFile = "Photogallery_1614621755_4f4a97c4a3/gallery_1/" + photoFiles[position];
                ImageLoadTask loadTask = new ImageLoadTask(photoViewHolder.thumbnail, photoFile);
                // Tags the view with the path it is now bound to before asking for the drawable. A
                // non-null result is shown at once and the tag is cleared. A null result leaves
                // the tag set and the image unchanged, and the ImageLoadTask passed to
                // loadDrawable holds the same view and path.
                photoViewHolder.thumbnail.setTag(photoFile);

                BitmapDrawable drawable = photoCache.loadDrawable(photoFile, loadTask);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Creates a new ViewHolder in the RecyclerView to represent an item.
         *
         * @param container the parent ViewGroup
         * @param viewType  the view type, not used in this context
         * @return a new PhotoViewHolder to hold a View
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView adds the view itself. Each
            // holder receives the adapter's thumbnail size and click listener.
            View v = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.index_grid_entry, container, false);

            return new PhotoViewHolder(v, thumbnailSize, itemClickListener);
        }

        /**
         * Returns the number of images in the set.
         *
         * @return number of images in photoFile array in the gallery.
         */
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Holds the thumbnail view and forwards clicks and context menu requests.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            /**
             * The thumbnail view in the RecyclerView.
             **/
            ImageView thumbnail = null;

            // Click event listener
            private IntListener listener;

            public PhotoViewHolder(View view, int itemSize, IntListener listener) {
                super(view);

                this.listener = listener;
                view.setOnClickListener(this);
                // The context-menu listener is registered only when at least one of the two menu
                // actions is enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

                // Defines a layout for each item in the RecyclerView.
                if (thumbnail != null) {
                    // Forces a square of itemSize by itemSize pixels, matching the cell width
                    // computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is
                    // being removed or changed; that value is passed on unchanged.
                    listener.onIntResult(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, and the group id names the
                // action: 1 for wallpaper, 3 for share. onContextItemSelected decodes both.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    //----------------------------------------------------------------------------------------------

    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Reacts to any wallpaper change but shows the toast only while a direct set from this
            // activity is pending. It then clears the flag, so one change gives one toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public final void onIntResult(int position) {
        // Clicked on the position in the gallery, create and move to the next content Activity.
        Intent intent = null;
        try {
            // Loads the detail activity by name through reflection. If that class cannot be found,
            // intent stays null and the tap does nothing.
            Class<?> contentActivity = Class.forName("com.ixlerel.dev1046765.app1213053.Photogallery_1614621755_4f4a97c4a3_Content");
            intent = new Intent(this, contentActivity);
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking
            // another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (ClassNotFoundException ex) {
        }
        if (intent != null) {
            // The detail activity receives the tapped position under the index_position key.
            intent.putExtra("index_position", position);
            IntentLauncher.launch(this, intent);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The same title string is set on the toolbar in onCreate.
        return this.getString(R.string.Photogallery_1614621755_4f4a97c4a3_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Names of the activities treated as this screen's parents, read from a string-array
        // resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the gallery position set in onCreateContextMenu; -1 means the holder
        // had no adapter position, so the item goes to the superclass.
        int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {

            case 1:
                // wallpaper
                if (!wallpaperEnabled) {
                    break;
                }
                // Saves the request code and position before any asynchronous permission request,
                // so the result callback can resume with them.
                permissionRequestCode = 2;
                selectedPosition = position;
                boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                if (!hasPermission) {
                    boolean deniedBefore = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // After an earlier denial, a dialog explains the request first. Only the OK
                    // button requests the permission; Cancel does nothing.
                    if (deniedBefore) {
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1614621755_4f4a97c4a3.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                }
                            }
                        };
                        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                    } else {
                        // The literal 2 matches permissionRequestCode and the case handled in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                    }
                } else {
                    // Permission is already held, so the wallpaper is set at once.
                    setWallpaper(selectedPosition);
                }
                break;

            case 2:
                // unused
                break;

            case 3:
                // share
                if (shareEnabled) {
                    Intent intent = null;
                    Intent intentOut = null;
                    intent = new Intent(Intent.ACTION_SEND);
                    // The MIME type is always image/jpeg, whatever the asset's extension.
                    intent.setType("image/jpeg");
                    String photoFile = getPhotoPath(position);
                    if (photoFile != "") {
                        // Shares a content URI whose path is the asset path under the app's
                        // FileAssetProvider authority, so this branch neither copies the file nor
                        // checks storage permission.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev1046765.app1213053.provider.FileAssetProvider/" + photoFile));
                        intentOut = Intent.createChooser(intent, this.getString(R.string.share_using));
                    }
                    if (intentOut != null) {
                        startActivity(intentOut);
                    }
                }
                break;

            default:
                return super.onContextItemSelected(item);
        }
        // Cases 1 to 3 report the item as handled, including when the matching feature is off.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver is active for the
        // activity's whole lifetime.
        registerReceiver(wallpaperReceiver, filter);
        // -1 marks the colour as not yet resolved, so the theme is queried only once.
        if (themeColor == -1) {
            themeColor = ThemeHelper.getThemeColor(this);
        }
        setToolbarTitle(R.string.Photogallery_1614621755_4f4a97c4a3_activity_title);

        // Set up the RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts with a cell of at most a third of the shorter side, rounds the column count
            // up, then splits the full width evenly. At 1080x1920: min(360, 640) = 360 and
            // 1080/360 = 3 exactly, so 3 columns of 360. At 1000x1800: min(333, 600) = 333 and
            // 1000/333 = 3, but 3 < 3.003 gives 4, so cells of 250.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            if (spanCount < ((double) display.getWidth() / (double) itemSize)) {
                spanCount++;
            }
            itemSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true); // Has to do with the height of the RecyclerView, not the Views.

            // The RecyclerView.LayoutManager defines how elements are laid out.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, itemSize, this);
            if (layoutType == 1) {
                // The 4.0 spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Loads an ad into the content ad container; onDelayedAdLoad repeats this for a delayed
        // load.
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only code 2, used for the write-storage request, is handled here. A grant resumes
            // setWallpaper with selectedPosition, and any other outcome does nothing.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // New permission granted. Call setWallpaper again with saved position...
                    setWallpaper(selectedPosition);
                }
                return;
            }
            default:
                // Other request codes go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies the layout in which onCreate looks up the recycler and contentAdLayout views;
        // without a recycler view, no grid is built.
        setContentView(R.layout.photo_index_main);
    }

}
