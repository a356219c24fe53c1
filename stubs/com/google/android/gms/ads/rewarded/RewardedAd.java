// Plain stand-in for Google Mobile Ads: a rewarded ad; loads a blank ad, show opens it, grants the reward, then closes it.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        handler.post(() -> {
            if (callback != null) {
                callback.o();
            }
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (callback == null) {
            return;
        }
        handler.post(callback::o);
        handler.post(() -> callback.onUserEarnedReward(new RewardItem()));
        handler.post(callback::q);
    }
}
