/*
 * Starts the promo-code lookup for non-premium users, keyed by the device's ANDROID_ID;
 * PromoFetchCallback stores the reply later.
 */
package app.splash.vpn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import premium.PremiumManager;

import util.AppUtils;

public final class PromoFetcher {
    private static final String PROMO_URL_BASE = "https://service.example/uoegegoebgo.php/?di=";

    /**
     * Returns true when no request is needed: premium users get promocode_fetch set to
     * already_premium with a synchronous commit. Returns false once the asynchronous request
     * starts, before any reply.
     */
    @SuppressLint("ApplySharedPref")
    public static boolean fetchPromo(Context context){
        if(PremiumManager.isPremium()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            prefs.edit().putString("promocode_fetch", "already_premium").commit();
            return true;
        }
        Log.d("Promofetch", "Loading...");
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String url = PROMO_URL_BASE + android_id;
        AppUtils.fetchAsync(url, new PromoFetchCallback(context));
        return false;
    }
}
