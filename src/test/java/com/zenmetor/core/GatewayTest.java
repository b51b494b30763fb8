/*
 * Follows the app from launch through GatewayActivity for each kind of gateway ad. Before
 * starting, tests edit the station's settings.json and gateways.json, and some plant a
 * custompreroll.json record in app storage. They then check what the gateway played, what it asked
 * the server for (server.calls), what it reported (server.reports), and whether it went on to
 * MainActivity. The Adman answers are set ahead with Adman.answerNext, and host.leave takes the
 * app off screen to test stopping.
 */
package com.zenmetor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.instreamatic.adman.Adman;
import com.instreamatic.adman.event.AdmanEvent;
import com.zenmetor.AppTest;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

public class GatewayTest extends AppTest {

    @Test
    public void playsTheStationGatewayReportsItsClickAndImpressionThenGoesToMain() {
        GatewayActivity gateway = startUntil(GatewayActivity.class);
        View link = gateway.findViewById(R.id.exoplayerlinkbutton);
        StyledPlayerView player = gateway.findViewById(R.id.exoplayerview);
        // All four must hold together within five seconds: the link is shown, and the player
        // exists, is ready and is playing.
        assertTrue(host.run(5000, () -> link.getVisibility() == View.VISIBLE && player.getPlayer() != null
                && player.getPlayer().getPlaybackState() == Player.STATE_READY && player.getPlayer().isPlaying()));
        assertTrue(server.calls.contains("media/gateway.mp3"));
        // The artwork comes separately from playback, so it has its own wait.
        assertTrue(host.run(3000, () -> player.getDefaultArtwork() != null));

        link.performClick();
        // The click report is sent in the background, so the test waits for exactly one report
        // before reading its text.
        assertTrue(host.run(5000, () -> server.reports.size() == 1));
        assertEquals("Recorded click of ad 101 (vendor 7, type 2, success True) for WUFO", server.reports.get(0));
        assertEquals(Intent.ACTION_VIEW, host.opened.get(0).getAction());
        assertEquals("https://harborcoffee.example/offer", host.opened.get(0).getDataString());

        until(MainActivity.class);
        // The impression report is awaited only after the main screen is reached, and it must come
        // second, after the click.
        assertTrue(host.run(5000, () -> server.reports.size() == 2));
        assertEquals("Recorded impression of ad 101 (vendor 7, type 2, success True) for WUFO", server.reports.get(1));
    }

    @Test
    public void playsTheInstreamaticVoiceAdAndRecordsTheCustomPreroll() throws Exception {
        set("WUFO/settings.json", "instreamatic_enabled", true);
        // An empty gateway list leaves no station gateway, so only the voice ad can show. The
        // final check confirms the gateway media was never requested.
        write("WUFO/gateways.json", "[]");
        prerollDue();

        GatewayActivity gateway = startUntil(GatewayActivity.class);
        // The Adman banner appearing in the gateway's view hierarchy marks the voice ad as shown.
        assertTrue(host.run(5000, () -> gateway.findViewById(R.id.adman_banner) != null));
        assertNotNull(gateway.findViewById(R.id.adman_response_positive));
        until(MainActivity.class);
        // Only the first play slot gets a value. The second stays empty because a single play was
        // due.
        assertTrue(readRecord().getString("CustomPrerollPlay1").length() > 0);
        assertEquals("", readRecord().getString("CustomPrerollPlay2"));
        assertFalse(server.calls.contains("media/gateway.mp3"));
    }

    /** First launched more than a day ago: the custom preroll's first play is due. */
    private void prerollDue() throws Exception {
        // The launch time is set 25 hours back, so it is more than a day old.
        String launched = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L));
        // All five keys are written, with empty strings for plays and a permission request that
        // have not happened.
        JSONObject record = new JSONObject().put("CampaignComplete", false).put("InitialAppLaunch", launched)
                .put("CustomPrerollPlay1", "").put("CustomPrerollPlay2", "").put("PermissionRequested", "");
        // Mode 0 is Context.MODE_PRIVATE. The file goes to the app's files directory, where
        // readRecord finds it through getFileStreamPath.
        try (java.io.FileOutputStream out = host.app.openFileOutput("custompreroll.json", 0)) {
            out.write(record.toString().getBytes());
        }
    }

    private JSONObject readRecord() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(host.app.getFileStreamPath("custompreroll.json").toPath())));
    }

    @Test
    public void anInstreamaticAdThatDoesNotPlayMovesToTheNextNetworkAndPastTheListToMain() throws Exception {
        set("WUFO/settings.json", "instreamatic_enabled", true);
        write("WUFO/gateways.json", "[]");
        set("WUFO/settings.json", "network_gateways_priority", "Instreamatic,Instreamatic");
        // Each of these answers is an ad that does not play. Each time, the second entry's banner
        // must still appear before the app reaches main.
        for (AdmanEvent.Type answer : Arrays.asList(AdmanEvent.Type.NONE, AdmanEvent.Type.FAILED, AdmanEvent.Type.SKIPPED)) {
            Adman.answerNext(answer);
            GatewayActivity gateway = startUntil(GatewayActivity.class);
            assertTrue(answer + ": the next network's ad never played", host.run(5000, () -> gateway.findViewById(R.id.adman_banner) != null));
            until(MainActivity.class);
        }
        set("WUFO/settings.json", "network_gateways_priority", "Instreamatic");
        // With one entry left and the answer NONE, there is no next network, so the gateway goes
        // to main without ever showing the banner.
        Adman.answerNext(AdmanEvent.Type.NONE);
        GatewayActivity gateway = startUntil(GatewayActivity.class);
        until(MainActivity.class);
        assertNull(gateway.findViewById(R.id.adman_banner));
    }

    @Test
    public void aGatewayThatCannotBeSetUpMovesOnToMain() throws Exception {
        // a station gateway whose AdID is not a number
        write("WUFO/gateways.json", new String(Files.readAllBytes(data.resolve("WUFO/gateways.json"))).replace("\"101\"", "\"A-101\""));
        startUntil(GatewayActivity.class);
        until(MainActivity.class);
        // Setting up the gateway failed before playback, so its media was never requested.
        assertFalse(server.calls.contains("media/gateway.mp3"));

        // the preroll's training site, which the station has not set
        set("WUFO/settings.json", "instreamatic_enabled", true);
        set("WUFO/settings.json", "instreamatic_training_siteid", "");
        write("WUFO/gateways.json", "[]");
        prerollDue();
        startUntil(GatewayActivity.class);
        until(MainActivity.class);
        // With no training site id the preroll is not played, so its first slot stays empty even
        // though a play is due.
        assertEquals("", readRecord().getString("CustomPrerollPlay1"));
    }

    @Test
    public void leavingTheGatewayStopsItsAdAndGoesNoFurther() throws Exception {
        GatewayActivity gateway = startUntil(GatewayActivity.class);
        StyledPlayerView player = gateway.findViewById(R.id.exoplayerview);
        assertTrue(host.run(5000, () -> player.getPlayer() != null && player.getPlayer().isPlaying()));
        host.leave();
        // The check comes straight after leave with no further running, so the player must be
        // paused during the leave itself.
        assertFalse(player.getPlayer().isPlaying());

        set("WUFO/settings.json", "instreamatic_enabled", true);
        write("WUFO/gateways.json", "[]");
        GatewayActivity voiceAd = startUntil(GatewayActivity.class);
        assertTrue(host.run(5000, () -> voiceAd.findViewById(R.id.adman_banner) != null));
        host.leave();
        // twice the ad's length passes on the main looper, then what it started is followed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * Adman.AD_MILLIS));
        // The condition never holds, so this runs 100 ms. After that, neither a main screen nor
        // any report may have appeared.
        host.run(100, () -> false);
        assertFalse(host.screens.stream().anyMatch(screen -> screen instanceof MainActivity));
        assertTrue(server.reports.isEmpty());
    }

    @Test
    public void aFailedAppLovinAppOpenAdMovesOnToMain() throws Exception {
        set("WUFO/settings.json", "applovin_appopen_enabled", true);
        set("WUFO/settings.json", "applovin_appopen_adunitid", "a1b2c3d4e5f6");
        set("WUFO/settings.json", "network_gateways_priority", "AppLovin");
        write("WUFO/gateways.json", "[]");
        startUntil(GatewayActivity.class);
        until(MainActivity.class);
        // The failed ad was never clicked, so nothing was opened on the way to main.
        assertTrue(host.opened.isEmpty());
    }
}
