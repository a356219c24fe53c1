// Plain stand-in for Google Mobile Ads: load callback of a rewarded ad.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdFailedToLoad(LoadAdError error) {
    }

    /** Loaded. */
    public void o() {
    }
}
