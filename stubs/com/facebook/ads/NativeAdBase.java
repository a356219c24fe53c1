// Plain stand-in for the Facebook Audience Network SDK: the blank assets of a native ad
// (empty texts, no star rating) and the component tags.
package com.facebook.ads;

import android.view.View;

public abstract class NativeAdBase implements Ad {

    public String getAdHeadline() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    /** A blank ad has no rating. */
    public Rating getAdStarRating() {
        return null;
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
