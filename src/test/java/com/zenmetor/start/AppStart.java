/*
 * Runs the app once from LoadingActivity inside Robolectric and steps through each screen it
 * reaches until it settles on the error screen or the main screen. A screen counts as settled when
 * Host.run gives it 500 ms without another activity taking over. Each screen's text goes to stdout
 * and its screenshot is saved through Host. The station server's reports and any intents that
 * leave the app are printed at the end.
 */
package com.zenmetor.start;

import android.app.Activity;

import com.zenmetor.core.LoadingActivity;
import com.zenmetor.core.MainActivity;
import com.zenmetor.core.NotAvailableActivity;
import com.zenmetor.stationserver.StationServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its launcher would, with Robolectric as the host, and the station server
 * replacement on the data folder that -Dstation names (stubs/station; "none" for no server).
 * Prints each screen's visible text and saves a PNG of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    public static void main(String[] args) {
        // Request.method runs only the start test, so main can launch this flow without a test
        // suite.
        Result result = new JUnitCore().run(Request.method(AppStart.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 on success and 1 on any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String station = System.getProperty("station", "stubs/station");
        // With "none", no server runs and the app's requests go unanswered; server stays null and
        // the finally block skips stopping it.
        StationServer server = station.equals("none") ? null : StationServer.start(Paths.get(station), StationServer.PORT);
        try {
            Host host = new Host();
            host.launch(LoadingActivity.class);
            // Each screen is shown once it has settled for half a second, or as it is left.
            List<Activity> shown = new ArrayList<>();
            // A 60-second real-time cap ends the walk even if the app keeps switching screens.
            long end = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < end) {
                Activity before = host.activity();
                host.run(500, () -> host.activity() != before);
                // Activities are compared by identity, so a screen launched a second time is a new
                // instance and is shown again under its own number.
                if (!shown.contains(before)) {
                    shown.add(before);
                    show(host, before, shown.size());
                }
                // The walk stops only when the current screen stayed put for the whole 500 ms and
                // is one of the two end screens.
                if (host.activity() == before && (before instanceof NotAvailableActivity || before instanceof MainActivity)) {
                    break;
                }
            }
            if (host.activity() instanceof MainActivity) {
                // Five more seconds let the main screen update before a second capture, numbered
                // after all the others.
                host.run(5000, () -> false);
                show(host, host.activity(), shown.size() + 1);
            }
            if (server != null) {
                for (String report : server.reports) {
                    System.out.println("station server: " + report);
                }
            }
            for (android.content.Intent intent : host.opened) {
                System.out.println("opened outside the app: " + intent);
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private static void show(Host host, Activity activity, int screen) throws Exception {
        // Screen 3 of MainActivity becomes 03-MainActivity, so the files sort in the order the
        // screens were seen.
        String name = String.format("%02d-%s", screen, activity.getClass().getSimpleName());
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + host.screenText(activity));
        System.out.println("   saved " + host.screenshot(activity, name));
    }
}
