/*
 * Shows the gallery's photos as a grid of thumbnails read from app assets. A tap opens a detail
 * screen, and a long press offers a context menu to share the photo or set it as wallpaper.
 * onCreate sizes square thumbnails from the display and builds PhotoAdapter, whose view holders
 * send taps back through onIntResult and store the adapter position as the context-menu item id.
 * The wallpaper choice first checks storage permission, holding the position in pendingPosition
 * until onRequestPermissionsResult. setWallpaper then either copies the asset into the public
 * Pictures folder and offers a "set as" chooser, or streams the asset to WallpaperManager;
 * WallpaperSetReceiver reads the shared wallpaperInProgress flag to confirm a direct set.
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

public class Photogallery_1614621761_e56744b757 extends AndromoActivity implements IntListener {

    /**
     * Created in onCreate only when the layout has a recycler view; it stays null otherwise.
     */
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 marks the colour as not yet read; onCreate fills it from ThemeHelper the first time.
     */
    int themeColor = -1;
    private int selectedIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream call. It is cleared when that
     * call throws, or by WallpaperSetReceiver after it shows the success toast.
     */
    private boolean wallpaperInProgress = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as this
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Thumbnail edge and column count, both in pixels and columns, are computed once in onCreate
     * from the default display.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Layout 0 gives a vertical list and 1 gives a grid with spacing; any other value falls back
     * to the list.
     */
    private int layoutMode = 1;

    private Uri copyImageToPictures(int index, boolean wallpaper) {
        Uri ret = null;
        final String asset = getPhotoPath(index);
        if (asset != "") {
            final Uri assetUri = Uri.parse(asset);
            if (assetUri != null) {
                String filename = assetUri.getLastPathSegment();
                // The extension keeps its dot, so a last segment of "car.jpg" gives ".jpg".
                String ext = filename.substring(filename.lastIndexOf("."));
                // Alter file name and extension if this file is destined to be used as 
                // wallpaper
                if (wallpaper) {
                    // For wallpaper the original extension is kept but the base name becomes
                    // "wallpaper", so repeated sets produce wallpaper.jpg, wallpaper1.jpg, and so
                    // on.
                    if (filename != null && !"".equals(filename))
                        ext = filename.substring(filename.lastIndexOf("."));
                    else
                        ext = ".jpg";
                    filename = "wallpaper";
                } else if (filename != null && !"".equals(filename)){

                } else {
                    // A non-empty name outside wallpaper use is kept as is; only an empty name
                    // becomes image.jpg.
                    ext = ".jpg";
                    filename = "image";
                }
                // Prepare target Picture directory
                File folder = null;
                // From API 8 the platform call returns the public Pictures directory; older builds
                // join the external storage root and "Pictures" by hand.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Luxury car");
                else
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Luxury car");
                // Create our subdirectory for the photos if it does not exist
                if (!folder.exists()) {
                    // The result of mkdirs is not checked; if the folder cannot be created,
                    // opening the output file throws an IOException, which the catch below
                    // handles.
                    folder.mkdirs();
                }
                String filePath = null;
                if(folder != null) {
                    filePath = folder.getAbsolutePath();
                }
                if (filePath != null) {
                    filePath = uniqueFilePath(filePath, filename, ext);
                }                       
                File file = null;
                if (filePath != null) {
                    // Create the file Uri that is returned
                    ret = Uri.parse(filePath);
                    if (ret != null) {
                        file = new File(ret.getPath());
                    }                                   
                }
                if (file != null) {
                    try {
                        // Copy file
                        AssetFileDescriptor fd = getResources().getAssets().openFd(asset);
                        copyStream(fd, file);
                        // Asks the media scanner to index the new file, so MediaStore can later
                        // find it by path in getMediaUri.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, ret));  
                    } catch (IOException io){
                        io.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }               
                }
            }
        }
        return ret;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content Uri, for example id 42 gives the images content Uri ending in /42. If there is
     * no row but the file exists, it inserts a row holding only the path and returns the inserted
     * Uri; otherwise it returns null. The cursor is closed on each of the three branches.
     */
    private static Uri getMediaUri(final Context context, final File file) {
        final String path = file.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{ path }, null);
        if (cursor != null && cursor.moveToFirst()) {
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            if (cursor != null) {
                cursor.close();
            }
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    private static String uniqueFilePath(final String directory,
            final String baseName, final String extension) {
        String finalBase = baseName;
        String finalName = finalBase + extension;
        File nFile = new File(directory, finalName);
        int i = 0;
        while (nFile.exists()) {
            i++;
            finalName = finalBase + i + extension;
            nFile = new File(directory, finalName);
        }
        return "file://" + directory + File.separator + finalName;
    }

    /**
     * Copies the asset's bytes into target through 8 KB buffered streams. Any IOException is
     * printed and rethrown so the caller can delete the partial file, and both streams are closed
     * in the finally block.
     */
    private static void copyStream(AssetFileDescriptor fd , File target) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(fd.createInputStream() );
            out = new BufferedOutputStream(new FileOutputStream(target));
            int count = 0;
            // read returns -1 at the end of the stream, and only count bytes are written because
            // the last read may fill the buffer only partly.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException io){
            io.printStackTrace();
            throw io;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException io){
                io.printStackTrace();
                throw io;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614621761_e56744b757_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the views are built; onDestroy removes it after
        // super.onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (themeColor == -1) {
            themeColor = ThemeHelper.getThemeColor(this);
        }
        setToolbarTitle(R.string.Photogallery_1614621761_e56744b757_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            //get width & height information
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay(); 
            // The starting edge is a third of the shorter side. For example, a 1920x1080 display
            // gives min(640, 360) = 360, and 1920 / 360 = 5 columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Five columns of 360 cover only 1800 of 1920 pixels, so one more column is added. The
            // thumbnails shrink instead of leaving a gap at the right edge.
            if (columnCount * thumbnailSize < display.getWidth()) {
                columnCount += 1;
            }
            // The edge is recomputed so the columns fill the width exactly: 1920 / 6 = 320 pixels.
            // A 1080x1920 display keeps 3 columns of 360.
            thumbnailSize = display.getWidth() / columnCount;
            // Item changes never change the RecyclerView's own size, so it can skip relayout of
            // itself when the adapter updates.
            recyclerView.setHasFixedSize(true);
            // use a linear or grid layout manager
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // create and set an adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // spacing between the grid items
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        // Loads an ad into contentAdLayout; onDelayedAdLoad repeats the same call when the base
        // class triggers a later load.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    protected boolean isParentReachable() {
        // The checker is static, so all instances of this activity share it.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public final void onIntResult(int position) {
        Class<?> targetClass = null;
        try {
            targetClass = Class.forName("com.ixlerel.dev1046765.app1213053." +
                    "Photogallery_1614621761_e56744b757_Content");
            Intent intent = new Intent(this, targetClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            IntentLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * These flags are static so the static nested view holder can read them. wallpaperEnabled is
     * evaluated once, when the class is loaded.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    // ==========================================================================
    // Custom Adapter class that extends RecyclerView.Adapter
    // Each entry shows the thumbnail of one photo.
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {      
        private final LayoutInflater inflater;
        private CaptionSettings captionSettings = null;
        /**
         * This array names the thumbnail files. The same adapter position is used in getPhotoPath
         * as an index into the separate full-size photo_files array, so the two arrays are matched
         * entry by entry.
         */
        int arrayId = R.array.Photogallery_1614621761_e56744b757_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbSize;
        private IntListener listener;

        public PhotoAdapter(final Context ctx, int size, IntListener listener) {
            inflater = LayoutInflater.from(ctx);
            captionSettings = CaptionSettings.getInstance(ctx);
            resources = ctx.getResources();
            // Read once here; getItemCount returns its length, so the grid shows one cell per
            // entry.
            photoFiles = resources.getStringArray(arrayId);
            thumbSize = size;
            this.listener = listener;
        }

        @Override
        public final PhotoAdapter.PhotoViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, thumbSize, this.listener);
        }

        @Override
        public final void onBindViewHolder(final PhotoAdapter.PhotoViewHolder viewHolder, final int position) {
            if(viewHolder != null) {
                if (viewHolder.thumbnail != null) {
                    // Thumbnails come from the same asset folder as the full-size photos, under
                    // the thumbnail file names.
                    String thumbFile = "Photogallery_1614621761_e56744b757/gallery_4" + "/" + photoFiles[position];
                    ImageLoadTask imageTask = new ImageLoadTask(viewHolder.thumbnail, thumbFile);
                    // The tag stays set only while the image is still pending. When loadDrawable
                    // returns a drawable at once, it is shown directly and the tag is cleared.
                    viewHolder.thumbnail.setTag(thumbFile);
                    // loadDrawable either returns a drawable at once or starts imageTask, which
                    // fills the thumbnail later.
                    BitmapDrawable drawable = captionSettings.loadDrawable(thumbFile, imageTask);
                    if (drawable != null) {
                        viewHolder.thumbnail.setImageDrawable(drawable);
                        viewHolder.thumbnail.setTag(null);
                    }
                }        
            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        // Provide a reference to the views for each data item
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, 
        View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private IntListener listener;

            /**
             * Receives the edge size computed in onCreate and the listener for taps.
             */
            public PhotoViewHolder(View itemView, int thumbnailSize, IntListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The context-menu listener is attached only when sharing or wallpaper is enabled,
                // so with both off a long press shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The edge is applied to both width and height, so each thumbnail is a square
                    // of thumbnailSize pixels.
                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(parms);
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the item is
                    // changing during a layout pass; the value is passed on unchanged.
                    final int position = getAdapterPosition();
                    listener.onIntResult(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the group id names the action;
                // onContextItemSelected reads both back. A NO_POSITION of -1 is skipped there.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(CONTEXT_MENU_WALLPAPER_GRP_ID, position, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(CONTEXT_MENU_SHARE_GRP_ID, position, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Menu.FIRST is 1, so wallpaper is group 1 and share is group 3; the literal case 2 in
     * onContextItemSelected covers group 2.
     */
    private static final int CONTEXT_MENU_WALLPAPER_GRP_ID = Menu.FIRST;
    private static final int CONTEXT_MENU_SHARE_GRP_ID = Menu.FIRST + 2;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int groupId = item.getGroupId();
        int itemId = item.getItemId();
        // Item id -1 means the long-pressed row had no position, so the event goes to the
        // superclass.
        if(itemId != -1) {
            switch (groupId) {
            case CONTEXT_MENU_WALLPAPER_GRP_ID:
                if (wallpaperEnabled)
                {
                    // Stored in a field so the rationale dialog's listener can use it after this
                    // method has returned.
                    permissionRequestCode = REQUEST_WRITE_STORAGE;
                    // The position is kept here because the permission answer comes back later, in
                    // onRequestPermissionsResult.
                    pendingPosition = itemId;
                    if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED)) {
                        // Storage write permission is missing.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Explanation should be displayed to the user here.
                            // Use of an AlertDialog is recommended for situations where 
                            // a previous request to this permission has been denied.
                            String rationale = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // The system dialog's answer arrives in
                                        // onRequestPermissionsResult under this request code.
                                        ActivityCompat.requestPermissions(Photogallery_1614621761_e56744b757.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // User did NOT tap "Yes" so do nothing here
                                        break;
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                            .setMessage(rationale)
                            .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

                        } else {
                            // No explanation needed, we can request the permission.
                            // This will start the system-based permission request dialog
                            // and eventually lead to a call to the method 
                            // onRequestPermissionsResult 
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_WRITE_STORAGE);       
                        }
                    } else {
                        // Permission is already granted
                        setWallpaper(itemId);
                    }
                }
                // The event is consumed even when wallpaper is disabled or the permission dialog
                // is still open.
                return true;
            case 2:
                // nothing to do for this group
                return true;
            case CONTEXT_MENU_SHARE_GRP_ID:
                if (shareEnabled)
                {
                    // createShareChooser returns null for an empty photo path, and then nothing is
                    // started.
                    Intent intent = createShareChooser(itemId);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                ;
            }
        }
        // Unknown groups and items without a position fall through to the default handling.
        return super.onContextItemSelected(item);
    }

    private static final int REQUEST_WRITE_STORAGE = 2;
    int permissionRequestCode;
    private int pendingPosition;

    /**
     * Builds a chooser that sends the photo as image/jpeg. The stream is a content Uri made from
     * the app's asset provider authority followed by the asset path. It returns null when sharing
     * is off or the photo path is empty.
     */
    private Intent createShareChooser(int position) {
        Intent result = null;
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                Uri photoUri = Uri.parse("content://com.ixlerel.dev1046765.app1213053.provider.FileAssetProvider/"
                        .concat(String.valueOf(photoPath)));
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                result = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes go to the superclass, so only the wallpaper storage request is
        // handled here.
        if (requestCode != REQUEST_WRITE_STORAGE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // Set the wallpaper only if the storage permission was granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper(pendingPosition);
            } 
        }
    }

    /**
     * Reads the full-size file name at index from the photo_files array on each call. It returns
     * the asset path under the gallery folder, or an empty string when the entry is empty; callers
     * treat the empty string as "no photo".
     */
    private String getPhotoPath(int index) {
        String ret = "";
        String [] names = getResources().getStringArray(R.array.Photogallery_1614621761_e56744b757_photo_files);
        if(!"".equals(names[index])) { 
            ret = "Photogallery_1614621761_e56744b757/gallery_4" + "/" + names[index];
        }
        return ret;
    }

    private void setWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }
        // From API 9, or when DeviceUtils asks for it, the "set as" chooser is used; the direct
        // stream path runs only on older devices otherwise.
        if((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
                || DeviceUtils.useSetAsChooser()) {
            setWallpaperWithChooser(index);
        } else {
            String asset = getPhotoPath(index);
            if (asset != "") {
                try
                {
                    // Direct wallpaper setting is enabled
                    wallpaperInProgress = true;
                    try (InputStream inputStream = getResources().getAssets().open(asset)) {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperInProgress = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }           
            }
        }
    }

    /**
     * Copies the photo to public storage, resolves its MediaStore content Uri, and offers an
     * ACTION_ATTACH_DATA chooser so the user can pick the app that sets the wallpaper.
     * wallpaperEnabled is always true past the first check, so the copy is named "wallpaper".
     */
    private void setWallpaperWithChooser(int index) {
        if (!wallpaperEnabled) {
            return;
        }
        String asset = getPhotoPath(index);
        if (asset != "") {		
            // Copy the asset to the Pictures folder to get a file with a file:// path
            Uri wallpaperUri = copyImageToPictures(index, wallpaperEnabled);
            // Get the media url from the file path.
            Uri mediaUri = getMediaUri(this, new File(wallpaperUri.getPath()));
            if(mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let the chosen app open the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chooser in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();
                try {
                    this.startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    // When no activity can handle the chooser, DeviceUtils' own fallback is shown
                    // if it has one; otherwise the asset is streamed to WallpaperManager directly.
                    if (DeviceUtils.hasWallpaperFallback()) {
                        DeviceUtils.showWallpaperFallback(this);
                    } else {
                        // Fall back to setting the wallpaper directly
                        try {
                            if (asset != "") {
                                try {
                                    // Raised before setStream for the same reason as in
                                    // setWallpaper, so WallpaperSetReceiver reports the change.
                                    wallpaperInProgress = true;
                                    try (InputStream inputStream = getResources().getAssets().open(asset)) {
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException ioException) {
                                    wallpaperInProgress = false;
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

    // ----------------------------------------------
    // Wallpaper set success notification / completion
    // ----------------------------------------------
    final class WallpaperSetReceiver extends BroadcastReceiver {
        /**
         * An inner (non-static) class, so onReceive reads and clears the enclosing activity's
         * wallpaperInProgress.
         */
        private WallpaperSetReceiver() { }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made elsewhere, or through the chooser path, find the flag false
            // and show no toast.
            if (wallpaperInProgress) {
                // Report success to the user if they were actually waiting for us to tell them
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperInProgress = false;
            }          
        }
    }

}
