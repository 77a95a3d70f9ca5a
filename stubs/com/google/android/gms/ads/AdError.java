// Stand-in for play-services-ads 19.x (not served here): an ad error with a code.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    public AdError(int code) { this.code = code; }
    public int getCode() { return code; }
}
