/*
 * Process-wide registry of ad channels and configured units that routes load requests to the right
 * channel and ties ad placements to activities. AdsSdkLib calls init first, which creates the
 * collections and hooks activity lifecycle events; units are then added through addUnit. loadAd
 * checks cancellation and the no-ads setting before handing the work to a channel. Each activity
 * gets one ActivityAdHolder, stored on its tracker record under slotKey, and lifecycle events are
 * forwarded to it. When an app-open provider is set, the same lifecycle callback loads app-open
 * ads and shows one when the app comes back to the foreground.
 */
package com.zenletia.internal.sdk.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.activity.tracker.ActivityLifecycleCallback;
import com.activity.tracker.ActivityRecord;
import com.activity.tracker.ActivityState;
import com.activity.tracker.ActivityTracker;
import com.activity.tracker.StateListener;
import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.sdk.w.ActivityPlacement;
import com.zenletia.sdk.w.AdConfig;
import com.zenletia.sdk.w.AdException;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdItem;
import com.zenletia.sdk.w.AdSource;
import com.zenletia.sdk.w.AdType;
import com.zenletia.sdk.ads.openad.AppOpenAd;
import com.zenletia.sdk.ads.openad.AppOpenAdProvider;
import com.zenletia.sdk.ads.openad.AppOpenAdRequest;
import com.zenletia.sdk.base.util.ZenletiaLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager {
    private static volatile AdManager instance;

    /**
     * Double-checked locking on the volatile field creates the single instance lazily. Its
     * collections stay null until init runs.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    ZenletiaLogger logger = new ZenletiaLogger("AdContext");
    private Map<String, AdChannel> channelMap;
    private List<AdChannel> channelList;
    private List<AdConfig> unitList;
    /**
     * Tag key reserved from ActivityTracker in init, used to store and read each activity's
     * holder.
     */
    int slotKey;
    /**
     * Name of the most recently registered channel; AdapterRegistry reads it to file adapters
     * under that channel.
     */
    String lastChannelName;

    private AdManager() {}

    public int getChannelCount() {
        return channelMap.size();
    }

    /**
     * Rebuilds the indexed list from the map whenever their sizes differ. registerChannel clears
     * the list, so the first call after any registration repopulates it, even when a duplicate
     * name left the map size unchanged. Index order follows HashMap iteration, not registration
     * order.
     */
    public AdChannel getChannel(int index) {
        if (channelList.size() != channelMap.size()) {
            channelList.clear();
            channelList.addAll(channelMap.values());
        }
        return channelList.get(index);
    }

    public AdChannel getChannelByName(String channelName) {
        return channelMap.get(channelName);
    }

    /**
     * Throws for a finishing or destroyed activity. Otherwise returns the holder cached on the
     * activity's record, creating and storing it on first use, so repeated calls get the same
     * object.
     */
    public ActivityPlacement getActivityHolder(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            throw new IllegalStateException("Invalid activity state!");
        }
        ActivityRecord record = ActivityTracker.getInstance().getRecord(activity);
        ActivityAdHolder holder = (ActivityAdHolder) record.getTag(slotKey);
        if (holder == null) {
            holder = new ActivityAdHolder(activity);
            record.setTag(slotKey, holder);
        }
        return holder;
    }

    /**
     * Each non-null filter must match: purpose and typeCode by string equality, and groups by a
     * non-null value under the unit's group key. A null filter matches everything. Returns null
     * rather than an empty list when no unit matches, which is why AdsSdkLib tests the result
     * against null for type code "9".
     */
    public List<AdConfig> findUnits(String purpose, String typeCode, Map<String, ?> groups) {
        List<AdConfig> list = null;
        for (AdConfig unit : unitList) {
            if (purpose != null && !TextUtils.equals(unit.getPurpose(), purpose)) {
                continue;
            }
            if (typeCode != null && !TextUtils.equals(unit.getTypeCode(), typeCode)) {
                continue;
            }
            if (groups != null && groups.get(unit.getGroupKey()) == null) {
                continue;
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(unit);
        }
        return list;
    }

    /**
     * Registering a second channel with the same name replaces the first. Clearing channelList
     * forces getChannel to rebuild it.
     */
    public void registerChannel(AdChannel channel) {
        if (channel == null) {
            throw new IllegalArgumentException("channel is null!");
        }
        channelList.clear();
        channelMap.put(channel.getChannelName(), channel);
        lastChannelName = channel.getChannelName();
    }

    final void addUnit(AdConfig config) {
        unitList.add(config);
    }

    /**
     * Frees the loader slot this item holds in its channel; an item whose channel name is not
     * registered is ignored.
     */
    public void dispatchAd(AdItem item) {
        AdChannel channel = getChannelByName(item.getConfig().getChannelName());
        if (channel != null) {
            channel.releaseAd(item);
        }
    }

    /**
     * The checks run in this order: a cancelled callback gets nothing, a no-ads block reports code
     * 10, an unknown channel reports code 6, and only then does the channel route the load.
     */
    public void loadAd(AdItem adItem, AdCallback<AdInstance> cb) {
        if (cb.isCancelled()) {
            return;
        }
        AdConfig config = adItem.getConfig();
        if (isBlockedByNoAds(config, cb)) {
            return;
        }
        AdChannel channel = getChannelByName(config.getChannelName());
        if (channel == null) {
            String message = "Can't found channel:" + config.getChannelName();
            cb.onFailure(new AdException(6, message), message);
        } else {
            channel.dispatchLoad(adItem, cb);
        }
    }

    /**
     * When the user.noAds setting is true, every type except VIDEO_AD is refused. The refusal is
     * already reported to the callback, so a caller that gets true only has to return.
     */
    public boolean isBlockedByNoAds(AdConfig config, AdCallback<AdInstance> cb) {
        if (ApiVersion.getInstance().getSetting("user.noAds").getBoolean(false)) {
            if (config.getAdType() != AdType.VIDEO_AD) {
                String message = "No advertising has been opened";
                cb.onFailure(new AdException(10, message), message);
                return true;
            }
        }
        return false;
    }



    /**
     * Must run before any method that touches the channel, unit or holder collections, since this
     * is where they are created.
     */
    final void init() {
        channelMap = new HashMap<>();
        channelList = new ArrayList<>();
        unitList = new ArrayList<>();
        slotKey = ActivityTracker.getInstance().newTagKey();
        ActivityTracker.getInstance().registerCallback(new ActivityLifecycleCallback() {

            // Count of started minus stopped activities, kept at zero or above; a change from 0 to
            // 1 marks the app coming to the foreground.
            int startedCount = 0;

            // Preloads an app-open ad as each activity is created, when the feature is enabled.
            @Override
            public void onActivityCreated(ActivityRecord activity) {
                if (appOpenAdProvider != null) {
                    loadAppOpenAd(activity.getActivity());
                }
            }

            @Override
            public void onActivityPaused(ActivityRecord activity) {
                ActivityAdHolder holder = (ActivityAdHolder) activity.getTag(slotKey);
                if (holder != null) {
                    holder.onPause();
                }
            }

            @Override
            public void onActivityResumed(ActivityRecord activity) {
                ActivityAdHolder holder = (ActivityAdHolder) activity.getTag(slotKey);
                if (holder != null) {
                    holder.onResume();
                }
            }

            @Override
            public void onActivityStopped(ActivityRecord activity) {
                // The floor at zero keeps a stop with no counted start from driving the count
                // negative.
                if (startedCount > 0) {
                    startedCount--;
                }
                if (startedCount == 0) {
                    logger.debug("App:hided");
                }
            }

            @Override
            public void onActivityDestroyed(ActivityRecord activity) {
                ActivityAdHolder holder = (ActivityAdHolder) activity.getTag(slotKey);
                if (holder != null) {
                    holder.onDestroy();
                }
                // Once the current request has finished it is dropped, and the next activity to
                // reach RESUMED starts a fresh load.
                if (appOpenAd != null && appOpenAd.isFinished()) {
                    appOpenAd = null;
                    ActivityTracker.getInstance().addStateListener(ActivityState.RESUMED, new StateListener() {

                        @Override
                        public void onState(ActivityRecord activity) {
                            if (appOpenAdProvider != null) {
                                loadAppOpenAd(activity.getActivity());
                            }
                        }
                    }, true);
                }
            }

            @Override
            public void onActivityStarted(ActivityRecord activity) {
                startedCount++;
                // Only the first started activity triggers this. A load starts if there is no live
                // request, and an ad is shown only if the provider already has one ready for the
                // current request.
                if (startedCount == 1) {
                    if (appOpenAdProvider != null) {
                        logger.debug("App:shown");
                        loadAppOpenAd(activity.getActivity());
                        if (appOpenAd != null) {
                            AppOpenAd ad = appOpenAdProvider.getAd(appOpenAd);
                            if (ad != null) {
                                logger.debug("showAppOpenAd");
                                ad.show();
                            }
                        }
                    }
                }
            }

            // Replaces the request only when there is none or it has finished, so repeated
            // lifecycle events don't start overlapping loads.
            void loadAppOpenAd(Activity activity) {
                if (appOpenAd == null || appOpenAd.isFinished()) {
                    appOpenAd = appOpenAdProvider.load(activity);
                }
            }
        });
    }

    /**
     * Set by AdsSdkLib.applyConfig only when a unit with type code "9" exists. While it is null,
     * every app-open step in the lifecycle callback is skipped.
     */
    AppOpenAdProvider appOpenAdProvider;
    /**
     * The current app-open request, shared by the lifecycle callbacks; when it is null or
     * finished, a new one may be loaded.
     */
    AppOpenAdRequest appOpenAd;

    /**
     * Walks every tracked activity and asks its holder, if it has one, to refresh its sources'
     * ready ads. AdsSdkLib calls this when user.noAds is true or becomes true.
     */
    final void disableAds() {
        logger.debug("noAds");
        int count = ActivityTracker.getInstance().getActivityCount();
        for (int i = 0; i < count; i++) {
            ActivityRecord record = ActivityTracker.getInstance().getRecordAt(i);
            ActivityAdHolder holder = (ActivityAdHolder) record.getTag(slotKey);
            if (holder != null) {
                holder.flushPending();
            }
        }
    }

    /**
     * Re-declaring the lifecycle methods in this package makes them callable from AdManager's
     * lifecycle callback. That callback could not otherwise reach ActivityPlacement's protected
     * members, which are declared in another package.
     */
    static final class ActivityAdHolder extends ActivityPlacement {
        ActivityAdHolder(Activity activity) {
            super(activity);
        }

        @Override
        protected final void onPause() {
            super.onPause();
        }

        @Override
        protected final void onResume() {
            super.onResume();
        }

        @Override
        protected final void onDestroy() {
            super.onDestroy();
        }

        /**
         * Asks every ad source already attached to this placement to refresh its ready ads; a
         * placement with no sources does nothing.
         */
        final void flushPending() {
            if (adSources != null) {
                for (AdSource source : adSources) {
                    source.refreshReadyAds();
                }
            }
        }
    }
}
