/*
 * Maps ad kinds to one or more string codes; fromCode scans kinds in declaration order and returns
 * the first with a matching code, or null when none matches.
 */
package com.zenletia.sdk.w;

import android.text.TextUtils;

public enum AdType {
        BANNER_AD("1", "5"),
        IN_AD("2"),
        VIDEO_AD("3"),
        NATIVE_AD("4", "7", "8"),
        OPEN_APP_AD("9"),
        ;

        private String[] codes;

        AdType(String... codes) {
            this.codes = codes;
        }

        public static AdType fromCode(String code) {
            for (AdType adType : values()) {
                for (int i = 0, len = adType.getCodeCount(); i < len; ++i) {
                    // Every listed code is non-null, so a null argument never matches and yields
                    // null.
                    if (TextUtils.equals(adType.getCodeAt(i), code)) {
                        return adType;
                    }
                }
            }

            return null;
        }

        public final int getCodeCount() {
            return codes.length;
        }

        public final String getCodeAt(int index) {
            return codes[index];
        }
    }
