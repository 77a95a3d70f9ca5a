/*
 * Sets up app-wide services when the process starts: the Mobile Ads SDK, an AppOpenManager that
 * then shows app-open ads by itself, and OneSignal push handling. A tapped notification opens its
 * launch URL in whatever app handles ACTION_VIEW, with a toast if none does. Last, it stores the
 * ringtone and wallpaper folder paths in AppFolders and creates those folders on external storage.
 */
package com.obralix.tool.setcallertune.SplashExit.GCM;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.obralix.tool.setcallertune.R;
import com.obralix.tool.setcallertune.SplashExit.AppOpenManager;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;

import utils.AppFolders;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this,  new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Not stored: the manager stays reachable through the lifecycle registrations its
        // constructor makes.
        new AppOpenManager(this);

        OneSignal.Builder theOneSignal = OneSignal.startInit(this);
        theOneSignal.setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
            @Override
            public void notificationOpened(OSNotificationOpenResult result) {
                Uri uri = Uri.parse(result.notification.payload.launchURL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The activity is started from an Application rather than an Activity, so NEW_TASK
                // is required. addFlags keeps NEW_DOCUMENT set alongside it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MyApplication.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                }
            }
        });
        theOneSignal.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        theOneSignal.unsubscribeWhenNotificationsAreDisabled(true);
        // Applies the handler and options set on the builder above, so they must be set before
        // this call.
        theOneSignal.init();

        // With app name X this is <external storage root>/X/Ringtone. mkdirs creates any missing
        // parents and just returns false when the folder exists, so repeating this on each launch
        // does no harm.
        AppFolders.ringtoneFolder = Environment.getExternalStorageDirectory() + "/"+getString(R.string.app_name)+"/Ringtone";
        new File(Environment.getExternalStorageDirectory() + "/"+getString(R.string.app_name)).mkdirs();
        new File(Environment.getExternalStorageDirectory() + "/"+getString(R.string.app_name)+"/Ringtone").mkdirs();


        AppFolders.wallpaperFolder = Environment.getExternalStorageDirectory() + "/"+getString(R.string.app_name)+"/Wallpaper";
        new File(Environment.getExternalStorageDirectory() + "/"+getString(R.string.app_name)).mkdirs();
        new File(Environment.getExternalStorageDirectory() + "/"+getString(R.string.app_name)+"/Wallpaper").mkdirs();
    }
}
