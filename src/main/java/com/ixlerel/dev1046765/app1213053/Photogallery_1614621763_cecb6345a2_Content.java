/*
 * Shows a swipeable gallery of photo assets listed in string-array resources, one fragment per
 * page, and lets the user toggle captions, share a photo or set it as wallpaper. The pager adapter
 * builds each page from parallel file, title and caption arrays by index. The activity keeps one
 * captionState flag, which page changes and the captions menu item push into the live fragments.
 * Sharing copies the asset into private storage and exposes it through a FileProvider. Setting a
 * wallpaper first asks for storage permission, then copies the asset to the public pictures
 * folder, registers it with MediaStore and offers an attach-data chooser, or on older releases
 * writes straight to WallpaperManager. A receiver registered in onCreate and unregistered in
 * onDestroy shows a toast when the wallpaper changes while a direct set is pending.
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
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1614621763_cecb6345a2_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * A single static instance shared by every instance of this activity; only isParentReachable
     * queries it.
     */
    private static ParentChecker parentChecker = new ParentChecker();
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    /**
     * Set to 2 before each permission request; onRequestPermissionsResult only acts on request
     * code 2, so the two values must stay equal.
     */
    private int permissionRequestCode;
    int lastPosition = -1;
    /**
     * When true, onCreate opens the pager at the page given by the launching intent's
     * "index_position" extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Read once when the activity is constructed; it gates the wallpaper menu items and both
     * wallpaper paths.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true only just before a direct WallpaperManager write, and cleared by the receiver or
     * on failure, so the success toast appears at most once per set.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Starts as captionsEnabled, is overwritten in onCreate from saved state, and is flipped by
     * the captions menu item; new pages are created with its current value.
     */
    private boolean captionState = captionsEnabled;
    /**
     * Assigned in onCreate before the adapter exists, so every page fragment created by getItem
     * receives the loaded settings.
     */
    private CaptionSettings captionSettings = null;


    /**
     * If WRITE_EXTERNAL_STORAGE is already granted, the current page becomes the wallpaper at
     * once. Otherwise the permission is requested, after a rationale dialog when the system says
     * one should be shown, and onRequestPermissionsResult resumes the flow on grant.
     */
    private void requestStoragePermissionAndSetWallpaper() {
        permissionRequestCode = 2;
        int hasWriteExtStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteExtStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK and Cancel share this listener, so only the positive button goes on
                        // to request the permission; cancelling ends the flow silently.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1614621763_cecb6345a2_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614621763_cecb6345a2_activity_title);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Positions outside the adapter range are ignored, which covers position + 1 on the last page
     * during a scroll. FragmentStatePagerAdapter.instantiateItem returns the existing fragment for
     * an attached page and otherwise creates one through getItem.
     */
    private void applyCaptionState(int position, boolean captionState, boolean withAnimation) {
        if (position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionState, withAnimation);
            }
        }
    }

    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesId = super.getDetailOverridesResId();
        // Each unpinned detail style is swapped for its pinned counterpart; any other style id is
        // returned unchanged.
        if (detailOverridesId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverridesId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesId = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesId;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While a swipe is in progress both the page at position and the one to its right can be
        // on screen, so both get the current caption state without animation.
        applyCaptionState(position, captionState, false);
        applyCaptionState(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // activeView is reset before the caption of the newly selected page is applied.
        pager.activeView = null;
        applyCaptionState(position, captionState, false);
    }

    /**
     * Creates a PhotoViewerFragment per page on demand and records a weak reference per position,
     * so the captions toggle can reach live pages without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. Entries are cleared but never removed, so a stale entry's get()
         * returns null, and callers check for that.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Uses position as the same index into three parallel arrays, so the title and caption
         * arrays must be at least as long as the file array that getCount uses. For example, a
         * file entry "b.jpg" yields the asset path ending in "gallery_5/b.jpg".
         */
        @Override
        public final Fragment getItem(int position) {
            String photoAssetPath = null;
            String photoFileTitle = null;
            String photoFileCaption = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] photoAssetFiles = resources.getStringArray(R.array.Photogallery_1614621763_cecb6345a2_photo_files);
                String[] photoFileTitles = resources.getStringArray(R.array.Photogallery_1614621763_cecb6345a2_photo_titles);
                String[] photoFileCaptions = resources.getStringArray(R.array.Photogallery_1614621763_cecb6345a2_photo_captions);
                if (!(photoAssetFiles == null || photoFileTitles == null || photoFileCaptions == null)) {
                    // This prefix must match the one in getPhotoAssetPath, or sharing and
                    // wallpaper would read a different asset from the one shown.
                    photoAssetPath = "Photogallery_1614621763_cecb6345a2/gallery_5/" + photoAssetFiles[position];
                    photoFileTitle = photoFileTitles[position];
                    photoFileCaption = photoFileCaptions[position];
                }
            }
            if (photoAssetPath != null) {
                return PhotoViewerFragment.newInstance(photoAssetPath, photoFileTitle, photoFileCaption, captionState, captionSettings);
            }
            // Reached only when resources are unavailable or an array lookup returns null.
            return null;
        }

        @Override
        public final int getCount() {
            // The array is re-read from resources on every call rather than cached.
            return getResources().getStringArray(R.array.Photogallery_1614621763_cecb6345a2_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass may hand back a fragment restored from saved state instead of calling
            // getItem, so the reference is recorded here rather than in getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment pvf = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> fragmentWeakReference = fragmentRefs.get(Integer.valueOf(position));
                if (fragmentWeakReference != null) {
                    // The previous reference for this position is cleared before it is replaced,
                    // so each position has at most one live reference in the map.
                    fragmentWeakReference.clear();
                }
                this.fragmentRefs.put(Integer.valueOf(position), new WeakReference<Fragment>(pvf));
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry is cleared, not removed, so the toggle loop in onOptionsItemSelected
            // finds null for destroyed pages and skips them.
            WeakReference<Fragment> fragmentWeakReference = this.fragmentRefs.get(Integer.valueOf(position));
            if (fragmentWeakReference != null) {
                fragmentWeakReference.clear();
            }
        }
    }

    /**
     * Registered for ACTION_WALLPAPER_CHANGED. A wallpaper change made while no set is pending
     * shows no toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        /**
         * Created only by this activity's field initializer.
         */
        private WallpaperChangeReceiver() {}

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /** Copies the photo asset into the public pictures folder and returns its file URI. */
    private Uri saveAssetToPictures(int position, boolean asWallpaper) {
        File dir;
        Uri uri = null;
        // When the position has no asset, nothing is copied and null is returned.
        String asset = getPhotoAssetPath(position);
        if (asset != "") {
            Uri assetUri = Uri.parse(asset);
            if (assetUri != null) {
                String mediaName = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, so "car.png" gives ".png".
                String ext = mediaName.substring(mediaName.lastIndexOf("."));
                File aFile = null;
                // For a wallpaper the file is always named "wallpaper" plus the original
                // extension, so repeated sets produce wallpaper.png, wallpaper1.png and so on
                // through uniqueFilePath.
                if (asWallpaper) {
                    if (mediaName != null && !"".equals(mediaName)) {
                        ext = mediaName.substring(mediaName.lastIndexOf("."));
                        mediaName = "wallpaper";
                    } else {
                        mediaName = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (mediaName == null || "".equals(mediaName)) {
                    mediaName = "image";
                    ext = ".jpg";
                }
                // API 8 and later use the platform's public pictures directory; earlier releases
                // build the same path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Luxury car");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Luxury car");
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String filePath = dir.getAbsolutePath();
                String uriPath;
                if (filePath != null) {
                    uriPath = uniqueFilePath(filePath, mediaName, ext);
                } else {
                    uriPath = null;
                }
                if (uriPath != null) {
                    uri = Uri.parse(uriPath);
                    if (uri != null) {
                        aFile = new File(uri.getPath());
                    }
                }
                if (aFile != null) {
                    try {
                        // AssetManager.openFd needs the asset to be stored uncompressed in the
                        // package; otherwise it throws an IOException, and the partly written file
                        // is deleted below.
                        copyAssetToFile(getResources().getAssets().openFd(asset), aFile);
                        // The media scanner broadcast lets gallery apps find the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        aFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content URI. If there is no row but the file exists, a new row is inserted and
     * its URI returned. If the file is missing, the result is null. For example, a matching row
     * with _ID 42 yields EXTERNAL_CONTENT_URI with "/42" appended.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        String[] columns = new String[]{MediaStore.Images.Media._ID};
        String where = MediaStore.Images.Media.DATA + "=? ";
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, where, new String[]{filePath}, null);
        // The cursor is closed on each branch before returning.
        if (cursor != null && cursor.moveToFirst()) {
            int fileId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(fileId));
        } else if (!file.exists()) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /** Appends a counter to the name until no file with that name exists in the folder. */
    private static String uniqueFilePath(String path, String name, String extension) {
        // With wallpaper.jpg and wallpaper1.jpg already present, the loop tries wallpaper1.jpg and
        // then settles on wallpaper2.jpg. The file is not created here, so the name is only
        // reserved once the caller writes to it.
        int suffix = 0;
        String fileName = name + extension;
        File aFile = new File(path, fileName);
        while (aFile.exists()) {
            int nextSuffix = suffix + 1;
            fileName = name + nextSuffix + extension;
            aFile = new File(path, fileName);
            suffix = nextSuffix;
        }
        return "file://" + path + File.separator + fileName;
    }

    /**
     * Copies the asset in 8192-byte chunks until read returns -1, overwriting any existing file.
     * BufferedOutputStream only flushes its last chunk on close, so the file is complete only
     * after the finally block succeeds.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File aFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] byteBuffer = new byte[8192];
            is = new BufferedInputStream(assetFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(aFile));
            while (true) {
                int readCount = is.read(byteBuffer);
                if (readCount == -1) {
                    break;
                }
                os.write(byteBuffer, 0, readCount);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            // The exception is rethrown after logging so that saveAssetToPictures deletes the
            // partial file and shows the failure toast.
            throw e2;
        } finally {
            // A failure while closing replaces any exception from the copy.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
                throw e3;
            }
        }
    }

    /**
     * The same listener receives both buttons, so it must check which one was pressed.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Copies the asset into app-private files under a millisecond timestamp name and returns an
     * ACTION_SEND intent. The intent carries a FileProvider content URI and grants read access to
     * the receiving app. It returns null when sharing is off, when the position has no asset, or
     * when any step fails. For example, a timestamp of 1234 and a ".jpg" asset give "1234.jpg".
     */
    private Intent createShareIntent(int position) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String filePath = getPhotoAssetPath(position);
            if (filePath != "") {
                // The extension, dot included, is taken from the asset path so the receiving app
                // sees a matching file type.
                String fileExt = filePath.substring(filePath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + fileExt;
                File shareFile = new File(getFilesDir(), fileName);
                try (InputStream assetStream = getAssets().open(filePath);
                     FileOutputStream outputStream = new FileOutputStream(shareFile)) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int readCount = assetStream.read(buffer, 0, 1024);
                        // Ends at end of stream, where read returns -1; the <= 0 test also ends
                        // the copy on a zero-length read.
                        if (readCount <= 0) {
                            break;
                        }
                        outputStream.write(buffer, 0, readCount);
                    }
                    // The authority is the package name plus ".provider", so a FileProvider must
                    // be declared under that exact authority.
                    Uri contentUri = android.support.v4.content.FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", shareFile);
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
     * Wraps the share intent in a system chooser titled with share_using; a null intent gives a
     * null result.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns the empty string for an out-of-range position or an empty array entry, and every
     * caller treats that as having no photo. For example, an entry "a.jpg" becomes
     * "Photogallery_1614621763_cecb6345a2/gallery_5/a.jpg".
     */
    private String getPhotoAssetPath(int position) {
        String[] photoAssetFiles = getResources().getStringArray(R.array.Photogallery_1614621763_cecb6345a2_photo_files);
        if (position < 0 || position >= photoAssetFiles.length || "".equals(photoAssetFiles[position])) {
            return "";
        }
        return "Photogallery_1614621763_cecb6345a2/gallery_5/" + photoAssetFiles[position];
    }

    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            // Below API 9, and unless DeviceUtils.useSetAsChooser() returns true, the asset stream
            // goes straight to WallpaperManager. Otherwise the save-and-chooser path is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceUtils.useSetAsChooser()) {
                String asset = getPhotoAssetPath(index);
                if (asset != "") {
                    try {
                        // The flag is set before setStream so that the wallpaper-changed broadcast
                        // that follows finds it true. It is reset on failure so that a later,
                        // unrelated change shows no toast.
                        wallpaperSetPending = true;
                        try (InputStream is = getResources().getAssets().open(asset)) {
                            WallpaperManager.getInstance(this).setStream(is);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                attachOrSetWallpaper(index);
            }
        }
    }

    /**
     * Saves the asset to the public pictures folder and resolves a MediaStore content URI for it.
     * That URI is offered through an ACTION_ATTACH_DATA chooser so the user can pick an app to use
     * the image, for example as wallpaper.
     */
    private void attachOrSetWallpaper(int index) {
        if (wallpaperEnabled) {
            String asset = getPhotoAssetPath(index);
            if (asset != "") {
                // wallpaperEnabled is true on this path, so the saved file is always given the
                // "wallpaper" name.
                Uri assetUri = saveAssetToPictures(index, wallpaperEnabled);
                Uri assetContentUri = findOrInsertMediaUri(this, new File(assetUri.getPath()));
                if (assetContentUri != null) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(assetContentUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // The chosen app gets read and write access to the content URI through these
                    // flags.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When DeviceUtils reports a fallback, the fallback is shown and the
                        // direct WallpaperManager write below is skipped.
                        if (DeviceUtils.hasWallpaperFallback()) {
                            DeviceUtils.showWallpaperFallback(this);
                            return;
                        }
                        // No app can handle the chooser, so set the wallpaper directly.
                        try {
                            if (asset != "") {
                                try {
                                    this.wallpaperSetPending = true;
                                    try (InputStream is = getResources().getAssets().open(asset)) {
                                        WallpaperManager.getInstance(this).setStream(is);
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e2) {
                                    this.wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e3) {
                        }
                    }
                }
            }
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean onContextItemSelected(MenuItem item) {
        Intent shareChooser;
        int position = pager.getCurrentItem();
        // A position of -1 leaves the item to the superclass.
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        // Group ids match those added in onCreateContextMenu: 1 sets the wallpaper and 3 shares.
        // Group 2 is consumed with no action, and any other group goes to the superclass.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    requestStoragePermissionAndSetWallpaper();
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled && (shareChooser = createShareChooser(position)) != null) {
                    startActivity(shareChooser);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Restores the caption state and registers the wallpaper receiver, which onDestroy
     * unregisters. It then wires the adapter and pager, jumps to the requested page and loads the
     * content ad.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1614621763_cecb6345a2_activity_title);
        // With saved state, a missing key defaults to true whatever captionsEnabled holds; without
        // saved state, captionsEnabled is used.
        this.captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        this.captionSettings = CaptionSettings.getInstance(this);
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, iFilter);
        this.adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // The 16dp page gap becomes 32px on a screen with density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        // The activity listens for page changes itself, so captions follow each swipe and
        // selection.
        this.pager.setOnPageChangeListener(this);
        if (this.useIntentIndex) {
            int indexPosition;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                indexPosition = extras.getInt("index_position", -1);
            } else {
                indexPosition = -1;
            }
            // A value of -1 means the extra is absent. With smoothScroll set to false, the pager
            // jumps to the page without animating through the pages before it.
            if (indexPosition != -1) {
                this.pager.setCurrentItem(indexPosition, false);
            }
        }
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnits.CONTENT);
    }

    /**
     * The group ids 1 and 3 used here must match the cases in onContextItemSelected.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes the captions and wallpaper items from the inflated menu when those features are off.
     * When sharing is on, it adds a share item that is always shown as an action with the share
     * icon.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        MenuItem item;
        if (this.shareEnabled) {
            item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the same content ad unit into the same layout as onCreate.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnits.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * The captions item flips captionState, animates the current page, and updates the other pages
     * that are still alive without animation. Pages that are not alive pick up the new value when
     * they are next created or scrolled into view.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != R.id.captions) {
            switch (itemId) {
                case R.id.set_as_wallpaper:
                    requestStoragePermissionAndSetWallpaper();
                    break;
                case R.id.share:
                    Intent shareChooser = createShareChooser(this.pager.getCurrentItem());
                    if (shareChooser != null) {
                        startActivity(shareChooser);
                    }
                    break;
                default:
                    return super.onOptionsItemSelected(item);
            }
            return true;
        }
        // XOR with true flips the flag.
        this.captionState ^= true;
        int currentItem = this.pager.getCurrentItem();
        applyCaptionState(currentItem, this.captionState, true);
        for (int i = 0; i < this.adapter.getCount(); i++) {
            Fragment pageFragment = null;
            // The int index is autoboxed to an Integer key, matching the Integer.valueOf keys the
            // adapter stores.
            WeakReference<Fragment> fragmentWeakReference = this.adapter.fragmentRefs.get(i);
            if (fragmentWeakReference != null) {
                pageFragment = fragmentWeakReference.get();
            }
            PhotoViewerFragment fragment = (PhotoViewerFragment) pageFragment;
            if (i != currentItem && fragment != null) {
                fragment.setCaptionsVisible(this.captionState, false);
            }
        }
        return true;
    }

    public void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // On denial, or on empty results from a cancelled request, nothing happens, and
                // the user must choose the action again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs after onCreate and re-applies the saved flag with the same default of true used
            // there.
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The "CaptionState" key must match the key read in onCreate and
            // onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionState);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
}
