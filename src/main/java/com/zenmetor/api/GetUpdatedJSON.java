/*
 * Requests the app's updated JSON from the getupdatedjson endpoint with one GET through the Volley
 * queue from MySingleton. Unlike the station-based fetchers, it identifies the app by the app_id
 * resource and its encoded app_id_accesskey. On success the listener receives the JSONObject
 * reply. On failure it receives an error object built by JSONHandler.GenerateJSONErrMessage rather
 * than null, so callers must check the content to tell the two apart.
 */
package com.zenmetor.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenmetor.core.R;
import com.zenmetor.utils.JSONHandler;
import com.zenmetor.utils.MySingleton;
import com.zenmetor.utils.Output;
import com.zenmetor.utils.OutputCodes;
import com.zenmetor.utils.UrlEncodeEncryptionKey;

import org.json.JSONObject;

public class GetUpdatedJSON {
    private final static String TAG = "SURFER: " +
            GetUpdatedJSON.class.getSimpleName();

    /**
     * Called without a null check in both callbacks, so it must be set before fetch is called.
     */
    public GetUpdatedJSONInterface delegate = null;

    public interface GetUpdatedJSONInterface<T> {
        void processGetUpdatedJSONFinish(T successResponse);
    }

    public GetUpdatedJSON(GetUpdatedJSONInterface listener) {
        delegate = listener;
    }

    public void fetch(final Context context) {
        // Should send appid and key in param
        String url = context.getString(R.string.api_url) + "/getupdatedjson?" + "appid=" +
                context.getString(R.string.app_id) + "&key=" +
                UrlEncodeEncryptionKey.encode(context.getString(R.string.app_id_accesskey));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Output.OutputToConsole(TAG, "fetch SUCCESS: " + response, OutputCodes.WARN, null);
                        delegate.processGetUpdatedJSONFinish(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // networkResponse is null when no response arrived (timeout, no connection)
                String networkResponseCode = error.networkResponse != null
                        ? String.valueOf(error.networkResponse.statusCode) : "NA";
                // The error object carries the code "VOL001" and the HTTP status. For example, a
                // 404 reply gives "Response code: 404", and a timeout gives "Response code: NA".
                JSONObject fetchJsonError = JSONHandler.GenerateJSONErrMessage("Response code: "+networkResponseCode, "VOL001");
                Output.OutputToConsole(TAG, "fetch json error: "+fetchJsonError, OutputCodes.WARN, null);
                delegate.processGetUpdatedJSONFinish(fetchJsonError);

            }
        });
        // fetch only queues the request; the listener runs later, once per call.
        MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }
}
