/*
 * Builds query strings and signed request parameter maps. buildUrl appends the URL-encoded pairs
 * from toQueryString to a base URL. addDeviceInfo fills in device and SDK fields, and signParams
 * adds an access_token hash over the sorted parameters plus the secret from ApiVersion.
 * addCommonParams runs these last two in that order, so the device fields are covered by the hash.
 */
package com.zenletia.sdk.base.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zenletia.internal.sdk.base.ApiVersion;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class QueryBuilder {

    public static String buildUrl(String url, Map<String,String> params) {

        // A null or empty url gives "". Otherwise an existing '?' means the query is joined with
        // '&': "h/p?a=1" with {b=2} gives "h/p?a=1&b=2", while "h/p" gives "h/p?b=2". Empty params
        // still append the separator, giving "h/p?".
        if (!TextUtils.isEmpty(url)) {
            if (url.lastIndexOf('?') >= 0) {
                String query = toQueryString(params);
                if (url.charAt(url.length() - 1) == '&') {
                    return url + query;
                } else {
                    return String.format("%s&%s", url, query);
                }
            } else {
                return String.format("%s?%s", url, toQueryString(params));
            }
        }
        return "";
    }

    /**
     * Pairs follow the map's iteration order, so a HashMap gives no fixed order. Keys and values
     * are encoded as UTF-8, so "a b" becomes "a+b".
     */
    public static String toQueryString(Map<String,String> params) {

        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {

                String k = entry.getKey();
                String v = entry.getValue();
                if (first) {
                    first = false;
                } else {
                    sb.append('&');
                }

                try {
                    sb.append(URLEncoder.encode(k, "UTF-8"));
                    sb.append('=');
                    sb.append(URLEncoder.encode(v, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    public static void addDeviceInfo(Context context, Map<String,String> params) {

        if (params == null) {
            return;
        }

        // These fields are overwritten on every call; only time and gaid keep a value the caller
        // has already put in.
        params.put("device_id", AndroidUtils.getAndroidId(context));
        params.put("device", android.os.Build.MANUFACTURER + android.os.Build.MODEL);
        params.put("g_version", String.valueOf(ApiVersion.getInstance().getVersion()));
        params.put("package", context.getPackageName());
        params.put("os", "android");
        params.put("os_ver",  Build.VERSION.RELEASE);
        params.put("ip",  LocalIpProvider.getInstance().getLocalIpAddress());
        params.put("sdk_ver", ApiVersion.getInstance().getSdkVersion());
        params.put("idfa", "");
        if(params.get("time") == null) {
            // Seconds rather than milliseconds, so 1234567 ms becomes "1234".
            params.put("time", String.valueOf(System.currentTimeMillis()/1000));
        }
        String gaid = params.get("gaid");
        if(gaid == null) gaid = ApiVersion.getInstance().getGaid();
        params.put("gaid", gaid != null ? gaid : "");
    }

    public static void addCommonParams(Context context, boolean deviceInfo, Map<String, String> params) {
        if (deviceInfo) addDeviceInfo(context, params);
        // Signing comes last because any parameter changed after it would not be reflected in
        // access_token.
        signParams(params);
    }

    public static void signParams(Map<String,String> params) {

        if (params == null) {
            return;
        }

        // parameters sorted by key, followed by the secret, hashed into access_token
        StringBuilder builder = new StringBuilder();
        if (params.size() > 0){
            List<Map.Entry<String,String>> entries = new ArrayList<>(params.entrySet());
            Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
                @Override public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return o1.getKey().compareTo(o2.getKey());
                }
            });

            for (Map.Entry<String, String> entry : entries) {
                // The hashed text uses raw, unencoded values: for {b=2, a=1} it is "a=>1&b=>2&"
                // followed by the secret. An access_token already in the map is hashed like any
                // other key and then replaced.
                builder.append(entry.getKey()).append("=>").append(entry.getValue()).append('&');
            }
        }
        builder.append(ApiVersion.getInstance().getSecret());
        params.put("access_token", EncodeUtils.md5( builder.toString() ));
    }
}
