package com.zenmetor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenmetor.core.LoadingActivity;
import com.zenmetor.core.MainActivity;
import com.zenmetor.core.R;
import com.zenmetor.core.MyApplication;
import com.zenmetor.start.Host;
import com.zenmetor.stationserver.StationServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * Runs the app in Robolectric against the station server replacement, on a copy of the station
 * data that a test may edit first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Root of the test's own copy of the station data. Tests edit files here, never the stubs, so
     * no edit carries over to another test.
     */
    protected Path data;
    protected StationServer server;
    protected Host host;

    @Before
    public void serve() throws Exception {
        data = folder.getRoot().toPath();
        Path from = Paths.get("stubs/station");
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields each directory before its contents, so a parent is always created
            // before a file is copied into it.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(file, to);
                }
            }
        }
        // Started only once the whole copy exists.
        server = StationServer.start(data, StationServer.PORT);
        host = new Host();
        // ProcessLifecycleOwner outlives each test's application: re-attached to this one, it
        // reports the last test's screens as stopped.
        MyApplication.isAppInBackground = false;
    }

    @After
    public void stop() {
        server.stop();
        // The server is stopped before crashes are checked, so a failing check cannot leave it
        // running for the next test.
        assertTrue("crashed: " + host.crashes, host.crashes.isEmpty());
    }

    /** Sets one key of a JSON object file of the station data, such as WUFO/settings.json. */
    protected void set(String file, String key, Object value) throws Exception {
        Path path = data.resolve(file);
        JSONObject json = new JSONObject(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
        // The whole file is rewritten with an indent of 4. org.json does not keep key order, so
        // the rewritten keys may come out in a different order than in the stub.
        write(file, json.put(key, value).toString(4));
    }

    protected void write(String file, String text) throws Exception {
        Files.write(data.resolve(file), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the app from its launcher and runs it until the given screen is shown. */
    protected <T extends Activity> T startUntil(Class<T> screen) {
        host.launch(LoadingActivity.class);
        return until(screen);
    }

    /** Runs the app until it shows the given screen, if only for a moment, and returns that screen. */
    protected <T extends Activity> T until(Class<T> screen) {
        // from the screen on now (the last one started) onwards
        int from = Math.max(host.screens.size() - 1, 0);
        // Only screens from that index on count, so an earlier screen of the same class does not
        // end the wait. For example, with 3 screens started so far, the search starts at index 2.
        Supplier<Activity> shown = () -> host.screens.subList(from, host.screens.size()).stream().filter(screen::isInstance).findFirst().orElse(null);
        // Waits up to 20000 ms of app time. The search is repeated afterwards so that the failure
        // message can name the screen shown and the server calls.
        host.run(20000, () -> shown.get() != null);
        assertTrue("never reached " + screen.getSimpleName() + " from " + host.screenText(host.activity()) + ", calls " + server.calls, shown.get() != null);
        return screen.cast(shown.get());
    }

    /** Starts the app straight to the main screen, and waits for the stream to play. */
    protected MainActivity mainScreen() throws Exception {
        set("WUFO/settings.json", "GatewayLookupEnabled", false);
        MainActivity main = startUntil(MainActivity.class);
        // Waits up to 5000 ms for the player label to read PLAYING.
        assertTrue("player " + text(main, R.id.txtPlayerState), host.run(5000, () -> text(main, R.id.txtPlayerState).equals("PLAYING")));
        return main;
    }

    protected String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
