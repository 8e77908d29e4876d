/*
 * Shows the photos bundled as app assets, listed in a string-array resource, as a swipeable pager,
 * and lets the user toggle captions, share the current photo or set it as wallpaper.
 * PhotoPagerAdapter builds one PhotoViewerFragment per array entry and keeps weak references to
 * the live ones, so a caption toggle can reach pages that already exist. A wallpaper request goes
 * through ensureStoragePermission, which calls setWallpaper at once or after
 * onRequestPermissionsResult grants access. setWallpaper either streams the asset to
 * WallpaperManager or exports a copy to public Pictures storage and offers an attach-data chooser.
 * A receiver registered in onCreate and unregistered in onDestroy shows a success toast only while
 * wallpaperSetPending is set.
 */
package com.ixlerel.dev1046765.app1213053;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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

public class Photogallery_1614621765_97595d57b2_Content extends AndromoActivity
		implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so one checker is shared by every instance; isParentReachable delegates to it.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	PhotoViewPager viewPager;
	PhotoPagerAdapter pagerAdapter;

	int selectedIndex = -1;
	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" extra.
	 */
	private boolean useIndexExtra = true;

	/**
	 * Gates the wallpaper context item, the wallpaper options item and both wallpaper-setting
	 * methods.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsAllowed = true;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	// State that we use to look for the final
	// Intent reported by the wallpaper manager
	private boolean wallpaperSetPending = false;

	/**
	 * Current caption visibility: toggled from the options menu, saved under "CaptionState" and
	 * handed to each new fragment by getItem.
	 */
	private boolean captionsVisible = captionsAllowed;
	/**
	 * Loaded in onCreate before the adapter exists, because getItem passes it to every fragment it
	 * builds.
	 */
	private CaptionSettings captionSettings = null;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// The same key is read back both in onRestoreInstanceState and in onCreate.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// A saved bundle without the key restores captions as visible.
			captionsVisible = savedInstanceState.getBoolean("CaptionState",
					true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Photogallery_1614621765_97595d57b2_activity_title);

		// Read before the adapter is created so the first pages built by getItem already use the
		// saved visibility; with no saved state it starts as captionsAllowed.
		captionsVisible = savedInstanceState != null ? savedInstanceState
				.getBoolean("CaptionState", true) : captionsAllowed;

		captionSettings = CaptionSettings.getInstance(Photogallery_1614621765_97595d57b2_Content.this);

		// Listen for when the wallpaper changes
		// so we can give the user a success notification.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before any wallpaper can be set, so the change broadcast from setStream is
		// caught; onDestroy unregisters it.
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		viewPager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16dp to pixels for the gap between pages; at a density of 2.0 this gives 32px.
		viewPager.setPageMargin((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
						.getDisplayMetrics()));
		viewPager.setAdapter(pagerAdapter);
		// The activity itself listens so each page change or drag refreshes caption visibility on
		// the affected fragments.
		viewPager.setOnPageChangeListener(this);

		if (useIndexExtra) {
			int startIndex = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				startIndex = extras.getInt("index_position", -1);
			}
			// -1 means the extra was missing; false jumps to the page without a scroll animation.
			if (startIndex != -1)
				viewPager.setCurrentItem(startIndex, false);
		}

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnits.CONTENT);

	}

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdUnits.CONTENT);
    }

    @Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Items are told apart by group id, not item id (both use 0): group 1 is wallpaper and
		// group 3 is share, matching the switch in onContextItemSelected.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Group 1
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		// Group 3
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		// Strips the inflated captions and wallpaper items when their feature flags are off.
		if (menu != null) {
			// hide captions menu if captions are not allowed
			if (!captionsAllowed)
				menu.removeItem(R.id.captions);

			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}

		if (shareEnabled) {
			// The share item is added in code with id R.id.share, which onOptionsItemSelected
			// handles like the context menu's share entry.
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE,
					R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				styleShareItem(shareItem);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * @param shareItem
	 *            to check upon
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void styleShareItem(MenuItem shareItem) {
		// Pins the share item in the action bar and gives it the share icon.
		if (shareItem != null) {
			shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			shareItem.setIcon(R.drawable.ic_share_black_24dp);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		int currentIndex = viewPager.getCurrentItem();

		// pass on if there was not a valid selected item
		if (currentIndex == -1)
			return super.onContextItemSelected(item);

		// Group 2 is never added by onCreateContextMenu; selecting it is consumed without action.
		switch (item.getGroupId()) {
		case 1:
			// Check if permission is required
			if (wallpaperEnabled) {
				// Leads to setWallpaper for the current page once storage permission is held.
				ensureStoragePermission();
			}
			return true;
		case 2:

			return true;
		case 3:
			if (shareEnabled) {
				Intent intent = createShareChooser(currentIndex);
				if (intent != null)
					startActivity(intent);
			}
			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.set_as_wallpaper:
			ensureStoragePermission();
			return true;
		case R.id.captions:
			// Only the current page animates its caption change; other live pages switch
			// instantly.
			captionsVisible = !captionsVisible;
			final int index = viewPager.getCurrentItem();
			refreshFragment(index, captionsVisible, true);

			// Only update fragments that are already alive
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				Fragment cachedFragment = null;
				WeakReference<Fragment> cached = pagerAdapter.fragmentCache.get(i);
				if (cached != null)
					cachedFragment = cached.get();
				PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;
				if (fragment != null && i != index)
					fragment.setCaptionsVisible(captionsVisible, false);
			}

			return true;
		case R.id.share:
			Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
			if (shareChooser != null) {
				startActivity(shareChooser);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Resets the pager's activeView before the newly selected page is refreshed.
		viewPager.activeView = null;
		refreshFragment(position, captionsVisible, false);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag the pages at position and position + 1 are both on screen; dragging from
		// page 3 toward 4 reports 3, so 3 and 4 are refreshed.
		refreshFragment(position, captionsVisible, false);
		refreshFragment(position + 1, captionsVisible, false);
	}

	/**
	 * Bounds-checked so position + 1 past the last page is ignored; instantiateItem returns the
	 * existing fragment or builds one, and the adapter override records it in fragmentCache.
	 */
	private void refreshFragment(int position, boolean visible, boolean animate) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter
					.instantiateItem(viewPager, position);
			if (fragment != null)
				fragment.setCaptionsVisible(visible, animate);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clean up after ourselves
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Used by both request paths and matched in onRequestPermissionsResult.
	 */
	private static final int STORAGE_PERMISSION_REQUEST = 2;
	private int permissionRequestCode;

	/**
	 * Three outcomes: already granted sets the wallpaper now; a needed rationale shows a dialog
	 * whose OK button sends the request; otherwise the request is sent at once and the answer
	 * arrives in onRequestPermissionsResult.
	 */
	private void ensureStoragePermission() {
		permissionRequestCode = STORAGE_PERMISSION_REQUEST;

		final String WRITE_EXTERNAL = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		int permissionCheck = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			// Check if we should show the request rationale for this permission
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					WRITE_EXTERNAL)) {

				String msg = getString(R.string.file_save_permission_request);
				showPermissionRationale(msg,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								// Cancel shares this listener and falls to the default branch, so
								// no request is made.
								case DialogInterface.BUTTON_POSITIVE: {
									ActivityCompat
											.requestPermissions(
													Photogallery_1614621765_97595d57b2_Content.this,
													new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
													permissionRequestCode);
									break;
								}
								default:
									break;
								}
							}
						});

			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(
						Photogallery_1614621765_97595d57b2_Content.this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						STORAGE_PERMISSION_REQUEST);
			}
		} else {
			// Use existing permission
			setWallpaper(viewPager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		switch (requestCode) {
		case STORAGE_PERMISSION_REQUEST: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Uses the page current when the answer arrives, not when the request was made.
				setWallpaper(viewPager.getCurrentItem());
			}
			return;
		}
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	private void showPermissionRationale(String rationale,
			DialogInterface.OnClickListener dialogListener) {
		// Both buttons get the same listener, which tells them apart by the which argument.
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(rationale)
                .setPositiveButton(android.R.string.ok, dialogListener)
				.setNegativeButton(android.R.string.cancel, dialogListener)
				.create().show();
	}

	private Uri exportPhoto(int index, boolean forWallpaper) {

		String sourceImg = getPhotoAssetPath(index);
		AssetFileDescriptor sourceAfd = null;

		if (sourceImg != "") {
			Uri sourceUri = Uri.parse(sourceImg);

			if (sourceUri != null) {
				File destFile = null;
				String fName = null;
				String fExt = null;

				fName = sourceUri.getLastPathSegment();
				// The extension keeps its dot, so "car.jpg" gives ".jpg"; the name must contain a
				// dot.
				fExt = fName.substring(fName.lastIndexOf("."));
				// With forWallpaper set, the base name becomes "wallpaper" and the source extension is
				// kept: "photo.png" becomes "wallpaper.png". Otherwise the asset's own name is
				// used.
				if (forWallpaper) {
					if (fName != null && !"".equals(fName)) {
						fExt = fName.substring(fName.lastIndexOf("."));
						fName = "wallpaper";
					} else {
						fExt = ".jpg";
						fName = "wallpaper";
					}
				} else {
					if (fName == null || "".equals(fName)) {
						fExt = ".jpg";
						fName = "image";
					}
				}

				File pictureDir = null;
				// Both branches end at the same subfolder of the Pictures directory; older builds
				// build the path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					pictureDir = new File(
							android.os.Environment
									.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES),
							File.separator + "Luxury car");
				} else {
					pictureDir = new File(android.os.Environment
							.getExternalStorageDirectory()
							+ File.separator
							+ "Pictures"
							+ File.separator + "Luxury car");
				}

				// Creates the folder on the first export.
				if (!pictureDir.exists()) {
					pictureDir.mkdirs();
				}

				String destImg = pictureDir.getAbsolutePath();
				if (destImg != null) {
					// Picks a name that no existing file uses, so earlier exports are kept.
					destImg = buildUniqueFileUri(
							pictureDir.getAbsolutePath(), fName, fExt);
				}

				Uri result = null;
				if (destImg != null) {
					result = Uri.parse(destImg);
					if (result != null) {
						destFile = new File(result.getPath());
					}
				}

				if (destFile != null && result != null) {
					try {
						sourceAfd = this.getResources().getAssets()
								.openFd(sourceImg);
						copyAssetToFile(sourceAfd, destFile);
						// Lets MediaStore and gallery apps see the new file; findMediaStoreUri
						// inserts a row itself when none exists yet.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
					} catch (IOException ex) {
						ex.printStackTrace();
						destFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				return result;
			}
		}

		return null;
	}

	/**
	 * Looks up the image row whose DATA column equals the file's absolute path and builds a
	 * content Uri from its _ID. With no row but an existing file it inserts a row holding just the
	 * path and returns the insert result; with neither it returns null. The cursor is closed on
	 * each branch.
	 */
	private static Uri findMediaStoreUri(Context context, File file) {
		final String filePath = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);

		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					String.valueOf(id));
		} else if (file.exists()) {
			if (cursor != null) {
				cursor.close();
			}
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			return context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
	}

	/**
	 * Appends a counter to the base name until no file of that name exists,
	 * so exported photos do not overwrite earlier ones.
	 * @param fileDir directory to find existing files
	 * @param baseName name of the file without extension
	 * @param ext extension of the file
     * @return file URI of the unused file name
     */
	private static String buildUniqueFileUri(String fileDir, String baseName,
			String ext) {

		String fileName = baseName + ext;
		File file = new File(fileDir, fileName);
		// The first clash gives suffix 1: for "wallpaper" and ".png" it tries wallpaper.png, then
		// wallpaper1.png, wallpaper2.png and so on.
		int count = 0;
		while (file.exists()) {
			count++;
			fileName = baseName + count + ext;
			file = new File(fileDir, fileName);
		}

		return "file://" + fileDir + File.separator + fileName;
	}

	private static void copyAssetToFile(AssetFileDescriptor descriptor,
			File outFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			byte[] buffer = new byte[8192];

			inputStream = new BufferedInputStream(
					descriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(
					outFile));

			int length;
			// read returns -1 at end of stream; each chunk up to 8192 bytes is written as read.
			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			// Closing the buffered output flushes its remaining bytes; a close error is rethrown
			// so exportPhoto deletes the file.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * Exports with forWallpaper set, so the copy is named "wallpaper*". It then resolves a MediaStore
	 * content Uri and offers an ACTION_ATTACH_DATA chooser. If no activity handles the chooser, it
	 * falls back to the system wallpaper picker, and failing that to setting the asset stream
	 * directly.
	 */
	private void setWallpaperWithIntent(int index) {
		if (wallpaperEnabled) {
			String sourceFile = getPhotoAssetPath(index);
			if (sourceFile != "") {

				// wallpaperEnabled is true here, so the copy is named "wallpaper" plus the asset's
				// extension.
				Uri exportUri = exportPhoto(index, wallpaperEnabled);

				// Converts the exported file into a MediaStore content Uri, which the chooser
				// targets receive along with read and write grant flags.
				Uri uri = findMediaStoreUri(this,
						new File(exportUri.getPath()));

				if (uri != null) {
					final Intent intent = new Intent(
							Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("mimeType", "image/*");

					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					final Intent chooser = Intent.createChooser(intent,
							getString(R.string.set_as_chooser_title));
					// Starts the chooser in a new task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException ex) {
						if (DeviceUtils.hasWallpaperFallback()) {
							DeviceUtils
									.showWallpaperFallback(Photogallery_1614621765_97595d57b2_Content.this);
						} else {
							// Fall back to setting the wallpaper directly
							try {
								if (sourceFile != "") {
									try {
										// Set before setStream so the ACTION_WALLPAPER_CHANGED
										// broadcast it causes shows the success toast; cleared
										// again if the stream fails.
										wallpaperSetPending = true;

										try (InputStream is = getResources().getAssets().open(
												sourceFile)) {
											WallpaperManager.getInstance(
													Photogallery_1614621765_97595d57b2_Content.this).setStream(is);
										}

										getActivityTitleForAnalytics();
									} catch (IOException failed) {
										wallpaperSetPending = false;
										Toast.makeText(
												Photogallery_1614621765_97595d57b2_Content.this,
												R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e) {
							}
						}
					}
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void setWallpaper(int index) {
		if (wallpaperEnabled) {
			// Builds older than GINGERBREAD without the set-as chooser preference stream the asset
			// straight to WallpaperManager; every other case exports a copy and uses the chooser.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceUtils.useSetAsChooser()) {
				final String source = getPhotoAssetPath(index);
				if (source != "") {

					try {
						// Lets WallpaperSetReceiver show the success toast once the change
						// broadcast arrives.
						wallpaperSetPending = true;

						try (InputStream is = getResources().getAssets().open(
								source)) {
							WallpaperManager.getInstance(
									Photogallery_1614621765_97595d57b2_Content.this).setStream(is);
						}

						getActivityTitleForAnalytics();
					} catch (IOException failed) {
						// Reading the asset or setting the wallpaper failed
						wallpaperSetPending = false;
						Toast.makeText(
								Photogallery_1614621765_97595d57b2_Content.this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				setWallpaperWithIntent(index);
			}
		}
	}

	private String getPhotoAssetPath(int index) {

		final String[] photoList = getResources()
				.getStringArray(
						R.array.Photogallery_1614621765_97595d57b2_photo_files);
		if (index >= 0 && index < photoList.length && !"".equals(photoList[index])) {
			return "Photogallery_1614621765_97595d57b2"
					+ "/"
					+ "gallery_6" + "/"
					+ photoList[index];
		} else {
			return "";
		}
	}

	/**
	 * Returns null when sharing is off or the photo could not be copied, so callers must check
	 * before startActivity.
	 */
	private Intent createShareChooser(int index) {
		if (shareEnabled) {
			final Intent intent = createShareIntent(index);
			if (intent != null) {
				return Intent.createChooser(intent,
						getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * Copies the asset into the app's private files directory as "<current millis><ext>", for
	 * example a ".jpg" asset gives "<millis>.jpg", then exposes it through the FileProvider
	 * authority "<package>.provider" with a read grant. Any exception during the copy returns
	 * null.
	 */
	private Intent createShareIntent(int index) {
		if (shareEnabled) {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");

			String photo = getPhotoAssetPath(index);
			if (photo != "") {
				String fileType = photo.substring(photo.lastIndexOf("."));
				String fileName = System.currentTimeMillis() + fileType;
				File photoFile = new File(getFilesDir(), fileName);

				try (InputStream in = getAssets().open(photo);
						FileOutputStream fOut = new FileOutputStream(photoFile)) {
					int bytes;
					byte[] buffer = new byte[1024];

					// Copies in 1024-byte chunks until read reports no more data.
					while ((bytes = in.read(buffer, 0, 1024)) > 0) {
						fOut.write(buffer, 0, bytes);
					}

					Uri photoUri = android.support.v4.content.FileProvider.getUriForFile(getApplicationContext(),
							getPackageName() + ".provider", photoFile);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

					intent.putExtra(Intent.EXTRA_STREAM, photoUri);
					return intent;
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Page count equals the length of the photo_files array; fragmentCache tracks which page
	 * fragments are currently alive so caption toggles can reach them.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Weak references let destroyed fragments be collected; a null get() means the page is
		 * gone.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {

			// The three arrays are parallel: index i is read from each, so the titles and captions
			// arrays must be at least as long as files.
			Resources res = getResources();
			if (res != null) {
				String[] files = res
						.getStringArray(R.array.Photogallery_1614621765_97595d57b2_photo_files);
				String[] titles = res
						.getStringArray(R.array.Photogallery_1614621765_97595d57b2_photo_titles);
				String[] captions = res
						.getStringArray(R.array.Photogallery_1614621765_97595d57b2_photo_captions);

				if (files != null && titles != null && captions != null) {
					return PhotoViewerFragment
							.newInstance(
									"Photogallery_1614621765_97595d57b2" + "/"
											+ "gallery_6" + "/"
											+ files[i], titles[i], captions[i],
									captionsVisible, captionSettings);
				}
			}
			return null;
		}

		@Override
		public int getCount() {
			return getResources()
					.getStringArray(
							R.array.Photogallery_1614621765_97595d57b2_photo_files).length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Super returns the existing fragment or one built by getItem; any older reference for
			// the position is cleared and replaced.
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
				WeakReference<Fragment> cached = fragmentCache.get(position);
				if (cached != null)
					cached.clear();
				fragmentCache.put(position, new WeakReference<Fragment>(fragment));
			}

			return obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Clears the reference but keeps the map entry, so the caption loop finds null and
			// skips this position.
			WeakReference<Fragment> cached = fragmentCache.get(position);
			if (cached != null)
				cached.clear();
		}

	}

	/**
	 * Shows the success toast only when this activity set the wallpaper directly, then clears the
	 * flag so later wallpaper changes made elsewhere stay silent.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context,
						R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
						.show();

				wallpaperSetPending = false;
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1614621765_97595d57b2_activity_title);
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
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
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
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected boolean isParentReachable() {
		// Reachability is decided by the shared static checker using the "material" argument.
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected int getDetailOverridesResId() {
		// Unpinned detail styles are replaced by their pinned counterparts; any other style id is
		// returned unchanged.
		int resId = super.getDetailOverridesResId();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Names of the activities that may act as this screen's parent, read from a resource
		// array.
		return getResources().getStringArray(
				R.array.activity_000_classes);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
