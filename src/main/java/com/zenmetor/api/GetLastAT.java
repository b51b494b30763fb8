/*
 * Makes one GET request to the getlastat endpoint through the Volley queue from MySingleton and
 * returns the reply to the constructor's listener. The URL combines api_url, the call resource as
 * station, and the encoded call_accesskey as key. The reply is parsed as a single JSONObject.
 * Failures of any kind, including timeouts and unparseable replies, reach the listener as null.
 */
package com.zenmetor.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenmetor.core.R;
import com.zenmetor.utils.MySingleton;
import com.zenmetor.utils.Output;
import com.zenmetor.utils.OutputCodes;
import com.zenmetor.utils.UrlEncodeEncryptionKey;

import org.json.JSONObject;

public class GetLastAT {
    private final static String TAG = "SURFER: " +
            GetLastAT.class.getSimpleName();

    /**
     * Holds the listener from the constructor. fetch does not check it, so it must not be null
     * when a reply arrives.
     */
    public GetLastATInterface delegate = null;

    public interface GetLastATInterface<T> {
        void processGetLastATFinish(T successResponse);
    }

    public GetLastAT(GetLastATInterface listener) {
        delegate = listener;
    }

    public void fetch(final Context context) {
        // Should send station and key in param
        String url = context.getString(R.string.api_url) + "/getlastat?" + "station=" +
                context.getString(R.string.call) + "&key=" +
                UrlEncodeEncryptionKey.encode(context.getString(R.string.call_accesskey));
        // A null request body makes this a plain GET with every parameter in the query string.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Output.OutputToConsole(TAG, "fetch SUCCESS: " + response, OutputCodes.WARN, null);
                        delegate.processGetLastATFinish(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Output.OutputToConsole(TAG, "fetch json error: "+error, OutputCodes.WARN, null);
                delegate.processGetLastATFinish(null);

            }
        });
        // Asynchronous: fetch returns before the listener sees either outcome.
        MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }
}
