/*
 * Base for an ad source tied to one purpose and one host Activity. The builder assigns its
 * settings, and build then calls loadGroups. loadGroups fetches unit configs from AdManager,
 * splits them by group key into AdGroups sorted by descending priority, and starts loading when
 * autoLoad is set. The source then registers with its host and is resumed at once if the Activity
 * is already resumed. Group, item and ad state changes come back through the on...Changed hooks,
 * which track ready ads and forward to the optional listener. The host drives pause, resume and
 * destroy, guarded by the active and destroyed flags.
 */
package com.zenletia.sdk.w;

import android.app.Activity;

import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.ads.AdStatistics;
import com.zenletia.internal.sdk.base.ApiVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class AdSource {
    private AdPurpose purpose;
    private ActivityPlacement host;
    private boolean autoLoad = true;
    private Map<String, ?> extras;
    private List<AdGroup> groups;
    private Map<String, AdGroup> groupsByKey;
    /**
     * Ads that reached READY, in arrival order. onAdStateChanged fills the list, removeReadyAd
     * trims it, and destroy destroys every entry and drops the list.
     */
    private LinkedList<AdComponent> readyAds;
    private AdSourceListener listener;
    private boolean active;
    private boolean destroyed;
    /**
     * Set in loadGroups from the configured value for buildCacheKey(), multiplied by 1000.
     */
    private long cacheTime;
    /**
     * When false, AdGroup runs in traffic-balance mode, which favours the first three items of
     * each group.
     */
    private boolean exclusive = false;

    public abstract String getSourceId();

    /**
     * Example: purpose code "home" and source id "banner" give "home_banner".
     */
    protected String buildCacheKey() {
        return getPurpose().getCode() + "_" + getSourceId();
    }

    protected void loadGroups() {
        final String cacheKey = buildCacheKey();
        cacheTime = ApiVersion.getInstance().getConfig().getChild("cache_time").getChild(cacheKey).asInt(0);
        // Example: a configured 30 is stored as 30000.
        cacheTime *= 1000;

        String source = getSourceId();

        final AdPurpose purpose = getPurpose();
        final String scene = purpose.getCode();
        List<AdConfig> configs = AdManager.getInstance().findUnits(scene, source, extras);

        // A null or empty result leaves groups null, so getGroupCount returns 0 and loadAll does
        // nothing.
        if (configs != null && !configs.isEmpty()) {
            // Configs are bucketed by group key. HashMap iteration means the order of the groups
            // list does not follow the config order.
            Map<String, List<AdConfig>> tempGroups = new HashMap<>();
            List<AdConfig> parts;
            for (AdConfig adConfig : configs) {
                parts = tempGroups.get(adConfig.getGroupKey());
                if (parts == null) {
                    parts = new ArrayList<>();
                    tempGroups.put(adConfig.getGroupKey(), parts);
                }
                parts.add(adConfig);
            }

            for (Map.Entry<String, List<AdConfig>> kvp : tempGroups.entrySet()) {
                List<AdConfig> groupConfigs = kvp.getValue();
                Collections.sort(groupConfigs, new Comparator<AdConfig>() {
                    @Override
                    public int compare(AdConfig o1, AdConfig o2) {
                        // Descending priority: a config with priority 10 sorts before one with 5.
                        // Collections.sort is stable, so equal priorities keep their findUnits
                        // order.
                        return o2.getPriority() - o1.getPriority();
                    }
                });

                AdGroup group = new AdGroup(kvp.getKey(), this, groupConfigs);
                String key = group.getKey();

                if (groups == null) {
                    groups = new ArrayList<>();
                }
                groups.add(group);

                if (groupsByKey == null) {
                    groupsByKey = new HashMap<>();
                }
                groupsByKey.put(key, group);
            }

            // Loading starts only after every group is built and registered in both collections.
            if (this.autoLoad) {
                loadAll();
            }
        }
    }

    protected void onInit() {
    }

    public AdComponent<?> createAdBuilder() {
        return new AdComponent<>(this);
    }

    /**
     * Does nothing after destroy or when already paused; resume mirrors this. Repeated host calls
     * therefore do not repeat the item calls.
     */
    final void pause() {
        if (destroyed) {
            return;
        }

        if (!active) {
            return;
        }

        active = false;
        for (int i = 0, size = getGroupCount(); i < size; ++i) {
            getGroup(i).pauseItems();
        }
    }

    final void resume() {
        if (destroyed) {
            return;
        }

        if (active) {
            return;
        }

        active = true;
        for (int i = 0, size = getGroupCount(); i < size; ++i) {
            getGroup(i).resumeItems();
        }
    }

    /**
     * Pauses first if active, then sets destroyed before releasing the groups, so later pause and
     * resume calls return early. Afterwards getGroupCount reports 0 and getGroupByKey returns
     * null.
     */
    final void destroy() {
        if (destroyed) {
            return;
        }

        if (active) {
            pause();
        }
        destroyed = true;

        for (int i = 0, size = getGroupCount(); i < size; ++i) {
            getGroup(i).release();
        }

        groupsByKey = null;
        groups = null;

        // readyAds is nulled before the loop, so any removeReadyAd call made during it finds null
        // and leaves the list being iterated alone.
        List<AdComponent> adInstances = readyAds;
        if (adInstances != null) {
            readyAds = null;
            for (AdComponent adInstance : adInstances) {
                adInstance.destroy();
            }
        }
    }

    public ActivityPlacement getHost() {
        return host;
    }

    public AdPurpose getPurpose() {
        return purpose;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public int getGroupCount() {
        if (groups == null) {
            return 0;
        }

        return groups.size();
    }

    /**
     * Valid only for an index in [0, getGroupCount()); groups is null before loading and after
     * destroy.
     */
    public AdGroup getGroup(int index) {
        return groups.get(index);
    }

    public AdGroup getGroupByKey(String key) {
        return groupsByKey != null ? groupsByKey.get(key) : null;
    }

    public void loadAll() {
        if (groups != null) {
            for (AdGroup adGroup : groups) {
                adGroup.loadItems();
            }
        }
    }

    protected void onGroupStateChanged(AdGroup group, AdGroup.AdGroupState oldState) {
        if (listener != null) {
            listener.onGroupStateChanged(group, group.getState(), oldState);
        }
    }

    protected void onItemStateChanged(AdItem item, AdItem.AdItemState oldState) {
        if (listener != null) {
            listener.onItemStateChanged(item, item.getState(), oldState);
        }
    }

    protected void onAdReady(AdComponent adInstance) {
        if (listener != null) {
            listener.onAdReady(adInstance);
        }
    }

    /**
     * Ads entering READY are recorded in readyAds, and SHOWN is reported to AdStatistics before
     * the listener hears of the change. Other states are only forwarded.
     */
    protected void onAdStateChanged(AdComponent adInstance, AdComponent.AdUnitState oldState) {
        switch (adInstance.getState()) {
            case READY:
                if (readyAds == null) {
                    readyAds = new LinkedList<>();
                }
                readyAds.add(adInstance);
                break;

            case SHOWN:
                AdStatistics.getInstance().reportShown(adInstance.getItem());
                break;
        }

        if (listener != null) {
            listener.onAdStateChanged(adInstance, adInstance.getState(), oldState);
        }
    }

    final void removeReadyAd(AdComponent adInstance) {
        if (readyAds != null) {
            readyAds.remove(adInstance);
        }
    }

    /**
     * Iterates over a snapshot, so readyAds may change during a refresh without disturbing the
     * loop.
     */
    public void refreshReadyAds() {
        if (readyAds != null && readyAds.size() > 0) {
            for (AdComponent adInstance : new ArrayList<>(readyAds)) {
                adInstance.refresh();
            }
        }
    }

    /**
     * A fixed 3000 ms that subclasses may override.
     */
    public long getRetryInterval() {
        return 3000L;
    }

    public interface AdSourceListener {
        void onGroupStateChanged(AdGroup group, AdGroup.AdGroupState newState, AdGroup.AdGroupState oldState);

        void onItemStateChanged(AdItem item, AdItem.AdItemState newState, AdItem.AdItemState oldState);

        void onAdReady(AdComponent adInstance);

        void onAdStateChanged(AdComponent adInstance, AdComponent.AdUnitState newState, AdComponent.AdUnitState oldState);
    }

    /**
     * Empty implementations, so a listener overrides only the callbacks it needs.
     */
    public abstract static class AdSourceListenerAdapter implements AdSourceListener {
        @Override
        public void onGroupStateChanged(AdGroup group, AdGroup.AdGroupState newState, AdGroup.AdGroupState oldState) {

        }

        @Override
        public void onItemStateChanged(AdItem item, AdItem.AdItemState newState, AdItem.AdItemState oldState) {

        }

        @Override
        public void onAdReady(AdComponent adInstance) {

        }

        @Override
        public void onAdStateChanged(AdComponent adInstance, AdComponent.AdUnitState newState, AdComponent.AdUnitState oldState) {

        }
    }

    /**
     * Setters reject a null activity or purpose at once and return the builder as B for chaining.
     * build copies the settings into the new source before any loading.
     */
    public static abstract class AdSourceBuilder<B extends AdSourceBuilder, P extends AdSource> {
        private Activity activity;
        private AdPurpose purpose;
        private Map<String, String> extras;
        private boolean autoLoad = true;
        private AdSourceListener listener;
        private boolean exclusive = false;

        public B setActivity(Activity activity) {
            if (activity == null) {
                throw new IllegalArgumentException("activity is null");
            }

            this.activity = activity;
            // Unchecked cast that holds only when B is the concrete builder's own type.
            return (B) this;
        }

        public B setPurpose(AdPurpose purpose) {
            if (purpose == null) {
                throw new IllegalArgumentException("purpose is null");
            }

            this.purpose = purpose;
            return (B) this;
        }

        public B setListener(AdSourceListener listener) {
            this.listener = listener;
            return (B) this;
        }

        public B setAutoLoad(boolean autoLoad) {
            this.autoLoad = autoLoad;
            return (B) this;
        }

        protected abstract P createSource();

        public P build() {
            if (activity == null) {
                throw new IllegalArgumentException("activity is null");
            }

            ActivityPlacement host = AdManager.getInstance().getActivityHolder(activity);
            // Fields are assigned before loadGroups because it reads purpose, extras and autoLoad,
            // and the groups it creates read host and exclusive through the source.
            P source = createSource();
            ((AdSource) source).purpose = purpose;
            ((AdSource) source).extras = extras;
            ((AdSource) source).listener = listener;
            ((AdSource) source).autoLoad = autoLoad;
            ((AdSource) source).host = host;
            ((AdSource) source).exclusive = exclusive;
            source.loadGroups();
            source.onInit();
            // Registering makes the Activity's later pause, resume and destroy reach this source.
            host.addSource(source);
            // An Activity that is already resumed sends no new onResume, so the source is made
            // active here. Otherwise it stays inactive until the host's onResume.
            if (host.isResumed()) {
                source.resume();
            }
            return source;
        }
    }
}
