/*
 * Loads a MoPub native ad and wraps its pre-rendered view as a NativeAdBase instance. loadNativeAd
 * fetches the NativeRendererRegistrar adapter for "s_7" from the native source and lets it
 * register renderers on a MoPubNative before making the request. On load, the listener renders the
 * ad through AdapterHelper, forwards clicks, and passes a new MopubNativeAd to the callback. On
 * failure it reports code 6 with MoPub's int code as data. The instance later returns the stored
 * view and destroys the NativeAd when it is itself destroyed.
 */
package com.zenletia.sdk.mopub;

import android.app.Activity;
import android.view.View;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.sdk.base.util.ZenletiaLogger;
import com.zenletia.sdk.w.AdConfig;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.w.E.NativeAdSource;
import com.zenletia.sdk.w.E.NativeAdBase;

import java.util.EnumSet;

public class MopubNativeAd extends NativeAdBase<NativeRendererRegistrar> {
    private View view;
    private NativeAd nativeAd;

    private MopubNativeAd(AdItem item, NativeAd nativeAd, View view) {
        super(item);
        this.view = view;
        this.nativeAd = nativeAd;
    }

    static void loadNativeAd(final AdItem item, final AdCallback<AdInstance> callback){
        NativeAdSource source = (NativeAdSource) item.getSource();
        // Looked up with the same channel key used by MopubAdSource; the renderers it registers
        // decide how a loaded ad is drawn.
        NativeRendererRegistrar registrar = source.getAdapter("s_7");

        final Activity activity = source.getHost().getActivity();
        final AdConfig config = item.getConfig();
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.SPONSORED
        );
        final RequestParameters parameters = new RequestParameters.Builder().build();
        MoPubNative.MoPubNativeNetworkListener listener = new MoPubNative.MoPubNativeNetworkListener() {
            ZenletiaLogger logger = new ZenletiaLogger("MopubNativeAd");
            // Holds the wrapper once it exists so the click listener can reach it; it stays null
            // until onNativeLoad finishes.
            private MopubNativeAd created;

            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                logger.debug("onNativeLoad: " + config);

                NativeAd.MoPubNativeEventListener nativeEventListener = new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onClick(View view) {
                        logger.debug("onClick: " + config);
                        // Guards against a click that arrives before the wrapper has been
                        // assigned.
                        if (created != null)
                            created.click();
                    }

                    @Override
                    public void onImpression(View view) {
                        logger.debug("onImpression: " + config);
                    }
                };

                AdapterHelper adapterHelper = new AdapterHelper(activity, 0, 2);
                // Renders the ad once, here at load time, with no view to reuse and no parent,
                // using whichever renderer was registered for this ad.
                View adView = adapterHelper.getAdView(null, null, nativeAd, new ViewBinder.Builder(0).build());
                // The event listener is attached before the callback fires, so clicks on the
                // delivered view are forwarded.
                nativeAd.setMoPubNativeEventListener(nativeEventListener);

                created = new MopubNativeAd(item, nativeAd, adView);
                callback.onSuccess(created);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                String errorMessage = String.format("onError: [%s] %s,%s", config, errorCode.getIntCode(), errorCode.toString());
                logger.error(errorMessage);
                AdException error = new AdException(6, errorMessage);
                error.setData(errorCode.getIntCode());
                callback.onFailure(error, errorMessage);
            }
        };
        MoPubNative moPubNative = new MoPubNative(activity, config.getExtra(), listener);

        // Renderers are registered before makeRequest so that a loaded ad can be rendered in
        // onNativeLoad.
        registrar.registerRenderers(moPubNative);
        moPubNative.makeRequest(parameters);
    }

    @Override
    protected View createView() {
        // Returns the view built at load time; nothing is inflated here.
        return view;
    }

    @Override
    protected void bindView() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field keeps a repeated onDestroy from destroying the NativeAd twice.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
