package com.zenmetor.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zenmetor.core.R;

public class CustomDialog extends DialogFragment {

    private static final String TAG = "SURFER: " + "CustomDialog";

    public interface NoticeDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    // Use this instance of the interface to deliver action events
    NoticeDialogListener listener;

    // Override the Fragment.onAttach() method to instantiate the NoticeDialogListener
    @Override
    public void onAttach(Context context) {
        // The cast below leaves listener null when the host does not implement
        // NoticeDialogListener; the exception is only logged, so a later button tap would throw
        // NullPointerException.
        super.onAttach(context);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the NoticeDialogListener so we can send events to the host
            listener = (NoticeDialogListener) context;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, log it
            Output.OutputToConsole(TAG, "[onAttach]", OutputCodes.ERROR, e);
        }
    }

    /**
     * Builds the permission rationale dialog; each button forwards to the host listener, passing
     * this fragment so the host can dismiss or identify it. Both callbacks assume onAttach
     * succeeded in setting listener.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.permission_rationale)
                .setPositiveButton(R.string.permission_allow, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Send the positive button event back to the host activity
                        listener.onDialogPositiveClick(CustomDialog.this);
                    }
                })
                .setNegativeButton(R.string.permission_deny, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Send the negative button event back to the host activity
                        listener.onDialogNegativeClick(CustomDialog.this);
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

}
