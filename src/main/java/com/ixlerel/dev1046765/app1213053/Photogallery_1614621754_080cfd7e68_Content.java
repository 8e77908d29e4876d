/*
 * Shows a swipeable gallery of photos bundled as app assets and lets the user toggle captions,
 * share a photo or set it as wallpaper. Page content comes from three parallel string-array
 * resources (file names, titles and captions), and each file name is turned into an asset path
 * under the gallery folder. Sharing copies the asset into internal storage and exposes it through
 * a FileProvider URI. The wallpaper flow runs from requestStoragePermission, through the
 * permission result, to applyWallpaper and setAsWallpaper, which export a copy to the public
 * pictures folder and hand a media-store URI to a chooser. The captionsShown and wallpaperPending
 * fields are shared by the menu handlers, the pager callbacks and the broadcast receiver, which
 * onCreate registers and onDestroy unregisters.
 */
package com.ixlerel.dev1046765.app1213053;

import android.Manifest;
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
import android.view.MenuInflater;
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

public class Photogallery_1614621754_080cfd7e68_Content extends AndromoActivity implements
    ViewPager.OnPageChangeListener {

  /**
   * Reacts to wallpaper-changed broadcasts, but shows the success toast only while
   * wallpaperPending is true. That flag is set just before this activity calls WallpaperManager
   * directly, and it is cleared here so that later wallpaper changes do not toast again.
   */
  final class WallpaperSetReceiver
      extends BroadcastReceiver {
    @Override public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  /**
   * Builds one PhotoViewerFragment per position from the parallel resource arrays. It also keeps
   * weak references to live fragments, keyed by position, so that a caption toggle can reach pages
   * that are still alive without stopping the state adapter from releasing them.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Entries are never removed from this map, only cleared, so a key can map to an empty
     * reference.
     */
    Map<Integer, WeakReference<Fragment>> fragmentRefs;

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
      fragmentRefs = new HashMap<>();
    }

    /**
     * Clears the weak reference once the base class has destroyed the page, so the caption loop in
     * onOptionsItemSelected stops seeing the destroyed fragment.
     */
    @Override public final void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);

      WeakReference<Fragment> weakRef = fragmentRefs.get(position);
      if (weakRef != null) {
        weakRef.clear();
      }
    }

    /**
     * The page count follows the file-name array alone. The title and caption arrays need at least
     * as many entries, or getItem throws an index-out-of-bounds error.
     */
    @Override public final int getCount() {
      return getResources().getStringArray(R.array.Photogallery_1614621754_080cfd7e68_photo_files).length;
    }

    /**
     * Creates a fresh fragment for a page. For example, position 2 with files[2] = "b.jpg" gets
     * the asset path "Photogallery_1614621754_080cfd7e68/gallery_0/b.jpg" plus titles[2] and
     * captions[2]. The current captionsShown is passed in, so newly built pages match the toggle
     * state.
     */
    @Override public final Fragment getItem(int position) {
      Resources resources = getResources();
      if (resources != null) {
        String[] photo_files  = resources.getStringArray(R.array.Photogallery_1614621754_080cfd7e68_photo_files);
        String[] photo_titles = resources.getStringArray(R.array.Photogallery_1614621754_080cfd7e68_photo_titles);
        String[] photo_captions = resources.getStringArray(R.array.Photogallery_1614621754_080cfd7e68_photo_captions);

        if (photo_files != null && photo_titles != null && photo_captions != null) {
          return PhotoViewerFragment.newInstance("Photogallery_1614621754_080cfd7e68/gallery_0/" + photo_files[position],
                  photo_titles[position],
                  photo_captions[position],
                  captionsShown,
                  captionSettings);
        }
      }

      return null;
    }

    /**
     * The base class returns either the fragment it already holds for this position or a new one
     * from getItem. The weak reference is refreshed each time, so the map always points at the
     * instance the pager is using.
     */
    @Override public final Object instantiateItem(ViewGroup container, int position) {
      Object object = super.instantiateItem(container, position);
      if (object != null) {
        PhotoViewerFragment frag = (PhotoViewerFragment) object;
        WeakReference<Fragment> weakRef = fragmentRefs.get(position);
        if (weakRef != null) {
          weakRef.clear();
        }
        fragmentRefs.put(position, new WeakReference<Fragment>(frag));
      }
      return object;
    }
  }


  @Override protected String getActivityTitleForAnalytics() {
    return getString(R.string.Photogallery_1614621754_080cfd7e68_activity_title);
  }

  @Override protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  /**
   * Swaps each unpinned detail style for its pinned counterpart and passes any other style through
   * unchanged.
   */
  @Override protected int getDetailOverridesResId() {
    int styleResId = super.getDetailOverridesResId();
    if (styleResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      return R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (styleResId == R.style.DetailOverrides_UnpinnedNoImage) {
      return R.style.DetailOverrides_PinnedNoImage;
    }
    return styleResId;
  }

  @Override protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override protected boolean isDetailActivity() {
    return true;
  }

  @Override protected boolean isParentReachable() {
    return parentChecker.isReachable(this, "material");
  }

  @Override protected boolean isToolbarEnabled() {
    return true;
  }

  private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

  /**
   * captionsAllowed decides whether the captions menu item is kept. captionsShown is the current
   * toggle state, and it starts from captionsAllowed unless saved state overrides it.
   */
  private boolean captionsAllowed = true;
  private boolean captionsShown   = captionsAllowed;
  private CaptionSettings captionSettings = null;

  private boolean shareEnabled    = true;
  /**
   * Read once, when the instance is created. When it is false, the wallpaper menu entries are
   * removed and both wallpaper methods return at once.
   */
  private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

  /**
   * While true, onCreate opens the pager at the "index_position" extra of the launching intent.
   */
  private boolean useIntentIndex = true;
  int pendingIndex = -1;
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager viewPager;

  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
  /**
   * Set to true just before a direct WallpaperManager.setStream call. It is reset on IOException
   * or by WallpaperSetReceiver once the change broadcast arrives.
   */
  private boolean wallpaperPending = false;

  /**
   * Set to 2 before each request so that the rationale dialog's request reaches case 2 of
   * onRequestPermissionsResult.
   */
  private int permissionRequestCode;

  /**
   * Set the currently viewed photo as wallpaper
   */
  private void setAsWallpaper(int index) {
    if (!wallpaperEnabled) {
      return;
    }

    String assetPath = getAssetPath(index);
    // An empty path means the index was out of range or its array entry was blank, and then
    // nothing happens.
    if (!assetPath.equals("")) {
      Uri uri = exportImageToPictures(index, wallpaperEnabled);
      File file = new File(uri.getPath());
      uri = findOrInsertMediaUri(this, file);
      if (uri != null) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // The chooser is started with NEW_TASK, so the picked wallpaper app runs in its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        getActivityTitleForAnalytics();
        try {
          startActivity(chooser);
        } catch (ActivityNotFoundException e) {
          // Reached only when no activity handles ATTACH_DATA. The device-specific fallback wins;
          // otherwise the asset stream is written straight to WallpaperManager.
          if (DeviceUtils.hasWallpaperFallback()) {
            DeviceUtils.showWallpaperFallback(this);
          } else {
            // try to set as wallpaper directly
            try {
              if (!assetPath.equals("")) {
                // Set before setStream so that the wallpaper-changed broadcast that follows
                // produces the success toast.
                wallpaperPending = true;
                try (InputStream is = getResources().getAssets().open(assetPath)) {
                  WallpaperManager.getInstance(this).setStream(is);
                }

                getActivityTitleForAnalytics();
              }
            } catch (IOException ioe) {
              wallpaperPending = false;
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            } catch (NullPointerException npe) {
              // no-op
            }
          }
        }
      }
    }
  }

  /**
   * Set the currently viewed photo as wallpaper
   */
  private void applyWallpaper(int index) {
    if (!wallpaperEnabled) {
      return;
    }

    // Only pre-Gingerbread devices that do not prefer the chooser set the wallpaper straight from
    // the asset stream, with no storage export. Every other device goes through setAsWallpaper.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
        !DeviceUtils.useSetAsChooser()) {
      String assetPath = getAssetPath(index);
      if (!assetPath.equals("")) {
        try {
          wallpaperPending = true;
          try (InputStream is = getResources().getAssets().open(assetPath)) {
            WallpaperManager.getInstance(this).setStream(is);
          }

          getActivityTitleForAnalytics();

        } catch (IOException ioe) {
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    } else {
      setAsWallpaper(index);
    }
  }

    /**
     * Maps a page index to its asset path. For example, index 0 with files {"a.jpg"} gives
     * "Photogallery_1614621754_080cfd7e68/gallery_0/a.jpg", while index -1, an index of at least
     * files.length, or a blank entry gives "". Callers test for "" rather than null.
     */
    private String getAssetPath(int index) {
        String[] files = getResources().getStringArray(R.array.Photogallery_1614621754_080cfd7e68_photo_files);
        if (index >= 0 && index < files.length && !"".equals(files[index]))
            return "Photogallery_1614621754_080cfd7e68/gallery_0/" + files[index];
        return "";
    }

    /**
     * Returns null when sharing is off or the share intent could not be built, and callers then
     * skip startActivity.
     */
    private Intent createShareChooser(int photoIndex) {
        if (!shareEnabled) {
            return null;
        }

        Intent shareIntent = buildShareIntent(photoIndex);
        if (shareIntent != null) {
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return null;
    }

    /**
     * Copies the asset into the app's internal files directory under a millisecond-timestamp name
     * that keeps the original extension. For example, ".../car.png" copied at 12345 ms becomes
     * "12345.png". The copy is exposed through the FileProvider with authority packageName +
     * ".provider" and a read grant. Any failure during the copy or the URI lookup returns null.
     */
    private Intent buildShareIntent(int photoIndex) {
        if (!shareEnabled) {
            return null;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        String assetPath = getAssetPath(photoIndex);

        if (!assetPath.equals("")) {
            // The extension keeps its leading dot, for example ".png".
            String extension = assetPath.substring(assetPath.lastIndexOf("."));
            String shareFileName = System.currentTimeMillis() + extension; // we will copy the asset into this file name in internal storage
            File shareFileOutput = new File(getFilesDir(), shareFileName);

            try (InputStream shareIs = getAssets().open(assetPath);
                 FileOutputStream shareFos = new FileOutputStream(shareFileOutput)) {
                byte[] shareBuffer = new byte[1024];
                int shareNBytesRead;
                // The copy loop stops as soon as read returns 0 or -1.
                while((shareNBytesRead = shareIs.read(shareBuffer, 0, shareBuffer.length)) > 0)
                    shareFos.write(shareBuffer, 0, shareNBytesRead);

                Uri shareUri = android.support.v4.content.FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", shareFileOutput);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                return sendIntent;
            } catch(Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * If WRITE_EXTERNAL_STORAGE is already granted, the wallpaper is applied at once to the
     * current page. Otherwise permission is requested, through a rationale dialog when the system
     * asks for one, and the result arrives in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                    @Override public final void onClick(DialogInterface dialogInterface, int which) {
                        // The cancel button uses the same listener, so only the positive button
                        // leads to a permission request.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1614621754_080cfd7e68_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

  /**
   * Both buttons share one listener, which must therefore tell them apart by the which argument.
   */
  private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
    new android.support.v7.app.AlertDialog.Builder(this)
          .setMessage(message)
          .setPositiveButton(android.R.string.ok, onClickListener)
          .setNegativeButton(android.R.string.cancel, onClickListener)
          .create()
          .show();
  }

  /**
   * Streams the asset into outFile through buffered 8192-byte chunks. IOExceptions are printed and
   * rethrown, so the caller can delete the partial file and report the failure.
   */
  private static void copyAssetToFile(AssetFileDescriptor assetFile,
                                      File outFile) throws IOException {
    InputStream is = null;
    OutputStream os = null;
    try {
      is = new BufferedInputStream(assetFile.createInputStream());
      os = new BufferedOutputStream(new FileOutputStream(outFile));
      byte[] buffer = new byte[8192];
      int len;
      while ((len = is.read(buffer)) != -1) {
        os.write(buffer, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (is != null) {
          is.close();
        }
        if (os != null) {
          os.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Returns a "file://" URL in dirPath that does not exist yet, numbering the name if needed.
   */
  private static String buildUniqueFileUrl(String dirPath, String filename, String extension) {
    String candidateName = filename + extension;
    File file = new File(dirPath, candidateName);
    for (int i = 1; file.exists(); ++i) {
      candidateName = filename + i + extension;
      file = new File(dirPath, candidateName);
    }
    return "file://" + dirPath + File.separator + candidateName;
  }

  /**
   * Copies the photo asset into the public pictures folder and asks the media scanner to index it.
   */
  private Uri exportImageToPictures(int index, boolean isWallpaper) {
    String assetPath = getAssetPath(index);
    if (!assetPath.equals("")) {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null) {
        String name = assetUri.getLastPathSegment();
        String extension = name.substring(name.lastIndexOf("."));
        if (isWallpaper) {
          if (name == null || "".equals(name)) {
            name = "wallpaper";
            extension = ".jpg";
          } else {
            extension = name.substring(name.lastIndexOf("."));
            name = "wallpaper";
          }
        } else {
          if (name == null || "".equals(name)) {
            name = "image";
            extension = ".jpg";
          }
        }
        File publicDir;
        // From FROYO on, the public pictures directory API is used. Older builds put together the
        // same path under the external storage root by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          publicDir = new File(Environment.getExternalStoragePublicDirectory(
              Environment.DIRECTORY_PICTURES), File.separator + "Luxury car");
        } else {
          publicDir = new File(Environment.getExternalStorageDirectory() + File.separator +
              Environment.DIRECTORY_PICTURES + File.separator + "Luxury car");
        }
        // The result of mkdirs is not checked. If the folder cannot be made, the copy fails in the
        // IOException branch below.
        if (!publicDir.exists()) {
          publicDir.mkdirs();
        }
        String publicDirPath = publicDir.getAbsolutePath();
        if (publicDirPath != null) {
          publicDirPath = buildUniqueFileUrl(publicDirPath, name, extension);
        }
        Uri resUri = null;
        File publicFile = null;
        if (publicDirPath != null) {
          resUri = Uri.parse(publicDirPath);
          if (resUri != null) {
            publicFile = new File(resUri.getPath());
          }
        }
        if (publicFile != null) {
          try {
            AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
            copyAssetToFile(fd, publicFile);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resUri);
            sendBroadcast(intent);
          } catch (IOException e) {
            e.printStackTrace();
            publicFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
        return resUri;
      }
    }
    return null;
  }

  /**
   * Looks up the content URI of an image file in the media store, inserting it if it is not indexed yet.
   */
  private static Uri findOrInsertMediaUri(Context context, File file) {
    String filePath = file.getAbsolutePath();
    ContentResolver resolver = context.getContentResolver();
    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] {
            MediaStore.Images.Media._ID
        },
        MediaStore.Images.Media.DATA + "=? ",
        new String[] {
            filePath
        }, null);
    if (cursor != null && cursor.moveToFirst()) {
      int idIdx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
      int id = cursor.getInt(idIdx);
      cursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    } else if (file.exists()) {
      if (cursor != null) {
        cursor.close();
      }
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, filePath);
      return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    } else {
      if (cursor != null) {
        cursor.close();
      }
      return null;
    }
  }

  /**
   * Indexes outside the adapter range, such as position + 1 on the last page during a scroll, are
   * ignored. instantiateItem returns the fragment already held for that index when there is one,
   * and builds one otherwise.
   */
  private void updatePageCaptions(int index, boolean show, boolean animate) {
    if (index >= 0 && index < pagerAdapter.getCount()) {
      PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
      if (frag != null) {
        frag.setCaptionsVisible(show, animate);
      }
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Context-menu entries all have item id 0, so the group id chooses the action: 1 for wallpaper
   * and 3 for share. Group 2 is consumed with no action.
   */
  @Override public boolean onContextItemSelected(MenuItem item) {
    int photoIndex = viewPager.getCurrentItem();
    if (photoIndex != -1) {
      switch (item.getGroupId()) {
        case 1 : { // Set as wallpaper
          if (wallpaperEnabled) {
            requestStoragePermission();
          }
          return true;
        }
        case 2 : {
          return true;
        }
        case 3 : { // Share photo
          if (shareEnabled) {
            Intent shareChooser = createShareChooser(photoIndex);
            if (shareChooser != null) {
              startActivity(shareChooser);
            }
          }
          return true;
        }
      }
    }
    return super.onContextItemSelected(item);
  }

  /**
   * Caption state and settings are read before the adapter is attached, so the first fragments it
   * builds already use them. The receiver registered here is unregistered in onDestroy.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Photogallery_1614621754_080cfd7e68_activity_title);

    // Saved state wins, defaulting to shown. A fresh start uses captionsAllowed.
    captionsShown = savedInstanceState != null ?
        savedInstanceState.getBoolean("CaptionState", true) : captionsAllowed;
    captionSettings = CaptionSettings.getInstance(this);

    IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    viewPager = (PhotoViewPager) findViewById(R.id.pager);
    // The 16 dp page gap is converted to pixels for the display, for example 32 px at density 2.0.
    viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
              16,
              getResources().getDisplayMetrics()));

    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(this);

    if (useIntentIndex) {
      Bundle extras = getIntent().getExtras();
      int index = -1;
      if (extras != null) {
        index = extras.getInt("index_position", -1);
      }
      // -1 means the extra was absent, so the pager stays on page 0. The jump is made without
      // animation.
      if (index != -1) {
        viewPager.setCurrentItem(index, false);
      }
    }

    AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnits.CONTENT);
  }

  @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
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
   * Items for disabled features are removed from the inflated menu. Share is added in code as an
   * always-visible action with an icon, under the same R.id.share id that onOptionsItemSelected
   * handles.
   */
  @Override public boolean onCreateOptionsMenu(final Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null) {
      if (!captionsAllowed) {
        menu.removeItem(R.id.captions);
      }
      if (!wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    if (shareEnabled) {
      MenuItem mi;
      mi = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (mi != null) {
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mi.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnits.CONTENT);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Pairs with registerReceiver in onCreate.
    unregisterReceiver(wallpaperReceiver);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {

      // The current page's captions change with animation, and the other live pages reached
      // through the weak references change instantly. Pages that are not alive take up the new
      // state when getItem next builds them.
      case R.id.captions: {
        captionsShown = !captionsShown;
        int currentItem = viewPager.getCurrentItem();
        updatePageCaptions(currentItem, captionsShown, true);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
          PhotoViewerFragment frag;
          if (pagerAdapter.fragmentRefs.get(i) != null &&
              pagerAdapter.fragmentRefs.get(i).get() != null) {
            frag = (PhotoViewerFragment) pagerAdapter.fragmentRefs.get(i).get();
          } else {
            frag = null;
          }
          if (i != currentItem && frag != null) {
            frag.setCaptionsVisible(captionsShown, false);
          }
        }
        return true;
      }

      case R.id.share: {
        Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
        if (shareChooser != null) {
          startActivity(shareChooser);
        }
        return true;
      }

      // Goes through the same permission flow as the context menu. When wallpaper is disabled this
      // item is removed from the menu, and applyWallpaper would return early anyway.
      case R.id.set_as_wallpaper: {
        requestStoragePermission();
        return true;
      }

    }
    return super.onOptionsItemSelected(item);
  }

  @Override public final void onPageScrollStateChanged(int state) {
  }

  /**
   * During a swipe, two pages can be on screen: the one at position and the next one. Both are
   * updated so their captions match the toggle.
   */
  @Override public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    updatePageCaptions(position, captionsShown, false);
    updatePageCaptions(position + 1, captionsShown, false);
  }

  @Override public final void onPageSelected(int i) {
    viewPager.activeView = null;
    updatePageCaptions(i, captionsShown, false);
  }

  @Override public void onPause() {
    super.onPause();
  }

  /**
   * Case 2 matches the code used by both request paths in requestStoragePermission. A grant
   * applies the wallpaper to the page showing now, and a denial does nothing.
   */
  @Override public void onRequestPermissionsResult(int requestCode,
                                                   String[] permissions,
                                                   int[] grantResults) {
      switch (requestCode) {
        case 2:
        {
          if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
              // Everything's fine! Apply wallpaper.
              applyWallpaper(viewPager.getCurrentItem());
          } else {
              // Nothing to do for now. Permission denied.
              return;
          }
          break;
        }
        default:
          super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
  }

  /**
   * Reads the same "CaptionState" key as onCreate and writes captionsShown before the base class
   * restores the views.
   */
  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      captionsShown = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * The saved caption state is read back by onCreate and onRestoreInstanceState.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      outState.putBoolean("CaptionState", captionsShown);
    }
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onStop() {
    super.onStop();
  }

  /**
   * The layout must contain R.id.pager as a PhotoViewPager and R.id.contentAdLayout as a
   * LinearLayout, because onCreate casts both views to those types.
   */
  @Override protected void setContentView() {
    setContentView(R.layout.photo_main);
  }
}
