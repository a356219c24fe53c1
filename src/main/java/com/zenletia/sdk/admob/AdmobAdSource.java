/*
 * Routes each ad format requested through the AdChannel base to the static loadAd of the matching
 * Admob ad class, passing the item and callback on unchanged.
 */
package com.zenletia.sdk.admob;

import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.internal.sdk.ads.AdChannel;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;

public class AdmobAdSource extends AdChannel {
    public AdmobAdSource() {
        // The identifier "s_1" is handed to AdChannel as is.
        super("s_1");
    }
    
    @Override
    protected void loadInterstitial(AdItem item, AdCallback<AdInstance> callback) {
        AdmobInterstitialAd.loadAd(item, callback);
    }

    @Override
    protected void loadNative(AdItem item, AdCallback<AdInstance> callback) {
        AdmobNativeAd.loadAd(item, callback);
    }

    @Override
    protected void loadAppOpen(AdItem item, AdCallback<AdInstance> callback) {
        AdmobAppOpenAd.loadAd(item, callback);
    }

    @Override
    protected void loadBanner(AdItem item, AdCallback<AdInstance> callback) {
        AdmobBannerAd.loadAd(item, callback);
    }

    /**
     * Video slots are filled with rewarded ads, so the reward flag comes from AdmobRewardedAd.
     */
    @Override
    protected void loadVideo(AdItem item, AdCallback<AdInstance> callback) {
        AdmobRewardedAd.loadAd(item, callback);
    }
}
