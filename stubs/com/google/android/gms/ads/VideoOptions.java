// Stand-in for play-services-ads 19.x (not served here): video options (no settings used).
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public VideoOptions build() { return new VideoOptions(); }
    }
}
