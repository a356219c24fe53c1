/*
 * Two screen edges a banner can sit at, each carrying a string label.
 */
package com.zenletia.sdk.w.X;

public enum AdPosition {

    TOP("1"),
    BOTTOM("5");

    private String label;

    AdPosition(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
