// Stand-in for play-services-ads 19.x (not served here): native ad loader. Answers "no fill"
// (onAdFailedToLoad(3)) unless a test handed an ad with setNextAd; that ad is delivered once, synchronously.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private static UnifiedNativeAd nextAd;

    /** Test hook: the next loadAd delivers this ad (once). */
    public static synchronized void setNextAd(UnifiedNativeAd ad) { nextAd = ad; }

    private final Builder b;

    private AdLoader(Builder b) { this.b = b; }

    public void loadAd(AdRequest request) {
        UnifiedNativeAd ad;
        synchronized (AdLoader.class) { ad = nextAd; nextAd = null; }
        if (ad == null) {
            if (b.adListener != null) b.adListener.onAdFailedToLoad(3);
            return;
        }
        if (b.nativeListener != null) b.nativeListener.onUnifiedNativeAdLoaded(ad);
        if (b.adListener != null) b.adListener.onAdLoaded();
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {}

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener l) { nativeListener = l; return this; }
        public Builder withNativeAdOptions(NativeAdOptions o) { return this; }
        public Builder withAdListener(AdListener l) { adListener = l; return this; }
        public AdLoader build() { return new AdLoader(this); }
    }
}
