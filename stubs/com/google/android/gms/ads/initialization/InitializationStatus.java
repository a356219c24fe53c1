// Plain stand-in for Google Mobile Ads: the result of MobileAds.initialize.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    /** Adapter states by adapter name. */
    Map<String, AdapterStatus> o();
}
