/*
 * Drives the connect button end to end on a simulated device against the test server. It covers a
 * full connect and disconnect, the daily limit, a server that is down, a refused VPN interface,
 * and receiver cleanup across a relaunch.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.braredor.activities.MainActivity;
import com.braredor.fragments.HomeFragment;
import com.dx.dxloadingbutton.lib.LoadingButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;
import device.ShadowVpnBuilder;
import server.Server;
import tun.proxy.service.Tun2HttpVpnService;
import utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private Device device;

    /**
     * Marks the screen seen, taps connect and returns the screen text that the assertions search.
     */
    private String tapConnect() {
        device.seen();
        device.tap("button_connect");
        return device.screen();
    }

    /**
     * Fails unless the button's x equals LoadingButton.n0, then returns its label.
     */
    private String label() {
        LoadingButton button = device.view("button_connect");
        assertEquals("back from its success or failure", LoadingButton.n0, button.x);
        return button.getText();
    }

    @Test
    public void tapPlaysTheAdThenConnectsAndASecondTapDisconnects() throws Exception {
        Server.start();
        device = new Device("connect").launch();
        HomeFragment home = ((MainActivity) device.activity).homeFragment;
        // A connect with 30 seconds allowed is formatted as 0:00:30 by Utils.formatTime.
        assertContains(tapConnect(), "dialog: Connected | You are connected. Time left today: 0:00:30");
        // Two clicks are counted: the one for the closed ad and the connect itself.
        assertEquals("closed ad, then connect", 2, home.clickCount);
        assertNotNull(device.service.vpnInterface);
        // The connect must have set the service's session settings before the interface was built.
        assertEquals("127.0.0.1", Tun2HttpVpnService.u);
        assertEquals(8080, Tun2HttpVpnService.v);
        assertEquals("Click to disconnect", label());

        String screen = tapConnect();
        // Reads back the remainder written at disconnect; -1 means it was never stored.
        long left = PreferenceManager.getDefaultSharedPreferences(device.app).getLong("remainder", -1);
        // Some of the 30 seconds has been used, so the remainder is at least 0 and under 30.
        assertTrue(left >= 0 && left < 30);
        assertContains(screen, "dialog: Disconnected | You are disconnected. Time left today: " + Utils.formatTime(left));
        // The home text adds three renew units of 600 seconds to the remainder; for example, a
        // remainder of 25 shows 0:30:25.
        assertContains(screen, "home_daily_limit: Your daily time left: " + Utils.formatTime(left + 3 * 600));
        assertNull(device.service.vpnInterface);
        assertEquals("Click to connect", label());

        // Two clicks before the looper settles must still start only one config load.
        device.view("button_connect").performClick();
        device.view("button_connect").performClick();
        device.settle();
        // split length minus one counts how often the connected dialog text appears on the screen.
        assertEquals("one config load for two quick taps", 2, device.screen().split("dialog: Connected").length - 1);
    }

    @Test
    public void limitServerDownAndRefusedInterfaceEndInTheirDialogs() throws Exception {
        // With an allowance of 0 the tap ends in the limit dialog; 24:00:00 is what formatTime
        // gives for 86400 seconds.
        Server.start().allowance = 0;
        device = new Device("limit").launch();
        String screen = tapConnect();
        assertContains(screen, "dialog: Daily limit reached | You have used your daily time. You can connect again in 24:00:00.");
        assertContains(screen, "home_daily_limit: Daily limit exceeded");
        assertNull(device.service.vpnInterface);

        // With the server down the config load fails; the finally block restarts the server so the
        // later steps have one.
        Server.stop();
        try {
            assertContains(tapConnect(), "dialog: Connection error | An error occurred while connecting: failed to load configuration");
        } finally {
            Server.start();
        }

        // A refused interface makes establish return null, so the service broadcasts
        // FAILED_TO_START with the reason text the dialog quotes.
        ShadowVpnBuilder.refuse = true;
        try {
            assertContains(tapConnect(), "dialog: Connection error | An error occurred while connecting: the VPN interface could not be established");
        } finally {
            // Reset in finally because the flag is static and would otherwise carry into other
            // tests.
            ShadowVpnBuilder.refuse = false;
        }
        assertNull(device.service.vpnInterface);
        assertEquals("Click to connect", label());

        // Finishing and relaunching must unregister the old screen's receiver, leaving only the
        // new one.
        device.activity.finish();
        device.launch();
        assertEquals("the open home screen's receiver alone", 1,
                shadowOf(device.app).getReceiversForIntent(new Intent("com.streamingvpn.action.FAILED_TO_START")).size());
    }

    /**
     * Throws with the whole text so a failure shows it; package-visible so the other tests import
     * it statically.
     */
    static void assertContains(String text, String part) {
        if (!text.contains(part)) {
            throw new AssertionError("expected <" + part + "> in:\n" + text);
        }
    }
}
