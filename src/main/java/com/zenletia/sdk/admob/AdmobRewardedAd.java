/*
 * Loads a rewarded ad for an AdItem and wraps it in an AdmobRewardedAd, the video ad that the
 * BaseVideoAd lifecycle drives. The RewardedAd is built with the config extra as its ad unit id,
 * and its load callback reports the wrapper or an AdException to the AdCallback. onStart shows the
 * ad on the host activity and forwards the show callbacks to fail, markShown and close. It also
 * sets the inherited rewarded flag when the user earns the reward.
 */
package com.zenletia.sdk.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zenletia.internal.sdk.admob.AdmobSdkLib;
import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.sdk.w.AdConfig;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.ads.video.BaseVideoAd;
import com.zenletia.sdk.base.util.ZenletiaLogger;

public class AdmobRewardedAd extends BaseVideoAd {
    private static final ZenletiaLogger logger = new ZenletiaLogger("AdmobVideoAd");

    static void loadAd(final AdItem item, final AdCallback<AdInstance> adCallback) {
        final Activity activity = item.getSource().getHost().getActivity();
        final AdConfig config = item.getConfig();

        final RewardedAd rewardedAd = new RewardedAd(activity, config.getExtra());
        rewardedAd.loadAd(new AdRequest.Builder().o(), new RewardedAdLoadCallback() {

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                logger.error("onRewardedAdFailedToLoad: " + adError);
                // Unlike the other formats, the failure text here is the SDK error's toString, not
                // the converted exception's message.
                String msg = adError.toString();
                AdException error = AdmobSdkLib.fromAdError(adError);
                adCallback.onFailure(error, msg);
            }

            @Override
            public void o() {
                logger.debug("onRewardedAdLoaded: " + item.getConfig());
                adCallback.onSuccess(new AdmobRewardedAd(item, rewardedAd));
            }
        });
    }

    /**
     * Set by the constructor after a successful load and cleared by onDestroy, so onStart must run
     * before destroy.
     */
    private RewardedAd rewardedAd;

    private AdmobRewardedAd(AdItem adItem, RewardedAd rewardedAd) {
        super(adItem);
        this.rewardedAd = rewardedAd;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardedAd != null) {
            rewardedAd = null;
        }
    }

    @Override
    protected void onStart() {
        final Activity activity = getItem().getSource().getHost().getActivity();
        rewardedAd.show(activity, new RewardedAdCallback() {

            // A show failure goes to fail, since the load callback has already been answered.
            @Override
            public void onRewardedAdFailedToShow(AdError adError) {
                logger.error("onRewardedAdFailedToShow: " + adError);
                AdException exception = AdmobSdkLib.fromAdError(adError);
                AdmobRewardedAd.this.fail(exception, exception.getMessage());
            }

            @Override
            public void o() {
                AdmobRewardedAd.this.markShown();
            }

            @Override
            public void q() {
                AdmobRewardedAd.this.close();
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                logger.debug("onUserEarnedReward: " + getItem().getConfig());
                // Only the flag is set here; the reward item's type and amount are not read.
                AdmobRewardedAd.this.rewarded = true;
            }
        });
    }

    @Override
    protected void onHide() {
    }
}
