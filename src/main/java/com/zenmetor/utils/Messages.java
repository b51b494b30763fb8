/*
 * Shows a modal alert titled with an error code and containing a message, with a single OK button.
 */
package com.zenmetor.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

public class Messages {



    /**
     * Needs a context that can host a window, such as an activity. The code "SF01" gives the title
     * "ERR CODE: SF01".
     */
    public static void ShowAlert(Context context, String msg, String errorCode){
        AlertDialog.Builder builder;
        // From API 21 the Material alert theme is applied; older devices use the default dialog
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle("ERR CODE: " + errorCode)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // The empty handler is enough, because AlertDialog buttons dismiss the dialog
                    // themselves.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

}
