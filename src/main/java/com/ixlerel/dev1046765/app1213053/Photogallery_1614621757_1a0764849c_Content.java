/*
 * Shows a swipeable gallery of photos bundled as app assets, one PhotoViewerFragment per entry in
 * the photo_files string array, built by the inner pager adapter. The options menu and the
 * long-press context menu toggle captions, set the current photo as wallpaper, or share it.
 * Setting the wallpaper always goes through checkStoragePermission first, and applyWallpaper runs
 * only once write access is held. Caption visibility is shared by the activity, every live
 * fragment and the saved state under "CaptionState". The wallpaperSetPending flag is raised just
 * before a wallpaper is written and cleared by the receiver, which onCreate registers and
 * onDestroy unregisters.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the page change listener of its own pager, so that pages scrolled into view pick up the
 * current caption visibility.
 */
public class Photogallery_1614621757_1a0764849c_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    int initialPosition = -1;
    PhotoViewPager pager;
    Photogallery_1614621757_1a0764849c_Content.PhotoPagerAdapter pagerAdapter;
    /**
     * Set to 2 by checkStoragePermission and passed as the request code when the user accepts the
     * rationale dialog; onRequestPermissionsResult matches on the same value 2.
     */
    private int pendingRequestCode;
    /**
     * When true, onCreate jumps the pager to the "index_position" intent extra, if that extra is
     * present.
     */
    private boolean restoreIndexFromExtras = true;
    /**
     * Read once from FeatureFlags; it decides whether wallpaper menu items are shown and whether
     * the wallpaper methods do anything.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;
    private static AndromoActivity.ParentChecker parentHelper;
    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy, so it
     * lives exactly as long as the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new Photogallery_1614621757_1a0764849c_Content.WallpaperChangeReceiver();
    /**
     * Raised just before a wallpaper stream is written and lowered by the receiver or by a failed
     * write, so only wallpaper changes made here show the success toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Starts from captionsAllowed, may be replaced by saved state, and is toggled by the captions
     * menu item; new and refreshed fragments read it.
     */
    private boolean captionsVisible;
    /**
     * Obtained in onCreate and handed to every fragment the adapter creates, so it is null until
     * onCreate has run.
     */
    private CaptionSettings captionSettings;

    static {
        // One helper shared by all instances; isParentReachable delegates to it.
        parentHelper = new AndromoActivity.ParentChecker();
    }

    public Photogallery_1614621757_1a0764849c_Content() {
        this.captionsVisible = this.captionsAllowed;
        this.captionSettings = null;
    }

    private Uri copyAssetToPictures(int position, boolean wallpaper) {
        String path = this.getPhotoPath(position);
        Uri wallpaperUri = null;
        String fileName = "";
        String fileExtension = "";
        String directoryName = "";
        // getPhotoPath returns an empty string for a position out of range or an empty array
        // entry, and then nothing is copied.
        if (path != "") {
            wallpaperUri = Uri.parse(path);

            if (wallpaperUri != null) {
                fileName = wallpaperUri.getLastPathSegment();
                // The extension keeps its leading dot, so "beach.png" gives ".png" and the number
                // from uniqueFileUri lands before it.
                fileExtension = fileName.substring(fileName.lastIndexOf("."));
                directoryName = Environment.DIRECTORY_PICTURES;
                // Wallpaper copies are renamed to "wallpaper" while keeping the original
                // extension. Other copies keep the asset's own name, and both fall back to ".jpg"
                // when no name is found.
                if (wallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExtension = ".jpg";
                }

                File outputDir;
                // API 8 and above ask the platform for the public Pictures folder; older builds
                // assemble the same path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(directoryName),
                        File.separator + "Luxury car");
                } else {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator +
                        "Luxury car");
                }

                // mkdirs also creates any missing parent folders.
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }

                String outputUri = outputDir.getAbsolutePath();
                if (outputUri != null) {
                    outputUri = uniqueFileUri(outputUri, fileName, fileExtension);
                }

                // From here on the Uri describes the destination file rather than the asset, and
                // this is what the method returns.
                wallpaperUri = null;
                File wallpaperFile = null;
                if (outputUri != null) {
                    wallpaperUri = Uri.parse(outputUri);
                    if (wallpaperUri != null) {
                        wallpaperFile = new File(wallpaperUri.getPath());
                    }
                }

                if (wallpaperFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package. Otherwise it throws an IOException, which lands in the catch
                        // below.
                        copyAssetToFile(this.getResources().getAssets().openFd(path), wallpaperFile);
                        // Asking the media scanner to index the new file lets gallery apps and
                        // MediaStore find it.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri);
                        this.sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partly written copy is removed before the failure toast is shown.
                        wallpaperFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return wallpaperUri;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content Uri, for example EXTERNAL_CONTENT_URI/42 for row id 42. If no row exists but the
     * file does, a new row is inserted for it. If neither exists, it returns null.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[]{MediaStore.Images.Media._ID},
            MediaStore.Images.Media.DATA + "=? ",
            new String[]{filePath},
            null
        );

        Uri mediaUri;
        // The cursor is closed in each of the three branches, including when the query found
        // nothing.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            mediaUri = null;
        }

        return mediaUri;
    }

    // Appends an increasing number to the name until no file with that name exists.
    private static String uniqueFileUri(String baseDir, String fileName, String ext) {
        String unique = fileName + ext;
        File imageFile = new File(baseDir, unique);

        for(int i = 0; imageFile.exists(); imageFile = new File(baseDir, unique)) {
            ++i;
            unique = fileName + i + ext;
        }

        return "file://" + baseDir + File.separator + unique;
    }

    /**
     * Entry point for both wallpaper menu items. If write permission is already granted, the
     * current page is applied at once. Otherwise the grant result arrives later in
     * onRequestPermissionsResult, which calls applyWallpaper for whatever page is current at that
     * moment.
     */
    private void checkStoragePermission() {
        this.pendingRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Android reports that a rationale should be shown after an earlier denial, so the
            // explanation dialog comes before the request itself.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The same listener is attached to both buttons, so the negative button
                        // does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1614621757_1a0764849c_Content.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                Photogallery_1614621757_1a0764849c_Content.this.pendingRequestCode);
                        }
                    }
                };
                this.showPermissionRationale(this.getString(R.string.file_save_permission_request), listener);
            } else {
                // The literal 2 equals pendingRequestCode, so both request paths are handled by
                // the same branch of onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            this.applyWallpaper(this.pager.getCurrentItem());
        }

    }

    /**
     * Positions outside 0..count-1 are ignored, which keeps position + 1 on the last page
     * harmless. instantiateItem hands back the fragment already attached at that position, or
     * creates one through getItem, and then caption visibility is pushed to it.
     */
    private void refreshFragment(int position, boolean captionsVisible, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, animate);
            }

        }
    }

    // Copies the asset to the file; failures are printed and rethrown.
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File destination) throws IOException {
        // Streams the asset in 8 KB chunks until read returns -1 at end of input.
        byte[] buffer = new byte[8192];
        InputStream input = null;
        BufferedOutputStream output = null;

        try {
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destination));

            int read;
            while((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException copyError) {
            copyError.printStackTrace();
            throw copyError;
        } finally {
            // Both streams are closed even after a copy error. An IOException thrown while closing
            // replaces any exception already propagating from the try block.
            try {
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                throw closeError;
            }

        }

    }

    /**
     * The same listener serves OK and Cancel, so it has to check which button was pressed.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Copies the asset into the app's private files directory under a name of the current
     * milliseconds plus the asset's extension, such as "12345.jpg", so each share gets a fresh
     * file. It then wraps that file in a FileProvider content Uri for an ACTION_SEND intent. It
     * returns null when sharing is off, the position has no photo, or any step throws.
     */
    private Intent buildShareIntent(int position) {
        if (shareEnabled) {
            String assetPath = this.getPhotoPath(position);
            if (assetPath != "") {
                String fileName = assetPath.substring(assetPath.lastIndexOf("."));
                fileName = String.valueOf(System.currentTimeMillis()) + fileName;
                File shareFile = new File(this.getFilesDir(), fileName);

                try (InputStream is = this.getAssets().open(assetPath);
                     FileOutputStream output = new FileOutputStream(shareFile)) {
                    byte[] buf = new byte[1024];

                    int len;
                    // Copies in 1 KB chunks for as long as the read returns a positive count.
                    while((len = is.read(buf, 0, 1024)) > 0) {
                        output.write(buf, 0, len);
                    }

                    // The authority is the package name plus ".provider", and the read grant flag
                    // below lets the receiving app open this Uri.
                    Uri contentUri = android.support.v4.content.FileProvider.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", shareFile);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Returns null when sharing is off or the share intent could not be built; every caller checks
     * for null before calling startActivity.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent shareIntent = this.buildShareIntent(position);
            if (shareIntent != null) {
                String prompt = this.getString(R.string.share_using);
                return Intent.createChooser(shareIntent, prompt);
            }
        }

        return null;
    }

    /**
     * Maps a pager position to an asset path under the gallery folder, for example entry "a.jpg"
     * at index 0 becomes "Photogallery_1614621757_1a0764849c/gallery_2/a.jpg". It returns "" when
     * the index is out of range or the entry is empty.
     */
    private String getPhotoPath(int position) {
        String path = "";
        String[] photoFiles = this.getResources().getStringArray(R.array.Photogallery_1614621757_1a0764849c_photo_files);
        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            path = "Photogallery_1614621757_1a0764849c/gallery_2/" + photoFiles[position];
        }

        return path;
    }

    /**
     * On API 9 and above, or when DeviceUtils asks for it, the wallpaper goes through the "set as"
     * chooser. Otherwise the asset is streamed straight into WallpaperManager.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceUtils.useSetAsChooser()) {
                setAsWallpaper(position);
                return;
            }

            String assetFile = getPhotoPath(position);
            if (assetFile != "") {
                try {
                    // The flag must be raised before setStream because the wallpaper change
                    // broadcast may arrive at any time after the write, and the receiver only
                    // toasts while the flag is set.
                    wallpaperSetPending = true;

                    try (InputStream is = getResources().getAssets().open(assetFile)) {
                        WallpaperManager.getInstance(this).setStream(is);
                    }

                    getActivityTitleForAnalytics();

                    return;
                } catch (IOException e) {
                    // Clearing the flag on failure keeps a later, unrelated wallpaper change from
                    // showing the success toast.
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Saves a copy of the photo under Pictures, resolves its MediaStore content Uri, and offers a
     * "set as" chooser so another app can apply it. If no app can handle the chooser, DeviceUtils
     * gets the first chance to handle it; otherwise the asset is streamed straight into
     * WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            String assetFile = getPhotoPath(position);
            if (assetFile != "") {
                Uri pictureUri = copyAssetToPictures(position, wallpaperEnabled);
                Uri wallpaperUri = getMediaStoreUri(this, new File(pictureUri.getPath()));

                if (wallpaperUri != null) {
                    // ACTION_ATTACH_DATA with an image type is the system "set as" request; the
                    // read and write grants let the chosen app open the MediaStore row.
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(wallpaperUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(
                        setAsIntent,
                        getString(R.string.set_as_chooser_title)
                    );
                    // The chooser is started as a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When DeviceUtils reports its own fallback, that fallback handles the
                        // request and the direct write below is skipped.
                        if (DeviceUtils.hasWallpaperFallback()) {
                            DeviceUtils.showWallpaperFallback(this);
                            return;
                        }
                        try {

                        // No app handles the chooser, so set the wallpaper directly.
                        if (assetFile != "") {
                            try {
                                // As in applyWallpaper, the flag is raised before writing so the
                                // receiver can confirm the change.
                                wallpaperSetPending = true;

                                try (InputStream is = getResources().getAssets().open(assetFile)) {
                                    WallpaperManager.getInstance(this).setStream(is);
                                }

                                getActivityTitleForAnalytics();
                            } catch (IOException ioException) {
                                wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }

                        } catch (NullPointerException e2) {}
                    }

                }
            }
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While the user drags, both the page leaving view and the one entering, position + 1, are
        // visible, so both are given the current caption state without animation.
        this.refreshFragment(position, this.captionsVisible, false);
        this.refreshFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.activeView = null;
        // The newly selected page gets the current caption state without animation.
        this.refreshFragment(position, this.captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614621757_1a0764849c_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps each unpinned detail style for its pinned counterpart; any other style id is
        // returned unchanged.
        int overridesResId = super.getDetailOverridesResId();
        if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            overridesResId = R.style.DetailOverrides_PinnedNoImage;
        }

        return overridesResId;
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
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the static helper shared by all instances, passing "material".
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
    public boolean onContextItemSelected(MenuItem item) {
        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
        // 2 is consumed without action, and other groups go to the superclass.
        int groupId = item.getGroupId();
        int position = this.pager.getCurrentItem();
        if (position != -1) {
            switch(groupId) {
                case 1:
                    if (wallpaperEnabled) {
                        // Wallpaper requests go through the permission check, which then applies
                        // the page current at that time.
                        checkStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareChooser = createShareChooser(position);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Photogallery_1614621757_1a0764849c_activity_title);
        // A saved "CaptionState" wins, defaulting to true if the key is missing; a fresh start
        // uses captionsAllowed.
        this.captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsAllowed;
        this.captionSettings = CaptionSettings.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here so the success toast can follow a wallpaper write; onDestroy must
        // unregister it.
        this.registerReceiver(this.wallpaperReceiver, filter);
        // The adapter has to exist before setAdapter below, and the pager before the saved index
        // can be applied to it.
        this.pagerAdapter = new Photogallery_1614621757_1a0764849c_Content.PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager) this.findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, for example 32 px at a display
        // density of 2.0.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics());
        this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.restoreIndexFromExtras) {
            Bundle extras = this.getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                // The launching screen passes the tapped photo's index, and -1 means no extra was
                // given.
                index = extras.getInt("index_position", -1);
            }

            if (index != -1) {
                // Jumps without a scroll animation so the chosen photo appears first.
                this.pager.setCurrentItem(index, false);
            }
        }

        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.AdUnits.CONTENT);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Group 1 is wallpaper and group 3 is share; onContextItemSelected dispatches on these
            // group ids.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Inflated items are removed according to the feature flags, so wallpaper and captions
            // appear only when enabled.
            if (!this.captionsAllowed) {
                menu.removeItem(R.id.captions);
            }

            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (this.shareEnabled) {
            // The share item is added in code with id R.id.share and handled in
            // onOptionsItemSelected.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.AdUnits.CONTENT);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.captions:
                // The current page animates its caption change. Every other page still reachable
                // through the adapter's weak references changes without animation, and pages whose
                // fragments were already collected are skipped and pick up the new state when
                // rebuilt.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.pager.getCurrentItem();
                this.refreshFragment(currentItem, this.captionsVisible, true);

                for(int position = 0; position < this.pagerAdapter.getCount(); ++position) {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(position);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (position != currentItem && photoFragment != null) {
                        photoFragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:
                // Takes the same permission path as the context menu; this item exists only when
                // wallpaper is enabled, because onCreateOptionsMenu removes it otherwise.
                this.checkStoragePermission();
                return true;
            case R.id.share:
                // Shares the page showing when the item is tapped; nothing starts if the share
                // intent could not be built.
                Intent shareChooser = this.createShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null) {
                    this.startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the storage request from checkStoragePermission. On grant, the wallpaper is
        // applied to the page current now. A denial or an empty result, as when the request is
        // interrupted, does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.applyWallpaper(this.pager.getCurrentItem());
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before super so fragments restored by the framework see the saved caption
            // state.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Written under the key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }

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
        this.setContentView(R.layout.photo_main);
    }

    /**
     * Shows the success toast only while wallpaperSetPending is set, then clears the flag so later
     * wallpaper changes from elsewhere stay silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }

        }
    }

    /**
     * Supplies one PhotoViewerFragment per entry in photo_files. It also keeps a weak reference to
     * each instantiated fragment by position, so the activity can reach live pages without keeping
     * them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // After the base class removes the fragment, its weak reference is cleared so the
            // caption toggle no longer reaches a destroyed page.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> reference = this.fragmentRefs.get(position);
            if (reference != null) {
                reference.clear();
            }

        }

        @Override
        public final int getCount() {
            // Re-reads the resource array on each call, so the page count always equals the number
            // of photo entries.
            return Photogallery_1614621757_1a0764849c_Content.this.getResources().getStringArray(R.array.Photogallery_1614621757_1a0764849c_photo_files).length;
        }

        @Override
        public final Fragment getItem(int i) {
            Resources resources = Photogallery_1614621757_1a0764849c_Content.this.getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1614621757_1a0764849c_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1614621757_1a0764849c_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1614621757_1a0764849c_photo_captions);
                if (photoFiles != null && titles != null && captions != null) {
                    // The titles and captions arrays are indexed with the same i as photo_files,
                    // so both must be at least as long as photo_files.
                    return PhotoViewerFragment.newInstance("Photogallery_1614621757_1a0764849c/gallery_2/" + photoFiles[i], titles[i], captions[i], captionsVisible, captionSettings);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment already known for this position or creates one
            // through getItem. Any older reference is cleared and replaced, so the map holds one
            // current entry per position.
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> reference = this.fragmentRefs.get(position);
                if (reference != null) {
                    reference.clear();
                }

                this.fragmentRefs.put(position, new WeakReference<>(photoFragment));
            }

            return fragment;
        }
    }
}
