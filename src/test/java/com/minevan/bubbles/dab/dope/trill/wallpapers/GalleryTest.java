/*
 * Checks the gallery end to end under Robolectric. It covers grid layout and thumbnail decoding,
 * the thumbnail cache and stale-result guard, tap-to-open and Up, and the long-press menu. It also
 * covers exporting a photo and setting it as wallpaper by chooser, picker or direct set, the
 * storage permission flow, and sharing through FileAssetProvider. Most tests start from launch(),
 * which waits for thumbnails, and read started intents and dialogs from Robolectric's shadows;
 * photos are compared byte for byte with the assets.
 */
package com.minevan.bubbles.dab.dope.trill.wallpapers;

import static com.minevan.bubbles.dab.dope.trill.wallpapers.GalleryScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Folder the gallery exports photos into; tests check files here, and one replaces it with a
     * plain file to make export fail.
     */
    private final File exports = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DAB Wallpapers");

    @Test
    @Config(qualifiers = "w1000dp-h700dp-mdpi")
    public void launcherOpensGridOfThumbnails() {
        Gallery210932 gallery = launch();
        assertEquals("Wallpapers", gallery.getSupportActionBar().getTitle());
        // 1000 dp at mdpi is 1000 px; five columns give the 200 px cells checked below.
        assertEquals(5, ((GridLayoutManager) gallery.recyclerView.getLayoutManager()).getSpanCount());
        int[][] sizes = {{160, 120}, {120, 160}, {140, 140}};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(200, thumbnail(gallery, i).getLayoutParams().width);
            Bitmap photo = ((BitmapDrawable) thumbnail(gallery, i).getDrawable()).getBitmap();
            // No photo has both sides at 400 px or more, so inSampleSize stays 1 and each bitmap
            // keeps its asset size, e.g. 160x120.
            assertArrayEquals(sizes[i], new int[]{photo.getWidth(), photo.getHeight()});
        }
    }

    @Test
    public void cacheHitIsReturnedAndRebindKeepsNewPhoto() throws Exception {
        ImageView view = new ImageView(app);
        view.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
        BitmapDrawable cached = new BitmapDrawable(app.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        BitmapCache.getInstance(app).put("cached", cached);
        ThumbnailLoadTask unneeded = new ThumbnailLoadTask(view, "cached");
        // A hit returns the cached drawable and never executes the task, which stays PENDING.
        assertSame(cached, BitmapCache.getInstance(app).loadDrawable("cached", unneeded));
        assertEquals(AsyncTask.Status.PENDING, unneeded.getStatus());

        ThumbnailLoadTask stale = new ThumbnailLoadTask(view, PHOTOS + "photo_1.jpg");
        // The tag now names another photo, as if the view were recycled, so the finished task must
        // leave the view alone.
        view.setTag(PHOTOS + "photo_2.jpg");
        view.setImageDrawable(cached);
        // get() waits for doInBackground; the idle below runs onPostExecute, which was posted to
        // the main looper.
        stale.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(cached, view.getDrawable());
    }

    @Test
    public void tapOpensPhotoAndUpReturnsToGallery() {
        Gallery210932 gallery = launch();
        // Up is hidden for the gallery because findParentClass finds no parent for it, so Home
        // falls through and starts nothing.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertFalse(shadowOf(gallery).clickMenuItem(android.R.id.home));
        assertNull(shadowOf(gallery).getNextStartedActivity());

        gallery.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery210932_Content.class.getName(), open.getComponent().getClassName());
        // The content screen takes the tapped position from index_position.
        assertEquals(1, open.getIntExtra("index_position", -1));

        Gallery210932_Content content = Robolectric.buildActivity(Gallery210932_Content.class, open).setup().get();
        Bitmap photo = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
        // Cell 1 is the 120x160 photo, here decoded without sampling.
        assertEquals(120, photo.getWidth());
        assertEquals(160, photo.getHeight());
        // Home is handled here: the first loadable class in activity_000_classes is the gallery,
        // started with CLEAR_TOP.
        assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
        assertEquals(Gallery210932.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        AlertDialog menu = longPress(launch(), 2);
        assertEquals("Photo", shadowOf(menu).getTitle());
        MenuItem wallpaper = (MenuItem) menu.getListView().getAdapter().getItem(0);
        MenuItem share = (MenuItem) menu.getListView().getAdapter().getItem(1);
        // Title, group id and item id joined; groups 1 and 3 are the values choose() uses to pick
        // wallpaper or share.
        assertEquals("Set as wallpaper 1 2", wallpaper.getTitle() + " " + wallpaper.getGroupId() + " " + wallpaper.getItemId());
        assertEquals("Share 3 2", share.getTitle() + " " + share.getGroupId() + " " + share.getItemId());
    }

    @Test
    public void setAsWallpaperExportsPhotoAndStartsSetAsChooser() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery210932 gallery = launch();
        // Creating the export folder's name as a plain file makes the export fail, which shows a
        // toast and starts nothing.
        exports.getParentFile().mkdirs();
        exports.createNewFile();
        choose(gallery, 0, 1);
        assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        exports.delete();

        // A MediaStore query that finds nothing; the test checks that the gallery closes it.
        var noRows = new BaseCursor() {
            boolean closed;
            @Override
            public boolean moveToFirst() {
                return false;
            }
            @Override
            public void close() {
                closed = true;
            }
        };
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, noRows);
        choose(gallery, 0, 1);
        assertTrue(noRows.closed);
        assertArrayEquals(asset("photo_1.jpg"), bytes(new FileInputStream(new File(exports, "wallpaper.jpg"))));
        // The chooser carries the ATTACH_DATA intent in EXTRA_INTENT, with a MediaStore images Uri
        // as its data.
        Intent attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));

        choose(gallery, 1, 1);
        // A second export is named wallpaper1.jpg, so wallpaper.jpg from cell 0 is kept.
        assertArrayEquals(asset("photo_2.jpg"), bytes(new FileInputStream(new File(exports, "wallpaper1.jpg"))));
        assertNotNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void storagePermissionIsAskedAndOnlyAGrantResumes() {
        Gallery210932 gallery = launch();
        // With a rationale due, the gallery first shows a dialog; its positive button sends the
        // request with code 2.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        choose(gallery, 0, 1);
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

        // Without a rationale the request goes out at once, with the same code.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        choose(gallery, 2, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        // Drops the recorded permission-request intents so the check after the denial sees only
        // what the gallery itself starts.
        shadowOf(gallery).clearNextStartedActivities();
        // -1 is PERMISSION_DENIED: nothing is exported or started.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{-1});
        assertFalse(exports.exists() && exports.list().length > 0);
        assertNull(shadowOf(gallery).getNextStartedActivity());

        shadowOf(app).grantPermissions(STORAGE);
        // 0 is PERMISSION_GRANTED: the pending export for cell 2 resumes, writing wallpaper.jpg
        // and starting the chooser.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{0});
        assertTrue(new File(exports, "wallpaper.jpg").exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutSetAsTakerTheWallpaperPickerOpens() {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery210932 gallery = launch();
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        // With activity checks on, starting an intent that nothing resolves throws. Only
        // ACTION_SET_WALLPAPER has a resolver, so the gallery falls back to the system picker.
        shadowOf(app).checkActivities(true);
        choose(gallery, 0, 1);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    /** The host's wallpaper service: Robolectric 4.18.1's own shadow names a class SDK 35 lacks. */
    @Implements(WallpaperManager.class)
    public static class WallpaperService {
        /**
         * Bytes the app passed to setStream, and the stream itself so its state after the call can
         * be checked.
         */
        static byte[] wallpaper;
        static InputStream stream;

        @Implementation
        protected void setStream(InputStream data) throws IOException {
            stream = data;
            wallpaper = data.readAllBytes();
        }
    }

    @Test
    @Config(shadows = WallpaperService.class)
    public void directSetToastsOnceOnWallpaperChanged() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery210932 gallery = launch();
        int sdk = Build.VERSION.SDK_INT;
        // 8 lies between Eclair (5) and Gingerbread (9): there is no ATTACH_DATA route but
        // WallpaperManager exists, so the photo is set directly. The finally restores the real
        // value for everything after.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 8);
        try {
            choose(gallery, 0, 1);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertArrayEquals(asset("photo_1.jpg"), WallpaperService.wallpaper);
        // Reading the kept stream again must throw IllegalStateException once the set has
        // finished.
        assertThrows(IllegalStateException.class, WallpaperService.stream::read);
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two WALLPAPER_CHANGED broadcasts must give just one "Wallpaper set" toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app).getShownToasts().size());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHandsOutProviderUriServingThePhoto() throws Exception {
        Gallery210932 gallery = launch();
        choose(gallery, 2, 3);
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri is the provider's authority followed by the asset path; FileAssetProvider drops
        // the leading slash to open it.
        assertEquals("content://com.minevan.bubbles.dab.dope.trill.wallpapers.provider.FileAssetProvider/" + PHOTOS + "photo_3.jpg", uri.toString());
        assertArrayEquals(asset("photo_3.jpg"), bytes(app.getContentResolver().openInputStream(uri)));
        try {
            // An asset path that does not exist surfaces as FileNotFoundException from
            // openAssetFile.
            app.getContentResolver().openInputStream(Uri.withAppendedPath(uri, "missing.jpg"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }
}
