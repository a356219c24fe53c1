package com.zenletia.internal.sdk.pay;

public enum PayState {
    NONE(0), PENDING(1), PAYED(2), FINISHED(3), FAILED(4);

    public static PayState fromValue(int _value) {
        for (PayState state : PayState.values()) {
            if (state.getValue() == _value) {
                return state;
            }
        }
        return null;
    }

    /**
     * The state of a purchase as the store's server reports it: 0 purchased, 1 cancelled, 2 pending
     */
    public static PayState fromPurchaseState(int purchaseState) {
        switch (purchaseState) {
            case 0:
                return PAYED;
            case 1:
                return FAILED;
            case 2:
                return PENDING;
            default:
                return null;
        }
    }

    private int value;

    private PayState(int _value) {
        value = _value;
    }

    public final int getValue() {
        return value;
    }
}
