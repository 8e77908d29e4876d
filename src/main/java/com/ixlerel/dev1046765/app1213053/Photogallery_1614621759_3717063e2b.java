/*
 * Shows the bundled photo assets as a grid, opens a detail screen when a photo is tapped, and
 * offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the cells from
 * the display and installs PhotoAdapter. The adapter binds thumbnails and reports each tap through
 * IntListener back to onIntResult. The wallpaper action goes through a storage permission check,
 * then setAsWallpaper, and usually setAsImage, which copies the asset into the public pictures
 * folder, resolves its MediaStore URI and opens an ACTION_ATTACH_DATA chooser. The
 * wallpaperPending flag is shared between the wallpaper-setting code and WallpaperReceiver, which
 * shows a success toast when the system reports a wallpaper change.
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

public class Photogallery_1614621759_3717063e2b extends AndromoActivity implements IntListener {
    /**
     * Computed once when the class loads. The view holders also read it to decide whether to add
     * the wallpaper menu item and the long-press listener.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Gates the share menu item and the share branch of onContextItemSelected.
     */
    private static boolean shareEnabled = true;
    /**
     * Shared by all instances and used only by isParentReachable.
     */
    private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means no colour has been chosen yet, and onCreate then fills it from the theme.
     */
    int themeColor = -1;
    PhotoAdapter adapter;
    private int selectedIndex = -1;
    /**
     * Set to 2 before a permission request. The rationale dialog's listener reads it, and
     * onRequestPermissionsResult only acts on code 2.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the long-pressed photo, saved so it is still available when the
     * asynchronous permission result arrives.
     */
    private int pendingItemId;
    /**
     * True from the moment a wallpaper stream is written until WallpaperReceiver reports success,
     * so the toast is shown only for wallpapers this screen set.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * itemWidth and spanCount are derived together in onCreate; itemWidth becomes the square size
     * of each thumbnail.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing, 0 selects a single-column list.
     */
    private int layoutMode = 1;


    // Copies the photo asset into the public pictures folder and returns the file URI of the copy.

    private Uri copyAssetToGallery(int index, boolean asWallpaper) {
        // An empty result means the photo_files array has no name at this index, and the method
        // then returns null without copying anything.
        String assetPath = this.getPhotoPath(index);
        File file = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String name = assetUri.getLastPathSegment();
                // The extension is everything from the last dot, so "photo.png" gives ".png".
                String extension = name.substring(name.lastIndexOf("."));
                // In wallpaper mode the base name is replaced by "wallpaper" and the asset's
                // extension is kept, so "photo.png" is saved as wallpaper.png, or as
                // wallpaper1.png if that name is already taken.
                if (asWallpaper) {
                    if (name != null && !"".equals(name)) {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    extension = ".jpg";
                }

                File directory;
                // getExternalStoragePublicDirectory exists from API level 8. Older devices build
                // the same Pictures subfolder path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Luxury car");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Luxury car");
                }

                if (!directory.exists()) {
                    // Creates the whole folder chain the first time a photo is saved.
                    directory.mkdirs();
                }

                String path = directory.getAbsolutePath();
                if (path != null) {
                    path = uniqueFileName(path, name, extension);
                }

                Uri fileUri;
                if (path != null) {
                    fileUri = Uri.parse(path);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }

                if (file != null) {
                    try {
                        AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(assetPath);
                        // The copy comes first, and only then is the media scanner told about the
                        // file, so gallery apps index the finished image.
                        copyAsset(descriptor, file);
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        this.sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy removes the partly written file before the user is told.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return fileUri;
            }
        }

        return null;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path. A match
     * gives a content URI built from its _ID. With no match and an existing file, a new row
     * holding only DATA is inserted and its URI returned. A missing file gives null. The cursor is
     * closed on every branch.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
        Uri mediaUri;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            // For example, a row with _ID 42 gives EXTERNAL_CONTENT_URI followed by "/42".
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            mediaUri = null;
        }

        return mediaUri;
    }

    private static String uniqueFileName(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;

        for(; file.exists(); file = new File(directory, fileName)) {
            counter++;
            fileName = baseName + counter + extension;
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks. Errors are logged and rethrown so the caller
     * can delete the partial file, and both streams are closed in finally.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));

            while(true) {
                int read = input.read(buffer);
                // read returns -1 only at end of stream. Any other value is the number of bytes to
                // write from the start of the buffer.
                if (read == -1) {
                    break;
                }

                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

        }
    }

    /**
     * Builds the asset path from the photo_files array. The adapter shows thumbnails from the
     * separate photo_index_files array and hands its positions here, so both arrays must list the
     * photos in the same order.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Photogallery_1614621759_3717063e2b_photo_files);
        if (!"".equals(photoFiles[index])) {
            return "Photogallery_1614621759_3717063e2b/gallery_3/" + photoFiles[index];
        }

        return "";
    }

    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            // On Gingerbread and later, or when DeviceUtils asks for it, the "set as" chooser in
            // setAsImage is used. Only older devices write the asset straight to WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceUtils.useSetAsChooser()) {
                this.setAsImage(index);
                return;
            }

            String assetPath = this.getPhotoPath(index);
            if (assetPath != "") {
                try {
                    // The flag is raised before setStream so that the WALLPAPER_CHANGED broadcast
                    // that follows produces the success toast.
                    this.wallpaperPending = true;
                    try (InputStream stream = this.getResources().getAssets().open(assetPath)) {
                        WallpaperManager.getInstance(this).setStream(stream);
                    }
                    this.getActivityTitleForAnalytics();
                    return;
                } catch (IOException e) {
                    // The flag is cleared on failure so that a later, unrelated wallpaper change
                    // does not show a success message.
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

    }


    // Offers a copy of the image to other apps through a "set as" chooser.

    private void setAsImage(int index) {
        if (wallpaperEnabled) {

            String assetPath = this.getPhotoPath(index);
            if (assetPath != "") {

                // wallpaperEnabled is true inside this branch, so the copy is always saved under
                // the "wallpaper" base name.
                Uri fileUri = this.copyAssetToGallery(index, wallpaperEnabled);
                // A MediaStore content URI is used rather than the file URI, so the read and write
                // grant flags below can give the chosen app access to the image.
                Uri mediaUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
                if (mediaUri != null) {

                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(mediaUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in a task of its own.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();

                    try {
                        this.startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException e) {
                        if (DeviceUtils.hasWallpaperFallback()) {
                            DeviceUtils.showWallpaperFallback(this);
                            return;
                        }

                        try {
                            if (assetPath != "") {
                                try {
                                    this.wallpaperPending = true;
                                    try (InputStream stream = this.getResources().getAssets().open(assetPath)) {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    }
                                    this.getActivityTitleForAnalytics();
                                } catch (IOException ioException) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException nullPointerException) {
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onIntResult(int position) {
        try {
            // The detail activity is looked up by name. If the class cannot be found, the tap
            // silently does nothing.
            Class<?> contentClass = Class.forName("com.ixlerel.dev1046765.app1213053.Photogallery_1614621759_3717063e2b_Content");
            Intent intent = new Intent(this, contentClass);
            // CLEAR_TOP brings an existing detail screen to the front instead of stacking another
            // one. The tapped position travels in the "index_position" extra.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            IntentLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) { }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Photogallery_1614621759_3717063e2b_activity_title);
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
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared ParentChecker with the "material" key.
        return parentHelper.isReachable(this, "material");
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
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The item id carries the adapter position, because onCreateContextMenu adds each item
        // with the position as its id. The group id picks the action: 1 is wallpaper, 3 is share,
        // and 2 does nothing.
        int itemId = menuItem.getItemId();
        if (itemId != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        this.permissionRequestCode = 2;
                        this.pendingItemId = itemId;
                        // With the permission already granted, the wallpaper is set at once.
                        // Otherwise a rationale dialog or a direct request is shown, and the work
                        // resumes in onRequestPermissionsResult using pendingItemId.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Only the positive button starts the request. Cancel
                                        // leaves the wallpaper unset.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1614621759_3717063e2b.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Photogallery_1614621759_3717063e2b.this.permissionRequestCode);
                                        }
                                    }
                                };
                                (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                break;
                            }
                            // The literal 2 matches permissionRequestCode and the check in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            break;
                        }
                        this.setAsWallpaper(this.pendingItemId);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent chooser;
                        if (shareEnabled) {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String photoPath = this.getPhotoPath(itemId);
                            if (photoPath != "") {
                                // The share sends a content URI made from the app's provider
                                // authority and the asset path, so no copy is written. The MIME
                                // type is declared as image/jpeg whatever the file's extension.
                                Uri contentUri = Uri.parse("content://com.ixlerel.dev1046765.app1213053.provider.FileAssetProvider/".concat(String.valueOf(photoPath)));
                                sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                chooser = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
                            } else {
                                chooser = null;
                            }
                        } else {
                            chooser = null;
                        }

                        if (chooser != null) {
                            this.startActivity(chooser);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            // Returning true marks the handled groups as consumed. Unknown groups and id -1 go to
            // the base class.
            return true;
        }

        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // wallpaper
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver stays registered for the activity's whole life but only reacts while
        // wallpaperPending is set.
        this.registerReceiver(this.wallpaperReceiver, filter);

        // A colour that is already set is kept, and the theme default is used only while it is
        // still -1.
        if (this.themeColor == -1) {
            this.themeColor = ThemeHelper.getThemeColor(this);
        }

        // toolbar title
        this.setToolbarTitle(R.string.Photogallery_1614621759_3717063e2b_activity_title);

        // recycler view
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler);

        if (this.recyclerView != null) {
            Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // A cell is a third of the shorter display side. On a 1080×1920 display, min(360, 640)
            // = 360, so spanCount = 3 and itemWidth stays 360.
            this.itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.itemWidth;
            // A fractional column count is rounded up, so the cells shrink to fill the width
            // exactly. On 1920×1080, min(640, 360) = 360 and 1920/360 = 5.33, so spanCount becomes
            // 6 and itemWidth becomes 1920/6 = 320.
            if ((double)this.spanCount < (double)display.getWidth() / (double)this.itemWidth) {
                ++this.spanCount;
            }

            this.itemWidth = display.getWidth() / this.spanCount;
            this.recyclerView.setHasFixedSize(true);

            // layoutMode is initialised to 1, so the grid manager with spanCount columns is the
            // one used unless the field is changed.
            switch(this.layoutMode) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }

            this.recyclerView.setLayoutManager(this.layoutManager);

            // specify an adapter
            this.adapter = new PhotoAdapter(this, this.itemWidth, this);

            if (this.layoutMode == 1) {
                // Spacing is added only in grid mode.
                RecyclerView.ItemDecoration decoration = new GridSpacingDecoration(this, 4.0F);
                this.recyclerView.addItemDecoration(decoration);
            }

            this.recyclerView.setAdapter(this.adapter);
        }

        // ads
        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // wallpaper
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 belongs to this screen. Every other code goes to the base class.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // An empty result array means the request was cancelled, and nothing happens then.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.setAsWallpaper(this.pendingItemId);
            }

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
        // photo_index_main must provide R.id.recycler and R.id.contentAdLayout for onCreate to
        // find.
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * An inner, non-static class, so it can read and clear the activity's wallpaperPending flag.
     * This shows the toast once per wallpaper set from this screen.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Photogallery_1614621759_3717063e2b.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1614621759_3717063e2b.this.wallpaperPending = false;
            }

        }
    }

    /**
     * Lists one cell per entry of the photo_index_files array and loads each thumbnail from the
     * shared gallery asset folder at the size chosen by the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private CaptionSettings imageLoader = null;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private IntListener listener;
        /**
         * The field initialiser runs before the constructor body, so this id is already set when
         * the constructor reads the array.
         */
        int indexArrayResId = R.array.Photogallery_1614621759_3717063e2b_photo_index_files;

        public PhotoAdapter(Context context, int thumbnailSize, IntListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = CaptionSettings.getInstance(context);
            resources = context.getResources();
            this.photoFiles = resources.getStringArray(indexArrayResId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoAdapter.PhotoViewHolder viewHolder = (PhotoAdapter.PhotoViewHolder)holder;
            if (viewHolder != null) {
                if (viewHolder.thumbnail != null) {
                    String path = "Photogallery_1614621759_3717063e2b/gallery_3/" + this.photoFiles[position];
                    ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, path);
                    // The tag records the path requested for this view. When loadDrawable returns
                    // a drawable at once, it is shown and the tag is cleared.
                    viewHolder.thumbnail.setTag(path);
                    BitmapDrawable drawable = this.imageLoader.loadDrawable(path, task);
                    if (drawable != null) {
                        viewHolder.thumbnail.setImageDrawable(drawable);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoAdapter.PhotoViewHolder(view, this.thumbnailSize, this.listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private IntListener clickListener;

            public PhotoViewHolder(View view, int size, IntListener listener) {
                super(view);
                this.clickListener = listener;
                view.setOnClickListener(this);
                // Without any enabled action, no context listener is attached and a long press
                // opens no menu.
                if (Photogallery_1614621759_3717063e2b.wallpaperEnabled || Photogallery_1614621759_3717063e2b.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Each thumbnail is made a square of the size computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }

            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // The position is read at click time, so it reflects the adapter's current
                    // position for this holder.
                    int position = this.getAdapterPosition();
                    this.clickListener.onIntResult(position);
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Each item is added with the adapter position as its id and with group 1 or 3,
                // which is how onContextItemSelected learns both the photo and the action.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Photogallery_1614621759_3717063e2b.wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (Photogallery_1614621759_3717063e2b.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }
        }
    }
}
