/*
 * Robolectric tests for start-up: folder creation and home navigation, one-time token registration
 * against the stub server, the app-open ad cycle across background and foreground, and the
 * push-open handler. home() writes the "token" flag before setting up HomeActivity, so each test
 * chooses whether registration runs. FakeAd counts show calls and keeps the callback, so a test
 * can dismiss the ad by hand.
 */
package com.obralix.tool.setcallertune;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.obralix.tool.setcallertune.SplashExit.GCM.TokenRegistrationTask;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import utils.AppFolders;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static ActivityController<HomeActivity> home(boolean registered) {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is in place before HomeActivity reads it during
        // setup.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("token", registered).commit();
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @Test
    public void appStartsAndHomeReachesEveryScreen() {
        HomeActivity home = home(true).get();
        // Both folders sit under the external storage root plus the app name, and must exist as
        // directories after start-up.
        String base = Environment.getExternalStorageDirectory() + "/" + home.getString(R.string.app_name);
        assertEquals(base + "/Ringtone", AppFolders.ringtoneFolder);
        assertEquals(base + "/Wallpaper", AppFolders.wallpaperFolder);
        for (String dir : new String[] {AppFolders.ringtoneFolder, AppFolders.wallpaperFolder}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        Intent launch = home.getPackageManager().getLaunchIntentForPackage(home.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        int[] buttons = {R.id.btn_tunes, R.id.btn_name_ringtone, R.id.btn_wallpapers};
        Class<?>[] screens = {RingToneActivity.class, CreateRingtone.class, WallActivity.class};
        // Each click's started intent is consumed in turn, so button i must open screens[i].
        for (int i = 0; i < 3; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.ringtone_fragment) instanceof RingtoneListFragment);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.creation_fragment) instanceof CreationListFragment);
    }

    @Test
    public void tokenRegisteredOnceAndOnlyOnTrueReply() throws Exception {
        StubServer server = StubServer.start(TestSupport.serve());
        HomeActivity home = home(false).get();
        // Waits until a successful task stores the flag. The last token the server received must
        // then be the app name HomeActivity passed.
        assertTrue(TestSupport.idleUntil(() -> HomeActivity.sharedPreferences.getBoolean("token", false)));
        int registered = server.tokens.size();
        assertEquals(home.getString(R.string.app_name), server.tokens.get(registered - 1));
        // Flag set: HomeActivity starts no task, so only ours (run after any on the serial executor) posts.
        home(true);
        AsyncTask<String, Void, Void> ours = new TokenRegistrationTask(home).execute("x");
        assertTrue(TestSupport.idleUntil(() -> ours.getStatus() == AsyncTask.Status.FINISHED));
        assertEquals(registered + 1, server.tokens.size());
        assertEquals("x", server.tokens.get(registered));
        // A false reply leaves the flag unset.
        StubServer.stop();
        // After the stub server stops, a plain JDK HttpServer binds its port and replies
        // {"status":false} to every path.
        HttpServer saysFalse = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.PORT), 0);
        saysFalse.createContext("/", ex -> {
            byte[] body = "{\"status\":false}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        saysFalse.start();
        try {
            // The flag is removed first, so only this task's reply could set it again.
            HomeActivity.sharedPreferences.edit().remove("token").commit();
            AsyncTask<String, Void, Void> task = new TokenRegistrationTask(home).execute("x");
            assertTrue(TestSupport.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED));
            assertFalse(HomeActivity.sharedPreferences.getBoolean("token", false));
        } finally {
            saysFalse.stop(0);
        }
    }

    /**
     * Subclasses AppOpenAd so show() can be observed. It counts calls, keeps the callback and
     * reports the ad as shown at once.
     */
    static class FakeAd extends AppOpenAd {
        int shown;
        FullScreenContentCallback callback;

        @Override
        public void show(Activity activity, FullScreenContentCallback callback) {
            shown++;
            this.callback = callback;
            callback.onAdShowedFullScreenContent();
        }
    }

    private static void backgroundThenForeground(ActivityController<HomeActivity> c) {
        // The one-second idle runs past the process lifecycle's delayed stop dispatch, so the app
        // registers as backgrounded before restart brings it back.
        c.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        c.restart().resume();
    }

    @Test
    public void appOpenAdLoadsOnForegroundShowsNextAndReloadsAfterDismiss() {
        // Installs the initializer so ProcessLifecycleOwner reports the app's foreground and
        // background moves in the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // No ad is queued for the first launch. ad is queued afterwards, so the first foreground
        // only loads it (shown 0) and the second shows it (shown 1).
        AppOpenAd.setNextAd(null);
        ActivityController<HomeActivity> c = home(true);
        FakeAd ad = new FakeAd(), next = new FakeAd();
        AppOpenAd.setNextAd(ad);
        backgroundThenForeground(c);
        assertEquals(0, ad.shown);
        backgroundThenForeground(c);
        assertEquals(1, ad.shown);
        // Dismissing the shown ad reloads, picking up next. The following foreground shows next
        // while ad stays at one show.
        AppOpenAd.setNextAd(next);
        ad.callback.onAdDismissedFullScreenContent();
        backgroundThenForeground(c);
        assertEquals(1, ad.shown);
        assertEquals(1, next.shown);
        next.callback.onAdDismissedFullScreenContent();
        c.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void openedPushViewsItsUrlOrToasts() {
        Application app = RuntimeEnvironment.getApplication();
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.launchURL = "https://example.com/news";
        // The first open views the launch URL in a new task. Once checkActivities(true) makes
        // unresolvable starts fail, the same open must fall back to the connection toast.
        OneSignal.getNotificationOpenedHandler().notificationOpened(result);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/news"), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        shadowOf(app).checkActivities(true);
        OneSignal.getNotificationOpenedHandler().notificationOpened(result);
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
    }
}
