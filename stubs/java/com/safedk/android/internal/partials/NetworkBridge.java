// Stand-in for the SafeDK runtime (not served by any registry): the map that follows a network
// request, by the identity of the object that carries it, from request to response to body.
package com.safedk.android.internal.partials;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkBridge {

    public static final Map<Integer, RequestInfo> b = new ConcurrentHashMap<>();

    public static class RequestInfo {
        private final String sdk;
        private String url;

        public RequestInfo(String sdk, String url) {
            this.sdk = sdk;
            this.url = url;
        }

        /** The package of the SDK that made the request. */
        public String a() {
            return sdk;
        }

        public void a(String url) {
            this.url = url;
        }

        /** The URL requested. */
        public String b() {
            return url;
        }

        @Override
        public String toString() {
            return sdk + " " + url;
        }
    }
}
