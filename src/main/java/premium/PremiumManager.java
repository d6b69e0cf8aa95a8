package premium;

import com.android.billingclient.api.BillingClient;
import com.braredor.activities.MainActivity;
import com.braredor.fragments.HomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's premium state from billing: premium while a purchase token is held.
 */
public final class PremiumManager {
    public static final String PRODUCT_ID = "premium";
    public static PremiumManager instance;
    public static String purchaseToken;

    public HomeFragment listener;
    public MainActivity activity;
    public BillingClient billing;
    private boolean connected;
    private final List<Runnable> pending = new ArrayList<>();

    public static boolean isPremium() {
        return purchaseToken != null;
    }

    public void setup() {
        if (billing != null) {
            return;
        }
        billing = new BillingClient();
        billing.startConnection(() -> {
            connected = true;
            for (Runnable task : pending) {
                task.run();
            }
            pending.clear();
        });
    }

    /** Runs the task now when billing is connected, else once it is. */
    public void execute(Runnable task) {
        if (connected) {
            task.run();
        } else {
            pending.add(task);
        }
    }
}
