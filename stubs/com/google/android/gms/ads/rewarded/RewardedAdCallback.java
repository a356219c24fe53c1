// Plain stand-in for Google Mobile Ads: show callback of a rewarded ad.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {
    public void onRewardedAdFailedToShow(AdError error) {
    }

    /** Opened. */
    public void o() {
    }

    /** Closed. */
    public void q() {
    }

    public void onUserEarnedReward(RewardItem reward) {
    }
}
