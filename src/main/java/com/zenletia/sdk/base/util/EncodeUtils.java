/*
 * String helpers: dotted IPv4 text from a packed int, JSON through one lazily created Gson, an MD5
 * hex digest, and decode. decode reverses a per-character substitution and then Base64-decodes to
 * UTF-8. The substitution table is built once from two SdkConstants strings and shared by every
 * decode call. The upload tasks in this package decode their endpoint strings with it before each
 * request.
 */
package com.zenletia.sdk.base.util;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.zenletia.internal.sdk.base.SdkConstants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class EncodeUtils {

    /**
     * The lowest byte comes first, so the int 0x0100A8C0 becomes 192.168.0.1.
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    private static Gson gson;

    /**
     * Created lazily without a lock, so two threads may each build a Gson; later calls use
     * whichever was stored last.
     */
    public static String toJson(Object src) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.toJson(src);
    }

    private static Map<Character, Character> decodeMap;

    /**
     * Null gives null and empty gives empty. Otherwise, each character found in the table is
     * swapped for its mapped character and the rest are kept. The result is Base64-decoded with
     * NO_WRAP and read as UTF-8; invalid Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static String decode(String key) {
        if (key == null) {
            return null;
        }
        if (key.length() == 0) {
            return "";
        }

        // Substitute characters, then Base64-decode
        final Map<Character, Character> map = getDecodeMap();
        final char[] chars = new char[key.length()];
        for (int i = 0; i < chars.length; i++) {
            final char c = key.charAt(i);
            final Character character = map.get(c);
            if (character == null) {
                chars[i] = c;
            } else {
                chars[i] = character;
            }
        }
        byte[] decode = Base64.decode(new String(chars), Base64.NO_WRAP);
        return new String(decode, StandardCharsets.UTF_8);
    }

    /**
     * Characters pair by position: the i-th character of the first key maps to the i-th of the
     * second. The second key must be at least as long as the first, or charAt throws. A repeated
     * source character keeps its last mapping.
     */
    private static Map<Character, Character> getDecodeMap() {
        if (decodeMap == null) {
            synchronized (EncodeUtils.class) {
                if (decodeMap == null) {
                    final String fromChars = SdkConstants.getAKey();
                    final String toChars = SdkConstants.getBKey();
                    decodeMap = new HashMap<>();
                    for (int i = 0; i < fromChars.length(); i++) {
                        char from = fromChars.charAt(i);
                        char to = toChars.charAt(i);
                        decodeMap.put(from, to);
                    }
                }
            }
        }
        return decodeMap;
    }

    /**
     * Returns 32 lowercase hex digits for the UTF-8 bytes. Masking with 0xff makes negative bytes
     * print as two digits. Null or empty input, or a missing algorithm, yields the empty string.
     */
    public static String md5(String string) {
        if (!TextUtils.isEmpty(string)) {
            MessageDigest md5 = null;
            try {
                byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
                md5 = MessageDigest.getInstance("md5");
                byte[] mdBytes = md5.digest(bytes);
                StringBuilder hexValue = new StringBuilder();
                for (byte md5Byte : mdBytes) {
                    int val = md5Byte & 0xff;
                    hexValue.append(String.format("%02x", val));
                }
                return hexValue.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
