/*
 * Runs the app's startup checks as a chain. Each step is started by the callback of the one before
 * it, and every failure sends the user to NotAvailableActivity with its own heading, text, code
 * and icon. onCreate picks a permission set from the custom preroll action and asks for any
 * permissions that are missing. After the permission result or the dialog answer, CheckNetworks
 * starts the settings download, and processGetUpdatedJSONFinish saves the returned JSON before
 * CheckAppStatus reads keys from it. Geolocation rules and, when the settings enable it, the
 * encoder status are checked next, then CheckForGateways opens GatewayActivity or MainActivity.
 */
package com.zenmetor.core;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.safedk.android.utils.Logger;
import com.zenmetor.api.CheckGeolocationRules;
import com.zenmetor.api.GetUpdatedJSON;
import com.zenmetor.applovin.AppLovinSettings;
import com.zenmetor.bbridge.CheckEncoderStatus;
import com.zenmetor.bbridge.GetListenerIP;
import com.zenmetor.instreamatic.CustomPreroll;
import com.zenmetor.instreamatic.CustomPrerollActions;
import com.zenmetor.utils.AppStats;
import com.zenmetor.utils.CustomDialog;
import com.zenmetor.utils.Messages;
import com.zenmetor.utils.Network;
import com.zenmetor.utils.Output;
import com.zenmetor.utils.OutputCodes;
import com.zenmetor.utils.PermissionManager;
import com.zenmetor.utils.SettingsFileHandler;

import org.json.JSONObject;

/**
 * Implements one callback interface per background task so that each task reports back to this
 * activity, plus the CustomDialog listener that resumes the flow after the rationale dialog.
 */
public class LoadingActivity extends AppCompatActivity
        implements GetUpdatedJSON.GetUpdatedJSONInterface<JSONObject>, GetListenerIP.GetListenerIPInterface<String>, CheckEncoderStatus.CheckEncoderStatusInterface<String>, CheckGeolocationRules.CheckGeolocationRulesInterface<JSONObject>, CustomDialog.NoticeDialogListener {

    /**
     * Prefix shared by every console message logged from this class, so its output can be filtered
     * by it.
     */
    private static final String TAG = "SURFER: " + "LoadingActivity";
    TextView app_version_text;
    /**
     * Rewritten at each step to show which check is running; AnimateProgressBarShow and
     * AnimateProgressBarHide also fade it in and out.
     */
    TextView progress_bar_text;
    View progress_bar;
    /**
     * Requested when the custom preroll action is not CHECKPERMISSION; location is the only
     * permission asked for.
     */
    String[] PERMISSIONS_BASE = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Requested when the custom preroll action is CHECKPERMISSION, adding microphone access to
     * location.
     */
    String[] PERMISSIONS_INSTREAMATIC = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * The one request code passed to both permission requests; onRequestPermissionsResult does not
     * look at the code, so any permission result continues the flow.
     */
    private static final int PERMISSIONS_ALL = 100;
    private static final int PERMISSIONS_REQUEST_LOCATION = 1;
    private static final int PERMISSIONS_REQUEST_RECORD_AUDIO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        app_version_text = findViewById(R.id.textAppVersion);
        app_version_text.setText("Ver. " + AppStats.GetAppVersionName());
        progress_bar = findViewById(R.id.progress_bar);
        progress_bar_text = findViewById(R.id.progress_bar_text);
        // The permission check below starts at once, without waiting for the fade-in, which has a
        // 500 ms delay plus up to 2000 ms of animation.
        AnimateProgressBarShow();

        // CHECKPERMISSION is the only preroll action that also asks for RECORD_AUDIO.
        if(CustomPreroll.GetCustomPrerollAction(this) == CustomPrerollActions.CHECKPERMISSION) {
            Output.OutputToConsole(TAG, "using PERMISSIONS_INSTREAMATIC", OutputCodes.DEBUG, null);
            CheckPermissions(PERMISSIONS_INSTREAMATIC);
        } else {
            Output.OutputToConsole(TAG, "using PERMISSIONS_BASE", OutputCodes.DEBUG, null);
            CheckPermissions(PERMISSIONS_BASE);
        }
    }

    /**
     * Either goes straight on to CheckNetworks when every permission in the given set is already
     * held, or hands control to the system prompt or the custom dialog. In those two cases the
     * flow resumes later from onRequestPermissionsResult or from the dialog callbacks, not from
     * here.
     */
    private void CheckPermissions(String[] PERMISSIONS) {

        Output.OutputToConsole(TAG, "Checking permissions...", OutputCodes.DEBUG, null);
        progress_bar_text.setText("Checking permissions...");

        if (!PermissionManager.hasPermissions(this, PERMISSIONS)){
            Output.OutputToConsole(TAG, "We need some permissions", OutputCodes.DEBUG, null);
            // Only the RECORD_AUDIO rationale is consulted here. When the system reports that a
            // rationale should be shown, the custom dialog appears first and its buttons decide
            // whether to request again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.RECORD_AUDIO)) {
                ShowCustomDialog();
            } else {
                // The answer arrives asynchronously in onRequestPermissionsResult with request
                // code PERMISSIONS_ALL.
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSIONS_ALL);
            }
        } else {
            CheckNetworks();
        }
    }

    /**
     * Handles the outcome of either permission request. A denial does not stop startup: after
     * logging the results, the method always calls CheckNetworks, so the app goes on even without
     * location or microphone access.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        for (String permission : permissions) {
            if(permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // An empty grantResults array, which the platform passes when a request is
                // interrupted, skips both log lines without any error.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Output.OutputToConsole(TAG, "Permission GRANTED for ACCESS_FINE_LOCATION", OutputCodes.DEBUG, null);
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Output.OutputToConsole(TAG, "Permission DENIED for ACCESS_FINE_LOCATION", OutputCodes.DEBUG, null);
                }
            } else if(permission.equals(Manifest.permission.RECORD_AUDIO)) {
                // Recorded with CustomPreroll whenever RECORD_AUDIO appears in the result, granted
                // or not, before the outcome is logged.
                CustomPreroll.RecordPermissionRequest(this);
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Output.OutputToConsole(TAG, "Permission GRANTED for RECORD_AUDIO", OutputCodes.DEBUG, null);
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Output.OutputToConsole(TAG, "Permission DENIED for RECORD_AUDIO", OutputCodes.DEBUG, null);
                }
            }
        }

        // Runs once per result callback, after the loop, so startup moves on even when every
        // permission was denied.
        CheckNetworks();
    }

    /**
     * Starts the network-dependent part of startup. With a connection it launches two independent
     * background requests whose callbacks return separately. Without one it routes to the error
     * screen, and that screen is the only error screen here offered with a retry button.
     */
    private void CheckNetworks() {

        Output.OutputToConsole(TAG, "Checking network(s)...", OutputCodes.DEBUG, null);
        progress_bar_text.setText("Checking network(s)...");

        if(Network.isNetworkAvailable(this)){
            Output.OutputToConsole(TAG, "Network(s) OK", OutputCodes.DEBUG, null);
            progress_bar_text.setText("Network(s) OK");
            progress_bar_text.setText("Retrieving Station Settings...");

            // The answer comes back in processGetListenerIPFinish.
            new GetListenerIP(LoadingActivity.this).execute();

            // The settings download; its result drives the rest of the chain through
            // processGetUpdatedJSONFinish. The listener IP request started just above only logs
            // its answer and does not gate this one.
            GetUpdatedJSON getUpdatedJSON = new GetUpdatedJSON(LoadingActivity.this);
            getUpdatedJSON.fetch(LoadingActivity.this);

        } else {

            Output.OutputToConsole(TAG, "No network(s) available - transferring to NotAvailableActivity", OutputCodes.WARN, null);
            AnimateProgressBarHide();
            Intent intentNotAvailable = new Intent(getBaseContext(), NotAvailableActivity.class);
            // Heading and icon are passed as resource ids turned into strings, while the text is
            // already resolved; every extra here, including the button flags, is a String.
            intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_HEADING", Integer.toString(R.string.err_heading_network_error));
            intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_TEXT", getString(R.string.err_msg_no_network_connections));
            intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_ICON_ID", Integer.toString(R.drawable.ic_err_network_check));
            // The button flags are the strings "true" and "false", not booleans.
            intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_RETRY_BUTTON", "true");
            intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_REPORT_BUTTON", "false");
            safedk_LoadingActivity_startActivity(this, intentNotAvailable);

        }
    }


    /**
     * Sorts the downloaded settings into three outcomes. A null or empty object goes to the
     * missing-file error screen. An object carrying an err key goes to the download error screen
     * with the server's message and code. Any other object is saved and passed on to
     * CheckAppStatus.
     */
    @Override
    public void processGetUpdatedJSONFinish(JSONObject result) {

        // An empty JSONObject renders as "{}", so it passes this test and is treated as valid
        // settings; only a null result or empty text fails here.
        if(result != null && ! TextUtils.isEmpty(result.toString())){
            if(result.has("err")) {
                try {
                    AnimateProgressBarHide();
                    Output.OutputToConsole(TAG, "processGetUpdatedJSONFinish ERROR 1: " + result.getString("err"), OutputCodes.ERROR, null);
                    Intent intentNotAvailable = new Intent(getBaseContext(), NotAvailableActivity.class);
                    intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_HEADING", Integer.toString(R.string.err_heading_download_error));
                    intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_TEXT", result.getString("err"));
                    // getString throws JSONException when errcode is absent. The catch then shows
                    // the LAE01 alert instead of the error screen, after the progress bar has
                    // already started hiding.
                    intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_CODE", result.getString("errcode"));
                    intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_ICON_ID", Integer.toString(R.drawable.ic_err_default));
                    intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_RETRY_BUTTON", "false");
                    intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_REPORT_BUTTON", "true");
                    safedk_LoadingActivity_startActivity(this, intentNotAvailable);
                } catch (Exception e) {
                    Output.OutputToConsole(TAG, "processGetUpdatedJSONFinish ERROR 2: ", OutputCodes.ERROR, e);
                    Messages.ShowAlert(this, e.toString(), "LAE01");
                }
            } else {
                try {
                    // If saving or the follow-up CheckAppStatus call throws, the LAE02 alert is
                    // shown and no further step of the chain is started.
                    SettingsFileHandler.SaveSettingsFileToInternalStorage(result, this);
                    CheckAppStatus();
                } catch (Exception e) {
                    Output.OutputToConsole(TAG, "processGetUpdatedJSONFinish ERROR 3: ", OutputCodes.ERROR, e);
                    Messages.ShowAlert(LoadingActivity.this, e.toString(), "LAE02");
                }
            }
        } else {
            AnimateProgressBarHide();
            Output.OutputToConsole(TAG, "processGetUpdatedJSONFinish: result is NULL or EMPTY!", OutputCodes.WARN, null);
            Intent intentNotAvailable = new Intent(getBaseContext(), NotAvailableActivity.class);
            intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_HEADING", Integer.toString(R.string.err_heading_download_error));
            intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_TEXT", getString(R.string.err_msg_settings_file_could_not_be_downloaded_text));
            intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_ICON_ID", Integer.toString(R.drawable.ic_err_missing_file));
            intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_RETRY_BUTTON", "false");
            intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_REPORT_BUTTON", "true");
            safedk_LoadingActivity_startActivity(this, intentNotAvailable);
        }
    }

    /**
     * Gate on the AppEnabled setting. Only the exact string "false" disables the app, because the
     * comparison is case-sensitive and null-safe. For example, "false" opens the disabled screen,
     * while a missing key, "FALSE" or "no" go on to the geolocation check.
     */
    protected void CheckAppStatus() {

        Output.OutputToConsole(TAG, "Checking app status...", OutputCodes.DEBUG, null);

        //If the app is disabled in the settings, show the not-available screen
        if("false".equals(SettingsFileHandler.GetSettingsKey(LoadingActivity.this, "AppEnabled"))) {

            Output.OutputToConsole(TAG, "App DISABLED - transferring to NotAvailableActivity", OutputCodes.WARN, null);
            AnimateProgressBarHide();
            Intent intentNotAvailable = new Intent(getBaseContext(), NotAvailableActivity.class);
            intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_HEADING", Integer.toString(R.string.err_heading_app_disabled));
            intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_TEXT", getString(R.string.err_msg_app_disabled));
            intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_CODE", "APPNA");
            intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_ICON_ID", Integer.toString(R.drawable.ic_err_denied));
            intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_RETRY_BUTTON", "false");
            intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_REPORT_BUTTON", "false");
            safedk_LoadingActivity_startActivity(this, intentNotAvailable);

        } else {
            Output.OutputToConsole(TAG, "Checking geolocation rules...", OutputCodes.DEBUG, null);
            progress_bar_text.setText("Checking rules...");

            CheckGeolocationRules checkGeolocationRules = new CheckGeolocationRules(LoadingActivity.this);
            // The answer arrives in processCheckGeolocationRulesFinish.
            checkGeolocationRules.fetch(LoadingActivity.this);
        }
    }

    /**
     * Blocks startup only when the rules reply explicitly denies access. A null or empty reply, a
     * reply without AccessAllowed, or a JSON error while reading it is logged and treated as
     * allowed, and the flow falls through to the encoder step.
     */
    @Override
    public void processCheckGeolocationRulesFinish(JSONObject result) {

        if(result != null && ! TextUtils.isEmpty(result.toString())){
            try {
                if(result.has("AccessAllowed")) {
                    // parseBoolean is true only for "true" in any letter case, so any other text
                    // counts as denied. For example, "True" passes, while "yes" or "1" sends the
                    // user to the stream-disabled screen.
                    if(Boolean.parseBoolean(result.getString("AccessAllowed")) == false) {
                        Output.OutputToConsole(TAG, "Access not allowed - transferring to NotAvailableActivity", OutputCodes.WARN, null);
                        AnimateProgressBarHide();
                        Intent intentNotAvailable = new Intent(getBaseContext(), NotAvailableActivity.class);
                        intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_HEADING", Integer.toString(R.string.err_heading_stream_disabled));
                        // If Message is missing, getString throws and the catch logs the error.
                        // The flow then continues below as if access were allowed, with the
                        // progress bar already fading out.
                        intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_TEXT", result.getString("Message"));
                        intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_CODE", "");
                        intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_ICON_ID", Integer.toString(R.drawable.ic_err_denied));
                        intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_RETRY_BUTTON", "false");
                        intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_REPORT_BUTTON", "false");
                        safedk_LoadingActivity_startActivity(this, intentNotAvailable);
                        // Returning here stops the encoder check and gateway routing below from
                        // running after the error screen is started.
                        return;
                    }
                }
            } catch (Exception e) {
                Output.OutputToConsole(TAG, "processCheckGeolocationRulesFinish ERROR: ", OutputCodes.ERROR, e);
            }
        } else {
            Output.OutputToConsole(TAG, "processCheckGeolocationRulesFinish: result is NULL or EMPTY!", OutputCodes.WARN, null);
        }

        // The encoder check runs only when the value is exactly "true"; with any other value, or a
        // missing key, routing happens at once.
        if("true".equals(SettingsFileHandler.GetSettingsKey(LoadingActivity.this, "CheckEncoderStatus"))) {

            //Check if streaming server is available and then continue
            Output.OutputToConsole(TAG, "Checking Stream Status...", OutputCodes.DEBUG, null);
            progress_bar_text.setText("Checking Stream Status...");
            CheckEncoderStatus checkEncoderStatus = new CheckEncoderStatus(LoadingActivity.this);
            // The call and access-key string resources are the task's arguments; the status comes
            // back as a string in processCheckEncoderStatusFinish.
            checkEncoderStatus.execute(getString(R.string.call), getString(R.string.call_accesskey));

        } else {
            AnimateProgressBarHide();
            CheckForGateways();
        }
    }

    /**
     * Maps the encoder status string either to routing (Running) or to an error screen whose code
     * names the status: Offline OL, Idle IDL, InternalError INTERR, Error ERR, Warn WRN. Only Idle
     * gets its own message text; the other failures share the generic encoder message.
     */
    @Override
    public void processCheckEncoderStatusFinish(String result) {

        Output.OutputToConsole(TAG, "Encoder status returned: "+result, OutputCodes.DEBUG, null);

        // Built before the switch so that each failure case can fill it; it is not started when
        // the status is Running or unrecognised.
        Intent intentNotAvailable = new Intent(getBaseContext(), NotAvailableActivity.class);

        switch (result) {

            case "Running":
                AnimateProgressBarHide();
                CheckForGateways();
                break;

            case "Offline":
                AnimateProgressBarHide();
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_HEADING", Integer.toString(R.string.err_heading_stream_not_available));
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_TEXT", getString(R.string.err_msg_encoder_other));
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_CODE", "OL");
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_ICON_ID", Integer.toString(R.drawable.ic_err_cloud_question));
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_RETRY_BUTTON", "false");
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_REPORT_BUTTON", "false");
                safedk_LoadingActivity_startActivity(this, intentNotAvailable);
                break;

            case "Idle":
                AnimateProgressBarHide();
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_HEADING", Integer.toString(R.string.err_heading_stream_not_available));
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_TEXT", getString(R.string.err_msg_encoder_idle));
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_CODE", "IDL");
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_ICON_ID", Integer.toString(R.drawable.ic_err_cloud_question));
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_RETRY_BUTTON", "false");
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_REPORT_BUTTON", "false");
                safedk_LoadingActivity_startActivity(this, intentNotAvailable);
                break;

            case "InternalError":
                AnimateProgressBarHide();
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_HEADING", Integer.toString(R.string.err_heading_stream_not_available));
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_TEXT", getString(R.string.err_msg_encoder_other));
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_CODE", "INTERR");
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_ICON_ID", Integer.toString(R.drawable.ic_err_cloud_question));
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_RETRY_BUTTON", "false");
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_REPORT_BUTTON", "false");
                safedk_LoadingActivity_startActivity(this, intentNotAvailable);
                break;

            case "Error":
                AnimateProgressBarHide();
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_HEADING", Integer.toString(R.string.err_heading_stream_not_available));
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_TEXT", getString(R.string.err_msg_encoder_other));
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_CODE", "ERR");
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_ICON_ID", Integer.toString(R.drawable.ic_err_cloud_question));
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_RETRY_BUTTON", "false");
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_REPORT_BUTTON", "false");
                safedk_LoadingActivity_startActivity(this, intentNotAvailable);
                break;

            case "Warn":
                AnimateProgressBarHide();
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_HEADING", Integer.toString(R.string.err_heading_stream_not_available));
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_TEXT", getString(R.string.err_msg_encoder_other));
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_CODE", "WRN");
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_ERROR_ICON_ID", Integer.toString(R.drawable.ic_err_cloud_question));
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_RETRY_BUTTON", "false");
                intentNotAvailable.putExtra("EXTRA_NOT_AVAILABLE_SHOW_REPORT_BUTTON", "false");
                safedk_LoadingActivity_startActivity(this, intentNotAvailable);
                break;

            // Any other status, including different casing such as "running", lands here and
            // starts no further step. The progress bar stays visible and the user remains on this
            // screen.
            default:
                break;
        }
    }

    /**
     * Only logs the listener IP. Nothing in this activity waits for it, so its timing relative to
     * the settings download has no effect on the flow.
     */
    @Override
    public void processGetListenerIPFinish(String result) {
        Output.OutputToConsole(TAG, "ListenerIP: "+result, OutputCodes.DEBUG, null);
    }

    /**
     * Last step of the chain: initialises the AppLovin SDK, then opens GatewayActivity or
     * MainActivity according to GatewayLookupEnabled.
     */
    private void CheckForGateways() {

        // The true default survives only if GetSettingsKey throws, because Boolean.parseBoolean
        // returns false for null or any text other than "true". For example, "TRUE" opens
        // GatewayActivity, while a missing key or "1" opens MainActivity.
        Boolean gateway_lookup_enabled = true; //Default to true
        try {
            gateway_lookup_enabled = Boolean.parseBoolean(SettingsFileHandler.GetSettingsKey(LoadingActivity.this, "GatewayLookupEnabled"));
        } catch (Exception ex) {
            Output.OutputToConsole(TAG, "CheckForGateways ERROR: "+ex.getMessage(), OutputCodes.ERROR, ex);
        }

        // Runs on both branches, before the next activity starts.
        AppLovinSettings.AppLovinInitializeSDK(this);

        if(gateway_lookup_enabled) {
            Output.OutputToConsole(TAG, "CheckForGateways - starting GatewayActivity", OutputCodes.DEBUG, null);
            Intent intentGateway = new Intent(getBaseContext(), GatewayActivity.class);
            safedk_LoadingActivity_startActivity(this, intentGateway);
        } else {
            Output.OutputToConsole(TAG, "CheckForGateways - starting MainActivity", OutputCodes.DEBUG, null);

            Intent intentMain = new Intent(getBaseContext(), MainActivity.class);
            safedk_LoadingActivity_startActivity(this, intentMain);
        }
    }

    /**
     * Both views start fully transparent and fade in after a 500 ms delay. The bar fades over 1000
     * ms at translationY 0, and the text fades over 2000 ms while moving up to translationY -64
     * px.
     */
    protected void AnimateProgressBarShow(){

        View view = findViewById(R.id.progress_bar);
        view.setAlpha(0f);
        view
                .animate()
                .setDuration(1000)
                .setStartDelay(500)
                .translationY(0)
                .alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                    }
                });

        View view1 = findViewById(R.id.progress_bar_text);
        view1.setAlpha(0f);
        view1
                .animate()
                .setDuration(2000)
                .setStartDelay(500)
                .translationY(-64)
                .alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                    }
                });
    }

    /**
     * Works on the fields rather than a new lookup. After a 500 ms delay it fades both views to
     * transparent, the bar over 1000 ms and the text over 2000 ms while sliding down to
     * translationY +64 px. The views keep their layout space, and later setText calls still change
     * the now-invisible text.
     */
    protected void AnimateProgressBarHide(){


        progress_bar
                .animate()
                .setDuration(1000)
                .setStartDelay(500)
                .translationY(0)
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                    }
                });

        progress_bar_text
                .animate()
                .setDuration(2000)
                .setStartDelay(500)
                .translationY(64)
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                    }
                });
    }

    /**
     * Shown only when the system reports a RECORD_AUDIO rationale. This activity implements
     * CustomDialog.NoticeDialogListener to receive the user's choice in onDialogPositiveClick or
     * onDialogNegativeClick.
     */
    private void ShowCustomDialog() {
        // Create an instance of the dialog fragment and show it
        DialogFragment dialog = new CustomDialog();
        dialog.show(getSupportFragmentManager(), "CustomDialogFragment");
    }

    /**
     * Requests the location and microphone set whichever set was checked first. The result goes
     * through onRequestPermissionsResult, which then calls CheckNetworks.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        Output.OutputToConsole(TAG, "User allowed custom dialog", OutputCodes.DEBUG, null);
        Output.OutputToConsole(TAG, "Requesting RECORD_AUDIO permission", OutputCodes.DEBUG, null);
        ActivityCompat.requestPermissions(this, PERMISSIONS_INSTREAMATIC, PERMISSIONS_ALL);
    }

    /**
     * Declining skips the permission request but still continues startup with CheckNetworks, so
     * the flow does not stop at the dialog.
     */
    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        Output.OutputToConsole(TAG, "User denied custom dialog - DO NOTHING", OutputCodes.DEBUG, null);
        CheckNetworks();
    }

    // SafeDK wrapper around startActivity: logs the call and ignores a null intent
    public static void safedk_LoadingActivity_startActivity(LoadingActivity activity, Intent intent) {
        // Every screen change in this class goes through this method, so it is the single place
        // where those activity launches are handled.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/zenmetor/core/LoadingActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
