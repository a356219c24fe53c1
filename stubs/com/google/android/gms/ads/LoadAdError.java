// Plain stand-in for Google Mobile Ads: an error while loading an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
