package com.zenletia.internal.sdk.base;

/**
 * Where the SDK's servers are. The hosts are plain http names: the JVM's http.proxyHost and
 * http.proxyPort settings point them at the server that answers them (see README).
 */
public final class SdkConstants {
    public static final String SDK_VERSION = "1.0.3.dev6";

    /** The game server's API. */
    public static final String TIT_API_URL = "http://api.zenletia.example/index.php";

    private static final String UPLOAD_LOG_URL = "takGvW7BeIDBsELMspL/sqk8rlL4xZY=vZD4eJoCuZP0sVLCtaTS";
    private static final String UPLOAD_URGENT_URL = "takGvW7BeIDBsELMspL/sqk8rlL4xZY=vZD4eJoCuZP0sYPHv5w4u6jAvZ0C";

    private SdkConstants() {
    }

    /** The error-log upload address, encoded (EncodeUtils.decode). */
    public static String getUploadLogUrl() {
        return UPLOAD_LOG_URL;
    }

    /** The urgent error-log upload address, encoded (EncodeUtils.decode). */
    public static String getUploadUrgentUrl() {
        return UPLOAD_URGENT_URL;
    }

    /** The substitution alphabet of encoded text. */
    public static String getAKey() {
        return "TUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=ABCDEFGHIJKLMNOPQRS";
    }

    /** What each character of getAKey() stands for. */
    public static String getBKey() {
        return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
    }
}
