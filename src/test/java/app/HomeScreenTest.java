/*
 * Checks the home screen's daily limit text against the stored window start, remainder and renew
 * count.
 */
package app;

import static app.ConnectTest.assertContains;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import device.Device;
import server.Server;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void dailyLimitTextFollowsTheWindowTheRemainderAndTheRenewUnits() throws Exception {
        Server.start();
        Device device = new Device("home").launch();
        // With nothing stored, the text shows 3600 seconds as 1:00:00.
        assertContains(device.screen(), "home_daily_limit: Your daily time left: 1:00:00");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(device.app);
        // initial_connect is stored in whole minutes since the epoch.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis());
        prefs.edit().putLong("initial_connect", minutes - 5).putLong("remainder", 300).putInt("renew", 2).commit();
        // A window five minutes old: a remainder of 300 plus 2 renews of 600 seconds gives 1500
        // seconds, shown as 0:25:00.
        assertContains(device.launch().screen(), "home_daily_limit: Your daily time left: 0:25:00");
        prefs.edit().putLong("remainder", 0).putInt("renew", 1).commit();
        // No remainder and one renew leave 600 seconds, shown as 0:10:00.
        assertContains(device.launch().screen(), "home_daily_limit: Your daily time left: 0:10:00");
        prefs.edit().putInt("renew", 0).commit();
        // No remainder and no renews give the exceeded text.
        assertContains(device.launch().screen(), "home_daily_limit: Daily limit exceeded");
        prefs.edit().putLong("initial_connect", minutes - 1440).commit();
        // A window 1440 minutes old, a full day, has expired, so the full hour returns.
        assertContains(device.launch().screen(), "home_daily_limit: Your daily time left: 1:00:00");
    }
}
