/*
 * Follows one okhttp3 exchange from request to response to response body, so that the body's
 * source can be passed to CreativeInfoManager.a along with a NetworkBridge.RequestInfo. Each stage
 * stores that RequestInfo in NetworkBridge.b, keyed by the identity hash of the current object.
 * okhttp3CallEnqueue keys it by the request, its wrapped callback moves it to the response,
 * okhttp3Response_body moves it to the body, and retrofitExceptionCatchingRequestBody_source reads
 * it by the body. Each step only finds what the step before left behind, so they must run in that
 * order.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import okhttp3.ResponseBody;

import okio.BufferedSource;

public class AdmanNetworkBridge {
    public static void okhttp3CallEnqueue(final okhttp3.Call targetInstance, final okhttp3.Callback responseCallback) {
        Logger.d("AdmanNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/AdmanNetworkBridge;->okhttp3CallEnqueue(Lokhttp3/Call;Lokhttp3/Callback;)V");

        try {
                okhttp3.Request request = targetInstance.request();

                // System.identityHashCode keys by object instance rather than content, so two
                // equal requests still get separate entries.
                int requestId = System.identityHashCode(request);
                String url = request.url().toString();

                NetworkBridge.RequestInfo info = NetworkBridge.b.get(requestId);

                // If this request instance already has an entry, that entry is kept and given the
                // URL through info.a. Otherwise a new entry is made for "com.instreamatic".
                if (info == null) {
                    info = new NetworkBridge.RequestInfo("com.instreamatic", url);
                } else {
                    info.a(url);
                }
                NetworkBridge.b.put(requestId, info);

                Logger.d("SafeDKNetwork", "retrofitokhttp3Call_enqueue request id:" + requestId +
                        ", RequestInfo:" + info);
        } catch (Throwable e) {
                Logger.d("SafeDKNetwork", "retrofit|okhttp3.Call enqueue error " + e.getMessage());
        }
            // The response is matched to the request here, so that okhttp3Response_body finds the
            // RequestInfo under the response's identity.
            targetInstance.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, java.io.IOException e) {
                    responseCallback.onFailure(call, e);
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws java.io.IOException {
                    // The entry is taken off the request's key and stored again under the
                    // response's key. If no entry was recorded, the response passes through with
                    // no entry.
                    NetworkBridge.RequestInfo info = NetworkBridge.b.remove(System.identityHashCode(response.request()));
                    if (info != null) {
                        NetworkBridge.b.put(System.identityHashCode(response), info);
                    }
                    // The caller's callback runs only after the re-keying, so a body() call made
                    // inside it finds the entry.
                    responseCallback.onResponse(call, response);
                }
            });
    }

    public static okhttp3.ResponseBody okhttp3Response_body(final okhttp3.Response targetInstance) {
        Logger.d("AdmanNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/AdmanNetworkBridge;->okhttp3Response_body(Lokhttp3/Response;)Lokhttp3/ResponseBody;");

        // The body is fetched before the bookkeeping, so it is returned even when the re-keying
        // throws.
        okhttp3.ResponseBody wrappedBody = targetInstance.body();

        try {
            int responseId = System.identityHashCode(targetInstance);
            // The response key is removed on first use. A second call for the same response finds
            // no entry and changes nothing.
            NetworkBridge.RequestInfo info = NetworkBridge.b.remove(responseId);
            Logger.d("SafeDKNetwork", "retrofitokhttp3Response_body response id " + responseId + ", info " + info);
            if (info != null) {
                int responseBodyId = System.identityHashCode(wrappedBody);
                NetworkBridge.b.put(responseBodyId, info);

                Logger.d("SafeDKNetwork", "retrofitokhttp3Response_body, removing response Id:"
                        + responseId + ", adding  responseBodyId:" + responseBodyId + ", RequestInfo:" + info);
            }
        } catch (Throwable e) {
            Logger.d("SafeDKNetwork", "retrofitokhttp3Response_body error " + e.getMessage());
        }
        return wrappedBody;
    }

    public static BufferedSource retrofitExceptionCatchingRequestBody_source(final ResponseBody targetInstance) {
        Logger.d("AdmanNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/AdmanNetworkBridge;->retrofitExceptionCatchingRequestBody_source(Lokhttp3/ResponseBody;)Lokio/BufferedSource;");

         BufferedSource source = targetInstance.source();

        try {
                // This looks up the key that okhttp3Response_body stored under the body's
                // identity.
                int bodyId = System.identityHashCode(targetInstance);
                Logger.d("SafeDKNetwork", "retrofit|retrofitExceptionCatchingRequestBody_source bodyId " + bodyId + " retroReq "+ NetworkBridge.b);
                // find requestId
                NetworkBridge.RequestInfo info = NetworkBridge.b.get(bodyId);
                // Without an entry, the body's own source is returned unchanged.
                if (info != null) {
                    source = CreativeInfoManager.a(info.a(), info.b(), source, bodyId);

                    Logger.d("SafeDKNetwork", "retrofit|retrofitExceptionCatchingRequestBody_source found responseBodyId:" +
                            bodyId + ", RequestInfo:" + info + ", returning Source: " + source);
                }
        }catch(Throwable e) { Logger.d("SafeDKNetwork", "retrofit|retrofitExceptionCatchingRequestBody_source error " + e.getMessage()); }
            return source;
    }
}
