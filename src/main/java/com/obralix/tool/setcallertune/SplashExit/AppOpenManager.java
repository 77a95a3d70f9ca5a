/*
 * Keeps one app-open ad preloaded and shows it whenever the whole app returns to the foreground.
 * The constructor registers the object for activity callbacks, which track the activity to show
 * the ad over. It also registers for process lifecycle events, whose ON_START calls
 * showAdIfAvailable. If no fresh ad is ready, that call starts a load instead. A loaded ad counts
 * as usable for four hours, and dismissing it clears it and loads the next one. The ad, its load
 * time and the loading flag are shared between these paths and the SDK callbacks.
 */
package com.obralix.tool.setcallertune.SplashExit;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.obralix.tool.setcallertune.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Prefetches App Open Ads.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;

    private final Application application;
    private long loadTime = 0;
    /**
     * Static, so every instance shares it and it marks an ad on screen across all of them.
     */
    private static boolean isShowingAd = false;
    /**
     * Blocks a second request while one is in flight; both load callbacks clear it.
     */
    private boolean isLoading = false;

    /**
     * Constructor.
     */
    public AppOpenManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return (new AdRequest.Builder()).build();
    }

    private boolean wasLoadedWithin(long time) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        // time is in hours: 4 gives 4 × 3,600,000 = 14,400,000 ms.
        long maxAgeMillis = time * 3600000L;
        return dateDifference < maxAgeMillis;
    }

    /**
     * Request an ad.
     */
    public void loadAd() {
        // Does nothing while a fresh ad is held or a load is pending, so repeated foreground
        // events send at most one request at a time.
        if (!this.isAdAvailable() && !this.isLoading) {
            this.isLoading = true;
            this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("AppOpenManager", "error in loading");
                    isLoading = false;
                }

                @Override
                public void onAppOpenAdLoaded(AppOpenAd ad) {
                    appOpenAd = ad;
                    isLoading = false;
                    // Starts the four-hour freshness window that isAdAvailable checks.
                    loadTime = (new Date()).getTime();
                }
            };
            AdRequest request = this.createAdRequest();
            // The ad unit id comes from the ad_open_id string resource.
            AppOpenAd.load(this.application, application.getString(R.string.ad_open_id), request, 1, loadCallback);
        }
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // appOpenAd is null until a load succeeds, so the initial zero loadTime is never the
        // deciding value.
        return this.appOpenAd != null && this.wasLoadedWithin(4L);
    }

    /**
     * Show the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Skipped while another ad is on screen, so overlapping foreground events don't stack ads.
        if (!isShowingAd && this.isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            final FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Drops the used ad so isAdAvailable turns false and the loadAd call
                            // below can request a new one.
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) { }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }

                    };

            // Shows over the activity last recorded by the start and resume callbacks.
            this.appOpenAd.show(this.currentActivity, fullScreenContentCallback);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // Preloads so an ad can be ready the next time the app comes to the foreground.
            this.loadAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        this.showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {  }

    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

    public void onActivityDestroyed(Activity activity) {
        // Clears the reference whichever activity is destroyed, not only when it is the one held.
        this.currentActivity = null;
    }
}
