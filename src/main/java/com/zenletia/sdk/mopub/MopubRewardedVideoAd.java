/*
 * Serves MoPub rewarded videos as BaseVideoAd instances, keeping one slot per ad unit id in a
 * static map. The first request installs a single global MoPub listener. Each request queues in
 * the slot for its unit, and a load starts only while that slot has no current ad. A load success
 * gives a new instance to the oldest waiting request, and a load failure removes the slot and
 * fails every waiting request. Playback events go to the slot's current ad. Destroying that ad
 * clears the slot and, if requests still wait, posts a reload through MopubInitManager.
 */
package com.zenletia.sdk.mopub;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.zenletia.internal.sdk.ads.AdCallback;
import com.zenletia.internal.sdk.mopub.MopubInitManager;
import com.zenletia.sdk.base.util.ZenletiaLogger;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.ads.video.BaseVideoAd;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class MopubRewardedVideoAd extends BaseVideoAd {
    static ZenletiaLogger logger = new ZenletiaLogger("MopubVideoAd");

    /**
     * Guards the one-time creation of the map and the listener; rewardedSlots stays null until the
     * first request.
     */
    private static boolean initialized;
    /**
     * Keyed by ad unit id, which is the config's extra string.
     */
    static Map<String, RewardedVideoSlot> rewardedSlots;

    private MopubRewardedVideoAd(AdItem item) {
        super(item);
    }

    static void requestRewardedAd(final AdItem item, final AdCallback<AdInstance> callback) {
        if (!initialized) {
            rewardedSlots = new HashMap<>();

            MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {

                @Override
                public void onRewardedVideoLoadSuccess(String adUnitId) {
                    logger.debug("onRewardedVideoLoadSuccess: " + adUnitId);

                    RewardedVideoSlot slot = rewardedSlots.get(adUnitId);
                    // A success with no waiting request is ignored. Otherwise the oldest request
                    // is served and currentAd is overwritten. The remaining requests stay queued
                    // until this ad is destroyed.
                    if (slot != null && slot.pendingRequests.size() > 0) {
                        PendingRewardedRequest req = slot.pendingRequests.removeFirst();
                        slot.currentAd = new MopubRewardedVideoAd(req.item);
                        req.callback.onSuccess(slot.currentAd);
                    }
                }

                @Override
                public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                    String errorMessage = String.format("onRewardedVideoLoadFailure: [%s] %s,%s", adUnitId, errorCode.getIntCode(), errorCode.toString());
                    logger.error(errorMessage);

                    RewardedVideoSlot slot = rewardedSlots.get(adUnitId);
                    // The slot is dropped from the map, so the next request for this unit builds a
                    // fresh slot and starts a new load.
                    if (slot != null && slot.pendingRequests.size() > 0) {
                        rewardedSlots.remove(adUnitId);

                        AdException error = new AdException(6, errorMessage);
                        error.setData(errorCode.getIntCode());
                        // the slot goes: each request that waits in it hears the failure
                        while (slot.pendingRequests.size() > 0) {
                            slot.pendingRequests.removeFirst().callback.onFailure(error, errorMessage);
                        }
                    }
                }

                @Override
                public void onRewardedVideoClicked(String adUnitId) {
                    logger.debug("onRewardedVideoClicked: " + adUnitId);
                    RewardedVideoSlot slot = rewardedSlots.get(adUnitId);
                    if (slot != null && slot.currentAd != null) {
                        slot.currentAd.click();
                    }
                }

                @Override
                public void onRewardedVideoStarted(String adUnitId) {
                    logger.debug("onRewardedVideoStarted: " + adUnitId);
                    RewardedVideoSlot slot = rewardedSlots.get(adUnitId);
                    if (slot != null && slot.currentAd != null) {
                        // Marks the ad shown only when playback actually starts, not when onStart
                        // asks for it.
                        slot.currentAd.markShown();
                    }
                }

                @Override
                public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
                    String errorMessage = String.format("onRewardedVideoPlaybackError: %s, %s", adUnitId, errorCode.getIntCode());
                    logger.error(errorMessage);
                    RewardedVideoSlot slot = rewardedSlots.get(adUnitId);
                    if (slot != null && slot.currentAd != null) {
                        // Fails the current ad with code 6 but, unlike a load failure, attaches no
                        // error data.
                        slot.currentAd.fail(new AdException(6, errorMessage), errorMessage);
                    }
                }

                @Override
                public void onRewardedVideoClosed(String adUnitId) {
                    logger.debug("onRewardedVideoClosed: " + adUnitId);
                    RewardedVideoSlot slot = rewardedSlots.get(adUnitId);
                    if (slot != null && slot.currentAd != null) {
                        slot.currentAd.close();
                    }
                }

                @Override
                public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                    logger.debug("onRewardedVideoCompleted: " + adUnitIds);
                    // One completion can name several units, and each one holding a current ad
                    // gets the rewarded flag.
                    for (String id : adUnitIds) {
                        RewardedVideoSlot slot = rewardedSlots.get(id);
                        if (slot != null && slot.currentAd != null) {
                            slot.currentAd.rewarded = true;
                        }
                    }
                }
            });
            initialized = true;
        }

        // requests wait in a queue per ad unit
        String adId = item.getConfig().getExtra();
        // Trace for unit A: the first request creates the slot and loads. A second request before
        // success is appended, and since currentAd is still null it loads again. After success, a
        // third request is only appended and waits for that ad's destroy.
        RewardedVideoSlot slot = rewardedSlots.get(adId);
        PendingRewardedRequest pending = new PendingRewardedRequest(item, callback);
        if (slot == null) {
            slot = new RewardedVideoSlot(pending);
            rewardedSlots.put(adId, slot);
        } else {
            slot.pendingRequests.addLast(pending);
        }

        if (slot.currentAd == null)
            loadRewardedVideo(adId);
    }

    static void reloadRewardedVideo(String adId) {
        // Package-visible entry that lets a reload start by unit id without going through the
        // queueing in requestRewardedAd.
        loadRewardedVideo(adId);
    }

    private static void loadRewardedVideo(String adId) {
        // Results arrive only through the global listener installed in requestRewardedAd and are
        // matched back by ad unit id.
        MoPubRewardedVideos.loadRewardedVideo(adId,
                new MoPubRewardedVideoManager.RequestParameters(null, null, null,
                        "sample_app_customer_id"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardedSlots != null) {
            String adId = getItem().getConfig().getExtra();
            final RewardedVideoSlot slot = rewardedSlots.get(adId);
            // Only the slot's current ad clears it; an instance that was already replaced leaves
            // the slot untouched.
            if (slot != null && slot.currentAd == this) {
                slot.currentAd = null;
                if (slot.pendingRequests.size() > 0) {
                    MopubInitManager.getInstance().postToFront(new Runnable() {
                        @Override
                        public void run() {
                            // The queue is checked again when the task runs, because a load
                            // failure may have emptied it in the meantime. The first waiting item
                            // belongs to this slot, so its unit id is adId.
                            if(slot.pendingRequests.size() > 0){
                                reloadRewardedVideo(slot.pendingRequests.getFirst().item.getConfig().getExtra());
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // Only asks MoPub to show the unit; the shown state is set later, in
        // onRewardedVideoStarted.
        MoPubRewardedVideos.showRewardedVideo(getItem().getConfig().getExtra());
    }

    @Override
    protected void onHide() {
        // hide nothing
    }

    /**
     * Pairs a request's item with its callback so a later load result can be delivered to it in
     * FIFO order.
     */
    static final class PendingRewardedRequest {
        AdItem item;
        AdCallback<AdInstance> callback;

        PendingRewardedRequest(AdItem item, AdCallback<AdInstance> callback) {
            this.item = item;
            this.callback = callback;
        }
    }

    /**
     * currentAd is the instance handed out and is null while a load is outstanding. The
     * constructor seeds the queue with the request that created the slot.
     */
    static final class RewardedVideoSlot {
        MopubRewardedVideoAd currentAd;
        LinkedList<PendingRewardedRequest> pendingRequests = new LinkedList<>();

        RewardedVideoSlot(PendingRewardedRequest pending) {
            pendingRequests.add(pending);
        }
    }
}
