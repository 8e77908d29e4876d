/*
 * Shows a grid of photo thumbnails read from the app's assets, opens a detail screen for a tapped
 * photo, and offers a long-press menu to set a photo as wallpaper or share it. The nested adapter
 * binds thumbnails, and its holders pass taps to onIntResult and build the context menu, whose
 * item ids carry the position back to onContextItemSelected. A wallpaper request first checks
 * storage permission, with pendingPosition holding the index until the grant arrives. It then
 * either copies the asset to public Pictures and opens a system chooser, or streams it to
 * WallpaperManager. wallpaperSetPending links a direct set to the receiver that confirms it with a
 * toast.
 */
package com.ixlerel.dev1046765.app1213053;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
 * The activity is its own IntListener, so the adapter's holders report taps straight to
 * onIntResult with the adapter position.
 */
public class Photogallery_1614621763_cecb6345a2 extends AndromoActivity implements IntListener {

    /**
     * Read once when the class loads. The holder's menu setup, onContextItemSelected,
     * setAsWallpaper and attachOrSetWallpaper all check this field, so a later change to the
     * feature flag is not seen while the class stays loaded.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * With wallpaperEnabled, this decides whether holders register a context menu listener at all;
     * it is never changed in this class.
     */
    private static boolean shareEnabled = true;

    // parent helper
    private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();

    // Adapter and RecyclerView variables
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 marks the colour as not yet resolved; onCreate fills it from ThemeHelper only while it
     * still holds -1.
     */
    int themeColor = -1;

    // state variables
    private int pendingIndex = -1;
    /**
     * Raised just before a direct WallpaperManager call and cleared either by the receiver after
     * its toast or by a failed set. This way only wallpaper changes started from this screen get a
     * success message.
     */
    private boolean wallpaperSetPending = false;

    // declare the receiver
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    // permission variables
    int permissionRequestCode;
    /**
     * pendingPosition keeps the chosen index while a permission request is in flight. itemWidth
     * and spanCount are computed in onCreate. layoutStyle starts at 1, the grid, and is not
     * changed in this class.
     */
    private int pendingPosition, itemWidth = 0, spanCount = 0, layoutStyle = 1;

    /**
     * Static nested adapter, so it holds no reference to the activity apart from the listener it
     * is given.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        String[] photoFiles;
        /**
         * Thumbnails come from this index array, while the activity resolves wallpaper and share
         * assets from the separate photo_files array at the same position.
         */
        int photoFilesRes = R.array.Photogallery_1614621763_cecb6345a2_photo_index_files;
        private final LayoutInflater inflater;
        /**
         * Shared loader obtained from CaptionSettings.getInstance; onBindViewHolder asks it for a
         * drawable and hands it an ImageLoadTask.
         */
        private CaptionSettings imageLoader = null;
        Resources resources;
        private int itemWidth;
        private IntListener clickListener;

        /**
         * The file-name array is read once here, so getItemCount stays fixed for this adapter's
         * life. itemWidth is passed to every holder to size its thumbnail as a square.
         */
        public PhotoAdapter(Context context, int itemWidth, IntListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = CaptionSettings.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesRes);
            this.itemWidth = itemWidth;
            this.clickListener = clickListener;

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View view = layoutInflater.inflate(R.layout.index_grid_entry, viewGroup, false);
            // Every holder gets the same width and listener, so all cells have one size and report
            // to the same activity.
            return new PhotoHolder(view, this.itemWidth, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

            // bind the view holders to the appropriate data
            PhotoHolder photoHolder = (PhotoHolder) viewHolder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // The file name is prefixed with the gallery folder to form a path relative to the
                // assets root. For example, entry car.jpg becomes the prefix folder, then
                // gallery_5/car.jpg.
                String asset = "Photogallery_1614621763_cecb6345a2/gallery_5/" + this.photoFiles[i];
                ImageLoadTask imageLoadTask = new ImageLoadTask(photoHolder.thumbnail, asset);
                // The tag holds the requested asset path while imageLoadTask works. When
                // loadDrawable returns a drawable at once, it is shown directly and the tag is
                // cleared.
                photoHolder.thumbnail.setTag(asset);
                BitmapDrawable drawable = this.imageLoader.loadDrawable(asset, imageLoadTask);
                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // Length of the array read in the constructor; the adapter never reloads it.
            return this.photoFiles.length;
        }

        /**
         * One grid cell: it forwards taps to the listener and fills the long-press menu for its
         * own position.
         */
        public static final class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private IntListener listener;

            public PhotoHolder(View itemView, int itemWidth, IntListener listener) {
                super(itemView);
                this.listener = listener;

                itemView.setOnClickListener(this);
                // When both features are off, no context menu listener is attached, so a long
                // press on a cell opens no menu.
                if (Photogallery_1614621763_cecb6345a2.wallpaperEnabled || Photogallery_1614621763_cecb6345a2.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // A square of itemWidth by itemWidth, for example 360 by 360 on a
                    // 1080-pixel-wide portrait screen, as computed in onCreate.
                    ViewGroup.LayoutParams imageParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                    this.thumbnail.setLayoutParams(imageParams);
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION, which is -1, while the
                    // layout is updating; the value is passed on unchanged.
                    int position = getAdapterPosition();
                    this.listener.onIntResult(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int groupId;
                // The position becomes each menu item's id, so onContextItemSelected reads it back
                // with getItemId and turns away -1.
                int position = this.getAdapterPosition();

                // Set the header title
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // and the context menu items
                if (Photogallery_1614621763_cecb6345a2.wallpaperEnabled) {
                    // Group ids are the dispatch keys in onContextItemSelected: 1 is wallpaper and
                    // 3 is share.
                    groupId = 1;
                    menu.add(groupId, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Photogallery_1614621763_cecb6345a2.shareEnabled) {
                    groupId = 3;
                    menu.add(groupId, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. It receives every system wallpaper
     * change, but it only shows a toast when wallpaperSetPending shows that this screen started
     * the set.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // if wallpaper set is pending
            if(Photogallery_1614621763_cecb6345a2.this.wallpaperSetPending)
            {
                // make toast
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                // reset the pending flag
                Photogallery_1614621763_cecb6345a2.this.wallpaperSetPending = false;
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // get index position info from store
        int index = item.getItemId();
        // -1 is the holder's NO_POSITION, so no photo is known and the base class handles the item
        // instead.
        if (index == -1) {
            return super.onContextItemSelected(item);
        }

        // handle the entry
        switch (item.getGroupId()) {
            case 1:
                // Wallpaper
                if (wallpaperEnabled) {
                    // The code is stored for the dialog callback below, which passes it to
                    // requestPermissions. onRequestPermissionsResult handles code 2 as the
                    // wallpaper request.
                    this.permissionRequestCode = 2;
                    // Kept in a field because the permission result arrives later in a separate
                    // callback that has no other way to know the index.
                    pendingPosition = index;
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the system says a rationale is due, the explanation dialog comes
                        // first and only the OK button starts the request. Cancel leaves
                        // pendingPosition set, but nothing more happens.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener clickListener =
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                ActivityCompat.requestPermissions(
                                                        Photogallery_1614621763_cecb6345a2.this,
                                                        new String[]{
                                                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                        },
                                                        permissionRequestCode);
                                            }
                                        }
                                    };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create()
                                    .show();
                        } else {
                            // The same request code 2 as permissionRequestCode, written as a
                            // literal.
                            ActivityCompat.requestPermissions(this, new String[]{
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // permission already granted
                        setAsWallpaper(pendingPosition);
                    }
                }
                break;
            // The holder never adds group 2, so this case is consumed without action.
            case 2:
                break;
            case 3:
                // Share
                if (shareEnabled) {
                    shareItem(index);
                }
                break;
            default:
                // Unknown groups go to the base class, so menu items added elsewhere are still
                // handled.
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614621763_cecb6345a2_activity_title);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // register broadcast receiver for wallpaper changes
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver lives from here until onDestroy, so it can catch the change broadcast from
        // any set started while the activity exists.
        this.registerReceiver(wallpaperReceiver, intentFilter);

        // set the theme color if not yet set
        if (this.themeColor == -1) {
            // Resolved only once; -1 is the unset marker from the field.
            this.themeColor = ThemeHelper.getThemeColor(this);
        }

        // set the title
        setToolbarTitle(R.string.Photogallery_1614621763_cecb6345a2_activity_title);

        // configure the recycler view
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // A third of the shorter screen side gives the first width guess. On 1080 by 1920 that
            // is min(360, 640) = 360, and 1080 / 360 gives exactly 3 spans.
            this.itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.itemWidth;
            // When the width is not an exact multiple, spanCount rounds up and itemWidth is
            // recomputed so the spans fill the width. For example, 1920 by 1080 gives min(640,
            // 360) = 360, then 1920 / 360 = 5, and since 5 < 5.33 there are 6 spans with itemWidth
            // 1920 / 6 = 320.
            if (this.spanCount < display.getWidth() / (double) this.itemWidth) {
                this.spanCount++;
            }
            this.itemWidth = display.getWidth() / this.spanCount;

            this.recyclerView.setHasFixedSize(true);
            // layoutStyle is 1 here, so the grid branch runs with the computed spanCount; 0 or any
            // other value would build a single-column list.
            switch (layoutStyle) {
                case 0:
                    // List view
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // Grid view
                    this.layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    // List view
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The adapter is created after itemWidth is final, so every holder gets the recomputed
            // width rather than the first guess.
            this.adapter = new PhotoAdapter(this, this.itemWidth, this);

            // Insets for the grid view
            if (layoutStyle == 1) {
                // Spacing decoration is added only in grid mode.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            this.recyclerView.setAdapter(this.adapter);
        }

        // Add the dynamic ad layout
        LinearLayout layoutContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The ad container is filled here and again from onDelayedAdLoad.
        AdLoader.loadAd(this, layoutContainer);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        final LinearLayout layoutContainer =
                (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layoutContainer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in onCreate after the base class teardown.
        super.onDestroy();

        // unregister the wallpaper receiver
        unregisterReceiver(wallpaperReceiver);
    }

    // onIntResult: handle the index position passed from the adapter
    @Override
    public final void onIntResult(int index) {
        // The detail activity is looked up by name at run time; if that class is absent, the tap
        // is ignored without any message.
        Class<?> contentClass = null;
        try {
            contentClass = Class.forName("com.ixlerel.dev1046765.app1213053.Photogallery_1614621763_cecb6345a2_Content");
        } catch (ClassNotFoundException e) {
            return;
        }
        Intent contentIntent = new Intent(this, contentClass);
        // If the detail screen is already in the task, the activities above it are closed and it
        // is brought forward, rather than a new one being stacked.
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The detail screen reads the raw adapter position under the key index_position; -1 is
        // passed through as is.
        contentIntent.putExtra("index_position", index);
        IntentLauncher.launch(this, contentIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the wallpaper request from onContextItemSelected. A denial does nothing
            // further, and pendingPosition stays as it was.
            case 2: {
                // wallpaper

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission granted - proceed appropriately
                    setAsWallpaper(pendingPosition);
                }

                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    // Save Asset to Gallery
    private Uri saveAssetToGallery(int photoIndex, boolean asWallpaper) {

        // Get the asset based on the photo index
        String asset = getPhotoAssetPath(photoIndex);
        // Returns the file URI of the copy in the public Pictures subfolder, or null when the
        // photo entry is empty. asWallpaper only changes the saved file name.
        if (asset != "") {

            // asset to parsed uri
            Uri assetUri = Uri.parse(asset);
            if (assetUri != null) {

                // last file segment
                final String fileName = assetUri.getLastPathSegment();

                // media name and file type - default jpeg
                String ext = fileName.substring(fileName.lastIndexOf("."));
                // By default the asset's own name and extension are kept, so car.jpg stays
                // car.jpg; ext includes its leading dot.
                String mediaName = fileName;
                // With asWallpaper true the saved file is named "wallpaper" plus the asset's
                // extension. Otherwise the asset's own file name is kept.
                if (asWallpaper) {
                    // For asset car.png this gives mediaName wallpaper and ext .png, so the file
                    // becomes wallpaper.png or a numbered variant of it.
                    if (fileName != null && !"".equals(fileName)) {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        mediaName = "wallpaper";
                    } else {
                        mediaName = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    mediaName = "image";
                    ext = ".jpg";
                }

                // directory to save to - below API 8
                // Environment.DIRECTORY_PICTURES is not available
                final File dir;
                // Both branches end in the same fixed subfolder under Pictures; they differ only
                // in how the Pictures root is found.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Luxury car");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "Luxury car");
                }

                // attempt to create the directory if it doesn't exist
                if (!dir.exists()) {
                    // If the folder still cannot be made, opening the output stream in
                    // copyAssetToFile throws, and the catch below deletes the file and shows the
                    // failure toast.
                    dir.mkdirs();
                }

                // directory assumed to exist at this point
                String filePath = dir.getAbsolutePath();
                if (filePath != null) {

                    // filePath is now the full path the file should be stored at
                    filePath = uniqueFilePath(filePath, mediaName, ext);
                }

                Uri targetUri = null;
                File targetFile = null;
                if (filePath != null) {
                    targetUri = Uri.parse(filePath);
                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                }
                if (targetFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which the catch below handles.
                        final AssetFileDescriptor afd = getResources().getAssets().openFd(asset);
                        copyAssetToFile(afd, targetFile);
                        // Asks the media scanner to index the new file so gallery apps can list
                        // it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The partly written file is removed. The toast uses the wallpaper failure
                        // text whichever purpose the copy served.
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The URI is returned whether or not the copy succeeded; a failed copy is deleted
                // above.
                return targetUri;
            }
        }
        return null;
    }

    /**
     * Maps a file on disk to a MediaStore content URI. It reuses the row whose DATA column equals
     * the absolute path, or inserts a row holding just that path when the file exists, and returns
     * null when neither applies. For example, a found _id of 42 gives EXTERNAL_CONTENT_URI with
     * /42 appended.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        final ContentResolver contentResolver = context.getContentResolver();
        String where = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[]{filePath};
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, where, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            // The cursor is closed on both the found and the not-found paths before anything is
            // returned.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(_id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    // uniqueFilePath: calculate and return a unique file path
    private static String uniqueFilePath(String directory, String mediaName, String extension) {
        String full = mediaName + extension;
        File file = new File(directory, full);
        int i = 0;
        while (file.exists()) {
            i += 1;
            full = mediaName + i + extension;
            file = new File(directory, full);
        }
        return "file://" + directory + File.separator + full;
    }

    // copyAssetToFile: copy an asset into the given file
    private static void copyAssetToFile(AssetFileDescriptor afd,
                                        File targetFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // Copies through an 8 KB buffer until read returns -1, writing only the nread bytes
            // actually read in each pass.
            byte[] buff = new byte[8192];
            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
            int nread;
            while ((nread = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, nread);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Printed and rethrown, so saveAssetToGallery's catch can delete the target file and
            // show the toast.
            throw e;
        } finally {
            // Both streams are closed whether or not the copy finished, and a failure while
            // closing is rethrown as well.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // getPhotoAssetPath: concatenate the photo asset path for a photo index we wish to capture
    private String getPhotoAssetPath(int photoIndex) {

        // Get the photo file array to determine the photo asset
        final String[] photoArray = this.getResources().getStringArray(R.array.Photogallery_1614621763_cecb6345a2_photo_files);
        // photoIndex must lie within the photo_files array, or an ArrayIndexOutOfBoundsException
        // is thrown.
        final String resource = photoArray[photoIndex];
        // An empty entry yields an empty string, which every caller treats as no photo.
        if (!"".equals(resource)) {
            return "Photogallery_1614621763_cecb6345a2/gallery_5/" + resource;
        }
        return "";
    }

    // setAsWallpaper: set app image as wallpaper
    private void setAsWallpaper(int photoIndex) {

        // permission for a device we can actually set a wallpaper on
        if (wallpaperEnabled) {

            // API 9 (GINGERBREAD) and up, or devices DeviceUtils marks for it, go through the
            // chooser path. Only older devices without that mark stream the asset straight to
            // WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || DeviceUtils.useSetAsChooser()) {

                attachOrSetWallpaper(photoIndex);
            } else {

                // Grab the InputStream for the selected asset
                final String resource = getPhotoAssetPath(photoIndex);
                if (resource != "") {
                    // The flag is raised before setStream, so the ACTION_WALLPAPER_CHANGED
                    // broadcast that the set triggers finds it raised and shows the success toast.
                    try {
                        // Flag that we have a pending wallpaper set task
                        wallpaperSetPending = true;

                        // Set the wallpaper from the asset
                        try (InputStream assetStream = this.getResources().getAssets().open(resource)) {
                            // try-with-resources closes the asset stream even when setStream
                            // throws.
                            WallpaperManager.getInstance(this).setStream(assetStream);
                        }

                        this.getActivityTitleForAnalytics();

                    } catch (IOException e) {

                        // Set the wallpaper set pending to false
                        wallpaperSetPending = false;

                        // Toast the user that the set wallpaper failed
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    // attachOrSetWallpaper: different ways to set a wallpaper
    private void attachOrSetWallpaper(int photoIndex) {

        // Attempt to use intent to attach if wallpaper is enabled
        if (wallpaperEnabled) {

            // Grab the path of the selected asset
            final String resource = getPhotoAssetPath(photoIndex);
            // The photo is first copied to public storage under the wallpaper name, because the
            // attach intent is given a MediaStore content URI built from that copy. The second
            // argument passed is wallpaperEnabled, which is true inside this branch.
            if (resource != "") {

                // attempt to save the asset to the gallery
                Uri assetUri = saveAssetToGallery(photoIndex, wallpaperEnabled);

                // obtain a media store uri to the image for wallpaper setting
                Uri mediaUri = findOrInsertMediaUri(this, new File(assetUri.getPath()));
                // With no MediaStore row and no file, nothing is launched and no message is shown.
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent chooserIntent = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {

                        // When no app can take the chooser, a device-specific fallback runs if
                        // DeviceUtils offers one. Otherwise the asset is streamed to
                        // WallpaperManager as in setAsWallpaper, with the same pending-flag
                        // handling.
                        if (DeviceUtils.hasWallpaperFallback()) {
                            DeviceUtils.showWallpaperFallback(this);
                        } else {
                            try {

                                // Grab the InputStream for the selected asset
                                if (resource != "") {
                                    try {
                                        // Flag that we have a pending wallpaper set task
                                        wallpaperSetPending = true;

                                        // Set the wallpaper from the asset
                                        try (InputStream assetStream = this.getResources().getAssets().open(resource)) {
                                            WallpaperManager.getInstance(this).setStream(assetStream);
                                        }

                                        this.getActivityTitleForAnalytics();

                                    } catch (IOException ex) {

                                        // Set the wallpaper set pending to false
                                        wallpaperSetPending = false;

                                        // Toast the user that the set wallpaper failed
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    // Share: share the photo with the outside world
    private void shareItem(final int photoIndex) {

        // chooser stays null when sharing is off or the photo entry is empty, and then nothing is
        // started.
        Intent chooser = null;
        if (shareEnabled) {
            final String photoAssetPath = getPhotoAssetPath(photoIndex);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            if (photoAssetPath != "") {
                // The stream URI is the FileAssetProvider authority with the asset path appended,
                // so the receiving app reads the photo through that provider rather than from a
                // file on storage. The declared type is image/jpeg whatever the file's extension.
                Uri photoUri = Uri.parse("content://com.ixlerel.dev1046765.app1213053.provider.FileAssetProvider/"
                        .concat(String.valueOf(photoAssetPath)));
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        if (chooser != null) {
            startActivity(chooser);
        }
    }

}
