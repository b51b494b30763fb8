/*
 * Shows an error screen whose heading, message, error code, icon and two optional buttons are set
 * from string extras on the launching intent. onCreate parses the extras into local defaults,
 * fills the views, then wires the buttons: retry opens LoadingActivity, and report builds an email
 * that carries the shown heading, message, error code and app version. Each stage sits in its own
 * try block, so a failure in one is logged and later stages still run with whatever values were
 * reached.
 */
package com.zenmetor.core;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmetor.utils.Output;
import com.zenmetor.utils.OutputCodes;

public class NotAvailableActivity extends AppCompatActivity {

    private static final String TAG = "SURFER: " + "NotAvailableActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notavailable);

        // Defaults used when an extra is missing or parsing stops early: heading and icon id 0,
        // empty texts, and both buttons hidden.
        Integer intNotAvailableHeading = 0;
        String strNotAvailableHeadingText = "";
        String strNotAvailableMessage = "";
        String strErrorCode = "";
        Integer intErrorIconId = 0;
        Boolean blnShowRetryButton = false;
        Boolean blnShowReportButton = false;

        // Parse passed in parameters
        try{
            // Every extra is read as a string, so the heading and icon resource ids must arrive as
            // decimal text, and the button flags as text too.
            if(getIntent().hasExtra("EXTRA_NOT_AVAILABLE_HEADING")) {
                // If the extra was not put as a string, getStringExtra returns null and parseInt
                // throws; the catch below then skips every later extra, so those keep their
                // defaults.
                intNotAvailableHeading = Integer.parseInt(getIntent().getStringExtra("EXTRA_NOT_AVAILABLE_HEADING"));
            }
            if(getIntent().hasExtra("EXTRA_NOT_AVAILABLE_TEXT")) {
                strNotAvailableMessage = getIntent().getStringExtra("EXTRA_NOT_AVAILABLE_TEXT");
            }
            if(getIntent().hasExtra("EXTRA_NOT_AVAILABLE_ERROR_CODE")) {
                strErrorCode = getIntent().getStringExtra("EXTRA_NOT_AVAILABLE_ERROR_CODE");
            }
            if(getIntent().hasExtra("EXTRA_NOT_AVAILABLE_ERROR_ICON_ID")) {
                intErrorIconId = Integer.parseInt(getIntent().getStringExtra("EXTRA_NOT_AVAILABLE_ERROR_ICON_ID"));
            }
            if(getIntent().hasExtra("EXTRA_NOT_AVAILABLE_SHOW_RETRY_BUTTON")) {
                // parseBoolean yields true only for "true" in any letter case; any other text, or
                // null, leaves the button hidden.
                blnShowRetryButton = Boolean.parseBoolean(getIntent().getStringExtra("EXTRA_NOT_AVAILABLE_SHOW_RETRY_BUTTON"));
            }
            if(getIntent().hasExtra("EXTRA_NOT_AVAILABLE_SHOW_REPORT_BUTTON")) {
                blnShowReportButton = Boolean.parseBoolean(getIntent().getStringExtra("EXTRA_NOT_AVAILABLE_SHOW_REPORT_BUTTON"));
            }
        } catch (Exception ex) {
            Output.OutputToConsole(TAG, "onCreate ERROR 1: " + ex.getMessage(), OutputCodes.ERROR, ex);
        }

        // Setup the document layout
        SetErrorIcon(intErrorIconId);
        TextView txtNotAvailableHeading = findViewById(R.id.tvNotAvailableHeading);
        TextView txtNotAvailableMessage = findViewById(R.id.tvNotAvailableMessage);
        TextView txtErrorCode = findViewById(R.id.tvErrorCode);

        try{
            // If no heading id was passed, getString(0) throws after message and error code are
            // set, so only the heading keeps its layout text.
            txtNotAvailableMessage.setText(strNotAvailableMessage);
            txtErrorCode.setText(strErrorCode);
            // Resolves the passed heading id; the resulting text is also reused in the report
            // email.
            strNotAvailableHeadingText = getString(intNotAvailableHeading);
            txtNotAvailableHeading.setText(strNotAvailableHeadingText);
        } catch (Exception ex) {
            Output.OutputToConsole(TAG, "onCreate ERROR 2: " + ex.getMessage(), OutputCodes.ERROR, ex);
        }

        // Collect the document layout elements
        Button btnNotAvailableRetry = findViewById(R.id.btnNotAvailableRetry);
        // Retry starts LoadingActivity without finishing this screen.
        btnNotAvailableRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Output.OutputToConsole(TAG, "Trying to reconnect...", OutputCodes.WARN, null);
                Intent intent = new Intent(getBaseContext(), LoadingActivity.class);
                startActivity(intent);
            }
        });
        // Set visibility for retry button
        if(blnShowRetryButton == false) {
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            btnNotAvailableRetry.setVisibility(View.GONE);
        } else {
            btnNotAvailableRetry.setVisibility(View.VISIBLE);
        }

        // Setup report issue button
        Button btnNotAvailableReportIssue = findViewById(R.id.btnNotAvailableReportIssue);
        try{
            // Copied into final locals so the click listener can capture them; the heading copy is
            // empty if its lookup above failed.
            final String finalStrNotAvailableHeadingText = strNotAvailableHeadingText;
            final String finalStrNotAvailableMessage = strNotAvailableMessage;
            final String finalStrErrorCode = strErrorCode;
            btnNotAvailableReportIssue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Output.OutputToConsole(TAG, "Creating issue report email", OutputCodes.WARN, null);
                    String strTheCall = getString(R.string.call);
                    String strEmailToAddr = getString(R.string.report_issue_email);
                    // For example, if R.string.call resolved to X, the subject would read "From X
                    // Android app".
                    String strEmailSubject = "From " + strTheCall + " Android app";
                    String[] email = {strEmailToAddr};

                    // Stays "n/a" if the package lookup throws NameNotFoundException, which is
                    // caught and ignored.
                    String strAppVersionName = "n/a";
                    PackageManager manager=getPackageManager();
                    try {
                        PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                        strAppVersionName = info.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                    }

                    // ACTION_SENDTO with a bare mailto: URI; the recipient goes in EXTRA_EMAIL as
                    // a one-element array.
                    Intent email_intent = new Intent(Intent.ACTION_SENDTO);
                    email_intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                    email_intent.putExtra(Intent.EXTRA_EMAIL, email);
                    email_intent.putExtra(Intent.EXTRA_SUBJECT, strEmailSubject);
                    // The body is HTML turned into styled text by Html.fromHtml; the heading,
                    // message, error code and version go on separate lines through <br/> inside
                    // one paragraph.
                    email_intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p><i>(Optional) You can add your comments below before sending.</i></p>" +
                            "<p></p><p></p>" +
                            "<p>" + finalStrNotAvailableHeadingText +
                            "<br/>" + finalStrNotAvailableMessage +
                            "<br/>Error code: " + finalStrErrorCode +
                            "<br/>App version: " + strAppVersionName + "</p>"));

                    // Wraps the intent in a chooser so the user picks the email app each time.
                    startActivity(Intent.createChooser(email_intent,"Send email"));
                }
            });
        } catch (Exception ex) {
            Output.OutputToConsole(TAG, "onCreate ERROR 3: " + ex.getMessage(), OutputCodes.ERROR, ex);
        }
        // Set visibility for report issue button
        if(blnShowReportButton == false) {
            // Same rule as the retry button: only a parsed true shows it.
            btnNotAvailableReportIssue.setVisibility(View.GONE);
        } else {
            btnNotAvailableReportIssue.setVisibility(View.VISIBLE);
        }
    }

    // Sets the image used to represent the error type.
    protected void SetErrorIcon(Integer errorIcon) {
        // Any exception here is logged, so onCreate goes on to set the texts and buttons.
        try {
            // set the error graphic
            ImageView ivErrorIcon = findViewById(R.id.ivErrorIcon);
            ivErrorIcon.setImageResource(errorIcon);
        } catch (Exception ex) {
            Output.OutputToConsole(TAG, "SetErrorIcon ERROR: " + ex.getMessage(), OutputCodes.ERROR, ex);
        }
    }
}
