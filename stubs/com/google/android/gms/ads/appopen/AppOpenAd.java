// Stand-in for play-services-ads 19.x (not served here): app-open ad. load answers "no fill"
// (onAppOpenAdFailedToLoad) unless a test handed an ad with setNextAd; delivered once, synchronously.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {
    private static AppOpenAd nextAd;

    /** Test hook: the next load delivers this ad (once). */
    public static synchronized void setNextAd(AppOpenAd ad) { nextAd = ad; }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        AppOpenAd ad;
        synchronized (AppOpenAd.class) { ad = nextAd; nextAd = null; }
        if (callback == null) return;
        if (ad != null) callback.onAppOpenAdLoaded(ad);
        else callback.onAppOpenAdFailedToLoad(new LoadAdError(3));
    }

    public abstract void show(Activity activity, FullScreenContentCallback callback);

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd ad) {}
        public void onAppOpenAdFailedToLoad(LoadAdError error) {}
    }
}
