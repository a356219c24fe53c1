package com.zenletia.sdk.w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zenletia.common.sdk.ActivityController;
import com.zenletia.common.sdk.SdkConfig;
import com.zenletia.common.sdk.SdkManager;
import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.sdk.admob.AdmobMediaView;
import com.zenletia.sdk.admob.ResourceIds;
import com.zenletia.sdk.ads.interstitial.InterstitialAd;
import com.zenletia.sdk.base.util.JsonNode;
import com.zenletia.sdk.login.LoginManager;
import com.zenletia.sdk.w.X.AdPosition;
import com.zenletia.sdk.w.X.BannerAd;
import com.zenletia.sdk.w.X.BannerAdBuilder;
import com.zenletia.sdk.w.X.BannerAdHost;
import com.zenletia.sdk.w.X.BannerContainer;
import com.zenletia.test.NativeAds;
import com.zenletia.test.SdkTestRunner;
import com.zenletia.test.TestServer;

import gameserver.AdFuncs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The ad jobs from the app's start, with the AdMob units ("s_1") of the shipped config. */
@RunWith(SdkTestRunner.class)
public class AdJobsTest {
    private org.robolectric.android.controller.ActivityController<Activity> activity;

    @Before
    public void clear() {
        AdFuncs.impressions.clear();
    }

    private static SdkConfig config() throws Exception {
        Field field = SdkManager.class.getDeclaredField("config");
        field.setAccessible(true);
        return (SdkConfig) field.get(SdkManager.getInstance());
    }

    private ActivityController start() {
        activity = Robolectric.buildActivity(Activity.class).setup();
        return SdkManager.getInstance().getActivityController(activity.get());
    }

    private static int shown(String type) {
        int count = 0;
        for (Map<String, String> report : AdFuncs.impressions) {
            count += type.equals(report.get("ad_type")) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void bannerAtTheConfiguredPosition() throws Exception {
        config().setBannerType(SdkConfig.BANNER_TYPE_BOTTOM);
        start();
        ViewGroup content = activity.get().findViewById(android.R.id.content);
        FrameLayout frame = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) frame.getLayoutParams()).gravity);
        TestServer.await(() -> shown("5") == 1);
        assertEquals(1, frame.getChildCount());
        activity.pause().stop().destroy();
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void bannerClickReachesTheAd() {
        start();
        FrameLayout parent = new FrameLayout(activity.get());
        ((ViewGroup) activity.get().findViewById(android.R.id.content)).addView(parent);
        BannerAdBuilder ad = new BannerAd.Builder().setActivity(activity.get()).setPurpose(AdPurpose.IN_PAGE).build()
                .createAdBuilder().setContainer(new BannerContainer(parent)).setKey("main").setAutoRefresh(false).show();
        TestServer.await(() -> ad.getState() == AdComponent.AdUnitState.SHOWN);
        ((ViewGroup) ((ViewGroup) parent.getChildAt(0)).getChildAt(0)).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("ZenletiaSdk.AdmobBannerAd").stream()
                .filter(log -> log.msg.startsWith("onAdClicked")).count());
    }

    @Test
    public void bannerHostGivenItsPoolFirstFailsTheAd() {
        start();
        List<AdComponent.AdUnitState> states = new ArrayList<>();
        BannerAd pool = new BannerAd.Builder().setActivity(activity.get()).setPurpose(AdPurpose.IN_PAGE)
                .setListener(new AdSource.AdSourceListenerAdapter() {
                    @Override
                    public void onAdStateChanged(AdComponent ad, AdComponent.AdUnitState newState, AdComponent.AdUnitState oldState) {
                        states.add(newState);
                    }
                }).build();
        new BannerAdHost(activity.get()).setAdPool(pool);
        TestServer.await(() -> states.contains(AdComponent.AdUnitState.FAILED));
    }

    @Test
    public void bottomBannerReadsItsOwnCacheTime() throws Exception {
        start();
        Field field = ApiVersion.class.getDeclaredField("config");
        field.setAccessible(true);
        field.set(ApiVersion.getInstance(), JsonNode.parse("{\"cache_time\": {\"u_1\": 10, \"u_5\": 50}}"));
        assertEquals(50000, new BannerAd.Builder().setPosition(AdPosition.BOTTOM).setActivity(activity.get())
                .setPurpose(AdPurpose.IN_PAGE).setAutoLoad(false).build().getCacheTime());
    }

    @Test
    public void interstitialGatedByPartTime() throws Exception {
        config().addInterstitialAdAdPartTime("level", 60);
        ActivityController controller = start();
        assertTrue(controller.showInterstitialAd("level"));
        TestServer.await(() -> shown("2") == 1);
        assertFalse(controller.showInterstitialAd("level"));
        InterstitialAd source = null;
        for (AdSource s : AdManager.getInstance().getActivityHolder(activity.get()).adSources) {
            source = s instanceof InterstitialAd ? (InterstitialAd) s : source;
        }
        AdGroup group = source.getGroupByKey("main");
        TestServer.await(() -> group.getState() == AdGroup.AdGroupState.READY);
    }

    @Test
    public void interstitialDisabled() throws Exception {
        config().setInterstitialAdEnable(false);
        assertFalse(start().showInterstitialAd(null));
    }

    @Test
    public void rewardedVideoTellsTheReward() throws Exception {
        Boolean[] rewarded = {null};
        ActivityController controller = start();
        shadowOf(Looper.getMainLooper()).idle();
        controller.showRewardVideoAd(result -> rewarded[0] = result);
        TestServer.await(() -> rewarded[0] != null);
        assertTrue(rewarded[0]);

        config().setRewardVideoAdEnable(false);
        start().showRewardVideoAd(result -> rewarded[0] = result);
        assertFalse(rewarded[0]);
    }

    @Test
    public void nativeAdBindsIntoItsLayout() {
        start();
        FrameLayout parent = new FrameLayout(activity.get());
        ((ViewGroup) activity.get().findViewById(android.R.id.content)).addView(parent);
        NativeAds.show(activity.get(), parent, "main");
        UnifiedNativeAdView view = (UnifiedNativeAdView) parent.getChildAt(0);
        assertTrue(view.findViewById(ResourceIds.Id.zenletia_media) instanceof AdmobMediaView);
        assertNotNull(view.findViewById(ResourceIds.Id.zenletia_install));
        TestServer.await(() -> shown("4") == 1);
    }

    @Test
    public void appOpenAdShownWhenTheAppComesBack() {
        activity = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shown("9"));
        activity.pause().stop();
        activity.start();
        TestServer.await(() -> shown("9") == 1);
    }

    @Test
    public void noAdsStopsAllButRewardedVideo() throws Exception {
        config().setBannerType(SdkConfig.BANNER_TYPE_TOP);
        ActivityController controller = start();
        ViewGroup content = activity.get().findViewById(android.R.id.content);
        TestServer.await(() -> shown("1") == 1 && LoginManager.getInstance().isLoggedIn());
        int views = content.getChildCount();
        ApiVersion.getInstance().getSetting("user.noAds").set(true);
        assertEquals(views - 1, content.getChildCount());

        controller.showInterstitialAd(null);
        Boolean[] rewarded = {null};
        controller.showRewardVideoAd(result -> rewarded[0] = result);
        TestServer.await(() -> rewarded[0] != null);
        assertTrue(rewarded[0]);
        assertEquals(0, shown("2"));
    }

    @Test
    public void shownAdIsReported() {
        start();
        new InterstitialAd.Builder().setActivity(activity.get()).setPurpose(AdPurpose.IN_PAGE).build()
                .createAdBuilder().setKey("main").show();
        TestServer.await(() -> shown("2") == 1);
        Map<String, String> report = AdFuncs.impressions.get(0);
        assertEquals("s_1|main|u|admob-interstitial|impression", report.get("ad_channel") + "|" + report.get("ad_group")
                + "|" + report.get("ad_purpose") + "|" + report.get("ad_id") + "|" + report.get("ad_action"));
    }
}
