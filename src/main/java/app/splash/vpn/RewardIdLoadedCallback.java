/*
 * Receives the rewarded-ad id, stores it in AdSettings when non-null and logs the outcome. It then
 * always runs the stored Runnable, so the caller's next step runs whether or not the id loaded.
 */
package app.splash.vpn;

import android.util.Log;

import androidx.activity.i_2;

import ads.AdSettings;

import util.StringCallback;

public final class RewardIdLoadedCallback implements StringCallback {
    public final Runnable onReady;

    public RewardIdLoadedCallback(i_2 r) {
        onReady = r;
    }

    @Override
    public final void onResult(String id) {
        String message = null;
        if (id != null) {
            AdSettings.rewardedAdId = id;
            message = "RewID loaded";
        } else {
            message = "Failed to load RewID";
        }
        Log.d("SplashActivity", message);
        onReady.run();
    }
}
