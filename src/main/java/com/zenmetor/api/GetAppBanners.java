/*
 * Asks the getappbanners endpoint for the app's banners with one GET request through the Volley
 * queue from MySingleton. The constructor stores the listener that receives the outcome. The
 * request carries the call resource as station and the encoded call_accesskey as key. A successful
 * reply reaches the listener as a JSONArray, and any Volley error reaches it as null.
 */
package com.zenmetor.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.zenmetor.core.R;
import com.zenmetor.utils.MySingleton;
import com.zenmetor.utils.Output;
import com.zenmetor.utils.OutputCodes;
import com.zenmetor.utils.UrlEncodeEncryptionKey;

import org.json.JSONArray;

public class GetAppBanners {
    private final static String TAG = "SURFER: " +
            GetAppBanners.class.getSimpleName();

    /**
     * Used without a null check in both callbacks, so it must hold a listener when fetch is
     * called.
     */
    public GetAppBannersInterface delegate = null;

    public interface GetAppBannersInterface<T> {
        void processGetAppBannersFinish(T successResponse);
    }

    public GetAppBanners(GetAppBannersInterface listener) {
        delegate = listener;
    }

    public void fetch(final Context context) {
        // Should send station and key in param
        String url = context.getString(R.string.api_url) + "/getappbanners?" + "station=" +
                context.getString(R.string.call) + "&key=" +
                UrlEncodeEncryptionKey.encode(context.getString(R.string.call_accesskey));
        // JsonArrayRequest expects the top-level reply to be a JSON array. A JSON object or
        // malformed body arrives as a parse error and ends in the null callback.
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        Output.OutputToConsole(TAG, "fetch SUCCESS: " + response, OutputCodes.WARN, null);
                        delegate.processGetAppBannersFinish(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Output.OutputToConsole(TAG, "fetch json error: "+error, OutputCodes.WARN, null);
                delegate.processGetAppBannersFinish(null);

            }
        });
        // Queued asynchronously, so the listener runs after fetch has already returned.
        MySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }
}
