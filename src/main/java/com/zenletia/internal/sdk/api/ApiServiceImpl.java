/*
 * Sends the SDK's requests through HttpApiManager's request builder and runs each one
 * asynchronously. The reward list, reward upload and game-event calls each build a POST to
 * SdkConstants.TIT_API_URL with a "func" query parameter, and each wraps the caller's callback in
 * LoggingCallback so the outcome is logged before it is forwarded. loadAdWithParams first needs a
 * public IP from ApiVersion and asks for one if none is held yet, then posts the event. onEvent
 * fetches a server time with a plain GET and turns it into a JSON object that compares server and
 * client clock strings.
 */
package com.zenletia.internal.sdk.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.sdk.api.AdProvider;
import com.zenletia.sdk.base.http.HttpApiManager;
import com.zenletia.sdk.base.http.HttpCallback;
import com.zenletia.sdk.base.http.HttpFailure;
import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.sdk.base.http.HttpSuccess;
import com.zenletia.sdk.base.util.JsonNode;
import com.zenletia.sdk.base.util.ZenletiaLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * API 功能实现
 */
public class ApiServiceImpl extends AdProvider {
    /**
     * Tag "OpenApi"; LoggingCallback writes every request outcome through this logger.
     */
    private ZenletiaLogger logger = new ZenletiaLogger("OpenApi");

    /**
     * Both settings are read on each postGameEvent call rather than copied here, so every event
     * carries whatever value they hold when it is sent.
     */
    ApiVersion.Setting userPid;
    ApiVersion.Setting userType;
    /**
     * rewardAsset is the asset name for loadAd's cached request; rewardVersion is sent as a query
     * parameter and is also part of that cache key.
     */
    String rewardAsset;
    String rewardVersion;

    /**
     * Decorator that logs a response under requestName and then passes it on unchanged; a null
     * delegate makes the request fire-and-forget with logging only.
     */
    final class LoggingCallback implements HttpCallback {

        private String requestName;
        private HttpCallback delegate;

        LoggingCallback(String requestName, HttpCallback delegate) {
            this.requestName = requestName;
            this.delegate = delegate;
        }

        @Override
        public final void onFailure(HttpRequest httpRequest, HttpFailure httpFailure) {
            // Logs the failure body together with its exception before the delegate sees it.
            logger.debug(String.format("%s.onFailed: %s", requestName, httpFailure.body), httpFailure.exception);
            if (delegate != null) {
                delegate.onFailure(httpRequest,httpFailure);
            }
        }

        @Override
        public final void onSuccess(HttpRequest httpRequest, HttpSuccess httpSuccess) {
            logger.debug(String.format("%s.onSuccess: %s", requestName, httpSuccess.rawText));
            if (delegate != null) {
                delegate.onSuccess(httpRequest, httpSuccess);
            }
        }
    }

    /**
     * Builds the game-event POST. geo is the default locale's country code, and ip is sent under
     * "gaid". time is converted to whole seconds by integer division, so 12345678 ms becomes
     * 12345.
     */
    private void postGameEvent(String ip, long timestamp, String name, String value, String type, HttpCallback callback) {
        String geo = Locale.getDefault().getCountry();
        HttpApiManager.getInstance().newRequest()
                .setUrl(SdkConstants.TIT_API_URL)
                .post()
                .addQueryParam("event_name", name)
                .addQueryParam("event_value", value)
                .addQueryParam("event_type", type)
                .addQueryParam("func", "GameEvent")
                .addQueryParam("pid", userPid.getString("0"))
                .addQueryParam("plat_type", userType.getInt(1))
                .addQueryParam("geo", geo)
                .addQueryParam("gaid", ip)
                .addQueryParam("time", timestamp / 1000)
                .setCallback(new LoggingCallback("uploadEvent", callback))
                .executeAsync();

    }

    /**
     * The cache key parts repeat the query parameters as name/value pairs (reward_version,
     * rewardVersion, func, Reward), so each reward version is cached under its own key. Unlike
     * postGameEvent, plat_type is the fixed string "1" here.
     */
    @Override
    public void loadAd(HttpCallback callback) {
        HttpApiManager.getInstance().newRequest()
                .setUrl(SdkConstants.TIT_API_URL)
                .post()
                .addQueryParam("reward_version", rewardVersion)
                .addQueryParam("plat_type", "1")
                .addQueryParam("func", "Reward")
                .setCallback(new LoggingCallback("getRewardList", callback))
                .useEncodedParser()
                .setCacheEnabled(true)
                .setAssetName(rewardAsset)
                .addKeyPart("reward_version")
                .addKeyPart(rewardVersion)
                .addKeyPart("func")
                .addKeyPart("Reward")
                .executeAsync();
    }

    /**
     * Reports one reward row by id; no caching is set up, so each call reaches the network.
     */
    @Override
    public void loadAdWithId(String rewardId, HttpCallback callback) {
        HttpApiManager.getInstance().newRequest()
                .setUrl(SdkConstants.TIT_API_URL)
                .post()
                .addQueryParam("func", "UploadReward")
                .addQueryParam("plat_type", "1")
                .addQueryParam("reward_row_id", rewardId)
                .setCallback(new LoggingCallback("uploadReward", callback))
                .executeAsync();
    }

    @Override
    public void loadAdWithParams(final String name, final String value, final String type, final HttpCallback callback) {
        // May be empty if no public IP has been stored yet.
        String ip = ApiVersion.getInstance().getPublicIp();
        // Taken before any wait for the IP, so the event time is the moment of this call, not the
        // moment the IP lookup completes.
        final long timestamp = System.currentTimeMillis();
        //拿 IP 前等待
        if (TextUtils.isEmpty(ip)) {
            // postGameEvent runs only after this callback fires, so the event is not sent until
            // the IP request answers.
            ApiVersion.getInstance().requestPublicIp(new ApiVersion.IpCallback() {
                @Override
                public void onResult(String ip) {
                    postGameEvent(ip, timestamp, name, value, type, callback);
                }
            });
        } else {
            postGameEvent(ip, timestamp, name, value, type, callback);
        }
    }

    /**
     * Callers get a rebuilt HttpSuccess whose parsed value is a JSON object with serverTime,
     * clientTime, id and displayName, not the raw server reply.
     */
    @Override
    public void onEvent(final HttpCallback callback) {
        // No envelope parsing and no common headers are applied, so response.parsed holds the
        // server's body as it arrives.
        HttpApiManager.getInstance().newRequest()
                .setUrl("http://server.example/time.php")
                .get()
                .setParseEnvelope(false)
                .setUseCommonHeaders(false)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, HttpSuccess response) {
                        HttpSuccess httpSuccess = new HttpSuccess();
                        try {
                            TimeZone timeZone = TimeZone.getDefault();
                            // Both times are formatted in the device's default zone, so the two
                            // strings can be compared directly.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            sdf.setTimeZone(timeZone);
                            JsonNode node = JsonNode.parse(response.parsed.toString());
                            // The "time" field is read as seconds and scaled to milliseconds, so
                            // 1000 becomes 1,000,000 ms. A missing field gives 0, which formats as
                            // the epoch.
                            long serverTime = node.getChild("time").asLong(0) * 1000;
                            String server = sdf.format(new Date(serverTime));
                            String client = sdf.format(new Date());
                            JsonObject json = new JsonObject();
                            json.addProperty("serverTime", server);
                            json.addProperty("clientTime", client);
                            json.addProperty("id", timeZone.getID());
                            // Short display name with the daylight flag set to true, whether or
                            // not daylight saving is in effect now.
                            json.addProperty("displayName", timeZone.getDisplayName(true, TimeZone.SHORT));
                            httpSuccess.parsed = json;
                            httpSuccess.jsonData = new JsonNode(json);
                            // Status fields come from the original response, so only parsed and
                            // jsonData differ from what the server returned.
                            httpSuccess.rawText = response.rawText;
                            httpSuccess.failure = response.failure;
                            httpSuccess.status = response.status;
                            httpSuccess.message = response.message;
                        } catch (Exception ex) {
                            HttpFailure failure = new HttpFailure();
                            failure.exception = ex;
                            failure.body = response.rawText;
                            failure.message = "Invalid data";
                            callback.onFailure(request, failure);
                            return;
                        }
                        callback.onSuccess(request, httpSuccess);
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpFailure httpFailure) {
                        // Transport failures are forwarded as they are, without the logging
                        // LoggingCallback would add.
                        callback.onFailure(request, httpFailure);
                    }
                })
                .executeAsync();
    }
}
