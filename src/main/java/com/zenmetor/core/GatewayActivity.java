/*
 * Decides what plays before MainActivity opens: a station gateway ad from a fetched JSON list, an
 * ad from one of the configured ad networks, or nothing. onCreate starts the fetch,
 * processGetAppGatewaysFinish counts the gateways, and GatewayDirector picks a path.
 * AdNetworkDirector walks AppLovinSettings.listAdNetworks one entry per call through a shared
 * index, so each Adman or AppLovin failure callback calls it again to try the next network, and
 * falls back to the station gateway or MainActivity once the list runs out. The station path fills
 * the static reporting record, plays the media in a freshly built ExoPlayer, and reports the
 * impression when playback ends and a click when the link button is pressed.
 */
package com.zenmetor.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.instreamatic.adman.Adman;
import com.instreamatic.adman.AdmanRequest;
import com.instreamatic.adman.IAdman;
import com.instreamatic.adman.Region;
import com.instreamatic.adman.Type;
import com.instreamatic.adman.event.AdmanEvent;
import com.instreamatic.adman.view.IAdmanView;
import com.instreamatic.adman.view.generic.DefaultAdmanView;
import com.instreamatic.adman.voice.AdmanVoice;
import com.instreamatic.adman.voice.VoiceEvent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zenmetor.api.GetAppGateways;
import com.zenmetor.applovin.AppLovinSettings;
import com.zenmetor.bbridge.AdReporting;
import com.zenmetor.bbridge.AdReportingRecord;
import com.zenmetor.instreamatic.CustomPreroll;
import com.zenmetor.instreamatic.CustomPrerollActions;
import com.zenmetor.instreamatic.InstreamaticSettings;
import com.zenmetor.instreamatic.VoiceAdmanView;
import com.zenmetor.utils.AdNetworksHandler;
import com.zenmetor.utils.JSONHandler;
import com.zenmetor.utils.Output;
import com.zenmetor.utils.OutputCodes;
import com.zenmetor.utils.Randomizer;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance receives the gateway fetch result, the reporting result, Adman and voice events,
 * and AppLovin callbacks; each of these routes back into AdNetworkDirector, ProcessGatewayTag or
 * StartMainActivity.
 */
public class GatewayActivity extends AppCompatActivity implements GetAppGateways.GetAppGatewaysInterface<JSONArray>, AdReporting.AdReportingInterface<String>, AdmanEvent.Listener, VoiceEvent.Listener, MaxAdListener {

    private final static String TAG = "SURFER: " + "GatewayActivity";

    /**
     * Lets callbacks start MainActivity; it holds this GatewayActivity instance.
     */
    private Context mContext;
    /**
     * Raw gateway list from the fetch; ProcessGatewayTag reads only index 0, and a failed count
     * sets this to null together with a zero count, so the station path is not taken with a null
     * list.
     */
    JSONArray arrGateways;

    /**
     * Static record shared by the impression and click reports of the current station gateway;
     * onCreate replaces it, ProcessGatewayTag fills it, and only the click field changes
     * afterwards.
     */
    private static AdReportingRecord objARR;
    private IAdman adman;

    Boolean bolInstreamaticEnabled = false;
    Integer intInstreamaticSiteID = 0;
    Integer intInstreamaticTrainingSiteID = 0;
    /**
     * Number of station gateways found; 0 means none, and both directors branch on zero versus
     * positive.
     */
    Integer intStationGatewayCount = 0;
    /**
     * Position in AppLovinSettings.listAdNetworks; it only ever increases, so each entry is tried
     * at most once per activity instance.
     */
    int intCurrentAdNetworkIndex = 0;
    /**
     * Set only when the training site ID is used, so that COMPLETED records a custom preroll
     * playback just for that case.
     */
    Boolean bolReportCustomPrerollPlayback = false;

    // ExoPlayer
    private ExoPlayer mExoPlayer;
    private StyledPlayerView mExoPlayerView;
    private FloatingActionButton mExoPlayerLinkButton;

    /**
     * Written by onPlayerError; the state listener needs it to tell an IDLE state caused by an
     * error from an ordinary IDLE.
     */
    private PlaybackException playbackException;

    // AppOpenAd (AppLovin)
    private MaxAppOpenAd appopenAd;
    private DefaultAdmanView admanView;
    private int intAppLovinRetryAttempt;

    /**
     * Shows the layout, keeps the link button hidden until a gateway with a click target plays,
     * creates a fresh reporting record, and starts the asynchronous fetch whose result arrives in
     * processGetAppGatewaysFinish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // associate layout with this class
        setContentView(R.layout.activity_gateway);

        // initialize default context
        mContext = this;

        mExoPlayerLinkButton = findViewById(R.id.exoplayerlinkbutton);
        mExoPlayerLinkButton.setVisibility(View.INVISIBLE);

        // initialize record to hold GW ad reporting
        objARR = new AdReportingRecord();

        // go fetch gateway
        new GetAppGateways(this)
                .fetch(this);

    }

    /**
     * Branches on the gateway count and the availability check, which is evaluated again in each
     * condition. For example, a count of 2 with network ads available reaches the random branch,
     * while a count of 0 with none available opens MainActivity at once. The final else is reached
     * only for a negative count, or if the availability check answers differently across its
     * repeated calls.
     */
    private void GatewayDirector() {

        // GATEWAY DIRECTOR Logic
        // - Scenarios:
        //      1. Station gateway NOT available + Network Ads are available
        //      2. Station gateway available + Network Ads are NOT available
        //      3. Both NOT available
        //      4. Both gateways available, we pick one between the two, randomly (50:50) - 0 is station gateway, 1 is ad network

        if (intStationGatewayCount == 0 && AdNetworksHandler.GatewayNetworkAdsAvailable(this)) {
            Output.OutputToConsole(TAG, "GatewayDirector: station appgateway not available, network ad(s) available", OutputCodes.WARN, null);
            AdNetworkDirector();
        }
        else if (intStationGatewayCount > 0 && !AdNetworksHandler.GatewayNetworkAdsAvailable(this)) {
            Output.OutputToConsole(TAG, "GatewayDirector: station appgateway available, network ad(s) not available", OutputCodes.WARN, null);
            ProcessGatewayTag();
        }
        else if (intStationGatewayCount == 0 && !AdNetworksHandler.GatewayNetworkAdsAvailable(this)) {
            Output.OutputToConsole(TAG, "GatewayDirector: neither station appgateway or network ad(s) are available", OutputCodes.WARN, null);
            StartMainActivity();
        }
        else if (intStationGatewayCount > 0 && AdNetworksHandler.GatewayNetworkAdsAvailable(this)) {

            Output.OutputToConsole(TAG, "GatewayDirector: both station appgateway and network ad(s) are available", OutputCodes.WARN, null);

            // randomly pick between them: 0 station, 1 network ad
            int _intpick = Randomizer.ReturnRandomNumber(2);

            if (_intpick == 0) {
                Output.OutputToConsole(TAG, "GatewayDirector: STATION gateway was picked", OutputCodes.WARN, null);
                ProcessGatewayTag();
            }
            else if (_intpick == 1) {
                Output.OutputToConsole(TAG, "GatewayDirector: NETWORK AD gateway was picked (see AdNetworkDirector)", OutputCodes.WARN, null);
                AdNetworkDirector();
            }
            else {
                Output.OutputToConsole(TAG, "GatewayDirector: ANOMALY pick!", OutputCodes.WARN, null);
                StartMainActivity();
            }
        }
        else {
            Output.OutputToConsole(TAG, "GatewayDirector: unknown condition", OutputCodes.WARN, null);
            StartMainActivity();
        }

    }

    /**
     * Each call consumes the next network name. With a list of "AppLovin" then "Instreamatic": the
     * first call picks AppLovin and the index becomes 1; if that load fails, onAdLoadFailed calls
     * here again, Instreamatic is picked and the index becomes 2; a further failure leaves the
     * index at 2 and the name empty, so the fallback runs. Names are matched exactly, and an
     * unrecognised name also goes straight to the fallback, skipping any entries after it.
     */
    private void AdNetworkDirector() {

        // Note: Don't forget to update AdNetworkDirector and Output Console on Adding a new Ad Network

        String strAdNetwork = "";

        if (intCurrentAdNetworkIndex < AppLovinSettings.listAdNetworks.size()) {
            strAdNetwork = AppLovinSettings.listAdNetworks.get(intCurrentAdNetworkIndex);
            intCurrentAdNetworkIndex++;
        }

        // The logged index has already been advanced, so it is one past the entry just picked.
        Output.OutputToConsole(TAG, "AdNetworkDirector: intCurrentAdNetworkIndex: " + intCurrentAdNetworkIndex, OutputCodes.WARN, null);
        Output.OutputToConsole(TAG, "AdNetworkDirector: strAdNetwork: " + strAdNetwork, OutputCodes.WARN, null);

        if (strAdNetwork.equals("Instreamatic")) {
            Output.OutputToConsole(TAG, "AdNetworkDirector: INSTREAMATIC gateway was picked", OutputCodes.WARN, null);
            InitializingAdMan();
        }
        else if (strAdNetwork.equals("AppLovin")) {
            Output.OutputToConsole(TAG, "AdNetworkDirector: APPLOVIN gateway was picked", OutputCodes.WARN, null);
            CreateAppOpenAd();
        }
        else {
            // are there are any backup station gateways?
            if (intStationGatewayCount > 0) {
                Output.OutputToConsole(TAG, "AdNetworkDirector: trying station gateway as backup", OutputCodes.DEBUG, null);
                ProcessGatewayTag();
            }
            else {
                Output.OutputToConsole(TAG, "AdNetworkDirector: no backup station gateway, starting Main Activity", OutputCodes.DEBUG, null);
                StartMainActivity();
            }

        }
    }

    // implementing interface method definition
    // region implement - async gateway processing result from async background API task
    @Override
    public void processGetAppGatewaysFinish(JSONArray _result) {

        arrGateways = _result;

        if (_result != null && !TextUtils.isEmpty(_result.toString())) {

            try {
                Output.OutputToConsole(TAG, "processGetGatewaysFinish result:", OutputCodes.DEBUG, null);
                Output.OutputToConsole(TAG, _result.toString(), OutputCodes.DEBUG, null);

                // The count comes from JSONHandler with the "AdID" key, so gateway objects without
                // that key may not be counted.
                intStationGatewayCount = JSONHandler.JsonGetArrayLength(_result.toString(), "AdID"); // def check gateway ID

                GatewayDirector();

            }
            catch (Exception e) {
                Output.OutputToConsole(TAG, "processGetGatewaysFinish ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
                arrGateways = null;
                intStationGatewayCount = 0;
                GatewayDirector();
            }
        }
        else {
            Output.OutputToConsole(TAG, "processGetGatewaysFinish: result is NULL or EMPTY!", OutputCodes.WARN, null);
            intStationGatewayCount = 0;
            GatewayDirector();
        }
    }
    // endregion implement

    private void ProcessGatewayTag() {

        try {

            String mPlaybackUrl = "";

            Output.OutputToConsole(TAG, "Gateway count: " + intStationGatewayCount, OutputCodes.DEBUG, null);

            // we have at least one gateway (or more), use the first one
            Integer intGatewayIndex = 0;

            Output.OutputToConsole(TAG, "Station gateway picked: " + intGatewayIndex, OutputCodes.DEBUG, null);

            String mAdName, mBannerImgUrl, mBannerClickTarget;
            Boolean mReportingEnabled;

            JSONObject _adobj = arrGateways.getJSONObject(intGatewayIndex);

            // fails early if AdClient is missing
            _adobj.getString("AdClient");
            mAdName = _adobj.getString("AdName");

            String strMediaType = _adobj.getString("MediaType");

            if ( strMediaType.equals("mp4")) {
                mPlaybackUrl = _adobj.getString("AdFileUrlDASH"); // MP4 that is still on DASH
            }
            else if ( strMediaType.equals("mp3")) {
                mPlaybackUrl = _adobj.getString("AdFileUrlHTML5");
            }

            Output.OutputToConsole(TAG, "mPlaybackUrl: " + mPlaybackUrl, OutputCodes.DEBUG, null);

            mBannerImgUrl = _adobj.getString("CampBannerUrl");
            mBannerClickTarget = _adobj.getString("CompBannerClickTarget");

            // parseBoolean returns true only for "true" in any letter case, so "True" enables
            // reporting while "1" or "yes" disable it.
            mReportingEnabled= Boolean.parseBoolean(_adobj.getString("ReportingEnabled"));
            objARR.reportingenabled= mReportingEnabled;
            objARR.call = getString(R.string.call); // get manager URL from resource file
            objARR.accesskey = getString(R.string.call_accesskey); // get m2 key from resource file
            // AdID and ReplacementType must be numeric strings; a non-numeric value throws, the
            // gateway is not played and MainActivity opens instead.
            objARR.adid = Integer.parseInt(_adobj.getString("AdID"));

            // org.json returns the text "null" for a JSON null, so a null VendorId is stored as 0
            // instead of being parsed.
            if (!"null".equals(_adobj.getString("VendorId"))) {
                objARR.vid = Integer.parseInt(_adobj.getString("VendorId"));
            }
            else {
                objARR.vid = 0;
            }

            // These fields are the same for every station gateway; only click is changed later, by
            // the two reporting methods.
            objARR.success= "True";
            objARR.rtype= Integer.parseInt(_adobj.getString("ReplacementType"));
            objARR.requestonly= true;
            objARR.errmsg= "";
            objARR.debug= false;

            // The record is completely filled before playback starts because the click button and
            // the end of playback both send it.
            PlayStationGateway(mPlaybackUrl, mAdName, mBannerClickTarget, mBannerImgUrl);

        }
        catch (Exception e) {
            Output.OutputToConsole(TAG, "ProcessGatewayTag ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
            StartMainActivity();
        }

    }

    /**
     * SetupExoPlayer must run first because PlayWithExoPlayer uses the player it builds; a failure
     * here is only logged.
     */
    private void PlayStationGateway(String _mediaurl, String _adname, String _gwbannerclickurl, String _gwbannerurl) {

        try {

            Output.OutputToConsole(TAG, "Playing Station Gateway: " + _adname, OutputCodes.DEBUG, null);
            Output.OutputToConsole(TAG, "Station Gateway URL: " + _mediaurl, OutputCodes.DEBUG, null);
            Output.OutputToConsole(TAG, "Companion Banner Click URL: " + _gwbannerclickurl, OutputCodes.DEBUG, null);
            Output.OutputToConsole(TAG, "Companion Banner URL: " + _gwbannerurl, OutputCodes.DEBUG, null);


            SetupExoPlayer();
            PlayWithExoPlayer(_mediaurl, _gwbannerurl, _gwbannerclickurl);

        }
        catch (Exception e) {
            Output.OutputToConsole(TAG, "PlayStationGateway ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    /**
     * Runs from the player listener both when playback finishes and when it stops with an error,
     * so an impression is reported in both cases.
     */
    public void ProcessGatewayEnd() {
        // report the impression, then continue to the main activity
        ReportingGatewayImpression();
        StartMainActivity();
    }

    // Ad Reporting with SRS

    public void ReportingGatewayImpression() {
        // Clears click on the shared record and sends it through AdReporting; the outcome arrives
        // in processAdReportingFinish.
        objARR.click= 0;
        new AdReporting(this).execute(objARR);
    }

    /**
     * Same record as the impression report, with click set to 1.
     */
    public void ReportingGatewayClick() {
        objARR.click= 1;
        new AdReporting(this).execute(objARR);
    }

    // implementing interface method definition
    // region implement - async ad reporting result from async background API task
    @Override
    public void processAdReportingFinish(String _result) {
        // The reporting result is only logged; no navigation depends on it.
        Output.OutputToConsole(TAG, "processAdReportingFinish result: " + _result, OutputCodes.DEBUG, null);
    }
    // endregion implement

    public void StartMainActivity() {

        try {
            // start the main activity
            Intent objIntent = new Intent(mContext, MainActivity.class);
            mContext.startActivity(objIntent);
        }
        catch (Exception e) {
            Output.OutputToConsole(TAG, "StartMainActivity ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    // Android Activity Overrides

    // onResume method call when activity is visible to the user.
    @Override
    protected void onResume() {
        super.onResume();

    }

    // onPause method call when Activity enter in the paused state in which it will not visible to user.
    @Override
    protected void onPause() {
        super.onPause();

    }

    // onDestroy method call when activity will be destroyed.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReleaseExoPlayer();
        if (adman != null) {
            adman.getDispatcher().removeListener(AdmanEvent.TYPE, this);
            adman.getDispatcher().removeListener(VoiceEvent.TYPE, this);
            adman.reset();
        }
    }

    /**
     * Rebuilds the Adman view module after a configuration change such as rotation; this only
     * applies once InitializingAdMan has created adman.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adman != null) {
            ((IAdmanView) adman.getModule("view")).rebuild();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    // ADMANAGER - Instreamatic

    //####################################
    // BEGIN Initializing AdMan
    //####################################

    // Audio, Video, or Any Adman init for InstreamaticVoice (use the "Any" type init for both audio and video)

    protected void InitializingAdMan() {

        try {

            Output.OutputToConsole(TAG, "Initializing AdMan (" + Type.ANY + ")", OutputCodes.DEBUG, null);

            // desired selected instreamatic site id for this instance
            Integer intRequestSiteID = 0;

            // check for training mode
            if (CustomPreroll.GetCustomPrerollAction(this) == CustomPrerollActions.PLAYCUSTOMPREROLL)
            {
                intRequestSiteID = InstreamaticSettings.GetTrainingSiteID(this);
                bolReportCustomPrerollPlayback = true;
            }
            else { // otherwise
                intRequestSiteID = InstreamaticSettings.GetSiteID(this);
            }

            Output.OutputToConsole(TAG, "using SiteID: " + intRequestSiteID.toString(), OutputCodes.DEBUG, null);

            AdmanRequest request = new AdmanRequest.Builder()
                    .setSiteId(intRequestSiteID)
                    .setRegion(Region.GLOBAL)
                    .setType(Type.ANY)
                    .build();

            adman = new Adman(this, request);
            adman.bindModule(new VoiceAdmanView(this));
            adman.bindModule(new AdmanVoice(this));
            // Listeners are registered before preload and sendCanShow so that events raised by
            // those calls reach this activity.
            adman.getDispatcher().addListener(AdmanEvent.TYPE, this);
            adman.getDispatcher().addListener(VoiceEvent.TYPE, this);
            adman.preload();
            adman.sendCanShow();

        }
        catch (Exception e) {
            Output.OutputToConsole(TAG, "InitializingAdMan (AUDIO) ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
            AdNetworkDirector();
        }
    }

    // region implement - InstreamaticVoice AdmanEvent.Listener
    @Override
    public void onAdmanEvent(final AdmanEvent event) {

        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Output.OutputToConsole(TAG, "onAdmanEvent: " + event.getType().name(), OutputCodes.DEBUG, null);

                    switch (event.getType()) {
                        case FAILED:
                        case SKIPPED:
                            AdNetworkDirector();
                            break;
                        case READY:
                            RequestAd(); // these will be recorded when we record the successful completion of the ad view
                            break;
                        case COMPLETED:
                            // Only training-site plays are recorded as custom preroll playback.
                            if (bolReportCustomPrerollPlayback)
                            {
                                CustomPreroll.RecordCustomPrerollPlayback(GatewayActivity.this);
                            }
                            StartMainActivity();
                            break;
                        case NONE:
                            AdNetworkDirector();
                            break;
                    }
                }
            });
        }
        catch (Exception e) {
            Output.OutputToConsole(TAG, "onAdmanEvent ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
        }

    }
    // endregion implement

    // region implement - InstreamaticVoice VoiceEvent.Listener
    @Override
    public void onVoiceEvent(final VoiceEvent event) {

        switch (event.getType()) {
            case RESPONSE: {
                Output.OutputToConsole(TAG, "onVoiceEvent: " + event.getType().name() + " -- " + event.getResponse().action, OutputCodes.DEBUG, null);

                break;
            }
            case UPDATE: {
                final String text = event.getTranscript();

                Output.OutputToConsole(TAG, "onVoiceEvent: " + event.getType().name() + " -- " + text, OutputCodes.DEBUG, null);


                break;
            }
            default:
                Output.OutputToConsole(TAG, "onVoiceEvent: " + event.getType().name(), OutputCodes.DEBUG, null);
                break;
        }
    }
    // endregion implement

    protected void RequestAd() {

        try {
            Output.OutputToConsole(TAG, "RequestAd (Instreamatic)", OutputCodes.DEBUG, null);
            adman.play();
        }
        catch (Exception e) {
            Output.OutputToConsole(TAG, "RequestAd (Instreamatic) ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    // AppLovin SDK START HERE

    void CreateAppOpenAd(){
        //Logic to show AppOpenAd (request stations with AppLovin support, shown at Welcome Screen using Interactive Advertising)

        if (AppLovinSettings.bolAppLovinAppOpenEnabled) {

            if (!Objects.equals(AppLovinSettings.AppLovinAppOpenAdUnitId, "")) {
                Output.OutputToConsole(TAG, "CreateAppOpenAd (AppLovin) OK using: " + AppLovinSettings.AppLovinAppOpenAdUnitId, OutputCodes.DEBUG, null);
                appopenAd = new MaxAppOpenAd(AppLovinSettings.AppLovinAppOpenAdUnitId,  this);
                appopenAd.setListener(this);
                appopenAd.loadAd();
            }
            else {
                Output.OutputToConsole(TAG, "CreateAppOpenAd (AppLovin) Interstitial AdUnitId BLANK", OutputCodes.WARN, null);
                AdNetworkDirector();
            }
        }
        else {
            Output.OutputToConsole(TAG, "CreateAppOpenAd (AppLovin) NOT ENABLED", OutputCodes.WARN, null);
            AdNetworkDirector();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Output.OutputToConsole(TAG, "onAdLoaded (AppLovin)", OutputCodes.DEBUG, null);
        // Appopen ad is ready to be shown. appopenAd.isReady() will now return 'true'.
        // Reset retry attempt
        intAppLovinRetryAttempt = 0;

        // The ad is shown as soon as it loads, since the user is waiting on this screen.
        appopenAd.showAd();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Output.OutputToConsole(TAG, "onAdLoadFailed (AppLovin)", OutputCodes.DEBUG, null);
        // No retry is made here; a failed load simply advances to the next network in the list.
        AdNetworkDirector();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Appopen ad failed to display, move on to the next ad network
        Output.OutputToConsole(TAG, "onAdDisplayFailed (AppLovin)", OutputCodes.DEBUG, null);
        AdNetworkDirector();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // appopenAd displayed
        Output.OutputToConsole(TAG, "onAdDisplayed (AppLovin)", OutputCodes.DEBUG, null);
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        // appopenAd clicked
        Output.OutputToConsole(TAG, "onAdClicked (AppLovin)", OutputCodes.DEBUG, null);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // appopenAd hidden
        Output.OutputToConsole(TAG, "onAdHidden (AppLovin)", OutputCodes.DEBUG, null);

        // The app-open ad was dismissed, which is the normal end of the AppLovin path.
        StartMainActivity();
    }

    // Exo Player SPECIFIC LOGIC

    private void SetupExoPlayer() {
        mExoPlayerView = findViewById(R.id.exoplayerview);

        // Create a player instance.
        // A new player is built for every station gateway play; ReleaseExoPlayer is the matching
        // release.
        mExoPlayer = new ExoPlayer.Builder(this).build();

        mExoPlayer.addListener(new Player.Listener() {

            @Override
            public void onPlayerError(PlaybackException error) {
                playbackException = error;
            }

            @Override
            public void onPlaybackStateChanged(int playbackstate) {
                Output.OutputToConsole(TAG, "ExoPlayer STATE CHANGE TO " + playbackstate, OutputCodes.WARN, null);

                if (playbackstate == ExoPlayer.STATE_ENDED || (playbackstate == ExoPlayer.STATE_IDLE && playbackException != null)) {
                    // The player is released before moving on; ReleaseExoPlayer nulls the field,
                    // so the later call from onDestroy does nothing.
                    ReleaseExoPlayer();
                    ProcessGatewayEnd();
                }
            }

            @Override
            public void onMetadata(Metadata metadata) {
                Output.OutputToConsole(TAG, "ExoPlayer got METADATA" , OutputCodes.WARN, null);
            }
        });

        // No controller is shown, so the viewer cannot pause or seek the gateway.
        mExoPlayerView.setUseController(false);
        mExoPlayerView.setPlayer(mExoPlayer);


    }

    /**
     * Shows the link button only when there is a click target; a press reports a click and opens
     * the target through ACTION_VIEW. Then it sets the media item, prepares the player and starts
     * playback, and finally loads the banner image asynchronously if a URL was given.
     */
    private void PlayWithExoPlayer(String exoplayerurl, String exoplayerbannerurl, String gwbannerclickurl) {

        if (!TextUtils.isEmpty(gwbannerclickurl)) {
            mExoPlayerLinkButton.setVisibility(View.VISIBLE);

            //the link button has big area for clicking where the image is FYI
            mExoPlayerLinkButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // we have a click to report
                    ReportingGatewayClick();

                    // launch the browser
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(gwbannerclickurl));
                    startActivity(browse);
                }
            });

        }
        else {
            mExoPlayerLinkButton.setVisibility(View.INVISIBLE);
        }

        // Build the media item.
        MediaItem mediaItem = MediaItem.fromUri(exoplayerurl);

        // Set the media item to be played.
        mExoPlayer.setMediaItem(mediaItem);

        // Prepare the player.
        mExoPlayer.prepare();

        if (mExoPlayer.isPlaying()) {
            mExoPlayer.stop();
        }

        mExoPlayer.play();

        // retrieve the station logo from URL and set as default art for Exo Player
        if (!TextUtils.isEmpty(exoplayerbannerurl)) {

            try {

                // This ImageView is never added to the layout; it only serves as Picasso's target
                // so that onSuccess can take the loaded drawable and set it as the player view's
                // default artwork.
                final ImageView logo = new ImageView(this);

                Picasso.get().load(exoplayerbannerurl).into(logo, new Callback() {
                    @Override
                    public void onSuccess() {
                        mExoPlayerView.setDefaultArtwork(logo.getDrawable());
                    }

                    @Override
                    public void onError(Exception e) {
                        Output.OutputToConsole(TAG, "Cannot load station logo (Picasso): " + e.getMessage(), OutputCodes.ERROR, e);
                    }
                });

            }
            catch (Exception e) {
                Output.OutputToConsole(TAG, "onCreateView ERROR 2: " + e.getMessage(), OutputCodes.ERROR, e);
            }
        }
    }

    /**
     * The null check and the reset to null let this run from both the state listener and
     * onDestroy; the second call does nothing.
     */
    private void ReleaseExoPlayer() {

        if (mExoPlayer != null) {
            Output.OutputToConsole(TAG, "Releasing ExoPlayer", OutputCodes.WARN, null);
            mExoPlayer.release();
            mExoPlayer = null;
        }

    }

}
