/*
 * Reads AppLovin ad settings from the settings file into public static fields and starts the
 * AppLovin SDK when any ad format is switched on. AppLovinInitializeSDK fills the banner, app-open
 * and interstitial flags and their ad unit IDs, plus the network priority list, and then starts
 * the SDK. IsOpenAdAvailable reads the app-open pair, so it can only report true after
 * AppLovinInitializeSDK has run. These fields are shared static state, and a later call overwrites
 * the flags.
 */
package com.zenmetor.applovin;

import android.content.Context;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.zenmetor.utils.Output;
import com.zenmetor.utils.OutputCodes;
import com.zenmetor.utils.SettingsFileHandler;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class AppLovinSettings {

    private static final String TAG = "SURFER: " + AppLovinSettings.class.getSimpleName();

    /**
     * Each flag starts false and each ad unit ID empty until AppLovinInitializeSDK reads the
     * settings. An ID is read only when its flag is true, so a disabled format keeps whatever ID
     * it held before.
     */
    public static Boolean bolAppLovinBannerEnabled = false;
    public static String AppLovinBannerAdUnitId = "";

    public static Boolean bolAppLovinAppOpenEnabled = false;
    public static String AppLovinAppOpenAdUnitId = "";

    public static Boolean bolAppLovinInterstitialEnabled = false;
    public static String AppLovinInterstitialAdUnitId = "";

    /**
     * Stays null until the priority setting has been read successfully.
     */
    public static List<String> listAdNetworks;

    /**
     * Each section sits in its own try block, so a failure reading one setting is logged and the
     * remaining sections and the SDK start still run.
     */
    public static void AppLovinInitializeSDK(Context context) {
        // SETUP VARIABLES
        try {
            // BANNER
            bolAppLovinBannerEnabled = Boolean.parseBoolean(SettingsFileHandler.GetSettingsKey(context, "applovin_banner_enabled"));
            // Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
            // or null, leaves the format off and its ID unread.
            if (bolAppLovinBannerEnabled) {
                AppLovinBannerAdUnitId = SettingsFileHandler.GetSettingsKey(context, "applovin_banner_adunitid");
            }
            Output.OutputToConsole(TAG, "AppLovin Banner Enabled: " + bolAppLovinBannerEnabled, OutputCodes.DEBUG, null);
            Output.OutputToConsole(TAG, "AppLovin Banner AdUnitId: " + AppLovinBannerAdUnitId, OutputCodes.DEBUG, null);
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "AppLovinInitializeSDK [1] ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
        }
        try {
            // APP OPEN
            bolAppLovinAppOpenEnabled = Boolean.parseBoolean(SettingsFileHandler.GetSettingsKey(context, "applovin_appopen_enabled"));
            if (bolAppLovinAppOpenEnabled) {
                AppLovinAppOpenAdUnitId = SettingsFileHandler.GetSettingsKey(context, "applovin_appopen_adunitid");
            }
            Output.OutputToConsole(TAG, "AppLovin AppOpen Enabled: " + bolAppLovinAppOpenEnabled, OutputCodes.DEBUG, null);
            Output.OutputToConsole(TAG, "AppLovin AppOpen AdUnitId: " + AppLovinAppOpenAdUnitId, OutputCodes.DEBUG, null);
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "AppLovinInitializeSDK [2] ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
        }
        try {
            // INTERSTITIAL
            bolAppLovinInterstitialEnabled = Boolean.parseBoolean(SettingsFileHandler.GetSettingsKey(context, "applovin_interstitial_enabled"));
            if (bolAppLovinInterstitialEnabled) {
                AppLovinInterstitialAdUnitId = SettingsFileHandler.GetSettingsKey(context, "applovin_interstitial_adunitid");
            }
            Output.OutputToConsole(TAG, "AppLovin Interstitial Enabled: " + bolAppLovinInterstitialEnabled, OutputCodes.DEBUG, null);
            Output.OutputToConsole(TAG, "AppLovin Interstitial AdUnitId: " + AppLovinInterstitialAdUnitId, OutputCodes.DEBUG, null);
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "AppLovinInitializeSDK [3] ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
        }
        try {
            // Splits on bare commas without trimming: "applovin,admob" gives [applovin, admob],
            // while "applovin, admob" keeps a leading space on the second entry. The list is
            // fixed-size and backed by the split array.
            listAdNetworks = Arrays.asList(SettingsFileHandler.GetSettingsKey(context, "network_gateways_priority").split(","));
            Output.OutputToConsole(TAG, "AppLovin listAdNetworks: " + listAdNetworks + ", size: " + listAdNetworks.size(), OutputCodes.DEBUG, null);
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "AppLovinInitializeSDK [3] ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
        }

        // START THE SDK
        if (bolAppLovinAppOpenEnabled || bolAppLovinBannerEnabled || bolAppLovinInterstitialEnabled) {

            // Runs only if at least one format is enabled. The mediation provider is set ahead of
            // initializeSdk so that it is in place when the SDK starts.
            AppLovinSdk.getInstance(context).setMediationProvider(AppLovinMediationProvider.MAX);
            AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    Output.OutputToConsole(TAG, "AppLovinInitializeSDK - onSdkInitialized", OutputCodes.DEBUG, null);
                }
            });
        }

    }

    /**
     * Returns true only when app-open is enabled and its ad unit ID is not the empty string.
     * Before AppLovinInitializeSDK runs, both fields hold their defaults, which gives false.
     */
    public static Boolean IsOpenAdAvailable() {
        Boolean bolAvailable = false;
        if (bolAppLovinAppOpenEnabled && !Objects.equals(AppLovinAppOpenAdUnitId, "")) {
            bolAvailable = true;
        }
        Output.OutputToConsole(TAG, "IsOpenAdAvailable: " + bolAvailable, OutputCodes.DEBUG, null);
        return bolAvailable;
    }
}
