/*
 * Reports whether a gateway ad source can serve now. It is true if the Instreamatic settings
 * report availability for this context, or if AppLovin reports an open ad, and the result is
 * logged at debug level.
 */
package com.zenmetor.utils;

import android.content.Context;

import com.zenmetor.applovin.AppLovinSettings;
import com.zenmetor.instreamatic.InstreamaticSettings;

public class AdNetworksHandler {

    private static final String TAG = "SURFER: " + "AdNetworksHandler";

    public static boolean GatewayNetworkAdsAvailable(Context context) {
        boolean result = false;
        // Because || short-circuits, the AppLovin check is skipped whenever Instreamatic is
        // already available.
        if (InstreamaticSettings.IsAvailable(context) || AppLovinSettings.IsOpenAdAvailable()) {
            result = true;
        }

        Output.OutputToConsole(TAG, "GatewayNetworkAdsAvailable: " + result, OutputCodes.DEBUG, null);

        return result;
    }

}
