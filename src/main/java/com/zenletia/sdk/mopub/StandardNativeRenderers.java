/*
 * Registers MoPub static and video native renderers on a MoPubNative, choosing which ones from a
 * bit mask returned by getRendererFlags. Bit 1 selects static and bit 2 selects video, and the
 * default of 3 registers both. For each chosen renderer, a fresh id holder is passed to a subclass
 * hook, and the ids it leaves there build the ViewBinder or MediaViewBinder.
 */
package com.zenletia.sdk.mopub;

import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

public abstract class StandardNativeRenderers extends NativeRendererRegistrar {
    @Override
    public void registerRenderers(MoPubNative moPubNative) {
        int flags = getRendererFlags(moPubNative);
        // With flags 1 only the static renderer is registered, with 2 only video, with 3 both
        // (static first), and with 0 none.
        if ((flags & 1) == 1) {
            NativeViewIds viewIds = new NativeViewIds();
            // The hook runs before the builder reads the ids, so whatever the subclass writes into
            // viewIds shapes the static layout.
            configureStaticBinder(moPubNative, viewIds);

            MoPubStaticNativeAdRenderer renderer = new MoPubStaticNativeAdRenderer(
                    new ViewBinder.Builder(viewIds.layoutId)
                            .titleId(viewIds.titleId)
                            .textId(viewIds.textId)
                            .mainImageId(viewIds.mainImageId)
                            .iconImageId(viewIds.iconImageId)
                            .callToActionId(viewIds.callToActionId)
                            .privacyInformationIconImageId(viewIds.privacyInformationIconImageId)
                            .sponsoredTextId(viewIds.sponsoredTextId)
                            .build());

            moPubNative.registerAdRenderer(renderer);
        }

        if ((flags & 2) == 2) {
            MediaViewIds videoIds = new MediaViewIds();
            // Same order for video: the subclass fills videoIds before MediaViewBinder reads them.
            configureVideoBinder(moPubNative, videoIds);

            MoPubVideoNativeAdRenderer renderer = new MoPubVideoNativeAdRenderer(
                    new MediaViewBinder.Builder(videoIds.layoutId)
                            .titleId(videoIds.titleId)
                            .textId(videoIds.textId)
                            .mediaLayoutId(videoIds.mediaLayoutId)
                            .iconImageId(videoIds.iconImageId)
                            .callToActionId(videoIds.callToActionId)
                            .privacyInformationIconImageId(videoIds.privacyInformationIconImageId)
                            .sponsoredTextId(videoIds.sponsoredTextId)
                            .build());

            moPubNative.registerAdRenderer(renderer);
        }
    }

    /**
     * The default leaves viewIds as constructed; a subclass overrides it to supply its layout and
     * view ids.
     */
    protected void configureStaticBinder(MoPubNative moPubNative, NativeViewIds viewIds) {
    }

    protected void configureVideoBinder(MoPubNative moPubNative, MediaViewIds videoIds) {
    }

    /**
     * Returns both bits by default, so both renderer kinds are registered unless a subclass
     * narrows the mask.
     */
    protected int getRendererFlags(MoPubNative moPubNative) {
        return 3;
    }
}
