package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's rewarded ad, which can't be had here: it loads when it has an ad
 * unit id and fails without one; shown, it grants the reward and closes.
 */
public final class RewardedAd {
    public interface Callback {
        void onLoaded(RewardedAd ad);

        void onFailedToLoad();

        void onRewarded();

        void onClosed();
    }

    private final Callback callback;

    private RewardedAd(Callback callback) {
        this.callback = callback;
    }

    public static void load(Context context, String adUnitId, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onFailedToLoad();
            } else {
                callback.onLoaded(new RewardedAd(callback));
            }
        });
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onRewarded();
            callback.onClosed();
        });
    }
}
