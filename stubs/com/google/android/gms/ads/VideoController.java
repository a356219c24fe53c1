// Plain stand-in for Google Mobile Ads: video controls of a native ad (a blank ad has no video).
package com.google.android.gms.ads;

public class VideoController {
    private VideoLifecycleCallbacks callbacks;

    /** Has video content. */
    public boolean i() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        /** Video ended. */
        public void v() {
        }
    }
}
