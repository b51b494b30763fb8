// Stand-in for the SafeDK runtime (not served by any registry): the hook that runs before the
// application's own onCreate, which logs it.
package com.safedk.android.internal;

import android.app.Application;

import com.safedk.android.utils.Logger;

public class DexBridge {

    public static void appClassOnCreateBefore(Application app) {
        Logger.d("SafeDK", "appClassOnCreateBefore " + app.getClass().getName());
    }
}
