package com.zenletia.sdk.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubNative;
import com.zenletia.common.sdk.SdkManager;
import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.internal.sdk.mopub.MopubInitManager;
import com.zenletia.sdk.ads.interstitial.InterstitialAd;
import com.zenletia.sdk.ads.video.BaseVideoAd;
import com.zenletia.sdk.ads.video.VideoAd;
import com.zenletia.sdk.w.AdComponent;
import com.zenletia.sdk.w.AdGroup;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.w.AdPurpose;
import com.zenletia.sdk.w.X.BannerAd;
import com.zenletia.sdk.w.X.BannerAdBuilder;
import com.zenletia.sdk.w.X.BannerContainer;
import com.zenletia.test.NativeAds;
import com.zenletia.test.SdkTestRunner;
import com.zenletia.test.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The MoPub channel ("s_7", group "mopub" of the shipped config) through the SDK's ad sources. */
@RunWith(SdkTestRunner.class)
public class MopubAdsTest {
    private org.robolectric.android.controller.ActivityController<Activity> page;
    private Activity activity;
    private FrameLayout parent;

    @Before
    public void start() {
        // the rewarded slots live as long as the process: drop the previous tests' ones
        if (MopubRewardedVideoAd.rewardedSlots != null) {
            MopubRewardedVideoAd.rewardedSlots.clear();
        }
        page = Robolectric.buildActivity(Activity.class).setup();
        activity = page.get();
        parent = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(parent);
    }

    private VideoAd videoSource() {
        return new VideoAd.Builder().setActivity(activity).setPurpose(AdPurpose.IN_PAGE).build();
    }

    private static void showInterstitial(Activity activity) {
        AdComponent<?> ad = new InterstitialAd.Builder().setActivity(activity).setPurpose(AdPurpose.IN_PAGE).build()
                .createAdBuilder().setKey("mopub").setAutoRefresh(false).show();
        TestServer.await(() -> ad.getState() == AdComponent.AdUnitState.DISMISSED);
        assertTrue(ad.getItem() instanceof MopubInterstitialAd);
    }

    @Test
    public void initialisedOncePerActivityWithTheAppKey() {
        showInterstitial(activity);
        showInterstitial(activity);
        assertEquals(1, ShadowLog.getLogsForTag("MoPub").size());
        assertEquals("initializeSdk mopub-app-unit", ShadowLog.getLogsForTag("MoPub").get(0).msg);
        List<String> tags = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            tags.add(item.tag);
        }
        assertTrue(tags.indexOf("ZenletiaSdk.MopubActivityManager") < tags.indexOf("ZenletiaSdk.MopubInAd"));
        showInterstitial(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(2, ShadowLog.getLogsForTag("MoPub").size());
    }

    @Test
    public void initRequestsWaitForThePendingInit() {
        // an activity just created: its init has not begun
        Activity created = Robolectric.buildActivity(Activity.class).create().get();
        List<String> heard = new ArrayList<>();
        for (String name : new String[]{"first", "second"}) {
            MopubInitManager.getInstance().initSdk(created, new MopubInitManager.InitCallback() {
                @Override
                public void onInitSuccess() {
                    heard.add(name);
                }

                @Override
                public void onInitFailure() {
                    heard.add(name + " failed");
                }
            });
        }
        assertEquals(0, heard.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("first", "second"), heard);
    }

    /** The MoPub size (dp) a banner source of this height asks for; 0 is MATCH_VIEW. */
    private int bannerHeight(int height) throws Exception {
        BannerAd.Builder builder = new BannerAd.Builder();
        Field field = BannerAd.Builder.class.getDeclaredField("height");
        field.setAccessible(true);
        field.set(builder, height);
        BannerAd source = builder.setActivity(activity).setPurpose(AdPurpose.IN_PAGE).build();
        BannerAdBuilder ad = source.createAdBuilder().setContainer(new BannerContainer(parent)).setKey("mopub").setAutoRefresh(false).show();
        TestServer.await(() -> ad.getState() == AdComponent.AdUnitState.SHOWN);
        return ((ViewGroup) ((MopubBannerAd) ad.getItem()).getView()).getChildAt(0).getMinimumHeight();
    }

    @Test
    public void bannerHeightsMapToMopubSizes() throws Exception {
        assertEquals(Arrays.asList(50, 90, 250, 280, 0, 0),
                Arrays.asList(bannerHeight(60), bannerHeight(100), bannerHeight(260), bannerHeight(300), bannerHeight(400), bannerHeight(-1)));
    }

    @Test
    public void startedBannerHearsClicksAndFailure() {
        // its container is not on screen yet, so the started banner waits to be shown
        BannerAd source = new BannerAd.Builder().setActivity(activity).setPurpose(AdPurpose.IN_PAGE).build();
        BannerAdBuilder ad = source.createAdBuilder().setContainer(new BannerContainer(new FrameLayout(activity))).setKey("mopub")
                .setAutoRefresh(false).show();
        TestServer.await(() -> ad.getState() == AdComponent.AdUnitState.READY);
        MoPubView view = (MoPubView) ((ViewGroup) ((MopubBannerAd) ad.getItem()).getView()).getChildAt(0);
        view.performClick();
        assertEquals(1, ShadowLog.getLogsForTag("ZenletiaSdk.MopubBannerAd").stream()
                .filter(log -> log.msg.startsWith("onBannerClicked")).count());
        try {
            MoPubView.loadError = MoPubErrorCode.NO_FILL;
            view.loadAd();
            TestServer.await(() -> ad.getState() == AdComponent.AdUnitState.FAILED);
        } finally {
            MoPubView.loadError = null;
        }
    }

    @Test
    public void rewardedFailuresReachEveryCaller() {
        // two requests wait in one unit's slot when its load fails: both hear it
        AdItem item = new VideoAd.Builder().setActivity(activity).setPurpose(AdPurpose.IN_PAGE).setAutoLoad(false).build()
                .getGroupByKey("mopub").getItem(0);
        List<String> failures = new ArrayList<>();
        try {
            MoPubRewardedVideos.loadError = MoPubErrorCode.NO_FILL;
            for (int i = 0; i < 2; i++) {
                MopubRewardedVideoAd.requestRewardedAd(item, new AdCallback<AdInstance>() {
                    @Override public void onSuccess(AdInstance ad) { }
                    @Override public void onFailure(Throwable t, String msg) { failures.add(msg); }
                    @Override public boolean isCancelled() { return false; }
                });
            }
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            MoPubRewardedVideos.loadError = null;
        }
        assertEquals(2, failures.size());

        // a video that fails to play fails its ad
        VideoAd source = videoSource();
        AdGroup group = source.getGroupByKey("mopub");
        TestServer.await(() -> group.getState() == AdGroup.AdGroupState.READY);
        MoPubRewardedVideos.playbackError = MoPubErrorCode.VIDEO_PLAYBACK_ERROR;
        AdComponent<?> ad = source.createAdBuilder().setKey("mopub").setAutoRefresh(false).show();
        TestServer.await(() -> ad.getState() == AdComponent.AdUnitState.FAILED);
    }

    @Test
    public void rewardedRequestsQueuePerUnit() {
        VideoAd first = videoSource();
        AdGroup group = first.getGroupByKey("mopub");
        TestServer.await(() -> group.getItem(0).getState() == AdItem.AdItemState.READY
                && group.getItem(1).getState() == AdItem.AdItemState.READY);
        // a second source's requests wait for the ads each unit already has
        AdGroup second = videoSource().getGroupByKey("mopub");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdItem.AdItemState.LOADING, second.getItem(0).getState());

        AdComponent<?> ad = first.createAdBuilder().setKey("mopub").setAutoRefresh(false).show();
        TestServer.await(() -> ad.getState() == AdComponent.AdUnitState.DISMISSED);
        assertTrue(((BaseVideoAd) ad.getItem()).isRewarded());
        assertEquals("mopub-rewarded-2", ad.getItem().getItem().getConfig().getExtra());
        // the dismissed ad's unit serves the second source next; the other unit's request still waits
        TestServer.await(() -> second.getItem(0).getState() == AdItem.AdItemState.READY);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdItem.AdItemState.LOADING, second.getItem(1).getState());

        // as the game asks, a new activity each time: MoPub shows again once both its units have been shown
        page.pause().stop().destroy();
        for (int round = 0; round < 3; round++) {
            page = Robolectric.buildActivity(Activity.class).setup();
            Boolean[] rewarded = {null};
            SdkManager.getInstance().getActivityController(page.get()).showRewardVideoAd(result -> rewarded[0] = result);
            TestServer.await(() -> rewarded[0] != null);
            assertTrue(rewarded[0]);
            page.pause().stop().destroy();
        }
        assertEquals(4, ShadowLog.getLogsForTag("ZenletiaSdk.MopubVideoAd").stream()
                .filter(log -> log.msg.startsWith("onRewardedVideoClosed")).count());
    }

    @Test
    public void nativeAdsUseTheStaticAndVideoLayouts() {
        try {
            for (boolean video : new boolean[]{false, true}) {
                MoPubNative.videoAds = video;
                parent.removeAllViews();
                NativeAds.show(activity, parent, "mopub");
                View view = parent.getChildAt(0);
                assertNotNull(view.findViewById(video ? R.id.zenletia_native_media_layout : R.id.zenletia_native_main_image));
                for (int id : new int[]{R.id.zenletia_native_title, R.id.zenletia_native_text, R.id.zenletia_native_icon_image,
                        R.id.zenletia_native_cta, R.id.zenletia_native_privacy_information_icon_image, R.id.zenletia_native_sponsored_text_view}) {
                    assertNotNull(view.findViewById(id));
                }
            }
        } finally {
            MoPubNative.videoAds = false;
        }
    }
}
