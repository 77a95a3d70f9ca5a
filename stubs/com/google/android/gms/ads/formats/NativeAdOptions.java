// Stand-in for play-services-ads 19.x (not served here): native ad options; keeps the values given.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    public final VideoOptions videoOptions;
    public final boolean customMuteThisAd;
    public final int adChoicesPlacement;

    private NativeAdOptions(Builder b) {
        videoOptions = b.videoOptions;
        customMuteThisAd = b.customMute;
        adChoicesPlacement = b.placement;
    }

    public static class Builder {
        private VideoOptions videoOptions;
        private boolean customMute;
        /**
         * Unless setAdChoicesPlacement is called, the placement stays 0 in this stub, while the
         * library's builder defaults to the top-right corner.
         */
        private int placement;

        public Builder setVideoOptions(VideoOptions v) { videoOptions = v; return this; }
        public Builder setRequestCustomMuteThisAd(boolean b) { customMute = b; return this; }
        public Builder setAdChoicesPlacement(int p) { placement = p; return this; }
        public NativeAdOptions build() { return new NativeAdOptions(this); }
    }
}
