/*
 * Reports ad impressions to the SDK's tracking endpoint as an asynchronous POST carrying the shown
 * ad's channel, group, purpose, type, priority and unit id. The upload needs the advertising id,
 * so reportShown sends at once when the id is known and otherwise waits for a GAID listener.
 * loadSettings must run before the first upload, since uploadImpression reads the pid and platform
 * type settings it stores.
 */
package com.zenletia.internal.sdk.ads;

import android.text.TextUtils;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.sdk.w.AdConfig;
import com.zenletia.sdk.w.AdInstance;
import com.zenletia.sdk.w.AdPurpose;
import com.zenletia.sdk.base.http.HttpApiManager;
import com.zenletia.sdk.base.http.HttpCallback;
import com.zenletia.sdk.base.http.HttpFailure;
import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.sdk.base.http.HttpSuccess;
import com.zenletia.sdk.base.util.ZenletiaLogger;

public class AdStatistics {

    private static volatile AdStatistics instance;

    public static AdStatistics getInstance() {
        if (instance == null) {
            synchronized (AdStatistics.class) {
                if (instance == null) {
                    instance = new AdStatistics();
                }
            }
        }
        return instance;
    }

    private ZenletiaLogger logger = new ZenletiaLogger("AdStatistics");
    private ApiVersion.Setting pidSetting;
    private ApiVersion.Setting typeSetting;

    private AdStatistics() {}

    /**
     * The timestamp is taken before any wait, so a delayed upload still reports when the ad was
     * shown, not when the GAID arrived.
     */
    public void reportShown(final AdInstance ad) {
        String gaid = ApiVersion.getInstance().getGaid();
        final long time = System.currentTimeMillis();
        if (TextUtils.isEmpty(gaid)) {
            ApiVersion.getInstance().addGaidListener(new ApiVersion.GaidListener() {

                @Override
                public void onGaid(String gaid) {
                    uploadImpression(gaid, time, ad);
                }
            });
            return;
        }
        uploadImpression(gaid, time, ad);
    }

    final void loadSettings() {
        pidSetting = ApiVersion.getInstance().getSetting("user.pid");
        typeSetting = ApiVersion.getInstance().getSetting("user.type");
    }

    /**
     * Purpose comes from the item's source, while the other unit fields come from its config. The
     * value sent as ad_id is the config's extra value.
     */
    private void uploadImpression(String gaid, long time, AdInstance ad) {
        AdConfig config = ad.getItem().getConfig();
        AdPurpose purpose =ad.getItem().getSource().getPurpose();
        // The time is sent in whole seconds, so 12,345 ms becomes 12. pid falls back to "0" and
        // plat_type to 1 when the settings have no value.
        HttpApiManager.getInstance().newRequest().setUrl(SdkConstants.TIT_API_URL)
            .post()
            .addQueryParam("ad_action", "impression")
            .addQueryParam("ad_channel", config.getChannelName())
            .addQueryParam("ad_group", config.getGroupKey())
            .addQueryParam("ad_purpose", purpose.getCode())
            .addQueryParam("ad_type", config.getTypeCode())
            .addQueryParam("ad_sort", config.getPriority())
            .addQueryParam("ad_id", config.getExtra())
            .addQueryParam("func", "AdLogUpload")
            .addQueryParam("pid", pidSetting.getString("0"))
            .addQueryParam("plat_type", typeSetting.getInt(1))
            .addQueryParam("gaid", gaid)
            .addQueryParam("time", time / 1000L)
            .setCallback(new HttpCallback() {

                // Both outcomes are only logged; a failed impression is not retried.
                @Override
                public void onFailure(HttpRequest request, HttpFailure failure) {
                    logger.error("uploadShownEvent.failed: " + failure.body);
                }

                @Override
                public void onSuccess(HttpRequest request, HttpSuccess response) {
                    logger.debug("uploadShownEvent.success: " + response.rawText);
                }
            }).executeAsync();
    }
}
