/*
 * Stores app settings as a single JSON object in a private file named app.json in the app's
 * internal files directory. Saving writes the object pretty-printed and replaces any earlier file.
 * Reading first checks that the file exists, then loads the whole file, parses it and returns one
 * key as a string. After deletion, reads show the missing-file alert until the next save. Errors
 * are logged and become empty strings or false rather than exceptions.
 */
package com.zenmetor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zenmetor.core.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class SettingsFileHandler {

    private static final String TAG = "SURFER: " + "JSONHandler";

    private static final String SETTINGS_FILENAME = "app.json";

    /**
     * Returns "" when the file is missing (after showing alert SF01), unreadable, not valid JSON,
     * or lacks the key. Bytes are read one at a time and cast to char, so only single-byte text
     * decodes correctly.
     */
    public static String GetSettingsKey(Context context, String key){
        // The existence check comes first, so a missing file produces a visible alert rather than
        // only a logged FileNotFoundException.
        Boolean fileExists = CheckSettingsFileExists(context);
        if (!fileExists){
            Messages.ShowAlert(context, context.getString(R.string.err_msg_settings_file_missing), "SF01");
            return "";
        }

        StringBuffer datax = new StringBuffer("");
        try (FileInputStream fIn = context.openFileInput(SETTINGS_FILENAME)) {
            int read = -1;
            while ((read = fIn.read()) != -1) {
                datax.append((char) read);
            }
        } catch (FileNotFoundException e) {
            Output.OutputToConsole(TAG, "GetSettingsKey ERROR 2: " + e.getMessage(), OutputCodes.ERROR, e);
        } catch (IOException ioe) {
            Output.OutputToConsole(TAG, "GetSettingsKey ERROR 1: " + ioe.getMessage(), OutputCodes.ERROR, ioe);
        }

        String jsonString = new String(datax);
        String response = "";

        // An empty buffer, from an empty file or a failed read, skips parsing, so the result stays
        // empty.
        if(!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject mainObject = new JSONObject(jsonString);
                if (mainObject.has(key)) {
                    // getString returns a non-string value such as a number or boolean as its
                    // text, so 5 comes back as "5".
                    response = mainObject.getString(key);
                }
            }catch (Exception ex){
                Output.OutputToConsole(TAG, "GetSettingsKey ERROR 3: " + ex.getMessage(), OutputCodes.ERROR, ex);
            }
        }

        return response;
    }

    public static void SaveSettingsFileToInternalStorage(JSONObject jsonObject, Context context){
        String JSONString= "";
        try {
            // If serialisation fails, for example because jsonObject is null, JSONString stays
            // empty and the write below still runs. That leaves an empty file, which
            // GetSettingsKey reads as having no keys.
            JSONString = jsonObject.toString(4);
        }catch(Exception ioe){
            Output.OutputToConsole(TAG, "SaveSettingsFileToInternalStorage ERROR 1: " + ioe.getMessage(), OutputCodes.ERROR, ioe);
        }

        // MODE_PRIVATE without the append flag truncates the existing file, so each save replaces
        // the whole settings object.
        try (FileOutputStream fOut =  context.openFileOutput(SETTINGS_FILENAME, Context.MODE_PRIVATE)) {
            fOut.write(JSONString.getBytes());
            Output.OutputToConsole(TAG, "Settings file saved OK", OutputCodes.DEBUG, null);
        }catch(Exception ex){
            Output.OutputToConsole(TAG, "SaveSettingsFileToInternalStorage ERROR 2: " + ex.getMessage(), OutputCodes.ERROR, ex);
        }
    }

    public static Boolean CheckSettingsFileExists(Context context){
        // getFileStreamPath resolves to the same directory that openFileInput and openFileOutput
        // use, so this check matches the read and write paths.
        File file = context.getFileStreamPath(SETTINGS_FILENAME);
        Boolean exists = file.exists();

        Output.OutputToConsole(TAG, "CheckSettingsFileExists: " + exists, OutputCodes.DEBUG, null);

        return exists;
    }

    public static Boolean DeleteSettingsFile(Context context){
        Boolean success = false;
        try{
            File file = context.getFileStreamPath(SETTINGS_FILENAME);
            // delete returns false when there was no file to remove, so false does not always mean
            // an error.
            success = file.delete();
            Output.OutputToConsole(TAG, "DeleteSettingsFile: " + success, OutputCodes.DEBUG, null);
        }catch(Exception ex){
            Output.OutputToConsole(TAG, "DeleteSettingsFile ERROR: " + ex.getMessage(), OutputCodes.ERROR, ex);
        }
        return success;
    }
}
