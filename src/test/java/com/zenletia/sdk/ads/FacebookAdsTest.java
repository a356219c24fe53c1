package com.zenletia.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.RewardedVideoAd;
import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.sdk.ads.appopen.OpenAppAd;
import com.zenletia.sdk.ads.interstitial.InterstitialAd;
import com.zenletia.sdk.ads.video.BaseVideoAd;
import com.zenletia.sdk.ads.video.VideoAd;
import com.zenletia.sdk.w.AdComponent;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdGroup;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.w.AdPurpose;
import com.zenletia.sdk.w.AdSource;
import com.zenletia.sdk.w.X.BannerAd;
import com.zenletia.sdk.w.X.BannerAdBuilder;
import com.zenletia.sdk.w.X.BannerContainer;
import com.zenletia.test.NativeAds;
import com.zenletia.test.SdkTestRunner;
import com.zenletia.test.TestServer;

import gameserver.AdFuncs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The Facebook channel ("s_2", group "fb" of the shipped config) through the SDK's ad sources. */
@RunWith(SdkTestRunner.class)
public class FacebookAdsTest {
    private Activity activity;
    private FrameLayout parent;

    @Before
    public void start() {
        AdFuncs.impressions.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(parent);
    }

    private static boolean reported(String adId) {
        for (Map<String, String> report : AdFuncs.impressions) {
            if (adId.equals(report.get("ad_id")) && "s_2".equals(report.get("ad_channel"))) {
                return true;
            }
        }
        return false;
    }

    private static AdComponent<?> showAndClose(AdSource source) {
        AdComponent<?> ad = source.createAdBuilder().setKey("fb").setAutoRefresh(false).show();
        TestServer.await(() -> ad.getState() == AdComponent.AdUnitState.DISMISSED);
        return ad;
    }

    /** The height (dp) of the banner Facebook is asked for, for a banner source of this size. */
    private int bannerHeight(int width, int height) throws Exception {
        BannerAd.Builder builder = new BannerAd.Builder();
        for (String name : new String[]{"width", "height"}) {
            Field field = BannerAd.Builder.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(builder, name.equals("width") ? width : height);
        }
        BannerAd source = builder.setActivity(activity).setPurpose(AdPurpose.IN_PAGE).build();
        BannerAdBuilder ad = source.createAdBuilder().setContainer(new BannerContainer(parent)).setKey("fb").setAutoRefresh(false).show();
        TestServer.await(() -> ad.getState() == AdComponent.AdUnitState.SHOWN);
        return ((FacebookBannerAd) ad.getItem()).getView().getMinimumHeight();
    }

    @Test
    public void bannerTakesTheNearestSize() throws Exception {
        assertEquals(Arrays.asList(50, 90, 250, 50, 250), Arrays.asList(bannerHeight(320, 50), bannerHeight(320, 100),
                bannerHeight(300, 250), bannerHeight(0, -1), bannerHeight(-1, 0)));
        TestServer.await(() -> reported("fb-banner"));
    }

    @Test
    public void interstitialOpensAndCloses() {
        AdComponent<?> ad = showAndClose(new InterstitialAd.Builder().setActivity(activity).setPurpose(AdPurpose.IN_PAGE).build());
        assertTrue(ad.getItem() instanceof FacebookInterstitialAd);
        TestServer.await(() -> reported("fb-interstitial"));
    }

    @Test
    public void rewardedVideoGrantsTheReward() {
        AdComponent<?> ad = showAndClose(new VideoAd.Builder().setActivity(activity).setPurpose(AdPurpose.IN_PAGE).build());
        assertTrue(((BaseVideoAd) ad.getItem()).isRewarded());
        TestServer.await(() -> reported("fb-rewarded"));
    }

    @Test
    public void rewardedShowErrorFailsOnceAndKeepsTheLoad() {
        List<Object> states = new ArrayList<>();
        VideoAd source = new VideoAd.Builder().setActivity(activity).setPurpose(AdPurpose.IN_PAGE)
                .setListener(new AdSource.AdSourceListenerAdapter() {
                    @Override
                    public void onItemStateChanged(AdItem item, AdItem.AdItemState newState, AdItem.AdItemState oldState) {
                        if (item.getConfig().getChannelName().equals("s_2")) {
                            states.add(newState);
                        }
                    }

                    @Override
                    public void onAdStateChanged(AdComponent ad, AdComponent.AdUnitState newState, AdComponent.AdUnitState oldState) {
                        states.add(newState);
                    }
                }).build();
        AdGroup group = source.getGroupByKey("fb");
        TestServer.await(() -> group.getState() == AdGroup.AdGroupState.READY);
        states.clear();
        RewardedVideoAd.showError = new AdError(2001, "show failed");
        AdComponent<?> ad = source.createAdBuilder().setKey("fb").setAutoRefresh(false).show();
        TestServer.await(() -> ad.getState() == AdComponent.AdUnitState.FAILED);
        shadowOf(Looper.getMainLooper()).idle();
        // the ad fails once; its unit loads the next ad and keeps it
        assertEquals(Arrays.asList(AdComponent.AdUnitState.LOADING, AdItem.AdItemState.NONE, AdItem.AdItemState.LOADING,
                AdComponent.AdUnitState.READY, AdItem.AdItemState.READY, AdComponent.AdUnitState.FAILED), states);
        assertEquals(AdItem.AdItemState.READY, group.getItem(0).getState());
    }

    @Test
    public void nativeAdRendersIntoItsLayout() {
        NativeAds.show(activity, parent, "fb");
        NativeAdLayout view = (NativeAdLayout) parent.getChildAt(0);
        assertEquals("Headline", ((TextView) view.findViewById(ResourceIds.Id.zenletia_title)).getText().toString());
        assertEquals("Body", ((TextView) view.findViewById(ResourceIds.Id.zenletia_body)).getText().toString());
        assertEquals("Install", ((TextView) view.findViewById(ResourceIds.Id.zenletia_install)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(ResourceIds.Id.zenletia_icon)).getDrawable());
        assertEquals(4.5f, ((RatingBar) view.findViewById(ResourceIds.Id.zenletia_stars)).getRating(), 0f);
        TestServer.await(() -> reported("fb-native"));
    }

    /** App-open units: Facebook's and MoPub's come first in group "main", both fail, AdMob's is loaded. */
    @Test
    public void appOpenFailsOnBothChannelsAndTheNextUnitLoads() {
        OpenAppAd source = new OpenAppAd.Builder().setActivity(activity).setPurpose(AdPurpose.START_PAGE).build();
        AdGroup group = source.getGroupByKey("main");
        TestServer.await(() -> group.getItem(1).getState() == AdItem.AdItemState.FAILED
                && group.getState() == AdGroup.AdGroupState.READY);
        for (int i = 0; i < 3; i++) {
            AdItem item = group.getItem(i);
            assertEquals(Arrays.asList("s_2", "s_7", "s_1").get(i), item.getConfig().getChannelName());
            assertEquals(i < 2 ? AdItem.AdItemState.FAILED : AdItem.AdItemState.READY, item.getState());
        }
        for (int i = 0; i < 2; i++) {
            Throwable[] error = {null};
            AdManager.getInstance().loadAd(group.getItem(i), new AdCallback<AdInstance>() {
                @Override
                public void onSuccess(AdInstance adInstance) {
                }

                @Override
                public void onFailure(Throwable t, String v) {
                    error[0] = t;
                }

                @Override
                public boolean isCancelled() {
                    return false;
                }
            });
            TestServer.await(() -> error[0] != null);
            assertTrue(error[0] instanceof AdException);
            assertEquals(i == 0 ? "Facebook channel unsupported app open ad" : "Mopub channel unsupported app open ad",
                    error[0].getMessage());
        }
    }
}
