// Plain stand-in for Google Mobile Ads: an error reported to an ad loader's listener (y).
package com.google.android.gms.ads;

public class E_2 {
}
