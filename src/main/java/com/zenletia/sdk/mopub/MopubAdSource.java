/*
 * Supplies the MoPub ad channel under the key "s_7" and routes interstitial, native, banner and
 * rewarded video loads to their MoPub loaders. Each loader runs only after MopubInitManager
 * reports success for the host activity. dispatchLoad first rejects items with no ad type, using
 * code 5. It then initializes the SDK and hands off to the base dispatch. A failed init reports
 * code 6, and app-open requests are refused with code 11.
 */
package com.zenletia.sdk.mopub;

import android.app.Activity;

import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.internal.sdk.ads.AdChannel;
import com.zenletia.internal.sdk.mopub.MopubInitManager;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;

public class MopubAdSource extends AdChannel {
    public MopubAdSource() {
        super("s_7");
    }

    /**
     * Runs the runnable only from onInitSuccess. On init failure the callback gets code 6 and the
     * runnable never runs, so a loader never touches an uninitialized SDK.
     */
    private void initMopubThen(Runnable runnable, final AdItem item, final AdCallback<AdInstance> callback){
        Activity activity = item.getSource().getHost().getActivity();
        MopubInitManager.getInstance().initSdk(activity, new MopubInitManager.InitCallback() {
            @Override
            public void onInitSuccess() {
                runnable.run();
            }

            @Override
            public void onInitFailure() {
                AdException error = new AdException(6, "Initial mopub failed.");
                callback.onFailure(error, "Initial mopub failed.");
            }
        });
    }
    @Override
    protected void loadInterstitial(final AdItem item, final AdCallback<AdInstance> callback) {
        initMopubThen(new Runnable() {
            @Override
            public void run() {
                MopubInterstitialAd.loadInterstitial(item, callback);
            }
        }, item, callback);
    }

    @Override
    protected void loadNative(final AdItem item, final AdCallback<AdInstance> callback) {
        initMopubThen(new Runnable() {
            @Override
            public void run() {
                MopubNativeAd.loadNativeAd(item, callback);
            }
        }, item, callback);
    }

    /**
     * Fails synchronously, without starting SDK init, because this channel has no app-open format.
     */
    @Override
    protected void loadAppOpen(AdItem item, AdCallback<AdInstance> callback) {
        callback.onFailure(new AdException(11,
                "Mopub channel unsupported app open ad"), "Mopub channel unsupported app open ad");
    }

    @Override
    protected void dispatchLoad(final AdItem item, final AdCallback<AdInstance> callback) {
        // A null ad type is rejected before any SDK init is requested.
        if(item.getConfig().getAdType() == null){
            callback.onFailure(new AdException(5,
                    "Unit type is null."), "Unit type is null.");
            return;
        }
        // init sdk
        Activity activity = item.getSource().getHost().getActivity();
        MopubInitManager.getInstance().initSdk(activity, new MopubInitManager.InitCallback() {
            @Override
            public void onInitSuccess() {
                // The qualified MopubAdSource.super reaches AdChannel's dispatchLoad from inside
                // the anonymous callback; a bare super here would mean the callback's own
                // superclass.
                MopubAdSource.super.dispatchLoad(item, callback);
            }

            @Override
            public void onInitFailure() {
                AdException error = new AdException(6, "Initial mopub failed.");
                callback.onFailure(error, "Initial mopub failed.");
            }
        });
    }

    @Override protected void loadBanner(final AdItem item, final AdCallback<AdInstance> callback) {
        initMopubThen(new Runnable() {
            @Override
            public void run() {
                MopubBannerAd.loadBanner(item, callback);
            }
        }, item, callback);
    }

    @Override
    protected void loadVideo(final AdItem item, final AdCallback<AdInstance> callback) {
        initMopubThen(new Runnable() {
            @Override
            public void run() {
                // Rewarded loads go through the per-unit queue in MopubRewardedVideoAd rather than
                // straight to the SDK.
                MopubRewardedVideoAd.requestRewardedAd(item, callback);
            }
        }, item, callback);
    }
}
