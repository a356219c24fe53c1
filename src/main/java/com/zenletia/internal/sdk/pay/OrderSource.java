/*
 * Maps the integer codes 0, 1 and 2 to order source constants and back again.
 */
package com.zenletia.internal.sdk.pay;

public enum OrderSource {
    NONE(0), SERVICE(1), LOCAL(2);

    /**
     * Scans every constant in turn; an unmatched code such as 5 returns null instead of throwing.
     */
    public static OrderSource fromValue(int _value) {
        for (OrderSource source : OrderSource.values()) {
            if (source.getValue() == _value) {
                return source;
            }
        }
        return null;
    }

    private int value;

    private OrderSource(int _value) {
        value = _value;
    }

    public final int getValue() {
        return value;
    }
}
