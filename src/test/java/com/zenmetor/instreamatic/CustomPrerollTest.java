/*
 * Drives the preroll schedule kept in custompreroll.json directly. Each case writes a record with
 * chosen timestamps, then either asks GetCustomPrerollAction what to do or calls
 * RecordCustomPrerollPlayback and reads the file back. The assertions pin where each step of the
 * schedule flips from SKIP to its action. They also cover what happens with no file or an
 * unreadable one.
 */
package com.zenmetor.instreamatic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CustomPrerollTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String hoursAgo(int hours) {
        // hours * 3600 is int arithmetic and the 1000L widens it to long. For 25 hours that is
        // 90,000 * 1000 = 90,000,000 ms back, formatted in local time to the second.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - hours * 3600 * 1000L));
    }

    private void write(String text) throws Exception {
        try (FileOutputStream out = context.openFileOutput("custompreroll.json", 0)) {
            out.write(text.getBytes());
        }
    }

    private int actionFor(boolean complete, String launched, String play1, String play2) throws Exception {
        // PermissionRequested is always blank here, so only the completion flag and the three
        // timestamps decide the action.
        write(new JSONObject().put("CampaignComplete", complete).put("InitialAppLaunch", launched).put("CustomPrerollPlay1", play1)
                .put("CustomPrerollPlay2", play2).put("PermissionRequested", "").toString());
        return CustomPreroll.GetCustomPrerollAction(context);
    }

    private JSONObject record() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(context.getFileStreamPath("custompreroll.json").toPath())));
    }

    @Test
    public void theFirstLaunchCreatesTheRecordAndSkips() throws Exception {
        // With no record yet, the first call writes one with an empty first play and skips, and a
        // second call right after still skips.
        assertEquals(CustomPrerollActions.SKIP, CustomPreroll.GetCustomPrerollAction(context));
        assertEquals("", record().getString("CustomPrerollPlay1"));
        assertEquals(CustomPrerollActions.SKIP, CustomPreroll.GetCustomPrerollAction(context));
    }

    @Test
    public void eachStepComesDueHoursAfterThePreviousOne() throws Exception {
        String launched = hoursAgo(400);
        // Each pair brackets a boundary: 23 vs 25 hours after launch, then 95 vs 97 hours after
        // the first play. The same 95 vs 97 after the second play makes the permission check due.
        assertEquals(CustomPrerollActions.SKIP, actionFor(false, hoursAgo(23), "", ""));
        assertEquals(CustomPrerollActions.PLAYCUSTOMPREROLL, actionFor(false, hoursAgo(25), "", ""));
        assertEquals(CustomPrerollActions.SKIP, actionFor(false, launched, hoursAgo(95), ""));
        assertEquals(CustomPrerollActions.PLAYCUSTOMPREROLL, actionFor(false, launched, hoursAgo(97), ""));
        assertEquals(CustomPrerollActions.SKIP, actionFor(false, launched, hoursAgo(200), hoursAgo(95)));
        assertEquals(CustomPrerollActions.CHECKPERMISSION, actionFor(false, launched, hoursAgo(200), hoursAgo(97)));
        // A completed campaign goes straight to the permission check, however recent the launch.
        assertEquals(CustomPrerollActions.CHECKPERMISSION, actionFor(true, hoursAgo(1), "", ""));
    }

    @Test
    public void playbacksFillTheFirstThenTheSecondPlay() throws Exception {
        // The record is written with a launch 30 hours ago and no plays; the returned action is
        // not needed here.
        actionFor(false, hoursAgo(30), "", "");
        CustomPreroll.RecordCustomPrerollPlayback(context);
        String first = record().getString("CustomPrerollPlay1");
        assertNotEquals("", first);
        assertEquals("", record().getString("CustomPrerollPlay2"));
        CustomPreroll.RecordCustomPrerollPlayback(context);
        // The second playback leaves the first timestamp as it was and fills only the second.
        assertEquals(first, record().getString("CustomPrerollPlay1"));
        assertNotEquals("", record().getString("CustomPrerollPlay2"));
    }

    @Test
    public void anUnreadableRecordSkips() throws Exception {
        write("not a record");
        // Unparseable content is treated as a skip, and the file is left in place rather than
        // deleted.
        assertEquals(CustomPrerollActions.SKIP, CustomPreroll.GetCustomPrerollAction(context));
        assertTrue(context.getFileStreamPath("custompreroll.json").exists());
    }
}
