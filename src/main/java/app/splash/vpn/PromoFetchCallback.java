/*
 * Handles the reply to the promo-code request that PromoFetcher starts and records the outcome in
 * default shared preferences, with asynchronous apply writes.
 */
package app.splash.vpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.braredor.activities.SplashActivity;

import util.StringCallback;

public final class PromoFetchCallback implements StringCallback {
    public final Context context;

    public PromoFetchCallback(Context c) {
        context = c;
    }

    @Override
    public final void onResult(String result) {
        // Null or empty replies are only logged.
        if (result != null && !result.isEmpty()) {
            SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
            try {
                // A reply of 0 clears rate_app and logs a reinstall event; other numbers change
                // nothing. A non-numeric reply such as ABC12 reaches the catch and is saved as
                // promocode_fetch.
                if (Integer.parseInt(result) == 0) {
                    prefs.putBoolean("rate_app", false).apply();
                    Log.d("Promofetch", "Already used");
                    SplashActivity.firebaseAnalytics.logEvent("reinstall");
                }
            } catch (NumberFormatException e) {
                prefs.putString("promocode_fetch", result).apply();
                Log.d("Promofetch", "Loaded");
                SplashActivity.firebaseAnalytics.logEvent("firstRun");
            }
        } else {
            Log.d("Promofetch", "Failed to load, null=" + (result == null));
        }
    }
}
