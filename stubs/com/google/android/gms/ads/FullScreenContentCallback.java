// Stand-in for play-services-ads 19.x (not served here): full-screen ad callbacks (empty).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {}
    public void onAdFailedToShowFullScreenContent(AdError error) {}
    public void onAdShowedFullScreenContent() {}
}
