/*
 * Runs the MoPub SDK initialization once per tracked activity and passes the outcome to each
 * caller. The state is kept as a tag on the activity's ActivityRecord under statusKey, which
 * MopubSdkLib must assign first. The first call marks the state as pending and starts
 * initialization. Calls made while it is pending are queued in waiting and told of success when
 * the SDK reports it finishes. A missing ad id or a thrown exception marks the state as failed, so
 * every later call for that activity fails at once.
 */
package com.zenletia.internal.sdk.mopub;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.activity.tracker.ActivityRecord;
import com.activity.tracker.ActivityTracker;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.sdk.base.util.ZenletiaLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MopubInitManager {

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile MopubInitManager instance;
    private Handler handler;

    // Key of the per-activity init state: null = not started, 0 = pending, 1 = done, -1 = failed
    int statusKey;
    // Callbacks that wait for a pending init, by activity
    private final Map<ActivityRecord, List<InitCallback>> waiting = new HashMap<>();

    private ZenletiaLogger logger = new ZenletiaLogger("MopubActivityManager");

    private MopubInitManager() {
        // A Handler built without a Looper is bound to the constructing thread's looper, and
        // postToFront posts to that thread.
        handler = new Handler();
    }

    public static MopubInitManager getInstance() {
        if (instance == null) {
            synchronized (MopubInitManager.class) {
                if (instance == null) {
                    instance = new MopubInitManager();
                }
            }
        }
        return instance;
    }

    public interface InitCallback {
        void onInitSuccess();

        void onInitFailure();
    }

    public void initSdk(final Activity activity, final InitCallback callback) {
        final ActivityRecord record = ActivityTracker.getInstance().getRecord(activity);
        if (record == null) {
            callback.onInitFailure();
            return;
        }
        Integer status = (Integer) record.getTag(statusKey);
        if (status == null) {
            // The state is marked pending before initialization starts, so calls arriving in the
            // meantime are queued instead of starting a second initialization.
            record.setTag(statusKey, 0);
            waiting.put(record, new ArrayList<InitCallback>());
            waiting.get(record).add(callback);
            String adId = ApiVersion.getInstance().getConfig().getChild("as").getChild("s_7").asString();
            if (!TextUtils.isEmpty(adId)) {
                SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(adId).build();
                try {
                    MoPub.initializeSdk(activity, sdkConfiguration, new SdkInitializationListener() {
                        @Override
                        public void onInitializationFinished() {
                            logger.debug("onInitializationFinished");
                            record.setTag(statusKey, 1);
                            // remove returns the queue and drops it in one step, so each waiting
                            // callback is notified once.
                            for (InitCallback waitingCallback : waiting.remove(record)) {
                                waitingCallback.onInitSuccess();
                            }
                        }
                    });
                    // The state stays pending (0) until the listener runs; queued callbacks wait
                    // until then.
                    return;
                } catch (Exception e) {
                    logger.debug("initializeSdk failed.", e);
                }
            } else {
                logger.warn("Mopub app key (unit id) not found.", null);
            }
            // Only the current callback is queued at this point. Recording -1 makes later calls
            // fail without retrying.
            waiting.remove(record);
            callback.onInitFailure();
            record.setTag(statusKey, -1);
        } else if (status < 0) {
            callback.onInitFailure();
        } else if (status == 0) {
            waiting.get(record).add(callback);
        } else {
            callback.onInitSuccess();
        }
    }

    public void postToFront(Runnable r) {
        handler.postAtFrontOfQueue(r);
    }
}
