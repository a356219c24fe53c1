/*
 * Wraps a MoPubView banner as a BannerAdBase instance. loadBanner turns the requested pixel height
 * into a MoPub size class, then creates and loads the view. Its listener reports only the first
 * load result to the callback. Failures after that reach the ad only once it has been started. The
 * constructor puts the banner inside a full-size FrameLayout that becomes adView, and onDestroy
 * releases the MoPubView.
 */
package com.zenletia.sdk.mopub;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.sdk.base.util.AndroidUtils;
import com.zenletia.sdk.base.util.ZenletiaLogger;
import com.zenletia.sdk.w.AdConfig;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.w.X.BannerAd;
import com.zenletia.sdk.w.X.BannerAdBase;

public class MopubBannerAd extends BannerAdBase {
    private MoPubView banner;
    /**
     * Set in onStart and cleared when a post-display failure is reported, so that failure reaches
     * the ad at most once.
     */
    private boolean shown;

    private MopubBannerAd(AdItem item, MoPubView banner) {
        super(item);
        this.banner = banner;

        // The wrapper fills its parent, so the banner is laid out inside a MATCH_PARENT frame
        // rather than placed directly.
        FrameLayout wrap = new FrameLayout(banner.getContext());
        FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wrap.addView(banner, wrapParams);
        adView = wrap;
    }

    static void loadBanner(final AdItem item, final AdCallback<AdInstance> callback) {
        BannerAd bannerAd = (BannerAd)item.getSource();
        Activity activity = bannerAd.getHost().getActivity();
        final AdConfig config = item.getConfig();

        MoPubView.MoPubAdSize adSize;
        // The height is converted to dp, and each range picks a size class. For example, 30 or 89
        // dp gives HEIGHT_50, 100 gives HEIGHT_90, 260 gives HEIGHT_250, 300 gives HEIGHT_280, and
        // 320 or more gives MATCH_VIEW. A height of zero or less also gives MATCH_VIEW.
        if (bannerAd.getHeight() > 0) {
            int dpHeight = (int) AndroidUtils.pxToDp(activity, bannerAd.getHeight());

            if (dpHeight < 90) {
                adSize = MoPubView.MoPubAdSize.HEIGHT_50;
            } else if (dpHeight < 250) {
                adSize = MoPubView.MoPubAdSize.HEIGHT_90;
            } else if (dpHeight < 280) {
                adSize = MoPubView.MoPubAdSize.HEIGHT_250;
            } else if (dpHeight < 320) {
                adSize = MoPubView.MoPubAdSize.HEIGHT_280;
            } else {
                adSize = MoPubView.MoPubAdSize.MATCH_VIEW;
            }

        } else {
            adSize = MoPubView.MoPubAdSize.MATCH_VIEW;
        }

        final MoPubView bannerView = new MoPubView(activity);
        // The ad unit id is taken from the config's extra string.
        bannerView.setAdUnitId(config.getExtra());
        bannerView.setAdSize(adSize);

        bannerView.loadAd();

        bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
            ZenletiaLogger logger = new ZenletiaLogger("MopubBannerAd");
            // Stays true until the first load result, so the callback hears exactly one success or
            // failure; later refreshes never create a second MopubBannerAd.
            boolean loading = true;
            MopubBannerAd ad = null;
            @Override
            public void onBannerLoaded(MoPubView banner) {
                if (!loading) return;

                logger.debug("onBannerLoaded: " + config);
                loading = false;
                ad = new MopubBannerAd(item, bannerView);
                callback.onSuccess(ad);
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                String errorMessage = String.format("onError: [%s] %s,%s", config, errorCode.getIntCode(), errorCode.toString());
                logger.error(errorMessage);
                // During the first load, the view is detached and destroyed before the callback
                // fails, with MoPub's int code kept as error data. After a show, the ad itself is
                // failed. A failure between load and show is only logged.
                if(loading){
                    bannerView.setBannerAdListener(null);
                    bannerView.destroy();
                    loading = false;
                    AdException error = new AdException(6, errorMessage);
                    error.setData(errorCode.getIntCode());
                    callback.onFailure(error, errorMessage);
                } else if(ad != null && ad.shown){
                    bannerView.setBannerAdListener(null);
                    ad.shown = false;
                    AdException error = new AdException(6, errorMessage);
                    error.setData(errorCode.getIntCode());
                    ad.fail(error, errorMessage);
                }
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                logger.debug("onBannerClicked: " + config);
                // Clicks that arrive before a successful load have no ad to forward to and are
                // dropped.
                if(ad != null){
                    ad.click();
                }
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {}

            @Override
            public void onBannerCollapsed(MoPubView banner) {}
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field makes a repeated onDestroy skip the second destroy call.
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the banner as displayed, which enables the post-show failure branch in the
        // listener.
        shown = true;
    }

}
