// Stand-in for play-services-ads 19.x (not served here): a load error.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code) { super(code); }
}
