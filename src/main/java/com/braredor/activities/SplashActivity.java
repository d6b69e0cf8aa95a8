/*
 * Creates the analytics object and, only when none exists yet, the shared PremiumManager, so a
 * second splash reuses the existing manager and its billing state. It then chains two GETs, and
 * the second starts only inside the first's callback on the UI thread. The last callback wraps
 * i_2, which starts MainActivity and finishes this activity.
 */
package com.braredor.activities;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.i_2;

import com.google.firebase.analytics.FirebaseAnalytics;

import api.RemoteConfig;
import app.splash.vpn.RewardIdLoadedCallback;
import premium.PremiumManager;
import util.AppUtils;

/**
 * Loads the announcement, then the rewarded ad unit id, and opens MainActivity either way.
 */
public class SplashActivity extends Activity {
    private static final String ANNOUNCEMENT_URL = "https://service.example/announcement.php";
    private static final String REWARD_ID_URL = "https://service.example/rewid.php";

    public static FirebaseAnalytics firebaseAnalytics;
    public static boolean skipRateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAnalytics = new FirebaseAnalytics();
        if (PremiumManager.instance == null) {
            PremiumManager.instance = new PremiumManager();
        }
        // fetchAsync hands null to the callback on failure, so the announcement may be stored as
        // null while the chain still goes on.
        AppUtils.fetchAsync(ANNOUNCEMENT_URL, announcement -> {
            RemoteConfig.announcement = announcement;
            AppUtils.fetchAsync(REWARD_ID_URL, new RewardIdLoadedCallback(new i_2(this)));
        });
    }
}
