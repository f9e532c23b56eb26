/*
 * Shows a grid of bundled photo assets and lets the user open one, set it as wallpaper, or share
 * it. The adapter reads thumbnail names from one string array, and the activity resolves full
 * images by the same position from a second array under the same asset folder. A long press opens
 * a context menu whose item id carries the adapter position; the activity routes it by group id.
 * Setting wallpaper first makes sure the write-storage permission is granted, then either exports
 * the asset to public Pictures storage and offers a set-as chooser or streams it straight into
 * WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy shows a
 * success toast for a set this activity started.
 */
package com.minevan.bubbles.dab.dope.trill.wallpapers;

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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class Gallery210932 extends AndromoActivity implements OnPhotoClickListener {
    /**
     * Created once per activity, so the same instance can be registered in onCreate and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperSetReceiver = new WallpaperChangeReceiver();
    /**
     * Static, so it is computed once when the class loads and then shared by every instance and by
     * the static nested view holder; it gates both the wallpaper menu entry and every wallpaper
     * action.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isRestricted();
    private static boolean canShare = true;
    private static NavigationHelper navigationHelper = new NavigationHelper();
    GalleryAdapter adapter = null;
    private int defaultIndex = -1;
    protected RecyclerView.LayoutManager layoutManager = null;
    /**
     * 1 selects a grid with spanCount columns and spacing; 0 or any other value selects a
     * single-column list without spacing.
     */
    private int layoutStyle = 1;
    protected RecyclerView recyclerView = null;
    private int spanCount = 0;
    int themeId = -1;
    private int thumbnailSize = 0;

    /**
     * Binds one square thumbnail per entry of the thumbnail-name array, asks the shared bitmap
     * cache for each one, and passes clicks and context-menu requests back to the listener.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.PhotoViewHolder> {

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private OnPhotoClickListener listener;
            ImageView thumbnail = null;

            /**
             * size is the square edge in pixels that the activity computes in onCreate; every
             * thumbnail gets exactly that width and height.
             */
            public PhotoViewHolder(View view, int size, OnPhotoClickListener onPhotoClickListener) {
                super(view);
                this.listener = onPhotoClickListener;
                view.setOnClickListener(this);
                // The context menu is attached only when it would have at least one entry, so a
                // long press does nothing when both actions are off.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // The adapter position becomes the photo index that the detail screen gets
                    // under index_position.
                    this.listener.openPhotoContent(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position is stored as each menu item's id, and the group id (1 for
                // wallpaper, 3 for share) tells onContextItemSelected which action to run.
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private BitmapCache bitmapCache;
        private final LayoutInflater inflater;
        private OnPhotoClickListener listener;
        /**
         * Resource id of the array that lists thumbnail file names; its length sets the item
         * count.
         */
        int photoIndexFilesRes;
        String[] photoFiles;
        Resources resources;
        private int thumbnailSize;

        public GalleryAdapter(Context context, int thumbnailSize, OnPhotoClickListener onPhotoClickListener) {
            this.bitmapCache = null;
            this.photoIndexFilesRes = R.array.Gallery210932_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            this.bitmapCache = BitmapCache.getInstance(context);
            this.resources = context.getResources();
            // The names are read once here, so the grid size is fixed for the adapter's lifetime.
            this.photoFiles = this.resources.getStringArray(this.photoIndexFilesRes);
            this.thumbnailSize = thumbnailSize;
            this.listener = onPhotoClickListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(PhotoViewHolder photoViewHolder, int i) {
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Thumbnails live in the same asset folder that getAssetPath uses for full images.
                String str = "Gallery210932/gallery_0/" + this.photoFiles[i];
                ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(photoViewHolder.thumbnail, str);
                // The tag records which asset path the view is waiting for; it is cleared when a
                // cached image is shown right away.
                photoViewHolder.thumbnail.setTag(str);
                // A cached drawable is shown at once; otherwise the task fills the view later.
                BitmapDrawable drawable = this.bitmapCache.loadDrawable(str, thumbnailLoadTask);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // A new holder is built for each view the RecyclerView asks for, all sharing the
            // thumbnail size and listener passed in.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbnailSize, this.listener);
        }
    }

    /**
     * Inner class, so it reads and resets the activity's wallpaperSetPending flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The flag makes the toast appear only once, and only after a set this activity
            // started; wallpaper changes from elsewhere show nothing.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Set to true just before WallpaperManager.setStream and back to false on failure or once the
     * change broadcast arrives.
     */
    private boolean wallpaperSetPending = false;

    private Uri exportPhoto(int i, boolean forWallpaper) {
        String assetPath = getAssetPath(i);
        File file = null;
        if (assetPath != "") {
            Uri parse = Uri.parse(assetPath);
            if (parse != null) {
                String lastPathSegment = parse.getLastPathSegment();
                String substring = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                String str = "image";
                // For wallpaper the base name is always "wallpaper" plus the asset's extension;
                // otherwise the asset's own last segment is the base name, followed by its
                // extension.
                if (forWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        substring = ".jpg";
                    } else {
                        substring = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                    }
                    str = "wallpaper";
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    substring = ".jpg";
                } else {
                    str = lastPathSegment;
                }
                // From API 8 the public Pictures directory comes from the platform; before that
                // the path is built by hand under external storage.
                File file2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "DAB Wallpapers") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "DAB Wallpapers");
                if (!file2.exists()) {
                    file2.mkdirs();
                }
                String absolutePath = file2.getAbsolutePath();
                if (absolutePath != null) {
                    // Picks a name that does not collide with an existing file, so earlier exports
                    // are never overwritten.
                    absolutePath = buildUniqueFileUri(absolutePath, str, substring);
                }
                Uri parse2 = absolutePath != null ? Uri.parse(absolutePath) : null;
                if (parse2 != null) {
                    file = new File(parse2.getPath());
                }
                if (file != null) {
                    try {
                        // The asset is read through a file descriptor and copied in full before
                        // the scanner is told about the file.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", parse2));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a failed copy the caller gets null, which chooseSetAs turns into a
                        // failure toast.
                        return null;
                    }
                }
                return parse2;
            }
        }
        return null;
    }

    /**
     * Turns a file on disk into a MediaStore content URI: an existing row with the same path is
     * reused, otherwise a new row is inserted if the file exists, and null is returned if it does
     * not.
     */
    private static Uri findMediaStoreUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        // The cursor is closed by try-with-resources; a null cursor falls through to the existence
        // check.
        try (Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null)) {
            if (query != null && query.moveToFirst()) {
                int i = query.getInt(query.getColumnIndex("_id"));
                // The row id is appended to the images collection URI, giving the content URI apps
                // expect for ATTACH_DATA.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i));
            } else if (!file.exists()) {
                return null;
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", absolutePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
        }
    }

    private static String buildUniqueFileUri(String directory, String baseName, String extension) {
        int i = 0;
        String fileName = baseName + extension;
        // For example, with wallpaper.jpg and wallpaper1.jpg present, the loop checks
        // wallpaper.jpg, then wallpaper1.jpg, then stops at wallpaper2.jpg.
        for (File file = new File(directory, fileName); file.exists(); file = new File(directory, fileName)) {
            int i2 = i + 1;
            StringBuilder sb = new StringBuilder();
            sb.append(baseName);
            sb.append(i2);
            sb.append(extension);
            fileName = sb.toString();
            i = i2;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("file://");
        sb2.append(directory);
        sb2.append(File.separator);
        sb2.append(fileName);
        return sb2.toString();
    }

    /**
     * Streams the asset into the file in 8 KB chunks; any IOException is logged and rethrown so
     * the caller can report failure.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            // read returns -1 at end of stream; each other result is the count of bytes to write
            // from the start of the buffer.
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed whether or not the copy succeeded; the output close also
            // flushes the buffered bytes.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to the full-size asset path; position i must name the same photo here
     * as in the thumbnail array, or the wrong image is exported or shared.
     */
    private String getAssetPath(int i) {
        String[] stringArray = getResources().getStringArray(R.array.Gallery210932_photo_files);
        if (stringArray[i] == "") {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Gallery210932/gallery_0/");
        sb.append(stringArray[i]);
        return sb.toString();
    }

    /**
     * Position saved from the context menu so the wallpaper action can run after the permission
     * result comes back.
     */
    private int pendingItemId;
    /**
     * Request code sent with the permission request from the rationale dialog;
     * onContextItemSelected sets it to 2, matching the code onRequestPermissionsResult checks.
     */
    int permissionRequestCode;

    /**
     * Picks how to set the wallpaper: the set-as chooser when the platform is API 9 or later or
     * attach-data is supported, otherwise a direct stream into WallpaperManager.
     */
    private void setAsWallpaper(int i) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsAttachData()) {
                chooseSetAs(i);
                return;
            }
            String assetPath = getAssetPath(i);
            if (assetPath != "") {
                try (InputStream open = getResources().getAssets().open(assetPath)) {
                    // The flag is raised before setStream so that the change broadcast it triggers
                    // finds it set.
                    this.wallpaperSetPending = true;
                    WallpaperManager.getInstance(this).setStream(open);
                    getActivityTitleForAnalytics();
                } catch (IOException unused) {
                    this.wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exports the photo, registers it with MediaStore and offers an ATTACH_DATA chooser; if no
     * activity can handle that, it falls back to an alternative setter or to streaming the asset
     * directly.
     */
    private void chooseSetAs(int i) {
        if (canSetWallpaper) {
            String assetPath = getAssetPath(i);
            if (assetPath != "") {
                // canSetWallpaper is true here because of the check above, so the export always
                // uses the wallpaper file name.
                Uri exportPhoto = exportPhoto(i, canSetWallpaper);
                if (exportPhoto == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri findMediaStoreUri = findMediaStoreUri(this, new File(exportPhoto.getPath()));
                if (findMediaStoreUri != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(findMediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants read and write access to the content URI for whichever app the user
                    // picks in the chooser.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent createChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start as its own task.
                    createChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(createChooser);
                    } catch (ActivityNotFoundException unused) {
                        // Reached only when no activity handles the chooser; the direct stream
                        // below is the final option.
                        if (WallpaperSupport.hasAlternativeSetter()) {
                            WallpaperSupport.openAlternativeSetter(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try (InputStream open = getResources().getAssets().open(assetPath)) {
                                        this.wallpaperSetPending = true;
                                        WallpaperManager.getInstance(this).setStream(open);
                                        getActivityTitleForAnalytics();
                                    } catch (IOException unused2) {
                                        this.wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException unused3) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail screen at position i; the class is looked up by name, and if it cannot be
     * found the click does nothing.
     */
    @Override
    public final void openPhotoContent(int i) {
        try {
            Class<?> cls = Class.forName("com.minevan.bubbles.dab.dope.trill.wallpapers.Gallery210932_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP brings back an existing instance of the detail screen instead of stacking
            // another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", i);
            IntentNavigator.navigate(this, intent);
        } catch (ClassNotFoundException unused) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery210932_activity_title);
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
        // Asks the shared helper whether the parent screen can be reached, using the "material"
        // style.
        return navigationHelper.isParentReachable(this, "material");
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
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The item id is the adapter position written in onCreateContextMenu;
        // RecyclerView.NO_POSITION means the holder was no longer bound, so the base class handles
        // it.
        int itemId = menuItem.getItemId();
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    // Both values are stored before any permission request, because the result
                    // arrives later in onRequestPermissionsResult or from the dialog.
                    this.permissionRequestCode = 2;
                    this.pendingItemId = itemId;
                    // Writing the exported file to public storage needs WRITE_EXTERNAL_STORAGE; if
                    // it is already granted the wallpaper is set at once.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // When the platform suggests a rationale, a dialog explains it first and
                        // only the OK button sends the request; Cancel just closes it.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery210932.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery210932.this.permissionRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, permissionListener).setNegativeButton(android.R.string.cancel, permissionListener).create().show();
                        } else {
                            // Uses the same code 2 that onRequestPermissionsResult checks.
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        }
                    } else {
                        setAsWallpaper(this.pendingItemId);
                    }
                }
                return true;
            // Group 2 is consumed without doing anything.
            case 2:
                return true;
            case 3:
                if (canShare) {
                    Intent intent = null;
                    if (canShare) {
                        Intent intent2 = new Intent("android.intent.action.SEND");
                        intent2.setType("image/jpeg");
                        String assetPath = getAssetPath(itemId);
                        if (assetPath != "") {
                            // Shares through a content URI built from the provider authority
                            // followed by the asset path, so the receiving app reads the asset
                            // without an exported copy.
                            intent2.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.minevan.bubbles.dab.dope.trill.wallpapers.provider.FileAssetProvider/".concat(String.valueOf(assetPath))));
                            intent = Intent.createChooser(intent2, getString(R.string.share_using));
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Paired with unregisterReceiver in onDestroy; the receiver stays active while the
        // activity is in the background too.
        registerReceiver(this.wallpaperSetReceiver, intentFilter);
        // The theme is resolved only when no value has been set yet.
        if (this.themeId == -1) {
            this.themeId = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Gallery210932_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            // Fit as many square thumbnails across the screen as possible, then stretch them to fill the width.
            Display defaultDisplay = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            // The base edge is a third of the shorter screen side, e.g. 1080x1920 gives min(360,
            // 640) = 360.
            this.thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.spanCount = defaultDisplay.getWidth() / this.thumbnailSize;
            // When the width does not divide evenly, a column is added, e.g. 1000x1500 gives edge
            // 333, 1000 / 333 = 3, 3 < 3.003, so 4 columns.
            if (this.spanCount < (double) defaultDisplay.getWidth() / this.thumbnailSize) {
                this.spanCount++;
            }
            // The final edge is width divided by columns, so 1000 wide with 4 columns gives
            // 250-pixel thumbnails and 1080 wide with 3 gives 360.
            this.thumbnailSize = defaultDisplay.getWidth() / this.spanCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutStyle) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new GalleryAdapter(this, this.thumbnailSize, this);
            // Spacing is added only to the grid layout.
            if (this.layoutStyle == 1) {
                this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // Ads are loaded into the content ad container when the screen is created and again in
        // onDelayedAdLoad.
        AdLoader.loadAds(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAds(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(this.wallpaperSetReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the wallpaper request, is handled here; every other code goes to the base
        // class.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Runs the wallpaper action for the position saved before the request; if permission
            // was denied, nothing happens.
            setAsWallpaper(this.pendingItemId);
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
        // Supplies the layout that holds the RecyclerView and the ad container that onCreate looks
        // up.
        setContentView(R.layout.photo_index_main);
    }
}
