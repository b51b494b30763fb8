/*
 * Runs the app's start-up flow against the station server replacement and checks where it ends up
 * for each server answer and device state. Each test changes one input, such as a settings or
 * station file, the network or a permission rationale. It then waits for a given screen and
 * inspects the server's recorded calls, the screen's text or the host's crash list. errorScreen is
 * the shared check for the failure paths tested here, each of which ends on NotAvailableActivity
 * with a heading naming the failure.
 */
package com.zenmetor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenmetor.AppTest;
import com.zenmetor.instreamatic.CustomPreroll;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class SplashTest extends AppTest {

    /**
     * Gets the NotAvailableActivity from startUntil and fails the test unless its heading matches.
     * It returns the screen so callers can also check its message and code views.
     */
    private NotAvailableActivity errorScreen(String heading) {
        NotAvailableActivity screen = startUntil(NotAvailableActivity.class);
        assertEquals(heading, text(screen, R.id.tvNotAvailableHeading));
        return screen;
    }

    @Test
    public void checksEveryStepThenPlaysTheGatewayBeforeTheMainScreen() {
        startUntil(GatewayActivity.class);
        until(MainActivity.class);
        // containsAll ignores order and repeats, so this only proves that each of the four
        // requests was made at least once before the main screen.
        assertTrue(server.calls.containsAll(Arrays.asList("getupdatedjson", "checkgeolocationrules", "CheckEncoderStatus", "getappgateways")));
        // getFileStreamPath points into the app's internal files directory, where openFileOutput
        // writes, so this checks that the start saved app.json there.
        assertTrue(host.app.getFileStreamPath("app.json").exists());
    }

    @Test
    public void asksForTheListenersAddressOnceTheNetworkIsFound() {
        startUntil(GatewayActivity.class);
        // host.run polls for up to three seconds of real time while the looper advances, so the
        // request may arrive after the gateway screen is already up.
        assertTrue(host.run(3000, () -> server.calls.contains("GetListenerIP")));
    }

    @Test
    public void aListenersAddressReplyWithoutAResultIsTakenAsNull() {
        server.listenerAddressUnknown = true;
        startUntil(GatewayActivity.class);
        assertTrue(host.run(3000, () -> server.calls.contains("GetListenerIP")));
        // A condition that never holds makes run use its full 500 ms, giving the app's other
        // threads time to handle the empty reply. Anything they throw lands in host.crashes
        // through the default uncaught handler that Host installs.
        host.run(500, () -> false);
        assertTrue(host.crashes.toString(), host.crashes.isEmpty());
    }

    @Test
    public void goesStraightToTheMainScreenWhenGatewayLookupIsOff() throws Exception {
        set("WUFO/settings.json", "GatewayLookupEnabled", false);
        startUntil(MainActivity.class);
        // With the lookup off, the gateway list is never requested at all, not merely ignored.
        assertFalse(server.calls.contains("getappgateways"));
    }

    @Test
    public void rationaleDialogAllowAsksForTheMicrophoneAndDenyGoesOn() {
        shadowOf(host.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        host.launch(LoadingActivity.class);
        // Waits until a dialog is showing; the cast below takes it to be the rationale
        // AlertDialog.
        host.run(2000, () -> host.dialog() != null);
        ((AlertDialog) host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Allow leads the app to request the permission, and host.run answers each new request by
        // granting it, so the check below sees it granted.
        until(MainActivity.class);
        assertEquals(PackageManager.PERMISSION_GRANTED, host.app.checkSelfPermission(Manifest.permission.RECORD_AUDIO));
        // the request is recorded, which completes the custom preroll campaign
        assertEquals(2, CustomPreroll.GetCustomPrerollAction(host.app));

        // A second round on the same app: the permission is revoked while the rationale flag is
        // still set, so the dialog shows again.
        shadowOf(host.app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        host.launch(LoadingActivity.class);
        host.run(2000, () -> host.dialog() != null);
        ((AlertDialog) host.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Deny skips the request, so the permission stays denied and start-up still moves on to
        // the gateway screen.
        until(GatewayActivity.class);
        assertEquals(PackageManager.PERMISSION_DENIED, host.app.checkSelfPermission(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void withoutANetworkShowsTheNetworkErrorWithRetry() {
        ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity screen = errorScreen("Network Error");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnNotAvailableRetry).getVisibility());
        // No request reaches the server when there is no active network.
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void aRefusedSettingsDownloadShowsTheServersError() throws Exception {
        // The apps.json entry gives a key the server does not accept, so the settings download is
        // refused and the server's error text and code reach the screen.
        write("apps.json", "{\"wufo-android\": {\"key\": \"another key\", \"station\": \"WUFO\"}}");
        Activity screen = errorScreen("Download Error");
        assertEquals("The app id or its access key is not valid.", text(screen, R.id.tvNotAvailableMessage));
        assertEquals("AUTH01", text(screen, R.id.tvErrorCode));
    }

    @Test
    public void aDisabledAppStopsAtTheErrorScreen() throws Exception {
        set("WUFO/settings.json", "AppEnabled", false);
        assertEquals("APPNA", text(errorScreen("App Disabled"), R.id.tvErrorCode));
        // The disabled check comes before the location check, so the location rules are never
        // requested.
        assertFalse(server.calls.contains("checkgeolocationrules"));
    }

    @Test
    public void aRefusedLocationShowsTheServersMessage() throws Exception {
        set("WUFO/station.json", "geolocation", new JSONObject().put("allow", new JSONArray().put("10.0.0.0/8")).put("message", "Only in the valley."));
        // With an allow list set in station.json, the refusal shows this heading and passes the
        // server's own message through verbatim.
        Activity screen = errorScreen("Stream Not Available In Your Area");
        assertEquals("Only in the valley.", text(screen, R.id.tvNotAvailableMessage));
    }

    @Test
    public void eachEncoderStateOtherThanRunningStopsWithItsCode() throws Exception {
        // LinkedHashMap keeps the states in insertion order, so the states are checked in the same
        // sequence on each run.
        Map<String, String> codes = new LinkedHashMap<>();
        codes.put("Offline", "OL");
        codes.put("Idle", "IDL");
        codes.put("InternalError", "INTERR");
        codes.put("Error", "ERR");
        codes.put("Warn", "WRN");
        for (Map.Entry<String, String> state : codes.entrySet()) {
            set("WUFO/station.json", "encoder", state.getKey());
            Activity screen = errorScreen("Stream Not Available");
            assertEquals(state.getValue(), text(screen, R.id.tvErrorCode));
            // Idle alone gets the come-back-later text; every other state listed here shares the
            // unreachable text.
            String message = state.getKey().equals("Idle") ? "The station is not streaming at the moment. Please come back later."
                    : "The station stream cannot be reached at the moment.";
            assertEquals(message, text(screen, R.id.tvNotAvailableMessage));
        }
    }
}
