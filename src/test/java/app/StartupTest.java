/*
 * Tests app startup under Robolectric against the local server. Each test starts the server with
 * fresh state and sets what it serves, launches the app from the launcher through Device, then
 * checks three things: that the home activity is open, that the rewarded ad id has reached
 * AdSettings, and what the screen shows. The second test checks that, with neither value, startup
 * still ends on MainActivity.
 */
package app;

import static app.ConnectTest.assertContains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.braredor.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.AdSettings;
import device.Device;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Test
    public void splashLoadsTheAdIdAndTheAnnouncementThenOpensHome() throws Exception {
        Server server = Server.start();
        server.rewardId = "unit-7";
        server.announcement = "Maintenance tonight";
        Device device = new Device("startup").launch();
        assertTrue(device.activity instanceof MainActivity);
        assertEquals("unit-7", AdSettings.rewardedAdId);
        assertContains(device.screen(), "announcement_text: Maintenance tonight");
    }

    @Test
    public void withoutAnAdIdOrAnnouncementStartupStillOpensHome() throws Exception {
        // Server.start() already resets the announcement to empty, so only the ad id needs
        // clearing. With it null, the server answers the ad id request with 404 and an empty body.
        Server.start().rewardId = null;
        Device device = new Device("startup").launch();
        assertTrue(device.activity instanceof MainActivity);
        assertNull(AdSettings.rewardedAdId);
        assertEquals(View.GONE, device.view("announcement").getVisibility());
    }
}
