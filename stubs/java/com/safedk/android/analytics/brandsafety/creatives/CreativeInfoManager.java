// Stand-in for the SafeDK runtime (not served by any registry): records which SDK wrote which
// file or read which URL, and hands the stream back unchanged.
package com.safedk.android.analytics.brandsafety.creatives;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.BufferedSource;

public class CreativeInfoManager {

    /** "sdk path-or-url" for every stream handed in. */
    public static final List<String> creatives = new CopyOnWriteArrayList<>();

    public static FileOutputStream a(String sdk, String path, FileOutputStream stream) {
        creatives.add(sdk + " " + path);
        return stream;
    }

    public static BufferedSource a(String sdk, String url, BufferedSource source, int bodyId) {
        creatives.add(sdk + " " + url);
        return source;
    }
}
