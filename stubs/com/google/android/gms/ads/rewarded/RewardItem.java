// Plain stand-in for Google Mobile Ads: the reward a rewarded ad grants (blank).
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    RewardItem() {
    }
}
