/*
 * Checks the promo code reward: the code fetched at first launch, the rate dialog on the next
 * launch, the reward dialog earned by rating, and the end of the offer once it is claimed.
 */
package app;

import static app.ConnectTest.assertContains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class PromoRateTest {
    @Test
    public void aStoredPromoCodeBringsTheRateDialogOnceAndRatingEarnsTheReward() throws Exception {
        Server.start();
        Device device = new Device("rater").launch();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(device.app);
        String code = prefs.getString("promocode_fetch", "");
        // The code is used as the assert message, so a failure shows what was stored.
        assertTrue(code, code.startsWith("PROMO"));
        // The first launch shows no dialog; the rate dialog waits for the next launch.
        assertFalse(device.screen().contains("dialog:"));

        assertContains(device.launch().screen(), "dialog: Do you like the app? | Rate us and get a reward. [Rate] [No, thanks]");
        // Presses Rate: RateClickListener sets rate_app_reward, since the code is not
        // already_premium, and opens the store page.
        device.dialog(true);
        assertEquals("market://details?id=com.usavpnstreaming", device.opened.get(0));
        assertContains(device.screen(), "dialog: Your reward | Thank you for rating us! Claim your free premium with the promo code. [Claim]");

        // Presses Claim: RewardClaimListener removes the flag and opens the redeem page with the
        // code.
        device.dialog(true);
        assertEquals("https://play.google.com/redeem?code=" + code, device.opened.get(1));
        assertFalse(prefs.contains("rate_app_reward"));
        // With the flag gone, later launches show no dialog.
        assertFalse(device.launch().screen().contains("dialog:"));
    }

    @Test
    public void aDeviceThatHadItsCodeGetsNoneAndNoDialog() throws Exception {
        Server.start();
        Device device = new Device("reinstalled").launch();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(device.app);
        // After clearing prefs and relaunching, the device that already had a code must get no
        // second one and see no dialog.
        prefs.edit().clear().commit();
        device.launch();
        assertFalse(prefs.contains("promocode_fetch"));
        assertFalse(device.launch().screen().contains("dialog:"));
    }
}
