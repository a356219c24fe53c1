// Plain stand-in for Google Mobile Ads: the start-up state of one mediation adapter.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    /** State. */
    String o();

    /** Description. */
    String q();
}
