// Stand-in for play-services-ads 19.x (not served here): ad load callbacks (empty).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdLoaded() {}
}
