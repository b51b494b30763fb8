/*
 * Gives the app's version name and version code as constants written into this class, and logs
 * each at debug level. They are not read from the installed package, so they must be changed here
 * by hand.
 */
package com.zenmetor.utils;

public class AppStats {

    private static final String TAG = "SURFER: " + "JSONHandler";


    public static String GetAppVersionName() {

        String VERSION_NAME = "11.9.0";

        Output.OutputToConsole(TAG, "VERSION_NAME: " + VERSION_NAME, OutputCodes.DEBUG, null);

        return VERSION_NAME;
    }

    public static int GetAppVersionCode() {
        int VERSION_CODE = 10005;

        Output.OutputToConsole(TAG, "VERSION_CODE: " + VERSION_CODE, OutputCodes.DEBUG, null);

        return VERSION_CODE;
    }

}
