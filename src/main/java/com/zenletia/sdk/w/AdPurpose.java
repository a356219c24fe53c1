/*
 * Two ad placements, each with a short code and a flag; AdItem enables auto-reload for IN_PAGE.
 */
package com.zenletia.sdk.w;

public enum AdPurpose {
    START_PAGE("w", false),
    IN_PAGE("u", true);

    private String code;
    private boolean inPage;

    private AdPurpose(String code, boolean inPage) {
        this.code = code;
        this.inPage = inPage;
    }

    public final String getCode() {
        return code;
    }

    public final boolean isInPage() {
        return inPage;
    }
}
