/*
 * Checks runtime permissions for the given context.
 */
package com.zenmetor.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionManager {

    // Request code to use when launching the resolution activity
    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * True only if every named permission is granted, returning false at the first one that is
     * not. A null context, a null array, or no permissions at all also yield true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

}
