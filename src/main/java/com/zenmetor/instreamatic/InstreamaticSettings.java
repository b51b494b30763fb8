/*
 * Reads Instreamatic settings by key through SettingsFileHandler and turns them into typed values,
 * falling back to false or 0 when a value is absent or does not parse. IsAvailable combines the
 * enabled flag with GetSiteID.
 */
package com.zenmetor.instreamatic;

import android.content.Context;

import com.zenmetor.utils.Output;
import com.zenmetor.utils.OutputCodes;
import com.zenmetor.utils.SettingsFileHandler;

public class InstreamaticSettings {

    private static final String TAG = "SURFER: " + InstreamaticSettings.class.getSimpleName();

    /**
     * True only when instreamatic_enabled parses as true and the site ID is positive. The site ID
     * is looked up only when the flag is on, and parseBoolean treats anything but "true" as false.
     */
    public static Boolean IsAvailable(Context ctx) {

        Boolean boolInstreamaticEnabled = false;
        Boolean boolSiteIDExists = false;
        Boolean boolReturn = false;

        try {

            boolInstreamaticEnabled = Boolean.parseBoolean(SettingsFileHandler.GetSettingsKey(ctx, "instreamatic_enabled"));

        } catch (Exception e) {
            Output.OutputToConsole(TAG, "IsAvailable ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
        }

        if (boolInstreamaticEnabled) {
            if (GetSiteID(ctx) > 0) {
                boolSiteIDExists = true;
            }
        }

        if (boolInstreamaticEnabled && boolSiteIDExists) {
            boolReturn = true;
        }

        Output.OutputToConsole(TAG, "IsAvailable: " + boolReturn, OutputCodes.DEBUG, null);

        return boolReturn;

    }

    /**
     * Any parse failure, such as a missing or non-numeric value, is logged and gives 0, which
     * IsAvailable reads as no site ID.
     */
    public static Integer GetSiteID(Context ctx) {
        Integer siteID = 0;

        try {
            siteID = Integer.parseInt(SettingsFileHandler.GetSettingsKey(ctx, "instreamatic_siteid"));
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "GetSiteID ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
        }

        return siteID;
    }

    /**
     * Uses the same 0 fallback as GetSiteID, but reads the training key.
     */
    public static Integer GetTrainingSiteID(Context ctx) {
        Integer siteID = 0;

        try {
            siteID = Integer.parseInt(SettingsFileHandler.GetSettingsKey(ctx, "instreamatic_training_siteid"));
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "GetSiteID ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
        }

        return siteID;
    }
}
