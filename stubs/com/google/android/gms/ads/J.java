// Plain stand-in for Google Mobile Ads: the common base of ad errors (AdError, LoadAdError).
package com.google.android.gms.ads;

public class J {
}
