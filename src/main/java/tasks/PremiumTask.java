package tasks;

import java.util.List;

import premium.PremiumManager;

/**
 * Kind 1 launches the purchase of the product in arg and then reloads the purchases; kind 2 loads
 * the user's purchases into PremiumManager.
 */
public final class PremiumTask implements Runnable {
    public final PremiumManager manager;
    public final int kind;
    public final Object arg;

    public PremiumTask(PremiumManager manager, int kind, Object arg) {
        this.manager = manager;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            manager.billing.launchBillingFlow(manager.activity, (String) arg, new PremiumTask(manager, 2, null));
        } else if (kind == 2) {
            List<String> tokens = manager.billing.queryPurchases();
            PremiumManager.purchaseToken = tokens.isEmpty() ? null : tokens.get(0);
        }
    }
}
