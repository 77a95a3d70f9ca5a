// Stand-in for play-services-ads 19.x (not served here): video controller; tests create one.
package com.google.android.gms.ads;

public class VideoController {
    private final boolean hasVideo;
    private VideoLifecycleCallbacks callbacks;

    public VideoController() { this(false); }
    public VideoController(boolean hasVideoContent) { hasVideo = hasVideoContent; }

    public boolean hasVideoContent() { return hasVideo; }
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks c) { callbacks = c; }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {}
    }
}
