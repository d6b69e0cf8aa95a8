/*
 * Handles the reward dialog's claim button by first dropping the reward flag and then opening the
 * store's redeem page for the stored code.
 */
package listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.braredor.fragments.HomeFragment;

/**
 * Redeems the stored promo code in the store, and the reward is offered no more.
 */
public final class RewardClaimListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;
    public final SharedPreferences prefs;

    public RewardClaimListener(HomeFragment fragment, SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Removed before the page opens, so the offer is gone even if the user leaves the store
        // without redeeming.
        prefs.edit().remove("rate_app_reward").apply();
        // The code is URL-encoded; if no code is stored, an empty string is used and the redeem
        // link carries no code.
        fragment.p().startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/redeem?code=" + Uri.encode(prefs.getString("promocode_fetch", "")))));
    }
}
