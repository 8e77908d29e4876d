/*
 * Shows a swipeable gallery of photos that are bundled as app assets and listed in parallel
 * string-array resources. The pager adapter builds one viewer fragment per page from the file,
 * title and caption arrays. It also keeps weak references to those fragments, so the activity can
 * push its shared caption-visibility flag to pages that already exist. Setting a wallpaper goes
 * from a menu item to a storage-permission check, then to setWallpaper. That either streams the
 * asset into WallpaperManager directly or saves it to public pictures and offers it through an
 * attach-data chooser. Sharing copies the asset into private app storage and exposes it through a
 * FileProvider URI.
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
import android.support.v7.app.AlertDialog;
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

/**
 * The activity is its own page-change listener so that caption visibility follows swiping;
 * onCreate registers it on the pager.
 */
public class Photogallery_1614621761_e56744b757_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
    /**
     * This checker is static and shared by every instance of this activity; isParentReachable
     * queries it with the "material" key.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * The adapter and pager are created in onCreate, and most methods below dereference them, so
     * those methods are only valid after onCreate has run.
     */
    PcgalleryPagerAdapter adapter;

    PhotoViewPager pager;
    /**
     * checkWallpaperPermission sets this to 2 and the rationale dialog reads it back, while
     * onRequestPermissionsResult compares against the literal 2, so the field and the literal must
     * stay equal.
     */
    private int permissionRequestCode;
    int position = -1;
    /**
     * When true, onCreate jumps the pager to the "index_position" intent extra.
     */
    private boolean useIntentPosition = true;
    /**
     * The feature flag is read once per instance at construction. The result gates the wallpaper
     * menu items, the wallpaper context item and both wallpaper methods.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * The receiver is registered in onCreate and unregistered in onDestroy, so it only listens
     * while the activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * This is true from the start of a direct WallpaperManager call until the next
     * wallpaper-changed broadcast. The receiver uses it so the success toast appears only for
     * changes this activity started.
     */
    private boolean settingWallpaper = false;
    /**
     * captionsEnabled is declared and initialized above, so this starts as true. onCreate then
     * overwrites it from saved state when there is any.
     */
    private boolean captionsVisible = this.captionsEnabled;
    /**
     * This stays null until onCreate fills it, and it is handed to every fragment that getItem
     * creates.
     */
    private CaptionSettings captionSettings = null;

    // Copies the photo asset into the public pictures folder and returns its file URI
    private Uri saveImage(int index, boolean asWallpaper)
    {
        // getAssetPath yields an empty string for an out-of-range index or an empty array entry,
        // and that skips the whole save.
        String assetPath = getAssetPath(index);
        File file = null;
        if (assetPath != "")
        {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null)
            {
                String name = assetUri.getLastPathSegment();
                // The extension keeps its dot, so a last segment of "car.png" gives ".png".
                String extension = name.substring(name.lastIndexOf("."));
                // A wallpaper save keeps the real extension but uses the base name "wallpaper".
                // Repeated saves therefore become wallpaper.png, wallpaper1.png and so on, never
                // overwriting an earlier copy.
                if (asWallpaper)
                {
                    if (name != null && !"".equals(name))
                    {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                    else
                    {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else if (name == null || "".equals(name))
                {
                    name = "image";
                    extension = ".jpg";
                }
                File directory;
                // getExternalStoragePublicDirectory exists from API 8 on; older devices get the
                // same Pictures subfolder path built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Luxury car");
                }
                else
                {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Luxury car");
                }
                // If the folder cannot be made, opening the output file throws an IOException,
                // which the catch below turns into a toast.
                if (!directory.exists())
                {
                    directory.mkdirs();
                }
                String path = directory.getAbsolutePath();
                if (path != null)
                {
                    path = getUniqueFileUri(path, name, extension);
                }
                Uri fileUri;
                if (path != null)
                {
                    fileUri = Uri.parse(path);
                    if (fileUri != null)
                    {
                        file = new File(fileUri.getPath());
                    }
                }
                else
                {
                    fileUri = null;
                }
                if (file != null)
                {
                    try
                    {
                        // AssetManager.openFd throws an IOException for assets stored compressed
                        // in the package, which also ends in the catch below.
                        copyAsset(getResources().getAssets().openFd(assetPath), file);
                        // The media-scan broadcast lets gallery apps index the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // The partial copy is deleted. The toast uses the wallpaper-failure text
                        // whether or not this save was for a wallpaper.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Callers get this URI whether or not the copy succeeded. getMediaUri checks that
                // the file exists before inserting anything.
                return fileUri;
            }
        }
        return null;
    }

    // Looks up the media store entry for the file, inserting one if it is missing
    private static Uri getMediaUri(Context context, File file)
    {
        String absolutePath = file.getAbsolutePath();
        // The query matches rows whose DATA column equals the file's absolute path and asks only
        // for the _ID column.
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                        new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst())
        {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            // For example, an id of 42 becomes the images collection URI with "/42" appended.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null)
        {
            cursor.close();
        }
        // An unknown file that does exist gets a new media-store row, and insert returns that
        // row's content URI.
        if (file.exists())
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The result is null only when no row matched and the file is not on disk.
        return null;
    }

    // Appends a counter to the name until no file with that name exists
    private static String getUniqueFileUri(String directory, String name, String extension)
    {
        String fileName = name + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        for (; file.exists(); file = new File(directory, fileName))
        {
            counter++;
            fileName = name + counter + extension;
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Wallpaper work writes to external storage, so this asks for that permission first. When the
     * user grants it, onRequestPermissionsResult resumes with setWallpaper on the current page.
     */
    private void checkWallpaperPermission()
    {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // This is true when the user denied the permission before without choosing not to be
            // asked again, so an explanation dialog comes first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public final void onClick(DialogInterface dialog, int which)
                            {
                                // Any other button dismisses the dialog without asking for the
                                // permission.
                                if (which == DialogInterface.BUTTON_POSITIVE)
                                {
                                    ActivityCompat.requestPermissions(Photogallery_1614621761_e56744b757_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            Photogallery_1614621761_e56744b757_Content.this.permissionRequestCode);
                                }
                            }
                        });
                return;
            }
            // The literal 2 here is the same value stored in permissionRequestCode above.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        // This line is reached only when the permission is already granted.
        setWallpaper(this.pager.getCurrentItem());
    }

    /**
     * The bounds check matters because onPageScrolled passes index + 1, which equals getCount on
     * the last page. instantiateItem returns the fragment already held for that position, or
     * creates one through getItem.
     */
    private void updateCaption(int index, boolean visible, boolean animate)
    {
        if ((index < 0) || (index >= this.adapter.getCount())) {
            return;
        }
        PhotoViewerFragment fragment = (PhotoViewerFragment)this.adapter.instantiateItem(this.pager, index);
        if (fragment != null) {
            fragment.setCaptionsVisible(visible, animate);
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Any IOException is printed and rethrown so that
     * saveImage can delete the file and show a toast.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException
    {
        InputStream input = null;
        OutputStream output = null;
        try
        {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (input != null)
                {
                    input.close();
                }
                if (output != null)
                {
                    output.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Both buttons share one listener, and the listener tells them apart by the which argument, so
     * only the positive button leads to a permission request.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener)
    {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    // Copies the photo into the app files folder and wraps it in a send intent
    private Intent createShareIntent(int index)
    {
        // With sharing off, this returns null and callers start nothing.
        if (this.shareEnabled)
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String assetPath = getAssetPath(index);
            if (assetPath != "")
            {
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                // The file name is the current time in milliseconds plus the asset's extension,
                // for example 12345.jpg. Each share writes a new file into getFilesDir, and
                // nothing here removes earlier ones.
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), fileName);
                // Try-with-resources closes both streams on every exit path, including the early
                // return inside the block.
                try (InputStream input = getAssets().open(assetPath);
                     FileOutputStream output = new FileOutputStream(file))
                {
                    byte[] buffer = new byte[1024];
                    while (true)
                    {
                        int read = input.read(buffer, 0, 1024);
                        // A read of 0 or -1 ends the copy.
                        if (read <= 0)
                        {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                    // FileProvider only resolves this if a provider with the authority package
                    // name plus ".provider" is declared and its paths cover getFilesDir. Otherwise
                    // it throws, and the catch below returns null.
                    Uri uri = android.support.v4.content.FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // The read grant lets the receiving app open the content URI without any
                    // storage permission of its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                }
                catch (Exception e)
                {
                    // Any failure, from opening the asset to building the URI, results in null
                    // rather than an error shown to the user.
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * This wraps the send intent in a chooser titled by the share_using string. A null from
     * createShareIntent passes through unchanged.
     */
    private Intent createShareChooser(int index)
    {
        if (this.shareEnabled)
        {
            Intent intent = createShareIntent(index);
            if (intent != null)
            {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * For example, an entry "car.jpg" at the requested index becomes
     * "Photogallery_1614621761_e56744b757/gallery_4/car.jpg". The empty string is the "no photo"
     * result that callers test for.
     */
    private String getAssetPath(int index)
    {
        String[] files = getResources().getStringArray(R.array.Photogallery_1614621761_e56744b757_photo_files);
        if (index >= 0 && index < files.length && !"".equals(files[index]))
        {
            return "Photogallery_1614621761_e56744b757/gallery_4/" + files[index];
        }
        return "";
    }

    /**
     * Streams the asset straight into WallpaperManager only below API 9, and only when DeviceUtils
     * does not ask for the chooser. Every other case goes through setWallpaperWithChooser.
     */
    private void setWallpaper(int index)
    {
        if (this.wallpaperEnabled)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceUtils.useSetAsChooser())
            {
                String assetPath = getAssetPath(index);
                if (assetPath != "")
                {
                    try
                    {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // that follows finds it set and shows the success toast.
                        this.settingWallpaper = true;
                        try (InputStream stream = getResources().getAssets().open(assetPath))
                        {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                        getActivityTitleForAnalytics();
                        return;
                    }
                    catch (IOException e)
                    {
                        // Clearing the flag on failure stops a later, unrelated wallpaper change
                        // from producing a success toast.
                        this.settingWallpaper = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            setWallpaperWithChooser(index);
        }
    }

    // Offers the saved photo to "set as" handlers, falling back to setting it directly
    private void setWallpaperWithChooser(int index)
    {
        if (this.wallpaperEnabled)
        {
            String assetPath = getAssetPath(index);
            if (assetPath != "")
            {
                // wallpaperEnabled is true on this path, so the copy is saved under the
                // "wallpaper" base name.
                Uri fileUri = saveImage(index, this.wallpaperEnabled);
                // Chooser targets get a media-store content URI rather than a file path.
                Uri mediaUri = getMediaUri(this, new File(fileUri.getPath()));
                if (mediaUri != null)
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Both read and write grants go with the data URI to whichever app the user
                    // picks.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK makes the chosen app start in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try
                    {
                        startActivity(chooser);
                        return;
                    }
                    catch (ActivityNotFoundException e)
                    {
                        // When no activity handles the chooser, a device-specific fallback comes
                        // first. Without one, the asset is streamed into WallpaperManager the same
                        // way setWallpaper does.
                        if (DeviceUtils.hasWallpaperFallback())
                        {
                            DeviceUtils.showWallpaperFallback(this);
                            return;
                        }
                        try
                        {
                            if (assetPath != "")
                            {
                                try
                                {
                                    this.settingWallpaper = true;
                                    try (InputStream stream = getResources().getAssets().open(assetPath))
                                    {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    }
                                    getActivityTitleForAnalytics();
                                    return;
                                }
                                catch (IOException e2)
                                {
                                    this.settingWallpaper = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        }
                        catch (NullPointerException e2)
                        {
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    /**
     * While dragging, both the current page and the page coming into view get the current caption
     * visibility without animation, so the incoming page matches.
     */
    @Override
    public final void onPageScrolled(int index, float offset, int positionOffsetPixels)
    {
        updateCaption(index, this.captionsVisible, false);
        updateCaption(index + 1, this.captionsVisible, false);
    }

    /**
     * This clears the pager's activeView field, then applies the current caption visibility to the
     * newly selected page without animation.
     */
    @Override
    public final void onPageSelected(int index)
    {
        this.pager.activeView = null;
        updateCaption(index, this.captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Photogallery_1614621761_e56744b757_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    /**
     * The two unpinned detail styles map to their pinned counterparts, and any other style id from
     * the base class is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId()
    {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }

    /**
     * Delegates to the shared static checker with the "material" key.
     */
    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * The group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
     * 2 is consumed without action, and any other group goes to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int currentItem = this.pager.getCurrentItem();
        if (currentItem != -1)
        {
            switch (item.getGroupId())
            {
                case 1:
                    if (this.wallpaperEnabled) {
                        checkWallpaperPermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled)
                    {
                        Intent intent = createShareChooser(currentItem);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setToolbarTitle(R.string.Photogallery_1614621761_e56744b757_activity_title);
        // A restored bundle missing the key counts as visible. A fresh start uses captionsEnabled.
        this.captionsVisible = bundle != null ? bundle.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.captionSettings = CaptionSettings.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registering here pairs with the unregister in onDestroy. Each onCreate registers once,
        // so each instance unregisters once.
        registerReceiver(this.wallpaperReceiver, filter);
        this.adapter = new PcgalleryPagerAdapter(getSupportFragmentManager());
        this.pager = ((PhotoViewPager)findViewById(R.id.pager));
        // 16 dp is converted to pixels for the gap between pages; for example, a density of 2.0
        // gives 32 px.
        this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        // The intent extra moves the pager without animation. A missing extra or -1 leaves it on
        // the first page.
        if (this.useIntentPosition)
        {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdUnits.CONTENT);
    }

    /**
     * Items are added only for enabled features. Their group ids, 1 for wallpaper and 3 for share,
     * are what onContextItemSelected switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Inflated items for disabled captions or wallpaper are removed. The share item is added
     * separately and pinned to the action bar with an icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled)
        {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null)
            {
                // The share item is added in code rather than inflated from the menu resource.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null)
                {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        // Loads the same content ad unit into the same layout as onCreate, once the base class
        // signals a delayed load.
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdUnits.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The unregister pairs with the register in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Toggling captions animates the current page. Every other live fragment is updated at once
     * through the adapter's weak references, and positions whose fragment was destroyed or
     * collected are skipped.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            default:
                return super.onOptionsItemSelected(item);
            case R.id.captions:
                // XOR with true flips the flag.
                this.captionsVisible ^= true;
                int currentItem = this.pager.getCurrentItem();
                updateCaption(currentItem, this.captionsVisible, true);
                for (int index = 0; index < this.adapter.getCount(); index++)
                {
                    PcgalleryPagerAdapter pagerAdapter = this.adapter;
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragments.get(index);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
                    if ((index != currentItem) && (photoFragment != null))
                    {
                        photoFragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                checkWallpaperPermission();
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null)
                {
                    startActivity(shareChooser);
                }
                return true;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Only request code 2 is handled here. A grant resumes the wallpaper flow on the current page,
     * and a denial or an empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode != 2)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            setWallpaper(this.pager.getCurrentItem());
        }
    }

    /**
     * This runs after onCreate, which has already read the same key. The fallback to true matches
     * onCreate's choice.
     */
    @Override
    protected void onRestoreInstanceState(Bundle bundle)
    {
        if (bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * The caption flag is saved under the same key that onCreate and onRestoreInstanceState read.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * The layout must contain the pager and contentAdLayout views that onCreate and
     * onDelayedAdLoad look up by id.
     */
    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_main);
    }

    /**
     * The receiver reads and clears the outer activity's settingWallpaper flag, so it must stay an
     * inner class.
     */
    final class WallpaperChangedReceiver
            extends BroadcastReceiver
    {
        private WallpaperChangedReceiver() {}

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Because the flag is cleared right after, one direct wallpaper set yields at most one
            // success toast.
            if (Photogallery_1614621761_e56744b757_Content.this.settingWallpaper)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1614621761_e56744b757_Content.this.settingWallpaper = false;
            }
        }
    }

    /**
     * Besides creating pages, the adapter remembers which fragment currently backs each position.
     * It holds them weakly so that the caption toggle can reach live pages without keeping
     * destroyed ones in memory.
     */
    public final class PcgalleryPagerAdapter
            extends FragmentStatePagerAdapter
    {
        /**
         * Keys are page positions. After destroyItem an entry remains with a cleared reference,
         * whose get returns null.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PcgalleryPagerAdapter(FragmentManager manager)
        {
            super(manager);
        }

        /**
         * Clearing the reference makes the caption toggle skip a page whose fragment has been torn
         * down.
         */
        @Override
        public final void destroyItem(ViewGroup container, int index, Object object)
        {
            super.destroyItem(container, index, object);
            WeakReference<Fragment> reference = this.fragments.get(index);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public final int getCount()
        {
            // The page count is the length of the file array, read from resources on every call.
            return Photogallery_1614621761_e56744b757_Content.this.getResources().getStringArray(R.array.Photogallery_1614621761_e56744b757_photo_files).length;
        }

        /**
         * The three arrays are parallel and indexed by the same position. The titles and captions
         * arrays must be at least as long as the files array, or indexing them here fails.
         */
        @Override
        public final Fragment getItem(int index)
        {
            Resources resources = Photogallery_1614621761_e56744b757_Content.this.getResources();
            if (resources != null)
            {
                String[] files = resources.getStringArray(R.array.Photogallery_1614621761_e56744b757_photo_files);
                String[] titles = resources.getStringArray(R.array.Photogallery_1614621761_e56744b757_photo_titles);
                String[] captions = resources.getStringArray(R.array.Photogallery_1614621761_e56744b757_photo_captions);
                if ((files != null) && (titles != null) && (captions != null))
                {
                    return PhotoViewerFragment.newInstance("Photogallery_1614621761_e56744b757/gallery_4/" + files[index], titles[index], captions[index], Photogallery_1614621761_e56744b757_Content.this.captionsVisible, Photogallery_1614621761_e56744b757_Content.this.captionSettings);
                }
            }
            return null;
        }

        /**
         * The newest instance replaces any earlier reference for this position, so the map always
         * points at the fragment the pager last returned.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int index)
        {
            Object item = super.instantiateItem(container, index);
            if (item != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                WeakReference<Fragment> reference = this.fragments.get(index);
                if (reference != null) {
                    reference.clear();
                }
                this.fragments.put(index, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
    }
}
