/*
 * Shows a swipeable gallery of photos stored in the app's assets, one fragment per page, and lets
 * the user toggle captions, share the current photo or set it as wallpaper. The pager adapter
 * builds each page from three parallel string arrays (files, titles, captions) and keeps weak
 * references to live fragments, so a caption toggle can reach pages that already exist. Sharing
 * copies the asset into private storage and hands it out through a FileProvider URI. Wallpaper
 * requests pass a storage-permission check first, then either stream the asset to WallpaperManager
 * or copy it into public Pictures storage and offer an attach-data chooser. The captionsVisible
 * flag is shared by the menus, page callbacks, saved state and new fragments, and wallpaperPending
 * links wallpaper calls to the receiver that confirms success.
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

public class Photogallery_1614621759_3717063e2b_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Checked in onRequestPermissionsResult. A result with any other code goes to the superclass
     * instead of applying the wallpaper.
     */
    private static final int PERM_REQUEST_WRITE_EXT_STORAGE = 2;
    /**
     * Static, so every instance of this activity shares one checker. isParentReachable asks it
     * about the "material" key.
     */
    private static ParentChecker parentChecker = new ParentChecker();
    /**
     * Both adapter and pager are assigned in onCreate. Every menu, page and permission handler
     * dereferences them, so none of those may run before onCreate.
     */
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int galleryId = -1;
    /**
     * Stored before the rationale dialog is shown, so the dialog's listener, which runs later,
     * requests with the same code that onRequestPermissionsResult checks.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Read once, when the activity is constructed. It gates the context-menu item, the options
     * item, applyWallpaper and attachAsImage.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean captionsEnabled = true;
    private boolean shareEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy. Those two calls must stay paired,
     * because unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before a direct setStream and reset on IOException or once the receiver has
     * shown its toast. This keeps wallpaper changes made elsewhere from producing a success
     * message here.
     */
    private boolean wallpaperPending = false;
    /**
     * Shown by default. Flipped by the captions menu item, kept across recreation under
     * "CaptionState", and passed to each new fragment in getItem.
     */
    private boolean captionsVisible = true;
    /**
     * Stays null until onCreate fills it. Fragments only get it through getItem, which the pager
     * calls after the adapter is attached in onCreate.
     */
    private CaptionSettings captionSettings = null;

    private Uri copyAssetToGallery(int position, boolean asWallpaper) {
        String path = this.resourcePath(position);
        File file = null;
        if (path != "") {
            Uri uri = Uri.parse(path);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (asWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }
                File directory;
                // getExternalStoragePublicDirectory was added in API 8. Older builds put the same
                // Pictures subfolder together by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Luxury car");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Luxury car");
                }
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileName(absolutePath, fileName, extension);
                }
                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                }
                else {
                    uri = null;
                }
                if (file != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package. For a
                        // compressed asset it throws an IOException subclass, which ends up in the
                        // catch below.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(path);
                        copyAsset(assetFileDescriptor, file);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        this.sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file so a failed copy leaves no broken image
                        // behind.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    /**
     * Turns a file path into a MediaStore content URI. It first looks for an existing images row
     * whose DATA column equals the absolute path. For example, a match with _ID 42 gives
     * EXTERNAL_CONTENT_URI/42. With no match it inserts a new row, but only if the file exists,
     * and returns the URI from insert. Otherwise it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
        // The cursor is closed on both the match and the no-match paths before anything else
        // happens.
        if (query != null && query.moveToFirst()) {
            int columnIndex = query.getColumnIndex(MediaStore.Images.Media._ID);
            int id = query.getInt(columnIndex);
            query.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (query != null) {
            query.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private static String uniqueFileName(String dir, String name, String baseExt) {
        String fileName = name + baseExt;
        File file = new File(dir, fileName);
        int count = 0;
        for (; file.exists(); file = new File(dir, fileName))
        {
            count++;
            fileName = name + count + baseExt;
        }

        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Has three outcomes. If write permission is already granted, the current page is applied at
     * once. If a rationale should be shown, a dialog appears first. Otherwise permission is
     * requested directly. A granted request finishes in onRequestPermissionsResult, which applies
     * the page that is current at that moment.
     */
    private void setWallpaperWithPermission() {
        this.permissionRequestCode = PERM_REQUEST_WRITE_EXT_STORAGE;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            applyWallpaper(this.pager.getCurrentItem());
        } else if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            this.showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // The same listener is passed for every button, so any other button just
                    // dismisses without requesting.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityCompat.requestPermissions(Photogallery_1614621759_3717063e2b_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Photogallery_1614621759_3717063e2b_Content.this.permissionRequestCode);
                    }
                }
            });
        }
        else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERM_REQUEST_WRITE_EXT_STORAGE);
        }
    }

    /**
     * Positions outside 0 to getCount()-1 are ignored. instantiateItem returns the fragment the
     * pager holds for that slot, creating one through getItem when there is none, and the override
     * records it in the weak map.
     */
    private void updateFragment(final int position, final boolean captionVisible, final boolean animate) {
        if (position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.adapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionVisible, animate);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
        // While the user drags, page i and page i+1 are both partly on screen, so both are synced
        // without animation. At the last page, i+1 equals getCount and updateFragment rejects it.
        this.updateFragment(i, this.captionsVisible, false);
        this.updateFragment(i + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int i) {
        this.pager.activeView = null;
        this.updateFragment(i, this.captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Photogallery_1614621759_3717063e2b_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps the two unpinned detail styles for their pinned versions. Any other style from the
     * superclass is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int result = super.getDetailOverridesResId();

        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }

        return result;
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

    /**
     * Handles the group ids added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2
     * is consumed without doing anything, and any other group goes to the superclass. Groups 1 to
     * 3 return true even when their feature is disabled or the share intent could not be built.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.pager.getCurrentItem();
        if (currentItem != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        this.setWallpaperWithPermission();
                        break;
                    }
                    break;
                case 2:
                    break;
                // Although default comes before case 3, a switch matches by value, so group 3
                // still reaches its own case.
                default:
                    return super.onContextItemSelected(menuItem);

                case 3:
                    if (this.shareEnabled) {
                        final Intent share = this.createShareChooser(currentItem);
                        if (share != null) {
                            startActivity(share);
                            break;
                        }
                    }
                    break;
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setToolbarTitle(R.string.Photogallery_1614621759_3717063e2b_activity_title);
        if (bundle != null) {
            // Caption state has to be known before the adapter is set, because getItem passes
            // captionsVisible to each new fragment. It defaults to shown (true).
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        this.captionSettings = CaptionSettings.getInstance(this);
        // Registered before the pager is set up, so any wallpaper applied from this screen is
        // covered by the receiver.
        this.registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager) this.findViewById(R.id.pager);
        // The margin is 16dp. At a density of 2.0 that is 32 px.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, this.getResources().getDisplayMetrics()));
        // The adapter must be attached before setCurrentItem below, or the pager has no pages to
        // move to.
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        if (this.useIntentIndex) {
            int position = -1;
            final Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                // Without the extra, position stays -1 and the pager remains on page 0.
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                // Passing false jumps straight to the page without a smooth scroll, so the
                // intermediate pages are not swiped past on open.
                this.pager.setCurrentItem(position, false);
            }
        }
        // onDelayedAdLoad repeats this same call into the same layout.
        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.AdUnits.CONTENT);
    }

    @Override
    public void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        // The group ids 1 and 3 added here are the ones onContextItemSelected switches on.
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes the captions and wallpaper items from the inflated menu when those features are off.
     * The share item is added in code with id R.id.share, which onOptionsItemSelected handles, and
     * it is always shown as a toolbar action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            final MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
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
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            default:
                return super.onOptionsItemSelected(menuItem);

            case R.id.captions:
                // XOR with true flips the flag, for example true becomes false.
                this.captionsVisible ^= true;
                final int currentItem = this.pager.getCurrentItem();
                // Only the visible page animates its caption change. The loop below updates the
                // other pages it can reach without animation.
                updateFragment(currentItem, this.captionsVisible, true);
                // The map only has entries for positions the pager has built, so most iterations
                // can find no reference at all.
                for (int i = 0; i < this.adapter.getCount(); ++i) {
                    final Photogallery_1614621759_3717063e2b_Content.PhotoPagerAdapter adapter = this.adapter;
                    final WeakReference<Fragment> weakReference = adapter.fragments.get(i);
                    PhotoViewerFragment fragment;
                    // A missing or cleared reference means the fragment is gone. It will read the
                    // new captionsVisible from getItem when it is recreated.
                    if (weakReference == null) {
                        fragment = null;
                    } else {
                        fragment = (PhotoViewerFragment)weakReference.get();
                    }
                    if (i != currentItem) {
                        if (fragment != null) {
                            fragment.setCaptionsVisible(this.captionsVisible, false);
                        }
                    }
                }
                break;

            case R.id.set_as_wallpaper:
                this.setWallpaperWithPermission();
                break;

            case R.id.share:
                Intent shareChooser = this.createShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null) {
                    this.startActivity(shareChooser);
                }
                break;
        }
        // The three handled ids always report the item as consumed, even when no share chooser was
        // started.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only the first grant result is checked, because one permission is requested. A denial does
     * nothing and shows no message.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode != PERM_REQUEST_WRITE_EXT_STORAGE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.applyWallpaper(this.pager.getCurrentItem());
        }
    }

    /**
     * Reads the same "CaptionState" key that onSaveInstanceState writes, and does so before super
     * restores the fragments.
     */
    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Written after super so the caption flag sits in the same bundle that onCreate and
            // onRestoreInstanceState read back.
            bundle.putBoolean("CaptionState", this.captionsVisible);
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

    /**
     * The same listener is used for OK and Cancel, so the listener tells them apart by the button
     * id it receives.
     */
    private void showPermissionDialog(String text, final DialogInterface.OnClickListener listener){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(text).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Copies the asset into the app's private files directory under a name made from the current
     * time in milliseconds plus the asset's extension, for example 123456.jpg. It returns an
     * ACTION_SEND intent that carries a FileProvider content URI with read permission granted. Any
     * exception during the copy or the URI lookup turns the result into null.
     */
    private Intent createShareIntent(int position) {
        if (this.shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            final String resourcePath = this.resourcePath(position);
            if (resourcePath != "") {
                final String extension = resourcePath.substring(resourcePath.lastIndexOf("."));
                final String fileName = System.currentTimeMillis() + extension;
                final File file = new File(this.getFilesDir(), fileName);
                try (final InputStream inputStream = this.getAssets().open(resourcePath);
                     final FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    final byte[] buffer = new byte[1024];
                    while (true) {
                        final int read = inputStream.read(buffer, 0, 1024);
                        // read returns -1 at the end of the stream, and a value of 0 or less ends
                        // the copy.
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    // The authority is the package name plus ".provider". getUriForFile throws
                    // IllegalArgumentException when the file lies outside the provider's
                    // configured paths, and that exception is caught below, giving null.
                    final Uri uri = android.support.v4.content.FileProvider.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Exception ex) {
                    intent = null;
                }
                return intent;
            }
        }
        return null;
    }

    /**
     * A null from createShareIntent is passed on unchanged, and both callers skip startActivity
     * when they get null.
     */
    private Intent createShareChooser(final int position) {
        if (this.shareEnabled) {
            final Intent shareIntent = this.createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }
        return null;
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    /**
     * Maps a page position to an asset-relative path under the gallery folder. For example, with a
     * first entry of "a.jpg", position 0 gives ".../gallery_3/a.jpg". An out-of-range position or
     * an empty entry gives "", which callers test for before opening anything.
     */
    private String resourcePath(int position) {
        String assetPath;
        String[] photoNames = getResources().getStringArray(R.array.Photogallery_1614621759_3717063e2b_photo_files);
        if (position < 0 || position >= photoNames.length || "".equals(photoNames[position])) {
            assetPath = "";
        }
        else {
            assetPath = "Photogallery_1614621759_3717063e2b/gallery_3/" + photoNames[position];
        }
        return assetPath;
    }

    /**
     * On builds below API 9 without the set-as chooser, the asset is streamed straight into
     * WallpaperManager. Every other case goes through attachAsImage and the system chooser.
     */
    private void applyWallpaper(int position) {
        String assetPath;
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                if (DeviceUtils.useSetAsChooser()) {
                    attachAsImage(position);
                    return;
                }
                assetPath = resourcePath(position);
                if (assetPath != "") {
                    try {
                        // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows makes the receiver show the success toast.
                        wallpaperPending = true;
                        try (InputStream in = getResources().getAssets().open(assetPath)) {
                            WallpaperManager man = WallpaperManager.getInstance(this);
                            man.setStream(in);
                        }
                        this.getActivityTitleForAnalytics();
                    }
                    catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                attachAsImage(position);
            }
        }
    }

    /**
     * Copies the asset into public Pictures storage, resolves it to a MediaStore content URI and
     * starts an ACTION_ATTACH_DATA chooser so the user picks which app uses the image. When no
     * activity can handle it, the device fallback is shown or the wallpaper is streamed in
     * directly.
     */
    private void attachAsImage(int position) {
        String assetPath;
        if (this.wallpaperEnabled) {
            assetPath = resourcePath(position);
            if (assetPath != "") {
                Uri imageUri = copyAssetToGallery(position, this.wallpaperEnabled);
                Uri contentUri = findOrInsertMediaUri(this, new File(imageUri.getPath()));
                if (contentUri != null) {
                    Intent setDataIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setDataIntent.setDataAndType(contentUri, "image/*");
                    setDataIntent.putExtra("mimeType", "image/*");
                    // The target app is given both read and write access to the content URI.
                    setDataIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(setDataIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app start in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (DeviceUtils.hasWallpaperFallback()) {
                            DeviceUtils.showWallpaperFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    // No activity can take the image, so set the wallpaper directly
                                    try {
                                        // Works as in applyWallpaper: the flag lets the
                                        // wallpaper-changed broadcast confirm success, and a
                                        // failure resets it.
                                        wallpaperPending = true;
                                        try (InputStream in = getResources().getAssets().open(assetPath)) {
                                            WallpaperManager.getInstance(this).setStream(in);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioException) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e2) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * FragmentStatePagerAdapter drops fragments for pages far from the current one and keeps only
     * their saved state. The map tracks, by position, weak references to fragments that are still
     * alive so caption changes can reach them without keeping them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(final ViewGroup viewGroup, final int position, final Object object) {
            super.destroyItem(viewGroup, position, object);
            final WeakReference<Fragment> weakReference = this.fragments.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final int getCount() {
            // Reads the resource array again on every call, so the page count always equals the
            // number of photo file entries.
            return Photogallery_1614621759_3717063e2b_Content.this.getResources().getStringArray(R.array.Photogallery_1614621759_3717063e2b_photo_files).length;
        }

        /**
         * Indexes the files, titles and captions arrays with the same position, so each must have
         * at least as many entries as the files array that getCount measures. The fragment starts
         * with the current caption state and settings.
         */
        @Override
        public final Fragment getItem(final int position) {
            Fragment fragment = null;
            final Resources resources = Photogallery_1614621759_3717063e2b_Content.this.getResources();

            if (resources != null) {
                final String[] photoFiles = resources.getStringArray(R.array.Photogallery_1614621759_3717063e2b_photo_files);
                final String[] titles = resources.getStringArray(R.array.Photogallery_1614621759_3717063e2b_photo_titles);
                final String[] captions = resources.getStringArray(R.array.Photogallery_1614621759_3717063e2b_photo_captions);
                if (photoFiles != null && titles != null && captions != null) {
                    fragment = PhotoViewerFragment.newInstance("Photogallery_1614621759_3717063e2b/gallery_3/" + photoFiles[position], titles[position], captions[position], Photogallery_1614621759_3717063e2b_Content.this.captionsVisible, Photogallery_1614621759_3717063e2b_Content.this.captionSettings);
                }
                return fragment;
            }
            return null;
        }

        @Override
        public final Object instantiateItem(final ViewGroup viewGroup, final int position) {
            final Object item = super.instantiateItem(viewGroup, position);
            if (item != null) {
                final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)item;
                final WeakReference<Fragment> weakReference = this.fragments.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragments.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }
    }

    /**
     * Has no state of its own. It reads and resets the activity's wallpaperPending flag.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Any wallpaper change, including one made by another app, sends this broadcast, so
            // the flag limits the toast to changes started here.
            if (Photogallery_1614621759_3717063e2b_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1614621759_3717063e2b_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Copies the descriptor's stream into the file in 8192-byte chunks through buffered streams.
     * Errors are logged and rethrown so the caller can delete the file and report the failure.
     * Closing the buffered output in finally also flushes its last chunk to disk.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());

            outputStream = new BufferedOutputStream(new FileOutputStream(file));

            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();

                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
}
