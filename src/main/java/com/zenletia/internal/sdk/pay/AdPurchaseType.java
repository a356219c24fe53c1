/*
 * Three purchase kinds, each carrying a fixed integer code returned by getCode.
 */
package com.zenletia.internal.sdk.pay;

public enum AdPurchaseType {
    NO_AD(1),
    IN_BUY(2),
    SUBS(3);

    private int code;

    AdPurchaseType(int code) {
        this.code = code;
    }

    /**
     * Codes run 1 to 3, so each equals ordinal() plus one.
     */
    public final int getCode() {
        return code;
    }
}
