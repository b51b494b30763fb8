/*
 * Runs a three-stage custom-preroll campaign kept in a private JSON file, custompreroll.json. The
 * file holds the first-launch time, two playback times, a permission-request time and a completion
 * flag. GetCustomPrerollAction makes the decision: on its first call it only creates the record,
 * and on later calls it compares the stored "yyyy-MM-dd HH:mm:ss" stamps with the current time to
 * return SKIP, PLAYCUSTOMPREROLL or CHECKPERMISSION. RecordCustomPrerollPlayback and
 * RecordPermissionRequest stamp the next empty field, which is what moves the campaign to its next
 * stage. Record contents are read and written only through LoadCustomPrerollRecord and
 * SaveCustomPrerollRecord, and exceptions caught in the try blocks are logged while the code falls
 * back to its defaults.
 */
package com.zenmetor.instreamatic;

import android.content.Context;
import android.text.TextUtils;

import com.zenmetor.utils.Output;
import com.zenmetor.utils.OutputCodes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CustomPreroll {

    private static final String TAG = "SURFER: " + CustomPreroll.class.getSimpleName();
    private static final String SETTINGS_FILENAME = "custompreroll.json";
    private static final String CUSTOM_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static Integer CustomPrerollSiteID = 1216;

    /**
     * Starts from SKIP and only raises the result once a stage's wait has passed. When no file
     * exists, it writes a fresh record stamped now and returns SKIP, so the first 24-hour wait
     * counts from that call.
     */
    public static int GetCustomPrerollAction(Context context) {

        int intReturn = CustomPrerollActions.SKIP;

        if (CustomPreroll.CustomPrerollRecordExists(context)) {
            Output.OutputToConsole(TAG, "GetCustomPrerollAction [01A]: CustomPrerollRecord EXISTS", OutputCodes.DEBUG, null);

            JSONObject jsonObj = CustomPreroll.LoadCustomPrerollRecord(context);

            Boolean bitCampaignComplete = false;

            try {
                // CampaignComplete is read as text and parsed with Boolean.valueOf, so only "true"
                // in any letter case counts. A missing key or a null record is logged and leaves
                // the flag false.
                bitCampaignComplete = Boolean.valueOf(jsonObj.getString("CampaignComplete"));
            } catch (Exception e) {
                Output.OutputToConsole(TAG, "GetCustomPrerollAction ERROR 02: " + e.getMessage(), OutputCodes.ERROR, e);
            }

            // Once the campaign is complete, the permission check is returned on every call with
            // no timing involved.
            if (bitCampaignComplete) {
                Output.OutputToConsole(TAG, "CustomPreroll campaign complete!", OutputCodes.DEBUG, null);
                intReturn = CustomPrerollActions.CHECKPERMISSION;
            } else {
                Output.OutputToConsole(TAG, "CustomPreroll campaign ongoing!", OutputCodes.DEBUG, null);

                SimpleDateFormat sdf = new SimpleDateFormat(CUSTOM_DATE_FORMAT);
                String InitialAppLaunch = "";
                String CustomPrerollPlay1 = "";
                String CustomPrerollPlay2 = "";
                String PermissionRequested = "";

                try {
                    InitialAppLaunch = jsonObj.getString("InitialAppLaunch");
                } catch (Exception e) {
                    Output.OutputToConsole(TAG, "GetCustomPrerollAction ERROR 03: " + e.getMessage(), OutputCodes.ERROR, e);
                }

                try {
                    // Each stamp is copied only when it is non-empty, so an absent or blank field
                    // stays "" and the branch below treats that stage as not yet done.
                    if (TextUtils.isEmpty(jsonObj.getString("CustomPrerollPlay1")) == false) {
                        CustomPrerollPlay1 = jsonObj.getString("CustomPrerollPlay1");
                    }
                } catch (Exception e) {
                    Output.OutputToConsole(TAG, "GetCustomPrerollAction ERROR 04: " + e.getMessage(), OutputCodes.ERROR, e);
                }

                try {
                    if (TextUtils.isEmpty(jsonObj.getString("CustomPrerollPlay2")) == false) {
                        CustomPrerollPlay2 = jsonObj.getString("CustomPrerollPlay2");
                    }
                } catch (Exception e) {
                    Output.OutputToConsole(TAG, "GetCustomPrerollAction ERROR 05: " + e.getMessage(), OutputCodes.ERROR, e);
                }

                try {
                    if (TextUtils.isEmpty(jsonObj.getString("PermissionRequested")) == false) {
                        PermissionRequested = jsonObj.getString("PermissionRequested");
                    }
                } catch (Exception e) {
                    Output.OutputToConsole(TAG, "GetCustomPrerollAction ERROR 06: " + e.getMessage(), OutputCodes.ERROR, e);
                }

                Output.OutputToConsole(TAG, "InitialAppLaunch: "+InitialAppLaunch, OutputCodes.DEBUG, null);
                Output.OutputToConsole(TAG, "CustomPrerollPlay1: "+CustomPrerollPlay1, OutputCodes.DEBUG, null);
                Output.OutputToConsole(TAG, "CustomPrerollPlay2: "+CustomPrerollPlay2, OutputCodes.DEBUG, null);
                Output.OutputToConsole(TAG, "PermissionRequested: "+PermissionRequested, OutputCodes.DEBUG, null);

                try {

                    // Stages are checked in order, and the first empty playback stamp picks which
                    // clock to measure from. Elapsed time is counted in whole hours rounded down,
                    // so ">" needs one hour past the threshold. For example, with a launch at
                    // 10:00, a call at 10:40 the next day gives 24 hours and SKIP, while a call at
                    // 11:00 gives 25 hours and PLAYCUSTOMPREROLL.
                    if (TextUtils.isEmpty(CustomPrerollPlay1)) {
                        // Play Custom Preroll #1
                        if (CustomPreroll.ReturnHoursElapsed(InitialAppLaunch) > 24) {
                            Output.OutputToConsole(TAG, "Time to play CustomPrerollPlay1!", OutputCodes.DEBUG, null);
                            intReturn = CustomPrerollActions.PLAYCUSTOMPREROLL;
                        } else {
                            Output.OutputToConsole(TAG, "Not ready to play CustomPrerollPlay1!", OutputCodes.DEBUG, null);
                        }
                    } else if (TextUtils.isEmpty(CustomPrerollPlay2)) {
                        // Play Custom Preroll #2
                        if (CustomPreroll.ReturnHoursElapsed(CustomPrerollPlay1) > 96) {
                            Output.OutputToConsole(TAG, "Time to play CustomPrerollPlay2!", OutputCodes.DEBUG, null);
                            intReturn = CustomPrerollActions.PLAYCUSTOMPREROLL;
                        } else {
                            Output.OutputToConsole(TAG, "Not ready to play CustomPrerollPlay2!", OutputCodes.DEBUG, null);
                        }
                    } else {
                        // Ask for mic permission
                        if (CustomPreroll.ReturnHoursElapsed(CustomPrerollPlay2) > 96) {
                            Output.OutputToConsole(TAG, "Time to ask for mic permission!", OutputCodes.DEBUG, null);
                            intReturn = CustomPrerollActions.CHECKPERMISSION;
                        } else {
                            Output.OutputToConsole(TAG, "Not ready to ask for mic permission!", OutputCodes.DEBUG, null);
                        }
                    }

                } catch (Exception e) {
                    Output.OutputToConsole(TAG, "GetCustomPrerollAction ERROR 05: " + e.getMessage(), OutputCodes.ERROR, e);
                }

            }

        } else {
            Output.OutputToConsole(TAG, "GetCustomPrerollAction [01B]: DOES NOT EXIST (possible first app launch)", OutputCodes.DEBUG, null);

            // Create a new Custom Preroll Record
            CustomPreroll.SaveCustomPrerollRecord(CreateCustomPrerollRecord(), context);
        }

        return intReturn;
    }

    /**
     * Stamps the current time into the first empty playback field, Play1 before Play2, and saves
     * the record. Once both fields are filled, further calls change nothing. The next
     * GetCustomPrerollAction measures its wait from the stamp written here.
     */
    public static void RecordCustomPrerollPlayback(Context context) {
        Output.OutputToConsole(TAG, "RecordCustomPrerollPlayback", OutputCodes.DEBUG, null);

        JSONObject jsonObj = LoadCustomPrerollRecord(context);
        try {

            // Check Play1, write if empty
            if (TextUtils.isEmpty(jsonObj.getString("CustomPrerollPlay1"))) {
                jsonObj.put("CustomPrerollPlay1", CustomPreroll.GetCurrentFormattedDate());
                SaveCustomPrerollRecord(jsonObj,context);
            } else {
                if (TextUtils.isEmpty(jsonObj.getString("CustomPrerollPlay2"))) {
                    jsonObj.put("CustomPrerollPlay2", CustomPreroll.GetCurrentFormattedDate());
                    SaveCustomPrerollRecord(jsonObj,context);
                }
            }

        } catch (Exception e) {
            Output.OutputToConsole(TAG, "RecordCustomPrerollPlayback ERROR: "+e.getMessage(), OutputCodes.ERROR, e );
        }
    }

    /**
     * Writes the permission stamp and sets CampaignComplete only while the stamp is still empty,
     * so later calls leave the record untouched. From then on, GetCustomPrerollAction returns
     * CHECKPERMISSION on every call.
     */
    public static void RecordPermissionRequest(Context context) {
        JSONObject jsonObj = LoadCustomPrerollRecord(context);
        try {

            // If the Permission Request Flag is empty, write the datestamp
            // THEN write the Campaign Complete boolean
            if (TextUtils.isEmpty(jsonObj.getString("PermissionRequested"))) {
                jsonObj.put("PermissionRequested", CustomPreroll.GetCurrentFormattedDate());
                jsonObj.put("CampaignComplete",true);
                SaveCustomPrerollRecord(jsonObj,context);
            }

        } catch (Exception e) {
            Output.OutputToConsole(TAG, "RecordPermissionRequest ERROR: "+e.getMessage(), OutputCodes.ERROR, e );
        }
    }

    /**
     * Only the file's existence decides the first-launch path, so an empty or unparseable file
     * still counts as an existing record.
     */
    private static boolean CustomPrerollRecordExists(Context context) {
        boolean recordExists = false;
        File file = context.getFileStreamPath(CustomPreroll.SETTINGS_FILENAME);

        if (file.exists()) {
            recordExists = true;
        }

        return recordExists;
    }

    /**
     * Reads the whole file one byte at a time and takes each byte as one char, which fits the
     * plain ASCII keys and stamps this class writes. Returns null when the file is missing or
     * empty (the open failure is logged) or when its text does not parse as JSON.
     */
    private static JSONObject LoadCustomPrerollRecord(Context context) {
        String fileContents = "";
        StringBuffer retBuf = new StringBuffer(fileContents);

        try (FileInputStream fis = context.openFileInput(CustomPreroll.SETTINGS_FILENAME)) {
            int n;
            try {
                while ((n = fis.read()) != -1) {
                    retBuf.append((char) n);
                }
            } catch (IOException e) {
                Output.OutputToConsole(TAG, "GetSettingsKey ERROR 1: " + e.getMessage(), OutputCodes.ERROR, e);
            }
        } catch (IOException e) {
            Output.OutputToConsole(TAG, "GetSettingsKey ERROR 2: " + e.getMessage(), OutputCodes.ERROR, e);
        }
        fileContents = new String(retBuf);

        if (TextUtils.isEmpty(fileContents) == false) {

            try {
                JSONObject jsonObj = new JSONObject(fileContents);
                Output.OutputToConsole(TAG, jsonObj.toString(), OutputCodes.DEBUG, null);
                return jsonObj;
            } catch (Exception e) {
                Output.OutputToConsole(TAG, "GetSettingsKey ERROR 3: " + e.getMessage(), OutputCodes.ERROR, e);
                return null; // it had data in the file, but the try/catch failed to create the object
            }

        } else {
            return null; // there was no data in the file, return a null object
        }

    }

    /**
     * Replaces the whole file with the object as JSON indented by four spaces, since MODE_PRIVATE
     * truncates rather than appends. If serialising fails, an empty string is written, and a later
     * load then returns null.
     */
    private static void SaveCustomPrerollRecord(JSONObject jsonObj, Context context) {

        String KeyValuePairString = "";
        try {
            KeyValuePairString = jsonObj.toString(4);
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "SaveCustomPrerollRecord ERROR 1: " + e.getMessage(), OutputCodes.ERROR, e);
        }

        try (FileOutputStream outputStream = context.openFileOutput(CustomPreroll.SETTINGS_FILENAME, Context.MODE_PRIVATE)) {
            outputStream.write(KeyValuePairString.getBytes());
            Output.OutputToConsole(TAG, "CustomPrerollRecord file saved OK", OutputCodes.DEBUG, null);
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "SaveCustomPrerollRecord ERROR 2: " + e.getMessage(), OutputCodes.ERROR, e);
        }


    }

    /**
     * Builds the starting record: not complete, launch stamped now, and the three later stamps as
     * empty strings, which the other methods read as "not done yet". Returns null only if a put
     * fails.
     */
    private static JSONObject CreateCustomPrerollRecord() {

        JSONObject jsonObj;

        try {
            jsonObj = new JSONObject();

            jsonObj.put("CampaignComplete", false);
            jsonObj.put("InitialAppLaunch", CustomPreroll.GetCurrentFormattedDate());
            jsonObj.put("CustomPrerollPlay1", "");
            jsonObj.put("CustomPrerollPlay2", "");
            jsonObj.put("PermissionRequested", "");

            Output.OutputToConsole(TAG, "CreateCustomPrerollRecord: " + jsonObj.toString(), OutputCodes.DEBUG, null);

            return jsonObj;
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "CreateCustomPrerollRecord ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
            return null;
        }


    }

    /**
     * Formats the current time with the same pattern and default time zone that ReturnHoursElapsed
     * parses with, so stored and current stamps compare alike.
     */
    private static String GetCurrentFormattedDate() {

        Date myDate = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat(CUSTOM_DATE_FORMAT);
        return sdf.format(myDate);
    }

    /**
     * Removing the file makes the next GetCustomPrerollAction take the first-launch path and
     * restart the schedule. File.delete returns false when nothing was deleted.
     */
    private static Boolean DeleteCustomPrerollRecord(Context context) {
        try {
            File file = context.getFileStreamPath(CustomPreroll.SETTINGS_FILENAME);
            Boolean deleteSuccessful = file.delete();
            Output.OutputToConsole(TAG, "DeleteCustomPrerollRecord: " + deleteSuccessful, OutputCodes.DEBUG, null);
            return deleteSuccessful;
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "DeleteCustomPrerollRecord ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
            return false;
        }
    }

    /**
     * Formats the current time and parses it back so that both sides lose their sub-second part,
     * then takes the difference and truncates it to whole hours. An unparseable stamp, including
     * an empty string, is logged and gives 0, which never passes the > 24 or > 96 checks.
     */
    private static long ReturnHoursElapsed(String OLDTimeStamp) {

        long hours = 0;
        String NEWTimeStamp = "";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(CUSTOM_DATE_FORMAT);
            NEWTimeStamp = sdf.format(new Date()); // this gives you the current time so compare it to the given time

            // Math.abs makes a stamp in the future count the same as one equally far in the past.
            long millisecondsDifference = Math.abs(sdf.parse(NEWTimeStamp).getTime() - sdf.parse(OLDTimeStamp).getTime());

            hours = TimeUnit.HOURS.convert(millisecondsDifference, TimeUnit.MILLISECONDS);

            Output.OutputToConsole(TAG, "HOURS difference: " + hours, OutputCodes.DEBUG, null);

        } catch (Exception e) {
            Output.OutputToConsole(TAG, "ReturnMinutesElapsed ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
        }

        return hours;
    }

}
