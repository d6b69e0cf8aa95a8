/*
 * Handles the rate dialog's positive button: it marks the reward when a usable promo code is
 * stored, then opens the app's store page.
 */
package listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.braredor.fragments.HomeFragment;

/**
 * Opens the app's store page; with a promo code stored, rating earns the reward dialog.
 */
public final class RateClickListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;
    public final SharedPreferences prefs;

    public RateClickListener(HomeFragment fragment, SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A missing code gives null and so no reward flag; the value already_premium gives none
        // either.
        String promo = prefs.getString("promocode_fetch", null);
        if (promo != null && !promo.equals("already_premium")) {
            // The flag is only set here and never cleared; RewardClaimListener removes it.
            prefs.edit().putBoolean("rate_app_reward", true).apply();
        }
        // The store page opens in both cases, with its address built from the app's package name.
        fragment.p().startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + fragment.r().getPackageName())));
    }
}
