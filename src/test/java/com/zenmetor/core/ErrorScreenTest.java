/*
 * Drives the app to NotAvailableActivity in two ways and checks what the screen shows and where
 * its buttons lead. With an empty apps.json object, launching ends in a download error with code
 * AUTH01 and the default icon. That screen has no retry button, and its report button opens an
 * email chooser whose body carries the error details and the app version. With no active network,
 * the screen shows the network icon and hides reporting. Once the network is given back, retry
 * returns through LoadingActivity to the gateway.
 */
package com.zenmetor.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.zenmetor.AppTest;

import org.junit.Test;

public class ErrorScreenTest extends AppTest {

    @Test
    public void showsTheDownloadErrorAndReportsItByEmail() throws Exception {
        // An object with no keys in place of the app list leads to the AUTH01 error asserted
        // below.
        write("apps.json", "{}");
        NotAvailableActivity screen = startUntil(NotAvailableActivity.class);
        assertEquals("Download Error", text(screen, R.id.tvNotAvailableHeading));
        assertEquals("AUTH01", text(screen, R.id.tvErrorCode));
        assertEquals(R.drawable.ic_err_default, shadowOf(((ImageView) screen.findViewById(R.id.ivErrorIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, screen.findViewById(R.id.btnNotAvailableRetry).getVisibility());

        screen.findViewById(R.id.btnNotAvailableReportIssue).performClick();
        // The condition never holds, so the app runs the full 100 ms, which lets the click's
        // chooser be started and caught in host.opened.
        host.run(100, () -> false);
        Intent chooser = host.opened.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual email intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[] {"support@wufo.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("From WUFO Android app", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Download Error") && body.contains("The app id or its access key is not valid.") && body.contains("Error code: AUTH01")
                && body.contains("App version: 11.9.0"));
    }

    @Test
    public void retryGoesBackToTheSplash() {
        ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back before retry. A null active network
        // makes the app see itself as offline.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NotAvailableActivity screen = startUntil(NotAvailableActivity.class);
        assertEquals(R.drawable.ic_err_network_check, shadowOf(((ImageView) screen.findViewById(R.id.ivErrorIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, screen.findViewById(R.id.btnNotAvailableReportIssue).getVisibility());

        // The network must be restored before the click, or retry would land on the error screen
        // again.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        screen.findViewById(R.id.btnNotAvailableRetry).performClick();
        until(GatewayActivity.class);
        // until searches only from the last started screen on. The screen just before the gateway
        // must be the splash that retry started, not the error screen.
        assertTrue(host.screens.get(host.screens.size() - 2) instanceof LoadingActivity);
    }
}
