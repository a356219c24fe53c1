package com.zenletia.internal.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.sdk.ads.interstitial.InterstitialAd;
import com.zenletia.sdk.ads.interstitial.InterstitialAdBase;
import com.zenletia.sdk.w.AdConfig;
import com.zenletia.sdk.w.AdGroup;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.w.AdPurpose;
import com.zenletia.test.SdkTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the ad jobs rest on. */
@RunWith(SdkTestRunner.class)
public class AdRulesTest {
    /** A channel whose loads wait until the test answers them, by unit id. */
    static class HeldChannel extends AdChannel {
        final Map<String, AdItem> items = new HashMap<>();
        final Map<String, AdCallback<AdInstance>> held = new HashMap<>();

        HeldChannel() {
            super("t_1");
        }

        void hold(AdItem item, AdCallback<AdInstance> cb) {
            items.put(item.getConfig().getExtra(), item);
            held.put(item.getConfig().getExtra(), cb);
        }

        void answer(String unit, boolean loaded) {
            AdCallback<AdInstance> cb = held.remove(unit);
            if (loaded) {
                cb.onSuccess(new InterstitialAdBase(items.get(unit)) {
                    @Override
                    protected void onStart() {
                    }

                    @Override
                    protected void onHide() {
                    }
                });
            } else {
                cb.onFailure(null, "no fill");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        @Override protected void loadInterstitial(AdItem i, AdCallback<AdInstance> cb) { hold(i, cb); }
        @Override protected void loadVideo(AdItem i, AdCallback<AdInstance> cb) { hold(i, cb); }
        @Override protected void loadBanner(AdItem i, AdCallback<AdInstance> cb) { hold(i, cb); }
        @Override protected void loadNative(AdItem i, AdCallback<AdInstance> cb) { hold(i, cb); }
        @Override protected void loadAppOpen(AdItem i, AdCallback<AdInstance> cb) { hold(i, cb); }
    }

    /** Records what a load answered. */
    static class Answer implements AdCallback<AdInstance> {
        String failure;
        boolean loaded;

        @Override public void onSuccess(AdInstance ad) { loaded = true; }
        @Override public void onFailure(Throwable t, String msg) { failure = t.getMessage(); }
        @Override public boolean isCancelled() { return false; }
    }

    private final HeldChannel channel = new HeldChannel();
    private AdGroup group;

    @Before
    public void fourUnitsOfHeldChannel() {
        AdManager.getInstance().registerChannel(channel);
        for (int priority = 1; priority <= 4; priority++) {
            AdManager.getInstance().addUnit(new AdConfig("t_1", "g", "u", "2", priority, "t" + priority));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        group = new InterstitialAd.Builder().setActivity(activity).setPurpose(AdPurpose.IN_PAGE).build().getGroupByKey("g");
    }

    @Test
    public void unitKeysParsedFromTheConfig() {
        List<AdConfig> units = AdManager.getInstance().findUnits("u", "3", Collections.singletonMap("main", ""));
        assertEquals(1, units.size());
        assertEquals("s_1,main,u,VIDEO_AD|admob-rewarded", units.get(0).toString());
        assertEquals(1, units.get(0).getPriority());
        assertNotNull(AdManager.getInstance().appOpenAdProvider);
    }

    @Test
    public void itemsByPriorityAndTrafficBalance() {
        for (int i = 0; i < 4; i++) {
            assertEquals("t" + (4 - i), group.getItem(i).getConfig().getExtra());
        }
        assertEquals(4, channel.held.size());
        channel.answer("t1", true);
        assertEquals(AdGroup.AdGroupState.LOADING, group.getState());
        channel.answer("t3", true);
        assertEquals(AdGroup.AdGroupState.READY, group.getState());
    }

    @Test
    public void failedUnitFallsThroughAndIsRetried() {
        channel.answer("t4", false);
        channel.answer("t3", false);
        channel.answer("t2", false);
        assertEquals(AdGroup.AdGroupState.LOADING, group.getState());
        channel.answer("t1", true);
        assertEquals(AdGroup.AdGroupState.READY, group.getState());
        assertEquals(AdItem.AdItemState.READY, group.getItem(3).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(channel.held.containsKey("t4"));
    }

    @Test
    public void missingChannelFails() {
        AdManager.getInstance().addUnit(new AdConfig("t_9", "h", "u", "2", 1, "x"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdItem item = new InterstitialAd.Builder().setActivity(activity).setPurpose(AdPurpose.IN_PAGE).build()
                .getGroupByKey("h").getItem(0);
        assertEquals(AdItem.AdItemState.FAILED, item.getState());
        Answer answer = new Answer();
        AdManager.getInstance().loadAd(item, answer);
        assertEquals("Can't found channel:t_9", answer.failure);
    }

    @Test
    public void loaderLimits() {
        AdItem item = group.getItem(0);
        for (LoadManager.LoadLimit limit : LoadManager.LoadLimit.values()) {
            List<AdCallback<AdInstance>> started = new ArrayList<>();
            LoadManager loader = new LoadManager(limit, true) {
                @Override
                protected void doLoad(AdItem adItem, AdCallback<AdInstance> cb) {
                    started.add(cb);
                }
            };
            Answer second = new Answer();
            loader.load(item, new Answer());
            loader.load(item, second);
            String counts = "" + started.size();
            started.get(0).onFailure(new Exception("no fill"), "no fill");
            counts += started.size();
            // two loads of one unit: NO_LIMIT starts both, ABORT refuses the second, WAIT starts it after the first
            assertEquals(limit == LoadManager.LoadLimit.NO_LIMIT ? "22" : limit == LoadManager.LoadLimit.ABORT ? "11" : "12", counts);
            assertEquals(limit == LoadManager.LoadLimit.ABORT ? "Position[" + item.getConfig() + "] is using." : null, second.failure);
        }
    }

    @Test
    public void noAdsBlocksAllButVideo() {
        for (int priority = 1; priority <= 4; priority++) {
            channel.answer("t" + priority, false);
        }
        ApiVersion.getInstance().registerProvider("user.noAds", new ApiVersion.ValueProvider());
        ApiVersion.getInstance().getSetting("user.noAds").set(true);
        Answer answer = new Answer();
        assertTrue(AdManager.getInstance().isBlockedByNoAds(group.getItem(0).getConfig(), answer));
        assertEquals("No advertising has been opened", answer.failure);
        assertFalse(AdManager.getInstance().isBlockedByNoAds(AdManager.getInstance().findUnits("u", "3", null).get(0), answer));
        group.loadItems();
        assertTrue(channel.held.isEmpty());
    }
}
