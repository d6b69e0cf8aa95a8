package device;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start on the device stand-in: launches the app, prints its screen, then reads one user
 * action a line from standard input (tap VIEW_ID, dialog positive|negative, wait SECONDS, restart)
 * and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Device device = new Device("9774d56d682e549c").launch();
        System.out.print(device.screen());
        device.seen();
        int opened = 0;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            System.out.println("> " + line);
            switch (words[0]) {
                case "tap": device.tap(words[1]); break;
                case "dialog": device.dialog(words[1].equals("positive")); break;
                case "wait": device.waitSeconds(Integer.parseInt(words[1])); break;
                case "restart": device.launch(); break;
                default: System.out.println("actions: tap VIEW_ID, dialog positive|negative, wait SECONDS, restart"); continue;
            }
            System.out.print(device.screen());
            device.seen();
            for (; opened < device.opened.size(); opened++) {
                System.out.println("opened: " + device.opened.get(opened));
            }
        }
    }
}
