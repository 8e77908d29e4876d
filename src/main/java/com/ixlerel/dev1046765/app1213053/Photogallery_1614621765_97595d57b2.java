/*
 * Shows the photos bundled as app assets as a scrolling grid (or list) of square thumbnails.
 * Tapping a photo opens a detail screen for its position. A long press opens a menu to set it as
 * wallpaper or to share it. The menu item id carries the photo position and the group id picks the
 * action. Setting a wallpaper first checks the storage permission, then either streams the asset
 * straight to WallpaperManager or copies it to the public Pictures folder, registers it in
 * MediaStore and offers a "set as" chooser. The wallpaperSetPending flag links each setting
 * attempt to the wallpaper-changed receiver, which is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.ixlerel.dev1046765.app1213053;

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

public class Photogallery_1614621765_97595d57b2 extends AndromoActivity implements IntListener {

    /**
     * A value of -1 means the theme color has not been read yet; onCreate fills it from
     * ThemeHelper only while it still holds -1.
     */
    int themeColor = -1;
    private int lastIndex = -1;
    /**
     * Set to true just before a wallpaper is written and cleared on failure or when the change
     * broadcast arrives, so the success toast appears only for changes this screen started.
     */
    private boolean wallpaperSetPending = false;
    /**
     * The same receiver instance has to be passed to both registerReceiver and unregisterReceiver,
     * so it is kept in a final field.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Static because the static nested view holder reads it to decide which context menu entries
     * to offer, and that holder has no reference to the activity.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    /**
     * Both values are derived from the display size in onCreate and stay 0 until then.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    /**
     * Read once in onCreate: it picks the layout manager and decides whether the grid spacing
     * decoration is added.
     */
    private int layoutMode = LAYOUT_MODE_GRID; //1
    protected static final int LAYOUT_MODE_LINEAR = 0;
    protected static final int LAYOUT_MODE_GRID = 1;

    protected RecyclerView recyclerView;
    PhotoIndexAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    

    
    public Photogallery_1614621765_97595d57b2() {
    }

    
    
        private Uri exportPhoto(int position, boolean forWallpaper) {
        String assetPath = getPhotoAssetPath(position);
        File dir = null;
        File file = null;
        Uri result = null;
        if (!assetPath.equals("")) {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				// file name
				String fileName = assetUri.getLastPathSegment();
				// The extension keeps its dot: "car.png" gives ".png".
				String extension = fileName.substring(fileName.lastIndexOf("."));
				if (forWallpaper) {
					extension = fileName != null && !"".equals(fileName) ?
							fileName.substring(fileName.lastIndexOf(".")) :
							".jpg";
					// Files for wallpaper always share the base name "wallpaper", so repeated
					// exports become wallpaper.png, wallpaper1.png, wallpaper2.png and so on
					// through buildUniqueFileUri.
					fileName = "wallpaper";
				} else if (fileName == null || "".equals(fileName)) {
					fileName = "image";
					extension = ".jpg";
				}
				// target directory
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					//noinspection deprecation
					dir = new File(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Luxury car");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Luxury car");
				}
				// The mkdirs result is ignored. If the folder cannot be made, opening the output
				// stream fails with an IOException, which the copy block below handles.
				if (!dir.exists()) {
					//noinspection ResultOfMethodCallIgnored
					dir.mkdirs();
				}
				// construct unique file URI
				String fileUriString;
				fileUriString = dir.getAbsolutePath();
				if (fileUriString != null) {
					fileUriString = buildUniqueFileUri(fileUriString, fileName, extension);
				}
				// URI + file
				if (fileUriString != null) {
					result = Uri.parse(fileUriString);
					if (result != null) {
						file = new File(result.getPath());
					}
				}
				// copy file
				if (file != null) {
					try {
						AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(fd, file);

						// tell the media scanner about the new file so that it is immediately available to the user.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
						e.printStackTrace();
						// The partly written file is removed so that no broken image is left in
						// the Pictures folder.
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return result;
	}
	/**
	 * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
	 * its content Uri. If no row exists but the file does, it inserts a new row and returns the
	 * Uri from the insert. It returns null when neither holds. Example: a matching row with _ID 42
	 * gives the external images Uri with "/42" appended.
	 */
	private static Uri findMediaStoreUri(Context context, File file) {
		String path = file.getAbsolutePath();
		String[] projection = new String[] {
			MediaStore.Images.Media._ID
		};
		String selection =	MediaStore.Images.Media.DATA + "=? ";
		String[] selectionArgs = new String[] { path };
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

		// Each branch closes the cursor before returning, whether or not the query matched.
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (file.exists()) {
			if (cursor != null) {
				cursor.close();
			}
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
	}
	private static String buildUniqueFileUri(String dirPath, String fileName, String extension) {
		String target = fileName + extension;
		File file = new File(dirPath, target);
		int counter = 0;
		while (file.exists()) {
			counter++;
			target = fileName + counter + extension;
			file = new File(dirPath, target);
		}
		return "file://" + dirPath + File.separator + target;
	}
	/**
	 * Streams the asset into dest in 8 KB chunks. Any IOException is logged and rethrown so that
	 * exportPhoto can delete the file and show the failure toast. Both streams are closed in the
	 * finally block whether or not the copy succeeded.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File dest) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		byte[] buf;
		try {
			final int BUFFER_SIZE = 8192;

			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));

			buf = new byte[BUFFER_SIZE];
			int len;
			// read returns -1 at the end of the asset. A chunk can be shorter than the buffer, so
			// only len bytes are written each time.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}    
    
    /**
     * Returns Android asset path for given image.
     */
    private String getPhotoAssetPath(int index) {
        // The index is a thumbnail position, so this array has to line up entry for entry with the
        // thumbnail array the adapter reads. An index past its end throws
        // ArrayIndexOutOfBoundsException.
        String[] files = getResources().getStringArray(R.array.Photogallery_1614621765_97595d57b2_photo_files);
        if (!"".equals(files[index])) {
            // For example, the entry "a.jpg" becomes
            // "Photogallery_1614621765_97595d57b2/gallery_6/a.jpg". An empty entry yields "".
            return "Photogallery_1614621765_97595d57b2/" + "gallery_6" + "/" + files[index];
        }
        return "";
    }
    
    /**
     * On devices older than Gingerbread, unless DeviceUtils asks for the "set as" chooser, the
     * asset is streamed straight into WallpaperManager. Every other device goes through
     * setWallpaperWithIntent. Nothing happens when wallpapers are disabled.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceUtils.useSetAsChooser()) {
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Raised before setStream because the wallpaper-changed broadcast can
                        // follow at once, and the receiver only shows its toast while the flag is
                        // true.
                        wallpaperSetPending = true;
                        try (InputStream stream = getResources().getAssets().open(assetPath)) {
                            //noinspection deprecation
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperWithIntent(position);
            }
        }
    }
    
	/**
	 * Exports the photo to shared storage and resolves it to a MediaStore content Uri. It then
	 * starts an ACTION_ATTACH_DATA chooser so the user can pick an app to apply it. If no app can
	 * take the intent, it shows the DeviceUtils fallback when there is one, or else sets the
	 * wallpaper directly from the asset.
	 */
	private void setWallpaperWithIntent(int position) {
		if (wallpaperEnabled) {
			String assetPath = getPhotoAssetPath(position);
			if (!assetPath.equals("")) {
				// wallpaperEnabled is always true at this point because of the guard above, so the
				// export is named for wallpaper use.
				Uri exportUri = exportPhoto(position, wallpaperEnabled);
				final Uri mediaStoreUri = findMediaStoreUri(Photogallery_1614621765_97595d57b2.this,
						new File(exportUri.getPath()));
				if (mediaStoreUri != null) {
					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaStoreUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The grant flags let the app the user picks open the content Uri.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					// Always show chooser
					final Intent chooserIntent = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					// Target suitable activity
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						// Reached only when no activity accepts the chooser intent.
						if (DeviceUtils.hasWallpaperFallback()) {
							DeviceUtils.showWallpaperFallback(this);
						} else {
							// no chooser target: set the wallpaper directly
							try {
								if (!assetPath.equals("")) {
									try {
										wallpaperSetPending = true;
										try (InputStream stream = getResources().getAssets().open(assetPath)) {
											WallpaperManager.getInstance(this).setStream(stream);
										}
										getActivityTitleForAnalytics();
									} catch (IOException ioException) {
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException ignored) {
							}
						}
					}
				}
			}
		}
	}
    
    // Receiver for broadcast wallpaper change intents.
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        /**
         * Listens for wallpaper-changed broadcasts. It shows the success toast and clears the flag
         * only when this activity has a wallpaper write in flight, so changes made elsewhere
         * produce no toast.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                // Show confirm message
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }  
    

              /**
               * The request code the permission dialog uses. onContextItemSelected sets it to 2
               * before asking, and onRequestPermissionsResult matches that value.
               */
              int permissionRequestCode;    
        /**
         * The photo position remembered while the storage permission is asked for, so that it can
         * be used once the permission result arrives.
         */
        private int pendingItemId;

            
	/**
	 * Opens the detail activity for the tapped position. The class is looked up by name, and if it
	 * cannot be found the tap does nothing. CLEAR_TOP reuses an existing instance of that activity
	 * already on the stack, and "index_position" passes the position.
	 */
	@Override
	public final void onIntResult(int position) {
        try {
            Class contentClass = Class.forName(
                    "com.ixlerel.dev1046765.app1213053.Photogallery_1614621765_97595d57b2_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            IntentLauncher.launch(this, intent);
        } catch (ClassNotFoundException ignored) {
        }
	}




    // --- photo index adapter ---	
	public static final class PhotoIndexAdapter
			extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private CaptionSettings captionSettings = null;
		private IntListener listener;
		Resources resources;
		/**
		 * The thumbnail file names come from the index array. Its order sets the positions that
		 * getPhotoAssetPath later uses to index the full-size array.
		 */
		int photoFilesArrayId = R.array.Photogallery_1614621765_97595d57b2_photo_index_files;
		String[] fileNames;
        private int thumbnailSize;

		public PhotoIndexAdapter(
				final Context context,
				int thumbnailSize,
				IntListener listener) {

			inflater = LayoutInflater.from(context);
			captionSettings = CaptionSettings.getInstance(context);

			resources = context.getResources();
			fileNames = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;

            this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			// One item per entry in the thumbnail array, so an empty array gives an empty grid.
			return fileNames.length;
		}

        /**
         * Builds the thumbnail's asset path and asks CaptionSettings for a drawable, passing a
         * load task built for this view. When a drawable comes back it is shown at once and the
         * view's tag is cleared. Otherwise the tag keeps the asset path.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if (vh != null && vh.thumbnail != null) {
                String assetPath = "Photogallery_1614621765_97595d57b2" + "/gallery_6/" + fileNames[position];
                final ImageLoadTask loadTask = new ImageLoadTask(vh.thumbnail, assetPath);
                vh.thumbnail.setTag(assetPath);
                BitmapDrawable cachedImage = captionSettings.loadDrawable(assetPath, loadTask);
                if (cachedImage != null) {
                    vh.thumbnail.setImageDrawable(cachedImage);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same square size, computed in onCreate, so each cell in a row
            // has the same width.
            return new PhotoViewHolder(v, thumbnailSize, listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private IntListener listener;

            public PhotoViewHolder(View itemView, int size, IntListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its two actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
					thumbnail.setLayoutParams(lp);
				}
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the item is
                    // not bound to a position, and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onIntResult(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Each menu item's id carries the photo position and its group picks the action: 1
                // for wallpaper, 3 for share. onContextItemSelected decodes both.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
	}
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1614621765_97595d57b2_activity_title);
	}
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }	

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }















	/**
	 * Registers the wallpaper receiver, resolves the theme color and sizes thumbnails from the
	 * display. It then wires up the layout manager, adapter and spacing before loading the ad.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        
		if (themeColor == -1) {
			themeColor = ThemeHelper.getThemeColor(this);
		}
		setToolbarTitle(R.string.Photogallery_1614621765_97595d57b2_activity_title);


        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		    // The starting size is a third of the shorter screen side. The column count is rounded
		    // up so the cells fill the width, and the size is then recomputed. For 1080x1920:
		    // min(360, 640) = 360, 1080/360 = 3 with no remainder, size stays 360. For 1000x1600:
		    // min(333, 533) = 333, 1000/333 = 3 but 3 < 3.003, so there are 4 columns of 1000/4 =
		    // 250 pixels.
		    thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
		    columnCount = display.getWidth() / thumbnailSize;
		    if (columnCount < ((double) display.getWidth()) / (double) thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;


            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case LAYOUT_MODE_LINEAR:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_MODE_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                // Any mode other than the two constants falls back to a single-column list.
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoIndexAdapter(this, thumbnailSize, this);
            if (layoutMode == LAYOUT_MODE_GRID) {
                // Spacing is added only for the grid, since the list layout has no columns to
                // separate.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);

        }

 		final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	@Override
    protected boolean isParentReachable() {
        // Delegates to the shared ParentChecker, passing this activity and the "material" string.
        return parentChecker.isReachable(this, "material");
	}

	@Override
	@SuppressWarnings("unused")
	protected boolean isDetailActivity() {
		return false;
	}

    /**
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Matches the registration in onCreate. Without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
    
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The item id is the photo position stored by onCreateContextMenu, not a fixed menu
        // constant.
        final int position = menuItem.getItemId();
        // A position of -1 skips the group cases and goes to the superclass, as do groups this
        // screen does not know.
        switch (position == -1 ? -1 : menuItem.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                      permissionRequestCode = 2;
                      pendingItemId = position;

                      // Writing to external storage is needed because the wallpaper path may copy
                      // the photo into the public Pictures folder. If the permission is already
                      // granted, the wallpaper is set right away.
                      if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                setWallpaper(pendingItemId);
                      } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                // Both dialog buttons share this listener, and only the positive
                                // button goes on to request the permission.
                                DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1614621765_97595d57b2.this,
                                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(
                                        this).setMessage(message).setPositiveButton(android.R.string.ok, dialogOnClickListener).setNegativeButton(android.R.string.cancel, dialogOnClickListener).create().show();
                      } else {
                                ActivityCompat.requestPermissions(
                                        this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                      }
                }
                break;
            // Group 2 has no action but is still reported as handled.
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The share intent always declares image/jpeg, whatever the file's
                        // extension. The stream Uri points the receiving app at the file-asset
                        // content provider, so no copy is made on disk.
                        shareIntent.setType("image/jpeg");
                        String imagePath = getPhotoAssetPath(position);
                        if (imagePath != "") {
                            Uri photoUri = Uri.parse("content://com.ixlerel.dev1046765.app1213053.provider.FileAssetProvider/" + imagePath);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        // Returning true marks the menu selection as handled, so it is not passed further.
        return true;
    }

	@Override
	public void onDelayedAdLoad() {
		// Loads the ad into the same layout used in onCreate once the delayed load is triggered.
		super.onDelayedAdLoad();

		final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(Photogallery_1614621765_97595d57b2.this, adLayout);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // The request code 2 matches the one set in onContextItemSelected. On a grant, the
            // wallpaper is set for the position saved before the request.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaper(pendingItemId);
                }
                return;
            }
            default:
                // Any other request code goes to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
	@Override
    public String[] getParentClassNamesArray() {
        // Supplies the parent class names from a string resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
