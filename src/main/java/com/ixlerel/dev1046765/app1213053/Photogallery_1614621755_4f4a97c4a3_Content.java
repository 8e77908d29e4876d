/*
 * Shows the photos bundled as app assets in a swipeable pager, with one PhotoViewerFragment per
 * entry of the photo_files string array, and offers options and context menus to toggle captions,
 * share the current photo or set it as wallpaper. The caption toggle lives in captionState, which
 * is saved across recreation and pushed to the visible fragment and to any cached ones through the
 * adapter's weak-reference map. Setting a wallpaper first checks the external-storage write
 * permission. It then either copies the asset into the public Pictures folder, registers it with
 * the media store and offers an attach-data chooser, or streams the asset straight into
 * WallpaperManager. A receiver registered in onCreate and removed in onDestroy shows a success
 * toast when a wallpaper change arrives while wallpaperPending is set.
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
import android.content.res.AssetManager;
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

public class Photogallery_1614621755_4f4a97c4a3_Content extends AndromoActivity implements
        ViewPager.OnPageChangeListener {
  /**
   * Static, so it is shared by every instance of this screen; isParentReachable asks it with the
   * key "material".
   */
  private static ParentChecker navHelper =
      new ParentChecker();

  PhotoViewPager pager;
  PhotoPagerAdapter adapter;

  int currentIndex = -1;
  /**
   * When true, onCreate jumps the pager to the "index_position" extra of the launching intent.
   */
  private boolean restoreIndexEnabled = true;
  /**
   * Read once per instance from FeatureFlags; when false, the wallpaper menu entries are removed,
   * and setWallpaperAt and setAsWallpaperViaIntent return at once.
   */
  private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  /**
   * Set to 2 by ensureStoragePermissionThenSetWallpaper before any request;
   * onRequestPermissionsResult matches that same value.
   */
  private int storageRequestCode;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  /**
   * Set just before a direct WallpaperManager write and cleared on IOException or by the receiver,
   * so only changes started from this screen produce the success toast.
   */
  private boolean wallpaperPending = false;

  /**
   * Starts from captionsEnabled and is replaced by the saved value on recreation; the adapter
   * hands the current value to each fragment it creates.
   */
  private boolean captionState = captionsEnabled;
  /**
   * Fetched in onCreate and passed into every fragment that the adapter creates.
   */
  private CaptionSettings settings = null;

  private Uri prepareImageUri(int index, boolean forWallpaper) {
    final String assetPath = getPhotoAssetPath(index);
    if (assetPath != "") {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null) {
        String fileName = assetUri.getLastPathSegment();

        String predefinedName = forWallpaper ? "wallpaper" : "image";
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (fileName != null && !"".equals(fileName)) {
          extension = fileName.substring(fileName.lastIndexOf("."));
          predefinedName = forWallpaper ? "wallpaper" : fileName;
        } else {
          predefinedName = forWallpaper ? "wallpaper" : "image";
          extension = ".jpg";
        }

        // Place in pictures
        File storage;
        // From API 8, the public Pictures directory API is used; older devices build the same
        // location from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          storage = new File(
                  Environment.getExternalStoragePublicDirectory(
                          Environment.DIRECTORY_PICTURES), File.separator + "Luxury car");
        } else {
          storage = new File(
                  Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                          + File.separator + "Luxury car");
        }
        // Creates the folder and any missing parents on first use.
        if (!storage.exists()) {
          storage.mkdirs();
        }

        String absolutePath = storage.getAbsolutePath();

        if (absolutePath != null) {
          // Example: with "wallpaper" and ".jpg", if wallpaper.jpg and wallpaper1.jpg already
          // exist, the result ends in wallpaper2.jpg.
          absolutePath = uniqueFileUri(absolutePath, predefinedName, extension);
        }

        Uri imageUri = null;

        if (absolutePath != null) {
          imageUri = Uri.parse(absolutePath);
        }

        File outFile = null;
        if (imageUri != null) {
          File mediaFile = new File(imageUri.getPath());
          if (mediaFile != null) {
            outFile = mediaFile;
          }
        }

        if (outFile != null) {
          try {
            // openFd needs the asset to be stored uncompressed. On IOException the Uri is still
            // returned, but the file is deleted.
            copyAssetToFile(getResources().getAssets().openFd(assetPath), outFile);
            // Let gallery apps etc to see the new image too
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
          } catch (IOException e) {
            e.printStackTrace();
            outFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
        return imageUri;
      }
    }
    return null;
  }

  /**
   * Finds the media store row whose DATA column equals the file's absolute path and returns a
   * content Uri built from its _ID. When there is no row but the file exists, it inserts a row and
   * returns that Uri; when neither exists, it returns null. The cursor is closed on each branch.
   */
  private static Uri findMediaUri(Context context, File file) {
    Uri mediaUri = null;

    String path = file.getAbsolutePath();

    final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    final String selectionClause = MediaStore.Images.Media.DATA + "=? ";
    final String[] selectArgs = {path};

    Cursor cursor = context.getContentResolver().query(contentUri,
            new String[]{MediaStore.Images.Media._ID},
            selectionClause,
            selectArgs,
            null);

    // Check if the file exists in the Gallery
    if (cursor != null && cursor.moveToFirst()) {
      // Example: an _ID of 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
      int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
      cursor.close();
      mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              String.valueOf(id));

      // Otherwise add the existing file to the media store
    } else if (file.exists()) {
      if (cursor != null) {
        cursor.close();
      }
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, path);

      mediaUri = context.getContentResolver().insert(contentUri, values);
    } else if (cursor != null) {
      cursor.close();
    }
    return mediaUri;
  }

  private static String uniqueFileUri(String dirPath, String fileName, String extension) {
    String newFileName = fileName + extension;
    File picFile = new File(dirPath, newFileName);
    int index = 0;
    while (picFile.exists()) {
      index++;
      newFileName = fileName + index + extension;
      picFile = new File(dirPath, newFileName);
    }
    return "file://" + dirPath + File.separator + newFileName;
  }

  /**
   * When write permission is already held, sets the wallpaper for the current page at once.
   * Otherwise it requests the permission with code 2, first showing a rationale dialog when the
   * system says one is due; a grant is then handled in onRequestPermissionsResult.
   */
  private void ensureStoragePermissionThenSetWallpaper() {
    // Assigns 2 to both the local and storageRequestCode, so both request paths use the code that
    // onRequestPermissionsResult looks for.
    final int SETTING_PERMISSION = storageRequestCode = 2;

    if (ContextCompat
            .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat
          .shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        showPermissionRationale(
            (getString(R.string.file_save_permission_request)),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(final DialogInterface dialog, final int which) {
                // Only OK triggers the request; Cancel falls through to default, so nothing
                // further happens and no wallpaper is set.
                switch (which) {
                  case DialogInterface.BUTTON_POSITIVE:
                    ActivityCompat
                        .requestPermissions(Photogallery_1614621755_4f4a97c4a3_Content.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        storageRequestCode);
                    break;
                  default:
                    break;
                }
              }
            }
        );
      } else {
        ActivityCompat
            .requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                SETTING_PERMISSION);
      }
    } else {
      setWallpaperAt(pager.getCurrentItem());
    }
  }

  /**
   * Out-of-range indexes are ignored, so callers may pass position + 1 on the last page.
   * instantiateItem returns the fragment already held for that position or creates one, and
   * records it in the adapter's weak cache.
   */
  private void updateFragmentCaptions(int index, boolean state, boolean animate) {
    if (index >= 0 && index < adapter.getCount()) {
      Fragment fragment = (Fragment) adapter.instantiateItem(pager, index);
      if (fragment != null) {
        PhotoViewerFragment photoFrag = (PhotoViewerFragment) fragment;
        photoFrag.setCaptionsVisible(state, animate);
      }
    }
  }

  /**
   * Streams the descriptor's bytes into file in 8 KB chunks until read returns -1. An IOException
   * is printed and rethrown, both streams are closed in finally, and a failure while closing is
   * rethrown as well.
   */
  private static void copyAssetToFile(final AssetFileDescriptor descriptor, final File file) throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      byte[] buffer = new byte[8 * 1024];
      int read;
      inputStream = new BufferedInputStream(descriptor.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(file));
      while ((read = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, read);
      }
    } catch (IOException exception) {
      exception.printStackTrace();
      throw exception;
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException exception) {
        exception.printStackTrace();
        throw exception;
      }
    }
  }

  /**
   * OK and Cancel share one listener, which tells them apart by the button constant passed to
   * onClick.
   */
  private void showPermissionRationale(String rationale, DialogInterface.OnClickListener listener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    AlertDialog dialog =
        builder.setMessage(rationale).setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener).create();
    dialog.show();
  }

  /**
   * Returns null when sharing is off, when the index has no asset, or when copying or Uri creation
   * fails. Otherwise it copies the asset into internal storage under the current time in
   * milliseconds plus the asset's extension (for example 1000.png for x.png) and attaches a
   * FileProvider Uri.
   */
  private Intent createShareIntent(int index) {
    if (!shareEnabled) {
      return null;
    }

    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("image/*");
    String path = getPhotoAssetPath(index);
    if (path != "") {
      final String extension = path.substring(path.lastIndexOf("."));
      final String name = System.currentTimeMillis() + extension;
      final File tempFile = new File(this.getFilesDir(), name);

      // Open the original photo file in the assets folder
      AssetManager am = getAssets();
      try (InputStream istr = am.open(path);
           FileOutputStream fos = new FileOutputStream(tempFile)) {
        // Copy to internal storage so we can attach it to the intent
        byte[] buffer = new byte[1024];
        int bytesRead;

        // Copying stops as soon as read returns 0 or -1.
        while ((bytesRead = istr.read(buffer, 0, buffer.length)) > 0) {
          fos.write(buffer, 0, bytesRead);
        }

        Context context = getApplicationContext();
        // getUriForFile throws when no provider with this authority covers the file; the catch
        // below turns that into a null result.
        String authority = getPackageName() + ".provider";

        Uri providerUri = android.support.v4.content.FileProvider.getUriForFile(context, authority, tempFile);

        // Grant the receiving app read access to the shared uri
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, providerUri);

      } catch (Exception e) {
        return null;
      }

      return shareIntent;
    }
    return null;
  }

  /**
   * Wraps the share intent in a system chooser titled share_using; a null share intent gives a
   * null result.
   */
  private Intent createShareChooser(int index) {
    if (!shareEnabled) {
      return null;
    }
    Intent shareIntent = createShareIntent(index);
    return shareIntent != null ? Intent
        .createChooser(shareIntent, getString(R.string.share_using)) : null;
  }

  /**
   * captionState and settings are set before setAdapter, because getItem reads both when the pager
   * creates its first fragments. A missing saved caption value defaults to true.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setToolbarTitle(R.string.Photogallery_1614621755_4f4a97c4a3_activity_title);


    captionState = savedInstanceState != null ? savedInstanceState
        .getBoolean("CaptionState", true) : captionsEnabled;

    settings = CaptionSettings.getInstance(this);

      IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      registerReceiver(wallpaperReceiver, filter);

    adapter = new PhotoPagerAdapter(getSupportFragmentManager());

    pager = (PhotoViewPager) findViewById(R.id.pager);
    // The 16 dp page gap is converted to pixels; at a density of 2.0 this gives 32 px.
    pager.setPageMargin(
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
            getResources().getDisplayMetrics()));
    pager.setAdapter(adapter);
    pager.setOnPageChangeListener(this);

    // An index of -1 means no extra was supplied, so the pager stays on page 0; otherwise it jumps
    // without animation.
    if (restoreIndexEnabled) {
      Bundle bundle = this.getIntent().getExtras();
      int index = -1;
      if (bundle != null) {
        index = bundle.getInt("index_position", -1);
      }
      if (index != -1) {
        pager.setCurrentItem(index, false);
      }
    }
    // The same ad slot is filled again from onDelayedAdLoad.
    LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, adLayout, AdConfig.AdUnits.CONTENT);
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  /**
   * Toggling captions animates the visible page and updates other cached fragments without
   * animation. Entries whose weak reference was cleared are skipped; those pages get the new state
   * from getItem when they are recreated.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    switch (itemId) {

      case R.id.set_as_wallpaper:
        ensureStoragePermissionThenSetWallpaper();
        return true;
      case R.id.captions:
        captionState = !captionState;
        int currentIndex = pager.getCurrentItem();
        updateFragmentCaptions(currentIndex, captionState, true);
        for (int i = 0; i < adapter.getCount(); i++) {
          Fragment fragment = adapter.getCachedFragment(i);
          PhotoViewerFragment photoFrag = (PhotoViewerFragment) fragment;
          if (i != currentIndex && photoFrag != null) {
            photoFrag.setCaptionsVisible(captionState, false);
          }
        }
        return true;
      case R.id.share:
        Intent shareChooser = createShareChooser(pager.getCurrentItem());
        if (shareChooser != null) {
          startActivity(shareChooser);
        }
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(
            R.string.Photogallery_1614621755_4f4a97c4a3_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  /**
   * Swaps each of the two unpinned detail styles for its pinned counterpart; any other style id is
   * returned unchanged.
   */
  @Override
  protected int getDetailOverridesResId() {
    int overridesId = super.getDetailOverridesResId();
    if (overridesId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      overridesId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (overridesId == R.style.DetailOverrides_UnpinnedNoImage) {
      overridesId = R.style.DetailOverrides_PinnedNoImage;
    }
    return overridesId;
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
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(
            R.array.activity_000_classes);
  }

  @Override
  protected boolean isParentReachable() {
    return navHelper.isReachable(this, "material");
  }

  /**
   * Entries for disabled features are removed after inflating. The share item is added in code
   * with R.id.share, so onOptionsItemSelected handles it, and it is always shown in the action
   * bar.
   */
  @Override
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

    if (shareEnabled) {
      MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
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

  /**
   * Items are told apart by group id, 1 for wallpaper and 3 for share, which is what
   * onContextItemSelected switches on.
   */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, view, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (wallpaperEnabled) {
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  /**
   * Acts on the pager's current page, not on the view the menu was opened for. Group 2 is consumed
   * with no action, and any other group goes to the superclass.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int index = pager.getCurrentItem();

    if (index != -1) {
      switch (item.getGroupId()) {
        case 1:
          if (wallpaperEnabled) {
            ensureStoragePermissionThenSetWallpaper();
          }
          break;

        case 2:
          break;

        case 3:
          if (shareEnabled) {
            Intent shareChooser = createShareChooser(index);
            if (shareChooser != null) {
              startActivity(shareChooser);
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
  public void onStart() {
    super.onStart();
  }

  /**
   * Code 2 matches both request paths in ensureStoragePermissionThenSetWallpaper. On a grant, the
   * wallpaper comes from whichever page is current when the result arrives; a denial or an empty
   * result does nothing.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    final int SET_WALLPAPER_PERMISSION = 2;
    switch (requestCode) {

      case SET_WALLPAPER_PERMISSION:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setWallpaperAt(pager.getCurrentItem());
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Stored under "CaptionState", which onCreate and onRestoreInstanceState read back.
   */
  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      savedInstanceState.putBoolean("CaptionState", captionState);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Falls back to true when the key is missing.
      captionState = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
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
    super.onDestroy();
    // Pairs with the registration in onCreate.
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, adLayout, AdConfig.AdUnits.CONTENT);
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_main);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  // Page change callbacks from the pager
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // While dragging, the page at position and the next one are both on screen, so both get the
    // current caption state without animation.
    updateFragmentCaptions(position, captionState, false);
    updateFragmentCaptions(position + 1, captionState, false);
  }

  @Override
  public void onPageSelected(int position) {
    pager.activeView = null;

    updateFragmentCaptions(position, captionState, false);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /**
   * Builds the asset path under the gallery_1 folder for index, for example ".../gallery_1/a.jpg"
   * for the entry "a.jpg". It returns "" when the index is out of range or the entry is empty.
   */
  private String getPhotoAssetPath(int index) {
    String[] photos = getResources().getStringArray(
        R.array.Photogallery_1614621755_4f4a97c4a3_photo_files);
    String path = "";
    if (index >= 0 && index < photos.length && !"".equals(photos[index])) {
      path = "Photogallery_1614621755_4f4a97c4a3/gallery_1/" + photos[index];
    }
    return path;
  }

  /**
   * From API 9, or when DeviceUtils.useSetAsChooser is true, uses the chooser path. Otherwise it
   * streams the asset straight into WallpaperManager, setting wallpaperPending first so the
   * receiver can confirm the change.
   */
  private void setWallpaperAt(int index) {
    if (!wallpaperEnabled) {
      return;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
            || DeviceUtils.useSetAsChooser()) {
      setAsWallpaperViaIntent(index);
    } else {
      String path = getPhotoAssetPath(index);
      if (path != "") {
        try {
          wallpaperPending = true;
          try (InputStream stream = getResources().getAssets().open(path)) {
            WallpaperManager.getInstance(this).setStream(stream);
          }
          getActivityTitleForAnalytics();
        } catch (IOException e) {
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
  }

  /**
   * Copies the asset to public Pictures through prepareImageUri, resolves its media store content
   * Uri and offers an ACTION_ATTACH_DATA chooser with read and write grants. When no activity can
   * handle it, DeviceUtils' fallback is used if one is available; otherwise the asset is written
   * directly through WallpaperManager.
   */
  private void setAsWallpaperViaIntent(int index) {
    if (!wallpaperEnabled) {
      return;
    }

    String path = getPhotoAssetPath(index);
    if (path != "") {
      // forWallpaper is true here because of the early return above, so the copy is named
      // "wallpaper" plus any counter.
      Uri imageUri = prepareImageUri(index, wallpaperEnabled);
      File outFile = new File(imageUri.getPath());
      // Replaces the file Uri with a content Uri; when neither a media store row nor the file
      // exists, this is null and nothing is started.
      imageUri = findMediaUri(this, outFile);
      if (imageUri != null) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooserIntent =
            Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        getActivityTitleForAnalytics();
        try {
          startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
          if (DeviceUtils.hasWallpaperFallback()) {
            DeviceUtils.showWallpaperFallback(this);
          } else {
            try {
              if (path != "") {
                try {
                  wallpaperPending = true;
                  try (InputStream stream = getResources().getAssets().open(path)) {
                    WallpaperManager.getInstance(this).setStream(stream);
                  }
                  getActivityTitleForAnalytics();
                } catch (IOException io) {
                  wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
              }
            } catch (NullPointerException n) {
              // Fallback failed; nothing more to try
            }
          }
        }
      }
    }
  }

  /**
   * Reads the enclosing activity's wallpaperPending, so wallpaper changes that arrive while it is
   * false produce no toast.
   */
  final class WallpaperChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  /**
   * Creates a PhotoViewerFragment for each entry of the photo_files array, pairing it with the
   * title and caption at the same index. It keeps weak references by position, so the activity can
   * reach live fragments without keeping them alive after the state adapter lets them go.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Maps a page position to its last instantiated fragment; the reference is replaced in
     * instantiateItem and cleared in destroyItem.
     */
    Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * Returns null for a position that was never instantiated, was destroyed or was garbage
     * collected.
     */
    public Fragment getCachedFragment(int position) {
      WeakReference<Fragment> ref = fragmentCache.get(position);
      return (ref != null) ? ref.get() : null;
    }

    @Override
    public int getCount() {
      // The array is read again on every call, so the page count follows the resources.
      return getResources()
          .getStringArray(R.array.Photogallery_1614621755_4f4a97c4a3_photo_files).length;
    }

    /**
     * Titles and captions are indexed by the same position as files, so those arrays need at least
     * as many entries. Each fragment receives the captionState and settings current at the moment
     * it is created.
     */
    @Override
    public Fragment getItem(int position) {
      Resources res = getResources();
      Fragment resultFragment = null;
      if (res != null) {
        String[] files = res.getStringArray(R.array.Photogallery_1614621755_4f4a97c4a3_photo_files);
        String[] titles = res
            .getStringArray(R.array.Photogallery_1614621755_4f4a97c4a3_photo_titles);
        String[] captions = res
            .getStringArray(R.array.Photogallery_1614621755_4f4a97c4a3_photo_captions);

        if (files != null && titles != null && captions != null) {
          String assetPath =
              "Photogallery_1614621755_4f4a97c4a3/gallery_1/" + files[position];
          resultFragment = PhotoViewerFragment
              .newInstance(assetPath, titles[position], captions[position], captionState, settings);
        }
      }
      return resultFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Clears the weak reference but keeps its map key, so getCachedFragment returns null for
      // pages the base adapter has removed.
      super.destroyItem(container, position, object);
      WeakReference<Fragment> ref = fragmentCache.get(position);
      if (ref != null) {
        ref.clear();
      }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // The base class returns either the fragment it already holds or a new one from getItem;
      // either way, it replaces any older reference for this position.
      Object object = super.instantiateItem(container, position);
      if (object != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment) object;
        WeakReference<Fragment> ref = fragmentCache.get(position);
        if (ref != null) {
          ref.clear();
        }
        // save item at position ref in collection
        fragmentCache.put(position, new WeakReference<Fragment>(fragment));
      }
      return object;
    }
  }
}
