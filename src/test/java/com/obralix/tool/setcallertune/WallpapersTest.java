/*
 * Robolectric tests for the wallpaper screens: the saved-wallpaper grid in HomeActivity's creation
 * fragment, the online list in WallActivity, WallpaperListAdapter's row layout, the
 * ViewPager_Activity viewer and WallActivity's native ad dialog. Before each test, Glide is
 * re-initialised to run on the calling thread and FileProvider's cached roots are cleared. The
 * tests steer the app through static state they set before building an activity:
 * WallActivity.wallpaperUrls, AdLoader's next ad and the shadow connectivity manager's active
 * network. Served images come from the stub server folder, and saved copies live in
 * AppFolders.wallpaperFolder.
 */
package com.obralix.tool.setcallertune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import com.google.common.util.concurrent.MoreExecutors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.AppFolders;

/**
 * Native graphics mode makes Bitmap encoding and decoding real, which png() and the image-loading
 * screens rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpapersTest {

    private static final String FILES = "http://127.0.0.1:8917/files/";

    /** A noisy 64x64 PNG (well over 1 KB). */
    private static File png(File dir, String name) throws Exception {
        int[] px = new int[64 * 64];
        Random r = new Random(name.hashCode());
        for (int i = 0; i < px.length; i++) {
            px[i] = 0xFF000000 | r.nextInt();
        }
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(px, 64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    // Glide on the calling thread: native graphics on Glide's threads aborts the JVM at random (JNIEnv in the wrong thread)
    @Before
    public void inlineGlide() throws Exception {
        // Clears FileProvider's cached roots so the share step in viewer builds its content URI
        // from this test's folder.
        TestSupport.clearFileProviderCache();
        // The GlideExecutor constructor that takes an ExecutorService is not public, hence the
        // reflection. A direct executor service runs each task in the thread that submits it.
        Constructor<GlideExecutor> k = GlideExecutor.class.getDeclaredConstructor(ExecutorService.class);
        k.setAccessible(true);
        GlideExecutor inline = k.newInstance(MoreExecutors.newDirectExecutorService());
        // Source, disk-cache and animation work all use the same inline executor, so no Glide work
        // runs on a thread of its own.
        Glide.init(RuntimeEnvironment.getApplication(), new GlideBuilder()
                .setSourceExecutor(inline).setDiskCacheExecutor(inline).setAnimationExecutor(inline));
    }

    private static ConnectivityManager net() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    // My wallpapers and the scan rules: over 1 KB, .jpg/.jpeg/.png, newest name first; empty view; create-new
    @Test
    public void myWallpapers() throws Exception {
        // setup() runs the fragment's first scan while the folder is still empty, so the empty
        // view shows.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        View root = home.getSupportFragmentManager().findFragmentById(R.id.creation_fragment).getView();
        View empty = root.findViewById(R.id.no_image);
        RecyclerView rv = root.findViewById(R.id.rv_mycreation);
        assertEquals(View.VISIBLE, empty.getVisibility());
        File dir = new File(AppFolders.wallpaperFolder);
        // These files probe the scan rules. a.jpg and c.png are real images over 1 KB. b.jpeg at
        // 1025 bytes passes, while d.jpg at exactly 1024 fails, so the size must be strictly
        // greater than 1024. e.txt fails on its extension.
        png(dir, "a.jpg");
        png(dir, "c.png");
        TestSupport.write(dir, "b.jpeg", 1025);
        TestSupport.write(dir, "d.jpg", 1024);
        TestSupport.write(dir, "e.txt", 4000);
        // Pausing and resuming makes the fragment rescan. The static creationFiles then lists
        // names in descending order: c, b, a.
        c.pause().resume();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(Arrays.asList(new File(dir, "c.png").getPath(), new File(dir, "b.jpeg").getPath(),
                new File(dir, "a.jpg").getPath()), CreationListFragment.creationFiles);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // Waits for Glide to lay out at least two cells. The cells must then share a top with the
        // second to the right, which shows a two-column grid.
        assertTrue(TestSupport.idleUntil(() -> rv.getChildCount() >= 2));
        assertEquals(rv.getChildAt(0).getTop(), rv.getChildAt(1).getTop());
        assertTrue(rv.getChildAt(1).getLeft() > rv.getChildAt(0).getLeft());
        root.findViewById(R.id.btn_createnew).performClick();
        assertEquals(WallActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // Wallpaper list: offline, server error, empty list, .jpg only, ad rows, tap, retry and back
    @Test
    public void wallpaperList() throws Exception {
        AdLoader.setNextAd(null);
        NetworkInfo online = net().getActiveNetworkInfo();
        // Offline at start: the no-internet view shows and the list stays hidden.
        shadowOf(net()).setActiveNetworkInfo(null);
        WallActivity wall = Robolectric.buildActivity(WallActivity.class).setup().get();
        View none = wall.findViewById(R.id.no_internet);
        RecyclerView rv = wall.findViewById(R.id.mywall_list);
        View retry = wall.findViewById(R.id.cv_retry);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(View.GONE, rv.getVisibility());

        shadowOf(net()).setActiveNetworkInfo(online);
        // Deleting the empty served folder leaves the server nothing to list, so the request
        // fails. The list shows at once on retry, then hides on the error. TestSupport.write
        // recreates the folder later.
        File srv = TestSupport.serve();
        srv.delete();
        retry.performClick();
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertTrue(TestSupport.idleUntil(() -> rv.getVisibility() == View.GONE));

        TestSupport.write(srv, "x.png", 10);
        // Setting wallpaperUrls to null lets the test detect that a response arrived. A folder
        // holding only x.png yields no wallpapers, so the no-internet view shows again.
        WallActivity.wallpaperUrls = null;
        retry.performClick();
        assertTrue(TestSupport.idleUntil(() -> WallActivity.wallpaperUrls != null));
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.VISIBLE, none.getVisibility());

        // Only names ending in lowercase ".jpg" are kept: a.jpg and d.jpg, in that order. b.jpeg
        // and c.JPG are dropped.
        for (String n : new String[] {"a.jpg", "b.jpeg", "c.JPG", "d.jpg"}) {
            TestSupport.write(srv, n, 10);
        }
        WallActivity.wallpaperUrls = null;
        retry.performClick();
        assertTrue(TestSupport.idleUntil(() -> WallActivity.wallpaperUrls != null));
        assertEquals(Arrays.asList(FILES + "a.jpg", FILES + "d.jpg"), WallActivity.wallpaperUrls);
        assertEquals(View.GONE, none.getVisibility());
        // Three rows: one ad and two wallpapers. A span size of 2 at position 0 makes the ad row
        // fill both columns.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));
        assertTrue(TestSupport.idleUntil(() -> rv.findViewHolderForAdapterPosition(2) != null));
        // Position 2 holds the second wallpaper, url index 1, so the viewer opens at position 1.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = shadowOf(wall).getNextStartedActivity();
        assertEquals(ViewPager_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));

        wall.findViewById(R.id.back).performClick();
        assertTrue(wall.isFinishing());
    }

    // WallpaperListAdapter: rows, ad rows (-1) and the url index each wallpaper row reports
    @Test
    public void listAdapterRows() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new GridLayoutManager(app, 2));
        // The listener records the url index of each clicked wallpaper row, and the loop itself
        // adds -1 for ad rows (view type 1). For example, 5 urls give [-1, 0, 1, 2, 3, -1, 4].
        // With 8 urls a trailing ad follows the last group, but with 4 urls none does.
        String[] expected = {"[-1]", "[-1, 0, 1, 2, 3]", "[-1, 0, 1, 2, 3, -1, 4]",
            "[-1, 0, 1, 2, 3, -1, 4, 5, 6, 7, -1]", "[-1, 0, 1, 2, 3, -1, 4, 5, 6, 7, -1, 8, 9, 10, 11, -1]"};
        int[] sizes = {0, 4, 5, 8, 12};
        for (int k = 0; k < sizes.length; k++) {
            ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < sizes[k]; i++) {
                urls.add(FILES + i + ".jpg");
            }
            List<Integer> rows = new ArrayList<>();
            WallpaperListAdapter adapter = new WallpaperListAdapter(app, urls, rows::add);
            for (int p = 0; p < adapter.getItemCount(); p++) {
                // View holders are created and bound directly, so no layout pass is needed. The
                // parent grid only supplies a context and layout params.
                RecyclerView.ViewHolder h = adapter.createViewHolder(parent, adapter.getItemViewType(p));
                adapter.bindViewHolder(h, p);
                if (adapter.getItemViewType(p) == 1) {
                    rows.add(-1);
                } else {
                    h.itemView.performClick();
                }
            }
            assertEquals(expected[k], rows.toString());
        }
    }

    // Viewer: a saved copy found on the first page, set-as before/after download, download off the UI
    // thread, download twice, share saved and unsaved, failed download, paging finds saved copies
    @Test
    public void viewer() throws Exception {
        File srv = TestSupport.serve();
        WallActivity.wallpaperUrls = new ArrayList<>();
        // gone.jpg is listed but never served, so its download fails.
        for (String n : new String[] {"a.jpg", "b.jpg", "c.jpg", "gone.jpg"}) {
            if (!n.equals("gone.jpg")) {
                png(srv, n);
            }
            WallActivity.wallpaperUrls.add(FILES + n);
        }
        File dir = new File(AppFolders.wallpaperFolder);
        // Only a.jpg has a saved copy, so page 0 opens with "Downloaded" and set-as works at once,
        // storing a system wallpaper bitmap.
        png(dir, "a.jpg");
        Application app = RuntimeEnvironment.getApplication();
        ViewPager_Activity v = Robolectric.buildActivity(ViewPager_Activity.class,
                new Intent(app, ViewPager_Activity.class).putExtra("position", 0)).setup().get();
        ViewPager pager = v.findViewById(R.id.pager);
        FloatingActionButton download = v.findViewById(R.id.fabdownload);
        View next = v.findViewById(R.id.ivnext);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Downloaded", download.getLabelText());
        v.findViewById(R.id.fabsetas).performClick();
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(v)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // b.jpg has no saved copy, so the label reads "Download" and set-as only shows a toast.
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Download", download.getLabelText());
        v.findViewById(R.id.fabsetas).performClick();
        assertEquals("First download image to set as wallpaper", ShadowToast.getTextOfLatestToast());
        download.performClick();
        // The label is unchanged right after the click because the download runs off the UI
        // thread. The label changes once the file is saved.
        assertEquals("Download", download.getLabelText());
        assertTrue(TestSupport.idleUntil(() -> "Downloaded".equals(download.getLabelText())));
        // The server sends a PNG, but the saved bytes start with the JPEG start-of-image marker,
        // FF D8. The copy is therefore re-encoded as JPEG.
        byte[] saved = Files.readAllBytes(new File(dir, "b.jpg").toPath());
        assertEquals((byte) 0xFF, saved[0]);
        assertEquals((byte) 0xD8, saved[1]);
        // Once saved, a second download only shows a toast.
        download.performClick();
        assertEquals("This Wallpaper Downloader Apready", ShadowToast.getTextOfLatestToast());
        // Sharing a saved copy starts a chooser. The chooser's inner intent carries a content URI
        // from the app's FileProvider authority.
        v.findViewById(R.id.fabshare).performClick();
        Uri uri = ((Intent) shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.obralix.tool.setcallertune.provider", uri.getAuthority());

        // c.jpg is unsaved, so share starts nothing at first. The share downloads the image, then
        // starts the chooser and leaves a copy over 1 KB on disk.
        next.performClick();
        v.findViewById(R.id.fabshare).performClick();
        assertNull(shadowOf(v).peekNextStartedActivity());
        assertTrue(TestSupport.idleUntil(() -> shadowOf(v).peekNextStartedActivity() != null));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(v).getNextStartedActivity().getAction());
        assertTrue(new File(dir, "c.jpg").length() > 1024);

        next.performClick();
        download.performClick();
        // The test waits for a gone.jpg file to appear, and then expects the label to stay
        // "Download" and set-as to stay refused.
        assertTrue(TestSupport.idleUntil(() -> new File(dir, "gone.jpg").exists()));
        assertEquals("Download", download.getLabelText());
        v.findViewById(R.id.fabsetas).performClick();
        assertEquals("First download image to set as wallpaper", ShadowToast.getTextOfLatestToast());

        // Paging back to c.jpg must find the copy that sharing saved.
        v.findViewById(R.id.ivprevious).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Downloaded", download.getLabelText());
    }

    // Native ad dialog: no fill hides the card; a handed ad fills the full-screen view and shows the dialog
    @Test
    public void nativeAdDialog() throws Exception {
        // Offline and with no ad: the private adDialog exists with its card hidden, and no dialog
        // is shown.
        shadowOf(net()).setActiveNetworkInfo(null);
        AdLoader.setNextAd(null);
        WallActivity empty = Robolectric.buildActivity(WallActivity.class).setup().get();
        Field field = WallActivity.class.getDeclaredField("adDialog");
        field.setAccessible(true);
        assertEquals(View.GONE, ((Dialog) field.get(empty)).findViewById(R.id.cv_native_ad_f).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // The anonymous ad overrides the getters, returning one red image, a headline, a body and
        // a call to action. The optional fields return null.
        AdLoader.setNextAd(new UnifiedNativeAd() {
            public VideoController getVideoController() { return new VideoController(); }
            public List<NativeAd.Image> getImages() {
                return Arrays.asList(new NativeAd.Image() {
                    public Drawable getDrawable() { return new ColorDrawable(0xFFFF0000); }
                });
            }
            public String getHeadline() { return "Best ad"; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Install"; }
            public NativeAd.Image getIcon() { return null; }
            public String getPrice() { return null; }
            public String getStore() { return null; }
            public Double getStarRating() { return null; }
            public String getAdvertiser() { return null; }
        });
        // The network is still off, yet the handed ad fills the card and shows the dialog with its
        // headline.
        Robolectric.buildActivity(WallActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cv_native_ad_f).getVisibility());
        assertEquals("Best ad", ((TextView) dialog.findViewById(R.id.ad_headline)).getText().toString());
    }
}
