// Plain stand-in for the Facebook Audience Network SDK: the placeholder assets of a native ad
// (fixed texts and star rating) and the component tags.
package com.facebook.ads;

import android.view.View;

public abstract class NativeAdBase implements Ad {

    public String getAdHeadline() {
        return "Headline";
    }

    public String getAdBodyText() {
        return "Body";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public Rating getAdStarRating() {
        return new Rating(4.5);
    }

    public static final class Rating {
        private final double value;

        private Rating(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }

    public enum NativeComponentTag {
        AD_ICON,
        AD_TITLE,
        AD_COVER_IMAGE,
        AD_BODY,
        AD_MEDIA,
        AD_CALL_TO_ACTION;

        /** The stand-in has no use for component tags: nothing is recorded. */
        public static void tagView(View view, NativeComponentTag tag) {
        }
    }
}
