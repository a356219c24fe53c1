// Plain stand-in for the MoPub SDK: the layout and view ids a video native ad is bound into.
package com.mopub.nativeads;

public final class MediaViewBinder {
    final int layoutId;
    final int titleId;
    final int textId;
    final int mediaLayoutId;
    final int iconImageId;
    final int callToActionId;
    final int privacyInformationIconImageId;
    final int sponsoredTextId;

    private MediaViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
        textId = b.textId;
        mediaLayoutId = b.mediaLayoutId;
        iconImageId = b.iconImageId;
        callToActionId = b.callToActionId;
        privacyInformationIconImageId = b.privacyInformationIconImageId;
        sponsoredTextId = b.sponsoredTextId;
    }

    public static final class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int mediaLayoutId;
        private int iconImageId;
        private int callToActionId;
        private int privacyInformationIconImageId;
        private int sponsoredTextId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public Builder mediaLayoutId(int id) {
            mediaLayoutId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            privacyInformationIconImageId = id;
            return this;
        }

        public Builder sponsoredTextId(int id) {
            sponsoredTextId = id;
            return this;
        }

        public MediaViewBinder build() {
            return new MediaViewBinder(this);
        }
    }
}
