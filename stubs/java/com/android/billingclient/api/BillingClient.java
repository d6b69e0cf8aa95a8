package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the store's billing, which can't be had here. It answers unpaid: no purchases, and
 * a purchase flow that ends without one. Only a test's own call to setTestPurchase gives a purchase.
 */
public final class BillingClient {
    private static String testPurchase;

    /** For tests only: the purchase token the store holds for this user, or null for none. */
    public static void setTestPurchase(String token) {
        testPurchase = token;
    }

    public void startConnection(Runnable onConnected) {
        onConnected.run();
    }

    /** The tokens of the user's purchases. */
    public List<String> queryPurchases() {
        List<String> tokens = new ArrayList<>();
        if (testPurchase != null) {
            tokens.add(testPurchase);
        }
        return tokens;
    }

    public void launchBillingFlow(Activity activity, String productId, Runnable onFinished) {
        Log.i("Billing", "purchase of " + productId + " ended without a purchase");
        Toast.makeText(activity, "Purchase not completed", Toast.LENGTH_SHORT).show();
        new Handler(Looper.getMainLooper()).post(onFinished);
    }
}
