/*
 * Checks the small helpers beneath the start-up flow one by one against Robolectric's application.
 * They are the settings file reader and writer, the JSON helpers, time formatting, key encoding,
 * the permission and network checks, and the ad network settings. Several tests write settings
 * through SaveSettingsFileToInternalStorage and then read them back through the code under test.
 */
package com.zenmetor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.zenmetor.applovin.AppLovinSettings;
import com.zenmetor.core.NotAvailableActivity;
import com.zenmetor.instreamatic.InstreamaticSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsKeysReadBackAsTextAndAMissingFileShowsAnAlert() throws Exception {
        // With no settings file yet, a read through an activity returns an empty string and raises
        // an alert titled with the SF01 code.
        Activity activity = Robolectric.setupActivity(NotAvailableActivity.class);
        assertEquals("", SettingsFileHandler.GetSettingsKey(activity, "AppEnabled"));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("ERR CODE: SF01", ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // Booleans and numbers come back as text, "false" and "20", and a key absent from the file
        // gives an empty string rather than null.
        SettingsFileHandler.SaveSettingsFileToInternalStorage(new JSONObject("{\"AppEnabled\": false, \"AppBannerDelay\": 20, \"hasAT\": true}"), context);
        assertEquals("false", SettingsFileHandler.GetSettingsKey(context, "AppEnabled"));
        assertEquals("20", SettingsFileHandler.GetSettingsKey(context, "AppBannerDelay"));
        assertTrue("true" == SettingsFileHandler.GetSettingsKey(context, "hasAT"));
        assertEquals("", SettingsFileHandler.GetSettingsKey(context, "logo"));
        // Delete reports true when it removed the file and false the second time, when none is
        // left.
        assertTrue(SettingsFileHandler.DeleteSettingsFile(context));
        assertFalse(SettingsFileHandler.DeleteSettingsFile(context));
    }

    @Test
    public void jsonArraysAreCountedByTagAndErrorsHaveOneShape() throws Exception {
        // The count is the array length only when every element carries the tag.
        assertEquals(2, (int) JSONHandler.JsonGetArrayLength("[{\"AdID\": \"1\"}, {\"AdID\": \"2\"}]", "AdID"));
        // One element without AdID makes the whole count -1, as does an object in place of an
        // array below; an empty array counts 0.
        assertEquals(-1, (int) JSONHandler.JsonGetArrayLength("[{\"AdID\": \"1\"}, {\"Name\": \"2\"}]", "AdID"));
        assertEquals(0, (int) JSONHandler.JsonGetArrayLength("[]", "AdID"));
        assertEquals(-1, (int) JSONHandler.JsonGetArrayLength("{}", "AdID"));
        // Text that is not JSON gives null rather than an exception.
        assertNull(JSONHandler.JsonOutput("not json"));
        // An error object carries count -1 beside its message and code, the same failure value
        // that JsonGetArrayLength returns.
        JSONObject error = JSONHandler.GenerateJSONErrMessage("Response code: 404", "VOL001");
        assertEquals(-1, error.getInt("count"));
        assertEquals("Response code: 404", error.getString("err"));
        assertEquals("VOL001", error.getString("errcode"));
    }

    @Test
    public void playedTimesBecomeTwelveHourClockTimes() {
        // Only the time of day is kept: 19:05 becomes 07:05 PM, and the seconds and fraction of
        // 07:11:30.500 are dropped.
        assertEquals("07:05 PM", DateConversionHandler.FromSqltoTime("2026-12-12T19:05:00"));
        assertEquals("07:11 AM", DateConversionHandler.FromSqltoTime("2026-12-12T07:11:30.500"));
        // A date in any other layout yields null.
        assertNull(DateConversionHandler.FromSqltoTime("12/12/2026 19:05"));
    }

    @Test
    public void accessKeysAreUrlEncoded() {
        // Plus, slash and equals are percent-encoded as %2B, %2F and %3D, so the key survives as a
        // query value.
        assertEquals("Wufo%2BApp%2FKey%3D2024", UrlEncodeEncryptionKey.encode("Wufo+App/Key=2024"));
        // A space becomes + and & becomes %26, as in HTML form encoding.
        assertEquals("a+b%26c", UrlEncodeEncryptionKey.encode("a b&c"));
    }

    @Test
    public void permissionsAreHeldOnlyWhenAllAreGranted() {
        // A null context counts as holding every permission asked for.
        assertTrue(PermissionManager.hasPermissions(null, Manifest.permission.RECORD_AUDIO));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(PermissionManager.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION));
        // Granting one of the two permissions asked for is not enough.
        assertFalse(PermissionManager.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void aNetworkIsAvailableOnlyWhenConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network is connected, so this holds before any change.
        assertTrue(Network.isNetworkAvailable(context));
        // A network that is present but disconnected counts as unavailable, as does having no
        // network at all below.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Network.isNetworkAvailable(context));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(Network.isNetworkAvailable(context));
    }

    @Test
    public void networkAdsAreAvailableOnlyWhenEnabledWithAnId() throws Exception {
        // Ads need both the enabled flag and a usable site id: 0 and a non-numeric string are
        // refused, and a positive number is accepted.
        SettingsFileHandler.SaveSettingsFileToInternalStorage(new JSONObject("{\"instreamatic_enabled\": true, \"instreamatic_siteid\": 0}"), context);
        assertFalse(InstreamaticSettings.IsAvailable(context));
        SettingsFileHandler.SaveSettingsFileToInternalStorage(new JSONObject("{\"instreamatic_enabled\": true, \"instreamatic_siteid\": \"x\"}"), context);
        assertFalse(InstreamaticSettings.IsAvailable(context));
        SettingsFileHandler.SaveSettingsFileToInternalStorage(new JSONObject("{\"instreamatic_enabled\": true, \"instreamatic_siteid\": 1249}"), context);
        assertTrue(InstreamaticSettings.IsAvailable(context));

        // The open ad is off even though its unit id is set. The priority string is split on
        // commas into the network list, in its given order.
        SettingsFileHandler.SaveSettingsFileToInternalStorage(new JSONObject("{\"applovin_appopen_enabled\": false, \"applovin_appopen_adunitid\": \"a1\","
                + " \"network_gateways_priority\": \"Instreamatic,AppLovin\"}"), context);
        // listAdNetworks is read statically after the initialise call fills it.
        AppLovinSettings.AppLovinInitializeSDK(context);
        assertFalse(AppLovinSettings.IsOpenAdAvailable());
        assertEquals(2, AppLovinSettings.listAdNetworks.size());
        assertEquals("AppLovin", AppLovinSettings.listAdNetworks.get(1));
    }

    // NATIVE graphics gives this test a sandbox of its own: the AppLovin SDK is one instance per
    // class loader, which other tests start
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void interstitialAdsAloneStartTheAppLovinSdk() throws Exception {
        // Only interstitials are enabled and the priority list is empty, yet initialising still
        // starts the SDK.
        SettingsFileHandler.SaveSettingsFileToInternalStorage(new JSONObject("{\"applovin_interstitial_enabled\": true,"
                + " \"applovin_interstitial_adunitid\": \"c3d4\", \"network_gateways_priority\": \"\"}"), context);
        AppLovinSettings.AppLovinInitializeSDK(context);
        // the SDK is started for MAX mediation
        assertEquals("max", AppLovinSdk.getInstance(context).getMediationProvider());
    }
}
