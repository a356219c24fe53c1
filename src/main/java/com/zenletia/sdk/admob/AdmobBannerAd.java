/*
 * Builds an AdView banner for a BannerAd source, choosing its AdSize from the source's pixel width
 * and height. It reports an AdmobBannerAd wrapper or an AdException to the AdCallback. Sizes below
 * zero other than -1 fail at once with code 7, before any view is created. The listener keeps the
 * wrapper it creates on the first successful load, so later loads and failures of the same view
 * are ignored while clicks still reach that wrapper.
 */
package com.zenletia.sdk.admob;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zenletia.internal.sdk.admob.AdmobSdkLib;
import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.sdk.w.AdConfig;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.w.X.BannerAd;
import com.zenletia.sdk.w.X.BannerAdBase;
import com.zenletia.sdk.base.util.AndroidUtils;
import com.zenletia.sdk.base.util.ZenletiaLogger;

public class AdmobBannerAd extends BannerAdBase {
    private static final ZenletiaLogger logger = new ZenletiaLogger("AdmobBannerAd");

    static void loadAd(final AdItem item, final AdCallback<AdInstance> callback) {
        logger.debug("loadAd: " + item.getConfig());
        // The item's source must be a BannerAd; otherwise the cast throws ClassCastException.
        final BannerAd bannerAd = (BannerAd) item.getSource();
        // negative sizes other than -1 are rejected
        if (bannerAd.getWidth() < 0 && bannerAd.getWidth() != -1
                && bannerAd.getWidth() != 0) {
            final String msg = "Invalid width:" + bannerAd.getWidth();
            callback.onFailure(new AdException(7, msg), msg);
            return;
        }
        if (bannerAd.getHeight() < 0 && bannerAd.getHeight() != -1
                && bannerAd.getHeight() != 0) {
            final String msg = "Invalid height:" + bannerAd.getHeight();
            callback.onFailure(new AdException(7, msg), msg);
            return;
        }

        final Activity activity = item.getSource().getHost().getActivity();
        final AdConfig config = item.getConfig();

        // ad view
        final AdView adView = new AdView(activity);
        AdSize size;
        // A width of 0 or -1 picks a preset (D for 0, Z for -1) when the height is 0 or -1. With a
        // positive height, both give width -1 and the height through pxToDp; for example, width 0
        // with height 150 px gives new AdSize(-1, pxToDp(150)).
        if (bannerAd.getWidth() == 0) {
            if (bannerAd.getHeight() == 0 || bannerAd.getHeight() == -1) {
                size = AdSize.D;
            } else {
                size = new AdSize(-1, (int) AndroidUtils.pxToDp(activity, bannerAd.getHeight()));
            }
        } else if (bannerAd.getWidth() == -1) {
            if (bannerAd.getHeight() == 0 || bannerAd.getHeight() == -1) {
                size = AdSize.Z;
            } else {
                size = new AdSize(-1, (int) AndroidUtils.pxToDp(activity, bannerAd.getHeight()));
            }
        } else {
            // With a positive width the height decides: 0 gives Z, -1 gives D, and any other value
            // converts both dimensions with pxToDp, so width 320 with height 0 gives Z while width
            // 0 with height 0 gives D.
            if (bannerAd.getHeight() == 0) {
                size = AdSize.Z;
            } else if (bannerAd.getHeight() == -1) {
                size = AdSize.D;
            } else {
                size = new AdSize((int) AndroidUtils.pxToDp(activity, bannerAd.getWidth()), (int) AndroidUtils.pxToDp(activity, bannerAd.getHeight()));
            }
        }
        adView.setAdSize(size);
        // The config's extra string is used as the ad unit id.
        adView.setAdUnitId(config.getExtra());
        adView.setBackgroundColor(Color.BLACK);
        adView.setAdListener(new AdListener() {
            // Null until the first load succeeds; both load callbacks check it as a load-once
            // flag.
            AdmobBannerAd banner;

            @Override
            public final void onAdFailedToLoad(LoadAdError loadError) {
                // the loaded banner keeps its listener (and its clicks) through a refresh that fails
                if (banner != null) return;
                // Detaching the listener before reporting keeps later events from this view away
                // from the failed request.
                adView.setAdListener(null);
                logger.error("onAdFailedToLoad: " + loadError);
                AdException adError = AdmobSdkLib.fromAdError(loadError);
                callback.onFailure(adError, adError.getMessage());
            }

            @Override
            public final void o() {
                // Repeat loads of the same view return here, so onSuccess runs at most once per
                // loadAd.
                if (banner != null) return;
                logger.debug("onAdLoaded: " + item.getConfig());
                banner = new AdmobBannerAd(item, adView);
                callback.onSuccess(banner);
            }

            @Override
            public final void C() {
                logger.debug("onAdClicked: " + item.getConfig());
                // Clicks that arrive before the wrapper exists are only logged.
                if (banner != null) {
                    banner.click();
                }
            }

            @Override
            public final void q() {
                logger.debug("onAdOpened: " + item.getConfig());
            }

            @Override
            public final void i() {
                logger.debug("onAdClosed: " + item.getConfig());
            }

        });
        adView.loadAd(new AdRequest.Builder().o());
    }

    private AdView bannerView;

    private AdmobBannerAd(AdItem adItem, AdView bannerView) {
        super(adItem);
        this.bannerView = bannerView;
        // The FrameLayout wrapper is filled by the AdView and stored in the adView field inherited
        // from BannerAdBase, so the wrapper, not the AdView itself, is the view handed out.
        FrameLayout container = new FrameLayout(bannerView.getContext());
        container.addView(bannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        adView = container;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.setAdListener(null);
            bannerView.i();
            bannerView = null;
        }
    }
}
