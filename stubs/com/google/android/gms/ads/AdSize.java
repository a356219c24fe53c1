// Plain stand-in for Google Mobile Ads: a banner size in dp (-1 width = full width, 0 = unspecified).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize D = new AdSize(0, 0);
    public static final AdSize Z = new AdSize(-1, 0);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
