/*
 * Shows a grid of photo thumbnails bundled as app assets and lets the user open a photo, share it,
 * or set it as wallpaper. PhotoAdapter reads thumbnail names from one string array and builds
 * asset paths under a fixed folder. Each PhotoViewHolder reports taps to the activity through
 * IntListener, which opens the detail screen at that position. Long presses build a context menu:
 * the item id carries the position and the group id picks the action. Setting a wallpaper needs
 * storage write permission first, and the wallpaperSetPending flag, shared with WallpaperReceiver,
 * produces a success toast when the wallpaper-changed broadcast arrives.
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
import android.provider.BaseColumns;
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
 * Activity responsible for showing the list of photos.
 */
public class Photogallery_1614621757_1a0764849c extends AndromoActivity implements IntListener {

	/**
	 * Shows a toast once a wallpaper set by this activity has taken effect.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {

        /**
         * Runs for every ACTION_WALLPAPER_CHANGED broadcast while registered, including changes
         * made by other apps, so the flag decides whether the toast belongs to this activity.
         */
        @Override
		public final void onReceive(Context context, Intent intent) {
			// Only the direct WallpaperManager.setStream paths raise this flag; a wallpaper
			// applied through the "Set as" chooser never shows this toast. Clearing it makes the
			// toast appear at most once per request.
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

    /**
     * Static, so it keeps no implicit activity reference; it reaches the activity only through the
     * IntListener passed to its constructor.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * Also static, yet it reads the outer class's static wallpaperEnabled and shareEnabled
         * flags when building its context menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private IntListener listener;

            public PhotoViewHolder(final View itemView, int thumbSize, final IntListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one action is enabled;
                // with both off, a long press shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // square thumbnail of the given size
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener!=null) {
                    // The adapter position indexes both the thumbnail array and the full-size
                    // photo array, so the listener can use it to pick the same photo in either.
                    final int position = getAdapterPosition();
                    listener.onIntResult(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
                // The position becomes the menu item id and is read back with getItemId in
                // onContextItemSelected, which ignores -1.
                final int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // wallpaper
                if (wallpaperEnabled) {
                    // Group 1 means "set as wallpaper"; onContextItemSelected switches on these
                    // group ids, so they must stay in step with its cases.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }

                // share
                if (shareEnabled) {
                    // Group 3 means "share"; group 2 is never added here and is only consumed by
                    // onContextItemSelected.
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }


        private final LayoutInflater inflater;
        Resources resources;
        String[] photoNames;
        private int thumbSize;
        private CaptionSettings captionSettings = null;
        private IntListener listener;

        int arrayResId = R.array.Photogallery_1614621757_1a0764849c_photo_index_files;

        public PhotoAdapter(Context context, int thumbSize, IntListener listener) {
            inflater = LayoutInflater.from(context);
            captionSettings = CaptionSettings.getInstance(context);
            resources = context.getResources();
            // This thumbnail array sets the item count; getPhotoPath reads a separate full-size
            // array by the same position, so both arrays must have matching order and length.
            photoNames = resources.getStringArray(arrayResId);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // For an entry "x.jpg" the asset path is
                // "Photogallery_1614621757_1a0764849c/gallery_2/x.jpg", the same folder
                // getPhotoPath uses.
                final String path = "Photogallery_1614621757_1a0764849c" + "/" +
                        "gallery_2" + "/" + photoNames[position];

                final ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, path);
                // The tag holds the path while the image may still be loading and is cleared below
                // once a drawable comes back at once.
                photoHolder.thumbnail.setTag(path);

                // When loadDrawable returns null, the thumbnail keeps the path tag and its
                // previous image is not cleared here.
                BitmapDrawable bitmapDrawable = captionSettings.loadDrawable(path, task);
                if (bitmapDrawable != null) {
                    photoHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.index_grid_entry, parent, false);
            // Each new holder gets the same square size computed in onCreate and the activity as
            // its tap listener.
            return new PhotoViewHolder(convertView, thumbSize, listener);
        }
    }

    /**
     * Read once when the class loads, so a flag change during the process lifetime has no effect
     * here.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    /**
     * Position saved across the permission request so onRequestPermissionsResult can act on the
     * photo that was long-pressed.
     */
    private int pendingPosition;

    /**
     * Request code handed to the rationale dialog's permission request; onRequestPermissionsResult
     * matches it against 2.
     */
    int pendingRequestCode;

    private static boolean shareEnabled = true;

	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * -1 marks "not yet resolved"; onCreate fills it from ThemeHelper only in that case.
     */
    int themeColor = -1;
    private int lastPosition = -1;
    /**
     * Set just before a direct setStream call and cleared by WallpaperReceiver or by a failed
     * write.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();


    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * itemSize and spanCount are computed from the display in onCreate; layoutMode 1 selects the
     * grid, 0 or any other value a vertical list.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    private int layoutMode = 1;

    private Uri copyAssetToPictures(int position, boolean wallpaper) {
        String path = getPhotoPath(position);
        Uri destUri = null;
        if (path != "") {
            Uri srcUri = Uri.parse(path);
            if (srcUri != null) {
                String name = srcUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "car.png" gives ".png".
                String ext = name.substring(name.lastIndexOf("."));

                if (wallpaper) {
                    if (name == null || "".equals(name)) {
                        name = "wallpaper";
                        ext = ".jpg";
                    } else {
                        // For wallpapers only the base name is replaced, so "car.png" is saved as
                        // "wallpaper.png" or, if taken, "wallpaper1.png".
                        ext = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                } else {
                    if (name == null || "".equals(name)) {
                        name = "image";
                        ext = ".jpg";
                    }
                }

                final File picturesDir;
                // Uses the public Pictures directory API where it exists and builds the same path
                // by hand on older releases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Luxury car");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Luxury car");
                }

                // Creates the subfolder on first use; its result is not checked, so a failure
                // shows up later as an IOException while copying.
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }

                String destUriStr = picturesDir.getAbsolutePath();
                if (destUriStr != null) {
                    // Picks a free file name so earlier copies are never overwritten.
                    destUriStr = uniqueFileUri(destUriStr, name, ext);
                }

                File destFile = null;
                if (destUriStr != null) {
                    // destUri is set before the copy, so after an IOException during the copy the
                    // partial file is deleted and this uri is still returned.
                    destUri = Uri.parse(destUriStr);
                    if (destUri != null) {
                        destFile = new File(destUri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(path);
                        copyAssetToFile(afd, destFile);

                        // MEDIA_SCANNER_SCAN_FILE
                        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        this.sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        destFile.delete();
                        // The toast always speaks of the wallpaper, since this copy step is used
                        // only on the wallpaper path.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return destUri;
    }

    /**
     * Resolves a file to a MediaStore content uri, as needed by the ACTION_ATTACH_DATA intent. It
     * reuses an existing row or inserts a new one, and returns null when there is no row and the
     * file does not exist.
     */
    private static Uri getMediaStoreUri(Context ctx, File destFile) {
        Uri destUri = null;
        String filePath = destFile.getAbsolutePath();
        // Looks up the image row whose DATA column equals the file's absolute path; only the _ID
        // column is fetched.
        Cursor cursor = (ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null));
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // A row with id 42 gives the external images content uri with "/42" appended.
            destUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else if (destFile.exists()) {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            // No row yet (for example the media scan has not run) but the file exists, so a
            // minimal row holding just the path is inserted and its uri returned.
            destUri = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return destUri;
    }

    private static String uniqueFileUri(String dirPath, String name, String ext) {
        String destUriFileName = name + ext;
        String prefix = "file://";
        String destUriStr;
        int count = 0;
        File destFile = new File(dirPath, destUriFileName);
        while(destFile.exists()) {
            count++;
            destUriFileName = name + count + ext;
            destFile = new File(dirPath, destUriFileName);
        }
        destUriStr = prefix + dirPath + File.separator + destUriFileName;
        return destUriStr;
    }

    /**
     * Streams an asset's bytes into destFile, replacing any content, and closes both streams; read
     * or write errors are printed and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File destFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            final byte[] buffer = new byte[8192];
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));
            int n = 0;
            // read returns -1 at end of stream; only the n bytes just read are written, so a short
            // last chunk is not padded.
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        }
        catch (final IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            // The input stream is closed before the output stream; closing the buffered output
            // flushes its remaining bytes to the file.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            }
            catch (final IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns the full-size asset path for a position, or "" when that array entry is empty, which
     * callers treat as "no photo".
     */
    private String getPhotoPath(int position) {
        String path = "";
        String photosArrayFiles[] = getResources().getStringArray(R.array.Photogallery_1614621757_1a0764849c_photo_files);
        if (!"".equals(photosArrayFiles[position])) {
            path = "Photogallery_1614621757_1a0764849c" + "/" +
                    "gallery_2" + "/" + photosArrayFiles[position];
        }
        return path;
    }

    /**
     * Runs once storage permission is granted. On releases before Gingerbread, and unless
     * DeviceUtils asks for the chooser, it writes the asset straight to the wallpaper; otherwise
     * it hands off to applyWallpaper.
     */
    @SuppressWarnings("deprecation")
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceUtils.useSetAsChooser()) {
                String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        // The flag is raised before setStream so the resulting broadcast shows the
                        // success toast; an IOException lowers it again and shows a failure toast
                        // instead.
                        wallpaperSetPending = true;
                        // try-with-resources closes the asset stream whether or not setStream
                        // succeeds.
                        try (InputStream is = getResources().getAssets().open(path)) {
                            WallpaperManager.getInstance(this).setStream(is);
                        }
                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                applyWallpaper(position);
            }
        }
    }

    /**
     * Copies the photo to public storage, turns it into a MediaStore uri and offers a "Set as"
     * chooser, falling back to a direct WallpaperManager write when no app can handle it.
     */
    private void applyWallpaper(int position) {
        String path;
        if (wallpaperEnabled) {
            path = getPhotoPath(position);
            if (path != "") {
                Uri pictureUri = copyAssetToPictures(position, wallpaperEnabled);
                Uri mediaUri = getMediaStoreUri(this, new File(pictureUri.getPath()));
                if (mediaUri != null) {
                    final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(mediaUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // The grant flags let the chosen app read and write the MediaStore entry.
                    attachIntent.addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app run in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);

                    } catch (ActivityNotFoundException ae) {
                        if (DeviceUtils.hasWallpaperFallback()) {
                            DeviceUtils.showWallpaperFallback(this);

                        } else {
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        try (InputStream is = getResources().getAssets().open(path)) {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        }
                                        getActivityTitleForAnalytics();

                                    } catch (IOException e) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }

                            } catch (NullPointerException ne) {
                                // failed to set wallpaper
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a share chooser for the photo at this position, or returns null when sharing is off
     * or the position has no photo file.
     */
    private Intent createShareChooser(int position) {
        Intent chooser = null;
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String path = getPhotoPath(position);
            if (path != "") {
                // The stream is a content uri under the app's asset provider authority, with the
                // asset path appended, so receivers read the asset without it being copied to
                // storage.
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.ixlerel.dev1046765.app1213053.provider.FileAssetProvider/"
                                .concat(String.valueOf(path))));
                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return chooser;
    }

    @Override
    public final void onIntResult(int position) {
        try {
            // The detail activity is looked up by name at run time; if that class is absent, the
            // tap does nothing.
            Class<?> cls = Class.forName("com.ixlerel.dev1046765.app1213053.Photogallery_1614621757_1a0764849c_Content");
            Intent i = new Intent(this, cls);
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking
            // another, and "index_position" tells it which photo to show.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);
            IntentLauncher.launch(this, i);
        } catch (ClassNotFoundException e) {
            // ignore
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614621757_1a0764849c_activity_title);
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
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
		// The "material" argument is passed to the shared static ParentChecker as it stands.
		return parentChecker.isReachable(this, "material");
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

        Intent intent = null;
        final int index = item.getItemId();
        if (index != -1) {
            switch (item.getGroupId()) {
                // wallpaper
                case 1:
                    if (wallpaperEnabled) {

                        // Verify that all required permissions have been granted.
                        pendingRequestCode = 2;
                        pendingPosition = index;

                        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        int requestCode = 2;
                        // Writing to the public Pictures folder needs WRITE_EXTERNAL_STORAGE, so
                        // the wallpaper action waits for it.
                        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                                String message = getString(R.string.file_save_permission_request);

                                // One listener serves both dialog buttons; only the positive
                                // button requests the permission, and Cancel leaves the action
                                // undone.
                                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int button) {
                                    if (button == DialogInterface.BUTTON_POSITIVE) {
                                        // Request the file write permission
                                        ActivityCompat.requestPermissions(
                                                Photogallery_1614621757_1a0764849c.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                pendingRequestCode);
                                    }
                                }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();

                            } else {
                                // Request the permission. The result will be received in onRequestPermissionsResult().
                                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                            }

                        } else {
                            // Permission already granted
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    return true;
                // Group 2 is consumed with no action.
                case 2:
                    return true;
                // share
                case 3:
                    if (shareEnabled) {
                        intent = createShareChooser(index);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
            }
        }
        // Unknown groups and the -1 position fall through to the superclass.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole activity lifetime so a wallpaper change that lands while paused
        // still clears the pending flag.
        registerReceiver(wallpaperReceiver, filter);

        if (themeColor == -1) {
            themeColor = ThemeHelper.getThemeColor(this);
        }

        // Set the toolbar title
        setToolbarTitle(R.string.Photogallery_1614621757_1a0764849c_activity_title);

        recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The cell starts at a third of the shorter side, e.g. 1080x1920 gives min(360, 640) =
            // 360, so 1080 / 360 = 3 columns.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            // Rounds the column count up when the width is not a whole multiple, e.g. 1920x1080
            // gives 360, 1920 / 360 = 5 but 5 < 5.33, so 6 columns.
            if (spanCount < ((double) display.getWidth()) / itemSize) {
                spanCount += 1;
            }
            // Recomputes the cell so the columns fill the width: 1920 / 6 = 320 pixels per square
            // thumbnail.
            itemSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            switch(layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, itemSize, this);

            if (layoutMode == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        // The ad goes into the contentAdLayout container of this screen's layout.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Retries the ad in the same container when the base class signals a delayed load.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
		super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would leak with the
        // destroyed activity.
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
        if (requestCode == 2) {
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(pendingPosition);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        // Supplies photo_index_main as this screen's layout; onCreate looks up R.id.recycler and
        // R.id.contentAdLayout in it and skips the grid setup if no recycler view is found.
        setContentView(R.layout.photo_index_main);
    }

}
