/*
 * Checks premium state from billing: a held purchase makes the user premium, and a purchase flow
 * that comes back unpaid leaves the user free, still with ads.
 */
package app;

import static app.ConnectTest.assertContains;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;
import premium.PremiumManager;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    @Test
    public void aHeldPurchaseMakesAPremiumUserWhoseTokenTheServerChecks() throws Exception {
        Server.start();
        // The held test purchase is loaded into PremiumManager's static token during launch.
        BillingClient.setTestPurchase("token-1");
        try {
            Device device = new Device("premium").launch();
            assertTrue(PremiumManager.isPremium());
            device.tap("button_connect");
            // The tap expects the server to refuse this token, so the connect ends in the
            // verification error.
            assertContains(device.screen(), "dialog: Verification error | Your subscription could not be verified.");
        } finally {
            // Cleared in finally because the billing test purchase is static.
            BillingClient.setTestPurchase(null);
        }
    }

    @Test
    public void thePurchaseFlowComesBackUnpaid() throws Exception {
        Server.start();
        Device device = new Device("free").launch();
        // The premium button runs or queues a purchase task that reloads purchases afterwards;
        // with none held, the token stays null.
        device.tap("button_premium");
        assertContains(device.screen(), "toast: Purchase not completed");
        assertFalse(PremiumManager.isPremium());
        // A free user still sees the banner ad.
        assertContains(device.screen(), "[admob_banner: Ad]");
    }
}
