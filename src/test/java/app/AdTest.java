/*
 * Checks the connect flow when no rewarded ad can be shown, and that closing an ad without its
 * reward cancels the pending connect.
 */
package app;

import static app.ConnectTest.assertContains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braredor.activities.MainActivity;
import com.braredor.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    @Test
    public void failedAdsEndInClickToConnectAndACancelledAdDoesNotConnect() throws Exception {
        // With the server's reward id nulled, the first tap is expected to fall back to a plain
        // connect offer instead of an ad.
        Server.start().rewardId = null;
        Device device = new Device("ads").launch();
        HomeFragment home = ((MainActivity) device.activity).homeFragment;
        device.tap("button_connect");
        assertContains(device.screen(), "toast: Ads are not available. Click to connect.");
        assertContains(device.screen(), "[button_connect: Click to connect]");
        // adsReady stays true after the fallback, and no interface has been built yet.
        assertTrue(home.adsReady);
        assertNull(device.service.vpnInterface);
        // The second tap connects without an ad and counts as a single click.
        device.tap("button_connect");
        assertContains(device.screen(), "dialog: Connected");
        assertEquals("one connect, no ad closed", 1, home.clickCount);

        // Sets the state a shown ad would leave, then calls onClosed with no onRewarded before it,
        // so AdController reports a cancel.
        home.adsReady = true;
        home.connectCountdown = 20;
        home.adController.onClosed();
        assertContains(device.screen(), "toast: You have to watch the ad to connect.");
        assertFalse(home.adsReady);
        // The cancel clears adsReady and resets the countdown to -1.
        assertEquals(-1, home.connectCountdown);
    }
}
