/*
 * Wraps org.json parsing and building so that failures are logged and returned as a marker value
 * instead of thrown. Parsers give null for unparsable text, the length counter gives -1, and error
 * objects carry count -1 alongside the message and code.
 */
package com.zenmetor.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHandler {

    private static final String TAG = "SURFER: " + "JSONHandler";

    public static JSONObject JsonOutput(String msg){
        JSONObject json;
        try{
            json = new JSONObject(msg);
        } catch(Exception ex){
            Output.OutputToConsole(TAG, "JsonOutput ERROR: " + ex.getMessage(), OutputCodes.ERROR, ex);
            return null;
        }
        return json;
    }

    public static JSONArray JsonOutputAsArray(String msg){
        JSONArray json;
        try{
            json = new JSONArray(msg);
        } catch(Exception ex){
            Output.OutputToConsole(TAG, "JsonOutputAsArray ERROR: " + ex.getMessage(), OutputCodes.ERROR, ex);
            return null;
        }
        return json;
    }

    /**
     * Counts the array elements that have the given key. Because getString throws on a missing key
     * instead of returning null, the null check never lowers the count. Any element lacking the
     * tag, any non-object element, or unparsable text makes the whole result -1. For example,
     * [{"a":"x"},{"a":"y"}] with tag "a" gives 2, [{"a":"x"},{}] gives -1, and [] gives 0.
     */
    public static Integer JsonGetArrayLength(String msg, String tag){
        int tagCount = 0;

        try {JSONArray jsonArray = new JSONArray(msg);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String value = jsonObject.getString(tag);
                if (value != null) {tagCount++;}
            }
        } catch (Exception ex) {
            Output.OutputToConsole(TAG, "JsonGetArrayLength ERROR: " + ex.getMessage(), OutputCodes.ERROR, ex);
            return -1;
        }

        return tagCount;
    }

    public static JSONObject GenerateJSONErrMessage(String err, String errCode){
        JSONObject jError = new JSONObject();
        try {
            // A count of -1 marks the object as an error, the same sentinel JsonGetArrayLength
            // returns on failure.
            jError.put("count",-1);
            jError.put("err",err);
            jError.put("errcode",errCode);
        }catch(JSONException je){
            Output.OutputToConsole(TAG, "GenerateJSONErrMessage ERROR: " + je.getMessage(), OutputCodes.ERROR, je);
            return null;
        }
        return jError;
    }
}
