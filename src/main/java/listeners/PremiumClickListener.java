/*
 * Turns a tap into a purchase of the premium product through the fragment's PremiumManager.
 */
package listeners;

import android.view.View;

import com.braredor.fragments.HomeFragment;

import premium.PremiumManager;
import tasks.PremiumTask;

/**
 * Kind 0: the premium button and the why-premium text start the purchase.
 */
public final class PremiumClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeFragment fragment;

    public PremiumClickListener(int kind, HomeFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PremiumManager manager = fragment.premiumManager;
        // execute runs the kind 1 task at once if billing is connected, else queues it until the
        // connection callback; the task then reloads purchases into the static token.
        manager.execute(new PremiumTask(manager, 1, PremiumManager.PRODUCT_ID));
    }
}
