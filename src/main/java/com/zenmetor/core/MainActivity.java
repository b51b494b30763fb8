/*
 * Hosts the player's main screen. It binds to the SNPlayer service in onStart, starts the stream
 * as soon as the binding connects, and mirrors the service's state onto a single play/stop button
 * through a local broadcast receiver that is live only between onResume and onPause. While the
 * setting "hasAT" is "true", a Handler loop calls GetLastAT every AT_REFRESH_INTERVAL
 * milliseconds, and processGetLastATFinish stores the reply in static fields before
 * UpdatedUiWithAT copies them into the small and large views. A second Handler loop rotates app
 * banners fetched by GetAppBanners while the home tab is active and reports banner clicks through
 * AdReporting. Station settings decide which side menu entries, custom links and bottom tabs
 * appear, and an optional AppLovin banner fills the placeholder container.
 */
package com.zenmetor.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zenmetor.api.GetAppBanners;
import com.zenmetor.api.GetLastAT;
import com.zenmetor.applovin.AppLovinSettings;
import com.zenmetor.bbridge.AdReporting;
import com.zenmetor.bbridge.AdReportingRecord;
import com.zenmetor.utils.AppStats;
import com.zenmetor.utils.JSONHandler;
import com.zenmetor.utils.Messages;
import com.zenmetor.utils.Output;
import com.zenmetor.utils.OutputCodes;
import com.zenmetor.utils.ResizeAnimation;
import com.zenmetor.utils.SettingsFileHandler;
import com.zenmetor.utils.SocialMediaHelper;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the callback target for three asynchronous lookups (GetLastAT, GetAppBanners,
 * AdReporting) and as the listener of its own AppLovin banner view, so each of their finish
 * methods below runs on this same activity instance.
 */
public class MainActivity extends AppCompatActivity implements GetLastAT.GetLastATInterface<JSONObject>, GetAppBanners.GetAppBannersInterface<JSONArray>, AdReporting.AdReportingInterface<String>, MaxAdViewAdListener {

    /**
     * Log tag prefix used by the Output calls in this class.
     */
    private static final String TAG = "SURFER: " + "MainActivity";
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected, so it is null until the
     * first bind completes; code that can run earlier either checks for null or sits inside a
     * try/catch.
     */
    private SNPlayer mSNPlayerService;
    public static String jsonStationSettings = "";
    private TextView mTextMessage;
    private BottomNavigationView navigation;
    /**
     * Static and public, so it holds the result of the latest bindService call beyond a single
     * instance; onDestroy reads it to decide whether unbindService is needed and then resets it.
     */
    public static boolean mIsBound = false;
    private DrawerLayout drawer;
    private ConstraintLayout slidingContainer;
    private ActionBarDrawerToggle mDrawerToggle;
    private TextView mPlayerState;
    // Interval for refreshing the last AT (milliseconds)
    public static int AT_REFRESH_INTERVAL;
    /**
     * Last lookup result, public and static; processGetLastATFinish empties all four before each
     * parse, so a key missing from a reply leaves that field as an empty string rather than the
     * previous song's value.
     */
    public static String currentSongTitle = "";
    public static String currentArtistName = "";
    public static String currentAlbumCoverUrl = "";
    public static String currentAmazonLinkUrl = "";

    // App banners
    JSONArray arrAppBanners;
    PlaylistAdapter.CustomItemClickListener customAmazonLinklistener;

    /**
     * The three tabs are created once and reused; changeFragment detaches and re-attaches them
     * instead of replacing them, so their instances survive tab switches.
     */
    final Fragment fragment1 = new HomeFragment();
    final Fragment fragment2 = new PlaylistFragment();
    final Fragment fragment3 = new InfoFragment();
    /**
     * Captured once when the activity object is built; the same manager serves the initial add in
     * onCreate and every later transaction.
     */
    final FragmentManager fm = getSupportFragmentManager();
    /**
     * Tracks which tab is attached; both banner code paths compare it by identity with fragment1
     * to decide whether the home tab is on screen.
     */
    Fragment active = fragment1;

    private NavigationView sidenavigation;

    /**
     * Non-null only while the receiver is registered, so onPause uses it as the flag that an
     * unregister is due.
     */
    LocalBroadcastManager lbm;

    /**
     * Each repeating loop posts to its own handler and is cancelled with removeCallbacks on that
     * handler: this one carries mHandlerTask, the next one mHandlerAppBannerTask.
     */
    Handler mHandler = new Handler();
    Handler mHandlerAppBanner = new Handler();
    /**
     * Time of the last accepted tap on the play/stop button, in SystemClock.elapsedRealtime
     * milliseconds; taps less than 2000 ms after it are ignored.
     */
    long lastClickTime = 0;
    /**
     * Registered in onResume for the "snplayerupdate" action and unregistered in onPause, so
     * player updates reach the UI only while the activity is in the foreground; onResume then
     * re-reads the state directly to catch up on anything missed meanwhile.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The stuff we want to do
            // whenever a new broadcast is received

            if (intent != null) {
                // The service's new state text travels in the "msg" extra; a missing extra gives
                // null, which UpdatedUiWithPlayerState treats like an empty string and resolves by
                // asking the service directly.
                String strMessage = intent.getStringExtra("msg");
                Output.OutputToConsole(TAG, "MESSAGE RECEIVED: " + strMessage, OutputCodes.WARN, null);
                UpdatedUiWithPlayerState(strMessage);
            }

        }
    };

    // Custom Large AT view
    Integer mSlidingLargeATViewCollapsedHeight = 1;
    /**
     * Initial value for the expanded height; each expand click replaces it with the album cover
     * height minus one, and the collapse animation reuses whatever value the last expand stored.
     */
    Integer SlidingLargeATViewTargetHeight = 470;

    // Side Nav Bar - functionality
    private NavigationView.OnNavigationItemSelectedListener mOnSideNavigationItemSelectedListener
            = new NavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
            String tmpURL = "";
            drawer = findViewById(R.id.drawer_layout);
            Integer menuItemGroupId = menuItem.getGroupId();
            // Group 3 is the group SetupCustomLinks gives every custom link, and their item ids
            // are positions in the "custom_URL" array, so the id doubles as the array index below.
            // If the entry has no usable URL or parsing fails, control continues to the switch,
            // which compares the id against the fixed menu ids.
            if (menuItemGroupId == 3) {
                // custom links
                Integer menuItemId = menuItem.getItemId();
                // Get the custom URL link from the correct array location
                try {
                    // The setting is re-read and re-parsed on every tap, so it has to still hold
                    // the array that built the menu; an index past its end makes getString throw
                    // and the catch logs it.
                    JSONArray json = new JSONArray(SettingsFileHandler.GetSettingsKey(MainActivity.this, "custom_URL"));

                    // Each element is read as a string and parsed again as an object, the same way
                    // SetupCustomLinks reads the entries.
                    JSONObject joLink = new JSONObject(json.getString(menuItemId));

                    if (joLink.has("URL")) {
                        tmpURL = joLink.getString("URL");
                    }

                    // An empty URL skips the launch; a non-empty one closes the drawer and opens
                    // it with ACTION_VIEW in a new task.
                    if (!TextUtils.isEmpty(tmpURL)) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(tmpURL));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        drawer.closeDrawer(GravityCompat.START);
                        startActivity(i);
                        return true;
                    }
                } catch (Exception e) {
                    Output.OutputToConsole(TAG, "onNavigationItemSelected ERROR 1: " + e.getMessage(), OutputCodes.ERROR, e);
                }

            }
            // Fixed entries each read one settings key and hand it to another app through an
            // implicit intent; SetupSideNavBar hides any entry whose key is empty, so these
            // branches are reached for configured values.
            switch (menuItem.getItemId()) {
                case R.id.nav_website:

                    tmpURL = SettingsFileHandler.GetSettingsKey(MainActivity.this, "website");

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(tmpURL));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    drawer.closeDrawer(GravityCompat.START);
                    startActivity(i);
                    return true;
                case R.id.nav_emailus:
                    String tmpCallLett = SettingsFileHandler.GetSettingsKey(MainActivity.this, "call");
                    String requestEmail = SettingsFileHandler.GetSettingsKey(MainActivity.this, "requestEmail");
                    String requestEmailSubject = SettingsFileHandler.GetSettingsKey(MainActivity.this, "requestEmailSubject");
                    // Without a configured subject one is built from the "call" setting, e.g. a
                    // call value of ABCD gives "From ABCD Android app".
                    if (TextUtils.isEmpty(requestEmailSubject)) {
                        requestEmailSubject = "From " + tmpCallLett + " Android app";
                    }
                    // ACTION_SENDTO with a mailto URI limits the choices to apps that handle email
                    // addresses; the recipient comes from "requestEmail".
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", requestEmail, null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, requestEmailSubject);
                    drawer.closeDrawer(GravityCompat.START);
                    startActivity(Intent.createChooser(intent, "Send email..."));
                    return true;
                case R.id.nav_callus:
                    String requestPhoneNumber = SettingsFileHandler.GetSettingsKey(MainActivity.this, "phone");
                    // ACTION_DIAL only fills the dialer with the "phone" number; the user still
                    // places the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + requestPhoneNumber));
                    drawer.closeDrawer(GravityCompat.START);
                    startActivity(callIntent);
                    return true;
                case R.id.nav_textus:
                    String requestSMSCode = SettingsFileHandler.GetSettingsKey(MainActivity.this, "sms_code");
                    // Keep only digits and dots so it can conform to dial format
                    requestSMSCode = requestSMSCode.replaceAll("[^0-9.]", "");

                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    // With the code reduced to digits and dots, a setting such as "Text 12345"
                    // becomes the URI "sms:12345".
                    smsIntent.setData(Uri.parse("sms:" + requestSMSCode));
                    drawer.closeDrawer(GravityCompat.START);
                    startActivity(smsIntent);
                    return true;

                case R.id.nav_alexa:
                    String requestAlexaCode = SettingsFileHandler.GetSettingsKey(MainActivity.this, "alexaSkill");
                    Intent openAlexaCodeintent = new Intent(Intent.ACTION_VIEW);
                    openAlexaCodeintent.setData(Uri.parse(requestAlexaCode));
                    openAlexaCodeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    drawer.closeDrawer(GravityCompat.START);
                    startActivity(openAlexaCodeintent);
                    return true;

                case R.id.nav_snapchat:
                    String snapchatProfile = SettingsFileHandler.GetSettingsKey(MainActivity.this, "snapchat");

                    Intent openSnapchatProfileCodeintent = new Intent(Intent.ACTION_VIEW);
                    // Each profile entry passes its raw setting through a SocialMediaHelper
                    // method, which builds the URL that ACTION_VIEW opens; the same pattern
                    // repeats for the remaining profile entries below.
                    openSnapchatProfileCodeintent.setData(Uri.parse(SocialMediaHelper.getSnapchatPageUrl(MainActivity.this, snapchatProfile)));
                    openSnapchatProfileCodeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    drawer.closeDrawer(GravityCompat.START);
                    startActivity(openSnapchatProfileCodeintent);
                    return true;

                case R.id.nav_instagram:
                    String instagramProfile = SettingsFileHandler.GetSettingsKey(MainActivity.this, "instagram");

                    Intent openInstagramProfileCodeintent = new Intent(Intent.ACTION_VIEW);
                    openInstagramProfileCodeintent.setData(Uri.parse(SocialMediaHelper.getInstagramPageUrl(MainActivity.this, instagramProfile)));
                    openInstagramProfileCodeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    drawer.closeDrawer(GravityCompat.START);
                    startActivity(openInstagramProfileCodeintent);
                    return true;

                case R.id.nav_twitter:
                    String twitterProfile = SettingsFileHandler.GetSettingsKey(MainActivity.this, "twitter");

                    Intent openTwitterProfileCodeintent = new Intent(Intent.ACTION_VIEW);
                    openTwitterProfileCodeintent.setData(Uri.parse(SocialMediaHelper.getTwitterPageUrl(MainActivity.this, twitterProfile)));
                    openTwitterProfileCodeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    drawer.closeDrawer(GravityCompat.START);
                    startActivity(openTwitterProfileCodeintent);
                    return true;

                case R.id.nav_facebook:
                    String facebookProfile = SettingsFileHandler.GetSettingsKey(MainActivity.this, "facebook");

                    Intent openFacebookProfileCodeintent = new Intent(Intent.ACTION_VIEW);

                    openFacebookProfileCodeintent.setData(Uri.parse(SocialMediaHelper.getFacebookPageURL(MainActivity.this, facebookProfile)));
                    openFacebookProfileCodeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    drawer.closeDrawer(GravityCompat.START);
                    startActivity(openFacebookProfileCodeintent);
                    return true;

                case R.id.nav_youtube:
                    String youtubeProfile = SettingsFileHandler.GetSettingsKey(MainActivity.this, "youtube");

                    Intent openYoutubeProfileCodeintent = new Intent(Intent.ACTION_VIEW);
                    openYoutubeProfileCodeintent.setData(Uri.parse(SocialMediaHelper.getYouTubePageUrl(MainActivity.this, youtubeProfile)));
                    openYoutubeProfileCodeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    drawer.closeDrawer(GravityCompat.START);
                    startActivity(openYoutubeProfileCodeintent);
                    return true;
            }
            // Returning false leaves the tapped item unselected, which is the outcome for
            // unrecognised ids and for custom links that had no URL.
            return false;
        }
    };


    // Bottom Nav Bar - functionality
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each tab swaps the visible fragment through changeFragment, using the tag string
            // that changeFragment looks up, and relabels the toolbar.
            switch (item.getItemId()) {
                case R.id.bottom_nav_home:
                    // The tag "fragment1" matches the one used for the initial add in onCreate, so
                    // changeFragment finds the home fragment already added and re-attaches it.
                    changeFragment(fragment1, "fragment1");
                    // Update text on toolbar
                    TextView toolbarmsg = findViewById(R.id.toolbar_message);
                    toolbarmsg.setText("Now Playing");

                    return true;

                case R.id.bottom_nav_playlist:
                    changeFragment(fragment2, "fragment2");
                    // Update text on toolbar
                    toolbarmsg = findViewById(R.id.toolbar_message);
                    toolbarmsg.setText("Playlist");

                    return true;

                case R.id.bottom_nav_info:
                    changeFragment(fragment3, "fragment3");
                    // Update text on toolbar
                    toolbarmsg = findViewById(R.id.toolbar_message);
                    toolbarmsg.setText("More Info");

                    return true;

            }
            return false;
        }
    };

    /**
     * Repeating AT refresh: each run does one lookup if the service reports it is playing, then
     * re-posts itself, so the loop keeps ticking while the stream is stopped and resumes lookups
     * as soon as playback starts. onResume starts it by calling run directly and onPause cancels
     * it.
     */
    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {

            // The null check covers the window before onServiceConnected has delivered the
            // service.
            if (mSNPlayerService != null && mSNPlayerService.IsPlayerPlaying()) {
                GetLastAT();
            } else {
                Output.OutputToConsole(TAG, "SNPlayerService not streaming - skipping GetLastAT", OutputCodes.DEBUG, null);
            }


            // Re-posted on every run; with the default of 60000 ms the next check comes one minute
            // later.
            mHandler.postDelayed(mHandlerTask, AT_REFRESH_INTERVAL);
        }
    };

    /**
     * Index of the banner currently on screen; DisplayNextAppBanner advances it before showing, so
     * with three banners the order is 1, 2, 0, 1 and so on.
     */
    Integer intAppBannerCurrentIndex = 0;
    /**
     * Set from the reply in processGetAppBannersFinish; 0 keeps the carousel from starting and 1
     * shows a single banner without rescheduling.
     */
    Integer intAppBannerCount = 0;
    /**
     * Milliseconds each banner stays up, and also the retry interval while another tab is active;
     * replaced by "AppBannerDelay" seconds times 1000 when that setting parses.
     */
    Integer intAppBannerHoldDelay = 15000;
    /**
     * One carousel step: on the home tab it shows the next banner and re-posts only when there are
     * at least two, since a single banner never changes. On any other tab it just re-posts,
     * polling every hold delay until home is active again.
     */
    public Runnable mHandlerAppBannerTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Make sure home pane is currently the veiwed one
                if (active == fragment1) {
                    DisplayNextAppBanner();

                    // Re-schedule it for next look only if there are 2 or more app banners
                    if (intAppBannerCount > 1) {
                        Output.OutputToConsole(TAG, "mHandlerAppBannerTask - rescheduling", OutputCodes.DEBUG, null);
                        mHandlerAppBanner.postDelayed(mHandlerAppBannerTask, intAppBannerHoldDelay);
                    } else {
                        Output.OutputToConsole(TAG, "mHandlerAppBannerTask - rescheduling not necessary", OutputCodes.DEBUG, null);
                    }
                } else {
                    Output.OutputToConsole(TAG, "mHandlerAppBannerTask - current fragment is not the right one, rescheduling", OutputCodes.DEBUG, null);
                    mHandlerAppBanner.postDelayed(mHandlerAppBannerTask, intAppBannerHoldDelay);
                }
            } catch (Exception e) {
                Output.OutputToConsole(TAG, "mHandlerAppBannerTask ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Output.OutputToConsole(TAG, "in onCreate", OutputCodes.ERROR, null);

        // Configuring AT Lookup timer
        try {
            // The setting is in minutes, so "5" gives 5 * 60 * 1000 = 300000 ms. A missing or
            // non-numeric value makes parseInt throw and the catch falls back to 60000 ms.
            AT_REFRESH_INTERVAL = Integer.parseInt(SettingsFileHandler.GetSettingsKey(MainActivity.this, "ATRefreshDurationInMinutes")) * 60 * 1000;
        } catch (Exception e) {
            AT_REFRESH_INTERVAL = 60 * 1000;
            Output.OutputToConsole(TAG, "ATRefreshDurationInMinutes could nt be loaded, defaulting to 1 MINUTE", OutputCodes.ERROR, null);
        }

        // Used only for the log line below.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(AT_REFRESH_INTERVAL);
        Output.OutputToConsole(TAG, "AT_REFRESH_INTERVAL set to: " + minutes + " MINUTE(S)", OutputCodes.DEBUG, null);

        mTextMessage = findViewById(R.id.message);
        // Looked up before ConfigureAppUI runs, because that method immediately calls
        // UpdatedUiWithPlayerState("Loading"), which writes to this label.
        mPlayerState = findViewById(R.id.txtPlayerState);

        // Configure App Functionnality (incl. Side Nav and Player Bar decorating)
        ConfigureAppUI();
        // Has to follow ConfigureAppUI, because SetupSideNavBar reads the drawer header from the
        // sidenavigation field that ConfigureAppUI assigns.
        ConfigueAppByStation();

        // Only lookup AT if station has them
        if ("true".equals(SettingsFileHandler.GetSettingsKey(MainActivity.this, "hasAT"))) {
            GetLastAT();
        }

        // Adding the first fragment when starting up the activity
        fm.beginTransaction().add(R.id.fragment_container, fragment1, "fragment1").commit();

        SetupFragmentListener();


        // With the AppLovin banner disabled the placeholder is set to GONE so it takes no space in
        // the layout.
        if (AppLovinSettings.bolAppLovinBannerEnabled) {
            AppLovinCreateBannerAd();
        } else {
            ViewGroup bannerContainer = findViewById(R.id.placeholder);
            bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Output.OutputToConsole(TAG, "in onPause", OutputCodes.ERROR, null);

        try {
            // lbm doubles as the registered flag, so a second onPause without an onResume in
            // between does not unregister again.
            if (lbm != null) {
                LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(receiver);
                lbm = null;
                Output.OutputToConsole(TAG, "LocalBroadcastManager unregistered", OutputCodes.DEBUG, null);
            }

        } catch (Exception e) {
            Output.OutputToConsole(TAG, "onPause ERROR 1: " + e.getMessage(), OutputCodes.ERROR, e);
        }

        try {
            // Switch SNPLayer service to Foreground (if it is playing)
            if (mSNPlayerService.IsPlayerPlaying()) {
                // While playing, the service is moved to the foreground as the activity leaves the
                // screen; onResume reverses this.
                mSNPlayerService.SwitchSNPlayerToForeground();
            }
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "onPause ERROR 2: " + e.getMessage(), OutputCodes.ERROR, e);
        }

        try {
            Output.OutputToConsole(TAG, "Stopping GetLastAT TIMER", OutputCodes.DEBUG, null);
            // Both loops stop here and restart from onResume: the refresh loop directly, the
            // carousel once CheckForAppBanners gets a reply with banners.
            mHandler.removeCallbacks(mHandlerTask);
            mHandlerAppBanner.removeCallbacks(mHandlerAppBannerTask);
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "onPause ERROR 3: " + e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Output.OutputToConsole(TAG, "in onResume", OutputCodes.ERROR, null);

        try {

            // Registration comes first so any broadcast after this point reaches the receiver; the
            // UpdatedUiWithPlayerState("") call that follows pulls the current state to cover
            // changes made while paused.
            lbm = LocalBroadcastManager.getInstance(MainActivity.this);
            lbm.registerReceiver(receiver, new IntentFilter("snplayerupdate"));

            Output.OutputToConsole(TAG, "LocalBroadcastManager registered", OutputCodes.DEBUG, null);

            UpdatedUiWithPlayerState("");
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "onResume ERROR 1: " + e.getMessage(), OutputCodes.ERROR, e);
        }

        try {
            // The bind started in onStart may not have connected yet, in which case the null
            // branch only logs and onServiceConnected does the initial setup instead.
            if (mSNPlayerService != null) {
                // Reverse SNPLayer service back to Background (if it is playing)
                if (mSNPlayerService.IsPlayerPlaying()) {
                    mSNPlayerService.ReverseSNPlayerToBackground();
                }
            } else {
                Output.OutputToConsole(TAG, "mSNPlayerService is NULL (for now)", OutputCodes.WARN, null);
            }

        } catch (Exception e) {
            Output.OutputToConsole(TAG, "onResume ERROR 2: " + e.getMessage(), OutputCodes.ERROR, e);
        }

        try {
            if ("true".equals(SettingsFileHandler.GetSettingsKey(MainActivity.this, "hasAT"))) {
                Output.OutputToConsole(TAG, "(Re)Starting up GetLastAT TIMER", OutputCodes.DEBUG, null);

                // Calling run directly performs an immediate lookup when playing and schedules the
                // next one; on a first launch this comes after the direct GetLastAT call in
                // onCreate.
                mHandlerTask.run();
            }
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "onResume ERROR 3: " + e.getMessage(), OutputCodes.ERROR, e);
        }

        // Banners are fetched again on every resume, and a reply with at least one banner restarts
        // the carousel stopped in onPause.
        CheckForAppBanners();
    }

    @Override
    protected void onStart() {
        super.onStart();

        Output.OutputToConsole(TAG, "in onStart", OutputCodes.ERROR, null);

        try {
            Output.OutputToConsole(TAG, "Attempting to bind to Service SNPLayer...", OutputCodes.DEBUG, null);

            Intent intent = new Intent(this, SNPlayer.class);
            // BIND_AUTO_CREATE creates the service if it is not running; the returned flag only
            // says the bind was accepted, while the service object itself arrives later in
            // onServiceConnected.
            mIsBound = bindService(intent,
                    mConnection,
                    Context.BIND_AUTO_CREATE);

            Output.OutputToConsole(TAG, "mIsBound is: " + mIsBound, OutputCodes.DEBUG, null);
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "onStart ERROR 1: " + e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        Output.OutputToConsole(TAG, "in onStop", Log.VERBOSE, null);
    }

    @Override
    protected void onDestroy() {
        // Unbinding and stopping the service on destroy ends playback along with the activity.
        if (mIsBound) {
            // mIsBound keeps unbindService from being called for a connection that was never made.
            unbindService(mConnection);
            mIsBound = false;
        }
        stopService(new Intent(this, SNPlayer.class));

        super.onDestroy();
        Output.OutputToConsole(TAG, "in onDestroy", Log.VERBOSE, null);
    }

    @Override
    public void onBackPressed() {

        // Back sends the whole task to the background instead of finishing the activity, so
        // onDestroy does not run here and the service is left as onPause set it.
        moveTaskToBack(true);
        return;
    }

    /**
     * Wires the navigation bars, drawer, play/stop button and AT expander. The play/stop and
     * expand buttons each keep their current icon's drawable id in their view tag and branch on it
     * when clicked.
     */
    protected void ConfigureAppUI() {
        // Update navbar loading status
        UpdatedUiWithPlayerState("Loading");

        // Configure Bottom Nav Bar
        navigation = findViewById(R.id.bottom_nav);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Configure Side Nav Bar
        sidenavigation = findViewById(R.id.side_nav);
        sidenavigation.setNavigationItemSelectedListener(mOnSideNavigationItemSelectedListener);

        // Configure Side Menu
        drawer = findViewById(R.id.drawer_layout);
        slidingContainer = findViewById(R.id.sliding_container);
        Toolbar toolbar = findViewById(R.id.toolbar);

        // Open and close only invalidate the options menu; onDrawerSlide is what moves the
        // content.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu();
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();

            }

            @Override
            public void onDrawerSlide(View drawerView, float offset) {
                // The offset runs from 0 (closed) to 1 (open), so a 300 px drawer halfway open
                // shifts the content 150 px to the right.
                super.onDrawerSlide(drawerView, offset);

                // Slide the main content along with the drawer
                slidingContainer.setTranslationX(offset * drawerView.getWidth());

                // Keeps the drawer drawn above the shifted content while it slides.
                drawer.bringChildToFront(drawerView);
                drawer.requestLayout();


            }
        };
        drawer.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        // A transparent scrim leaves the content undimmed while it moves alongside the drawer.
        drawer.setScrimColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));

        // Configure the Player Button
        final ImageButton _btnPlayerControl = findViewById(R.id.imgPlayerControl);
        _btnPlayerControl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap within 2000 ms of the last accepted one is dropped; taps at 10000 and
                // 11500 ms elapsed keep only the first.
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // PLAY/STOP Player logic
                _btnPlayerControl.setEnabled(false);
                // The int overload of ImageView.setAlpha takes 0 to 255, so 64 dims the button to
                // about a quarter opacity until a state update sets it back to 255.
                _btnPlayerControl.setAlpha(64);
                // The tag holds the drawable id of the icon shown; UpdatedUiWithPlayerState
                // enables the button only in branches that also set the tag, so an enabled button
                // has a tag to read here.
                if ((int) _btnPlayerControl.getTag() == R.drawable.ic_player_play_white) {

                    // Shows the loading state at once, then asks the service to start after a 500
                    // ms delay on a new handler on this thread.
                    UpdatedUiWithPlayerState("Loading");

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            // Start playing the Stream
                            String streamSrc = SettingsFileHandler.GetSettingsKey(MainActivity.this, "streamSrc");
                            // The stream source is re-read from settings on each start, so a
                            // change to "streamSrc" takes effect on the next play.
                            mSNPlayerService.SetupPlayer(streamSrc);


                        }
                    }, 500);
                } else if ((int) _btnPlayerControl.getTag() == R.drawable.ic_player_stop_white) {

                    // Stop playing the Stream
                    mSNPlayerService.DestroyPlayer();

                }

            }
        });

        // Show/Hide expand buttons depending on if Station has AT or not
        final ImageButton btnToExpandContractPlayerTool = findViewById(R.id.imgExpandContractPlayerToolbar);
        final Toolbar mPlayerToolbar = findViewById(R.id.player_toolbar);
        final BottomNavigationView mBottomNav = findViewById(R.id.bottom_nav);

        final View mSlidingLargeATView = findViewById(R.id.ctnATLarge);
        final ImageView mlgAlbumCover = findViewById(R.id.lgAlbumCover);

        // The expand button starts in the collapsed state; its tag flips between the expand and
        // collapse drawable ids on each click.
        btnToExpandContractPlayerTool.setTag(R.drawable.ic_player_expand_white);
        // Without AT support the Playlist tab and the expand button are hidden, so the large view
        // cannot be opened.
        if ("true".equals(SettingsFileHandler.GetSettingsKey(MainActivity.this, "hasAT"))) {
            mBottomNav
                    .findViewById(R.id.bottom_nav_playlist)
                    .setVisibility(View.VISIBLE);

            btnToExpandContractPlayerTool.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Expand player tool to show large AT view
                    if ((int) btnToExpandContractPlayerTool.getTag() == R.drawable.ic_player_expand_white) {
                        // Measured at click time from the album cover's current height, e.g. a 480
                        // px cover gives a target of 479.
                        SlidingLargeATViewTargetHeight = mlgAlbumCover.getHeight() - 1;

                        btnToExpandContractPlayerTool.setTag(R.drawable.ic_player_collapse_white);
                        btnToExpandContractPlayerTool.setImageResource(R.drawable.ic_player_collapse_white);

                        // Made visible before the grow animation starts and hidden again only
                        // after the shrink animation ends, so it stays visible through both.
                        mSlidingLargeATView.setVisibility(View.VISIBLE);

                        // Both directions pass the same two heights in swapped positions and run
                        // for 500 ms, started on the player toolbar.
                        ResizeAnimation resizeAnimation = new ResizeAnimation(mSlidingLargeATView, SlidingLargeATViewTargetHeight, mSlidingLargeATViewCollapsedHeight);
                        resizeAnimation.setDuration(500);
                        mPlayerToolbar.startAnimation(resizeAnimation);

                    }
                    // Contract player tool to show small AT view
                    else if ((int) btnToExpandContractPlayerTool.getTag() == R.drawable.ic_player_collapse_white) {
                        btnToExpandContractPlayerTool.setTag(R.drawable.ic_player_expand_white);
                        btnToExpandContractPlayerTool.setImageResource(R.drawable.ic_player_expand_white);

                        ResizeAnimation resizeAnimation = new ResizeAnimation(mSlidingLargeATView, mSlidingLargeATViewCollapsedHeight, SlidingLargeATViewTargetHeight);
                        resizeAnimation.setDuration(500);
                        mPlayerToolbar.startAnimation(resizeAnimation);

                        resizeAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // INVISIBLE keeps the view's layout slot, unlike GONE.
                                mSlidingLargeATView.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                }
            });
        } else {
            // INVISIBLE keeps the button's space in the toolbar, while the playlist tab is set to
            // GONE so the remaining tabs close the gap.
            btnToExpandContractPlayerTool.setVisibility(View.INVISIBLE);

            // Also remove Playlist item (inside bottom nav bar)
            mBottomNav
                    .findViewById(R.id.bottom_nav_playlist)
                    .setVisibility(View.GONE);
        }
    }

    protected void ConfigueAppByStation() {


        // Side nav contents depend on station settings; SetupBottomNavBar has an empty body.
        SetupSideNavBar();
        SetupBottomNavBar();
    }

    protected void SetupBottomNavBar() {
    }

    /**
     * Renders a player state string onto the play/stop button and the status label. An empty or
     * null argument means ask the service, and the method then calls itself once with the
     * service's currentStatus, substituting "Stopped" when that is empty.
     */
    protected void UpdatedUiWithPlayerState(String playerState) {
        String strPlayerState = "";
        if (TextUtils.isEmpty(playerState)) {
            try {
                // With no bound service this dereference throws NullPointerException, which the
                // first catch logs; the UI then stays as it was until a broadcast or the next
                // resume.
                strPlayerState = mSNPlayerService.currentStatus;

                // Check if state could be determined
                if (TextUtils.isEmpty(strPlayerState)) {
                    Output.OutputToConsole(TAG, "Could not get SNPlayer current state!", OutputCodes.WARN, null);
                    // Default to STOPPED
                    strPlayerState = "Stopped";
                }
                // The recursion ends after one level because the argument is now non-empty.
                UpdatedUiWithPlayerState(strPlayerState);
            }
            catch(NullPointerException npe){
                Output.OutputToConsole(TAG, "UpdatedUiWithPlayerState - mediaPlayer probably not yet defined. Deffer status checking...", OutputCodes.WARN, null);
            }
            catch(Exception e) {
                Output.OutputToConsole(TAG, "UpdatedUiWithPlayerState ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
            }
        }
        else{
            // Every state starts from visible, disabled and dimmed; only the Playing, Stopped and
            // Buffering... cases below turn the button back on.
            ImageButton _btn = findViewById(R.id.imgPlayerControl);
            _btn.setVisibility(View.VISIBLE);
            _btn.setEnabled(false);
            _btn.setAlpha(64);

            // Any state text containing "Error" shows an alert and picks the icon and tag from
            // whether the service still reports playing; the button stays disabled and the status
            // label is not updated in this branch.
            if(playerState.contains("Error")){
                //we have an error here
                Messages.ShowAlert(MainActivity.this, playerState, "BR01");

                if(!mSNPlayerService.IsPlayerPlaying()){
                    _btn.setImageResource(R.drawable.ic_player_play_white);
                    _btn.setTag(R.drawable.ic_player_play_white);
                }
                else{
                    _btn.setImageResource(R.drawable.ic_player_stop_white);
                    _btn.setTag(R.drawable.ic_player_stop_white);
                }

            }
            else{
                switch (playerState) {
                    case "Playing":
                        _btn.setEnabled(true);
                        _btn.setAlpha(255);
                        _btn.setImageResource(R.drawable.ic_player_stop_white);
                        _btn.setTag(R.drawable.ic_player_stop_white);
                        break;
                    case "Stopped":
                        _btn.setEnabled(true);
                        _btn.setAlpha(255);
                        _btn.setImageResource(R.drawable.ic_player_play_white);
                        _btn.setTag(R.drawable.ic_player_play_white);
                        break;
                    // Restarting hands control to LoadingActivity; the label below still shows
                    // RESTARTING.
                    case "Restarting":
                        // Move to LoadingActivity Layout and handle player state from thre in full glory
                        startActivity(new Intent(getBaseContext(), LoadingActivity.class));
                        break;
                    // Buffering is handled like playing: the stop icon is shown so the user can
                    // cancel.
                    case "Buffering...":
                        _btn.setEnabled(true);
                        _btn.setAlpha(255);
                        _btn.setImageResource(R.drawable.ic_player_stop_white);
                        _btn.setTag(R.drawable.ic_player_stop_white);
                        break;
                    // Loading leaves the button disabled and dimmed and only changes the label
                    // text. Unrecognised states take the default branch and behave the same, with
                    // the label showing the raw text in upper case.
                    case "Loading":
                        //alternative text for loading state
                        playerState = "Loading stream";
                        break;
                    default:

                        break;
                }

                Output.OutputToConsole(TAG, "PlayerStated changed to: " + playerState.toUpperCase(), OutputCodes.WARN, null);
                // The label shows the text in upper case, e.g. "Loading" ends up as "LOADING
                // STREAM".
                mPlayerState.setText(playerState.toUpperCase());
            }
        }




    }


    protected void SetupFragmentListener() {
        // Every callback only delegates to the base class, so the registration adds no behaviour
        // of its own; the true flag also covers child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
                super.onFragmentPreAttached(fm, f, context);
            }

            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                super.onFragmentAttached(fm, f, context);
            }

            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                super.onFragmentCreated(fm, f, savedInstanceState);
            }

            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                super.onFragmentActivityCreated(fm, f, savedInstanceState);
            }

            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState);
            }

            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                super.onFragmentStarted(fm, f);
            }

            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                super.onFragmentResumed(fm, f);
            }

            @Override
            public void onFragmentPaused(FragmentManager fm, Fragment f) {
                super.onFragmentPaused(fm, f);
            }

            @Override
            public void onFragmentStopped(FragmentManager fm, Fragment f) {
                super.onFragmentStopped(fm, f);
            }

            @Override
            public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
                super.onFragmentSaveInstanceState(fm, f, outState);
            }

            @Override
            public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                super.onFragmentViewDestroyed(fm, f);
            }

            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                super.onFragmentDestroyed(fm, f);
            }

            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                super.onFragmentDetached(fm, f);
            }
        }, true);
    }

    /**
     * Switches tabs by detaching the current fragment and attaching the target, adding it on first
     * use; a fragment already registered under the tag wins over the one passed in. Afterwards it
     * starts or stops the banner carousel depending on whether home is now active.
     */
    public void changeFragment(Fragment f, String tag) {
        try {
            FragmentTransaction ft = fm.beginTransaction();
            Fragment toShow = f;
            try {
                if (active != null) {
                    ft.detach(active);
                }
            } catch (Exception e) {
                Output.OutputToConsole(TAG, "changeFragment ERROR 1: " + e.getMessage(), OutputCodes.ERROR, e);
            }
            // Lookup by tag means an already added fragment is re-attached rather than added
            // twice.
            Fragment frag = fm.findFragmentByTag(tag);
            try {
                if (frag == null) {
                    ft.add(R.id.fragment_container, f, tag);
                } else {
                    toShow = frag;
                    ft.attach(frag);
                }
            } catch (Exception e) {
                Output.OutputToConsole(TAG, "changeFragment ERROR 2: " + e.getMessage(), OutputCodes.ERROR, e);
            }
            // Marks the target as the primary navigation fragment, and reordering lets the detach
            // and attach be optimised together.
            ft.setPrimaryNavigationFragment(toShow);
            ft.setReorderingAllowed(true);
            // commitNow runs the transaction synchronously, so active is updated only once the
            // swap has happened; the state-loss variant also lets it run after onSaveInstanceState
            // without throwing.
            ft.commitNowAllowingStateLoss();

            // If anything above throws, the outer catch skips this assignment and active keeps
            // pointing at the old tab.
            active = toShow;
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "changeFragment ERROR 3: " + e.getMessage(), OutputCodes.ERROR, e);
        }

        // Acts only once banners exist: arriving at home runs a carousel step at once, while
        // leaving home cancels the pending step.
        try {
            // Trigger the TimerTask Runnable if there are Banners to be displayed
            if (intAppBannerCount > 0) {
                // If we are now on Home Fragment, run the mHandlerAppBannerTask task
                if (active == fragment1) {
                    // Running the task directly shows the next banner immediately instead of
                    // waiting for the hold delay.
                    mHandlerAppBannerTask.run();
                } else {
                    // if we are NOT right fragment, remove the handler
                    mHandlerAppBanner.removeCallbacks(mHandlerAppBannerTask);
                }
            }
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "changeFragment ERROR 4: " + e.getMessage(), OutputCodes.ERROR, e);
        }
    }


    /**
     * Fills the drawer header with the station logo and app version, hides each fixed entry whose
     * settings key is empty, then appends the custom links.
     */
    protected void SetupSideNavBar() {
        NavigationView navView = findViewById(R.id.side_nav);
        Menu menu = navView.getMenu();

        // The header comes from the sidenavigation field, so ConfigureAppUI has to have assigned
        // it already.
        View headerView = sidenavigation.getHeaderView(0);

        // App logo
        if (!TextUtils.isEmpty(SettingsFileHandler.GetSettingsKey(MainActivity.this, "logo"))) {
            String logoSrcUrl = SettingsFileHandler.GetSettingsKey(MainActivity.this, "logo");

            // Set Station Logo
            ImageView imgStationLogo = headerView.findViewById(R.id.imgStationLogo);
            Output.OutputToConsole(TAG, "SideNav Station logo: " + logoSrcUrl, OutputCodes.DEBUG, null);
            // Picasso loads the logo asynchronously; a failure only logs and leaves the image view
            // unchanged.
            Picasso.get().load(logoSrcUrl).into(imgStationLogo, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    Output.OutputToConsole(TAG, "SetupSideNavBar ERROR 1 (Picasso): " + e.getMessage(), OutputCodes.ERROR, e);
                }
            });
        }

        try {
            // App Version
            TextView txtSideNavAppVersionName = headerView.findViewById(R.id.txtAppVersionName);
            String AppVersionName = AppStats.GetAppVersionName();
            // A version name of "2.1" is shown as "Ver. 2.1"; any failure here only logs.
            txtSideNavAppVersionName.setText("Ver. " + AppVersionName);
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "SetupSideNavBar 2: " + e.getMessage(), OutputCodes.ERROR, e);
        }

        // Each fixed entry is hidden when its setting is empty, so the listener's branches are
        // reached only for configured values.
        if (TextUtils.isEmpty(SettingsFileHandler.GetSettingsKey(MainActivity.this, "facebook"))) {
            menu.findItem(R.id.nav_facebook).setVisible(false);
        }
        if (TextUtils.isEmpty(SettingsFileHandler.GetSettingsKey(MainActivity.this, "twitter"))) {
            menu.findItem(R.id.nav_twitter).setVisible(false);
        }
        if (TextUtils.isEmpty(SettingsFileHandler.GetSettingsKey(MainActivity.this, "instagram"))) {
            menu.findItem(R.id.nav_instagram).setVisible(false);
        }
        if (TextUtils.isEmpty(SettingsFileHandler.GetSettingsKey(MainActivity.this, "youtube"))) {
            menu.findItem(R.id.nav_youtube).setVisible(false);
        }
        if (TextUtils.isEmpty(SettingsFileHandler.GetSettingsKey(MainActivity.this, "snapchat"))) {
            menu.findItem(R.id.nav_snapchat).setVisible(false);
        }
        if (TextUtils.isEmpty(SettingsFileHandler.GetSettingsKey(MainActivity.this, "alexaSkill"))) {
            menu.findItem(R.id.nav_alexa).setVisible(false);
        }
        if (TextUtils.isEmpty(SettingsFileHandler.GetSettingsKey(MainActivity.this, "website"))) {
            menu.findItem(R.id.nav_website).setVisible(false);
        }
        if (TextUtils.isEmpty(SettingsFileHandler.GetSettingsKey(MainActivity.this, "requestEmail"))) {
            menu.findItem(R.id.nav_emailus).setVisible(false);
        } else {
            // If there is a custom Email Button Text. If not, keep default text
            if (!TextUtils.isEmpty(SettingsFileHandler.GetSettingsKey(MainActivity.this, "requestEmailButtonTitle"))) {
                // requestEmailButtonTitle, when set, replaces the menu title of the email entry.
                menu.findItem(R.id.nav_emailus).setTitle(SettingsFileHandler.GetSettingsKey(MainActivity.this, "requestEmailButtonTitle"));
            }
        }
        if (TextUtils.isEmpty(SettingsFileHandler.GetSettingsKey(MainActivity.this, "phone"))) {
            menu.findItem(R.id.nav_callus).setVisible(false);
        }
        if (TextUtils.isEmpty(SettingsFileHandler.GetSettingsKey(MainActivity.this, "sms_code"))) {
            menu.findItem(R.id.nav_textus).setVisible(false);
        }

        SetupCustomLinks();
    }

    /**
     * Reads "custom_URL", a JSON array whose elements are each parsed as a JSON object, and adds
     * one submenu item per element that has a "title". Item ids are the array positions and the
     * group is 3, which is how the side nav listener recognises them and finds the matching URL.
     */
    protected void SetupCustomLinks() {
        NavigationView navView = findViewById(R.id.side_nav);
        Menu menu = navView.getMenu();
        // If the container item or its submenu is missing, no links are added and the container
        // keeps the visibility set in its layout.
        MenuItem menuItemCustomLink = menu.findItem(R.id.nav_customlinkscontainer);
        // Finding group of Menu items
        if (menuItemCustomLink != null)
        {
            // Finding the submenu
            Menu subMenu = menuItemCustomLink.getSubMenu();
            if (subMenu != null) {
                // adding custom URLs
                try {
                    // A missing or malformed setting makes the JSONArray constructor throw; the
                    // catch logs it and the container item is not made visible.
                    JSONArray json = new JSONArray(SettingsFileHandler.GetSettingsKey(MainActivity.this, "custom_URL"));

                    for (int i = 0; i < json.length(); i++) {
                        JSONObject joLink = new JSONObject(json.getString(i));

                        String linkTitle = "";
                        // Entries without a title are skipped but the loop index still advances,
                        // so ids stay equal to array positions; with elements A, untitled, C the
                        // items get ids 0 and 2.
                        if (joLink.has("title")) {
                            linkTitle = joLink.getString("title");

                            // Group 3 marks custom links in the side nav listener
                            MenuItem item = subMenu.add(3, i, Menu.NONE, linkTitle);
                            item.setIcon(R.drawable.ic_contact_web);
                        }

                    }

                    // Make the parent link itself visible
                    menuItemCustomLink.setVisible(true);
                } catch (Exception e) {
                    Output.OutputToConsole(TAG, "SetupCustomLinks ERROR 1: " + e.getMessage(), OutputCodes.ERROR, e);
                }
            }
        }
    }

    /**
     * Takes a View argument so it can serve as a click handler; it opens the left drawer when
     * closed and closes it when open.
     */
    public void toggleSideMenu(View view) {
        drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Hides one bottom navigation entry by its menu item id.
     */
    protected void HideInfoNavItem(int itemId) {
        BottomNavigationView navView = findViewById(R.id.bottom_nav);
        navView.getMenu().findItem(itemId).setVisible(false);
    }

    /**
     * Clears the AT views first so no stale data shows while the request runs, then starts
     * GetLastAT with this activity as the receiver of processGetLastATFinish.
     */
    protected void GetLastAT() {
        Output.OutputToConsole(TAG, "Getting last AT via API...", OutputCodes.DEBUG, null);

        // First, RESET UI
        ResetUiAT();

        // Second, make the API call
        GetLastAT ls = new GetLastAT(this);
        ls.fetch(this);
    }

    /**
     * Receives the lookup reply, which may be null. The "err" key marks a back-end failure and is
     * only logged; otherwise "Artist", "Title", "coverlarge" and "amazonapp" fill the static
     * fields, each in its own try so one bad value does not block the others. UpdatedUiWithAT runs
     * in every case, so a failed lookup shows empty text and the placeholder cover.
     */
    @Override
    public void processGetLastATFinish(JSONObject json) {
        Output.OutputToConsole(TAG, "processGetLastATFinish", OutputCodes.DEBUG, null);

        currentSongTitle = "";
        currentArtistName = "";
        currentAlbumCoverUrl = "";
        currentAmazonLinkUrl = "";

        if (json != null) {
            String jsonString = json.toString();

            if (TextUtils.isEmpty(jsonString)) {
                Output.OutputToConsole(TAG, "in processGetLastATFinish returned EMPTY!", OutputCodes.DEBUG, null);
            } else {
                // A reply carrying "err" leaves all four fields empty.
                if (json.has("err")) {
                    // Something went wrong in the back-end (!)
                    try {
                        Output.OutputToConsole(TAG, "processGetLastATFinish ERROR 1: " + json.getString("err"), OutputCodes.ERROR, null);
                    } catch (Exception e) {
                        Output.OutputToConsole(TAG, "processGetLastATFinish ERROR 2: " + e.getMessage(), OutputCodes.ERROR, e);
                    }
                } else {
                    // Proceed with Singer and Title fields population
                    if (json.has("Artist")) {
                        try {
                            currentArtistName = json.getString("Artist");
                        } catch (Exception e) {
                            Output.OutputToConsole(TAG, "processGetLastATFinish ERROR 3 (Artist): " + e.getMessage(), OutputCodes.ERROR, e);
                        }
                    }

                    if (json.has("Title")) {
                        try {
                            currentSongTitle = json.getString("Title");
                        } catch (Exception e) {
                            Output.OutputToConsole(TAG, "processGetLastATFinish ERROR 4 (Title): " + e.getMessage(), OutputCodes.ERROR, e);
                        }
                    }

                    // Check if album cover is available
                    if (json.has("coverlarge")) {
                        try {
                            currentAlbumCoverUrl = json.getString("coverlarge");
                        } catch (Exception e) {
                            Output.OutputToConsole(TAG, "processGetLastATFinish ERROR 5 (Album Cover): " + e.getMessage(), OutputCodes.ERROR, e);
                        }
                    }

                    // Check if Amazon Playable URL is available
                    if (json.has("amazonapp")) {
                        try {
                            currentAmazonLinkUrl = json.getString("amazonapp");
                        } catch (Exception e) {
                            Output.OutputToConsole(TAG, "processGetLastATFinish ERROR 6 (Amazon Link URL): " + e.getMessage(), OutputCodes.ERROR, e);
                        }
                    }
                }
            }
        }

        UpdatedUiWithAT();
    }

    /**
     * Copies the static AT fields into the small and large views. The link button is shown only
     * when both a cover URL and a link URL are present; without a cover it is hidden and the
     * placeholder image from the no_at_album_url string is loaded instead.
     */
    private void UpdatedUiWithAT() {
        try {
            Output.OutputToConsole(TAG, "in UpdatedUiWithAT", OutputCodes.DEBUG, null);
            // Small AT
            TextView smArtistName = findViewById(R.id.smArtistName);
            TextView smSongTitle = findViewById(R.id.smSongTitle);

            smSongTitle.setText(currentSongTitle);
            smArtistName.setText(currentArtistName);

            // Large AT
            TextView lgArtistName = findViewById(R.id.lgArtistName);
            TextView lgSongTitle = findViewById(R.id.lgSongTitle);
            ImageView lgAlbumCover = findViewById(R.id.lgAlbumCover);

            lgSongTitle.setText(currentSongTitle);
            lgArtistName.setText(currentArtistName);
            if (!currentAlbumCoverUrl.isEmpty()) {

                Picasso.get().load(currentAlbumCoverUrl).into(lgAlbumCover, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        Output.OutputToConsole(TAG, "UpdatedUiWithAT ERROR 1 (Picasso): " + e.getMessage(), OutputCodes.ERROR, e);
                    }
                });

                // Show the Amazon link button if a URL is available
                ImageButton btnAmazonVisit = findViewById(R.id.lgAmazonLink);
                if (!currentAmazonLinkUrl.isEmpty()) {
                    btnAmazonVisit.setVisibility(View.VISIBLE);
                    // The listener reads currentAmazonLinkUrl when tapped, not when attached, so
                    // it opens the link from the most recent lookup.
                    btnAmazonVisit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(currentAmazonLinkUrl));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    });
                } else {
                    btnAmazonVisit.setVisibility(View.INVISIBLE);
                }
            } else {
                Output.OutputToConsole(TAG, "Raw AT received: ", OutputCodes.DEBUG, null);
                Picasso.get().load(getString(R.string.no_at_album_url)).into(lgAlbumCover, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        Output.OutputToConsole(TAG, "UpdatedUiWithAT ERROR 2 (Picasso): " + e.getMessage(), OutputCodes.ERROR, e);
                    }
                });

                ImageButton btnAmazonVisit = findViewById(R.id.lgAmazonLink);
                btnAmazonVisit.setVisibility(View.INVISIBLE);
            }
            Output.OutputToConsole(TAG, "UpdatedUiWithAT Result: " + currentSongTitle + " - " + currentArtistName, OutputCodes.DEBUG, null);
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "UpdatedUiWithAT ERROR 3: " + e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    /**
     * Blanks the small and large AT views, loads the placeholder cover and hides the link button;
     * nothing is touched while MyApplication.isAppInBackground is true.
     */
    public void ResetUiAT() {
        try {
            // Skip UI updates while the app is in the background
            if (!MyApplication.isAppInBackground) {
                Output.OutputToConsole(TAG, "in ResetUiAT", OutputCodes.DEBUG, null);
                // Small AT
                TextView smArtistName = findViewById(R.id.smArtistName);
                TextView smSongTitle = findViewById(R.id.smSongTitle);

                smSongTitle.setText("");
                smArtistName.setText("");

                // Large AT
                TextView lgArtistName = findViewById(R.id.lgArtistName);
                TextView lgSongTitle = findViewById(R.id.lgSongTitle);
                ImageView lgAlbumCover = findViewById(R.id.lgAlbumCover);

                lgSongTitle.setText("");
                lgArtistName.setText("");

                // Uses the same no_at_album_url placeholder that UpdatedUiWithAT loads when no
                // cover is available.
                Picasso.get().load(getString(R.string.no_at_album_url)).into(lgAlbumCover, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        Output.OutputToConsole(TAG, "ResetUiAT ERROR 1 (Picasso): " + e.getMessage(), OutputCodes.ERROR, e);
                    }
                });

                ImageButton btnAmazonVisit = findViewById(R.id.lgAmazonLink);
                btnAmazonVisit.setVisibility(View.INVISIBLE);
            } else {
                Output.OutputToConsole(TAG, "in ResetUiAT, app in background - no UI update", OutputCodes.DEBUG, null);
            }

        } catch (Exception e) {
            Output.OutputToConsole(TAG, "ResetUiAT ERROR 2: " + e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    // App Banners
    private void CheckForAppBanners() {
        // The true default survives only if GetSettingsKey itself throws; parseBoolean returns
        // false for null or for any text other than "true" in any letter case, so a missing
        // setting turns banner lookups off.
        Boolean bolBannerEnabled = true;
        try {
            bolBannerEnabled = Boolean.parseBoolean(SettingsFileHandler.GetSettingsKey(MainActivity.this, "AppBannerLookupEnabled"));
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "CheckForAppBanners ERROR 2: " + e.getMessage(), OutputCodes.ERROR, e);
        }

        Output.OutputToConsole(TAG, "CheckForAppBanners returns " + bolBannerEnabled, OutputCodes.DEBUG, null);

        if (bolBannerEnabled) {
            // Trigger the GetAppBanners service
            GetAppBanners getAppBanners = new GetAppBanners(MainActivity.this);
            // The reply arrives in processGetAppBannersFinish on this activity.
            getAppBanners.fetch(this);
        }
    }

    /**
     * Sets the hold delay, stores the array and its count, and starts the carousel when there is
     * at least one banner.
     */
    @Override
    public void processGetAppBannersFinish(JSONArray appBannersArray) {

        try {
            if (!TextUtils.isEmpty(SettingsFileHandler.GetSettingsKey(MainActivity.this, "AppBannerDelay"))) {
                // The setting is in seconds, so "10" gives 10000 ms; an empty setting keeps the
                // previous value, which starts at 15000.
                intAppBannerHoldDelay = Integer.parseInt(SettingsFileHandler.GetSettingsKey(MainActivity.this, "AppBannerDelay")) * 1000;
            }
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "processGetAppBannersFinish ERROR 1: " + e.getMessage(), OutputCodes.ERROR, e);
            intAppBannerHoldDelay = 15000; // default to 15 seconds if we cannot parse the proper check interval
        }

        Output.OutputToConsole(TAG, "intAppBannerHoldDelay is " + intAppBannerHoldDelay + " milliseconds", OutputCodes.DEBUG, null);

        try {
            // A null reply makes the toString calls below throw; the catch logs it and the count
            // keeps its earlier value.
            arrAppBanners = appBannersArray;
            JSONHandler.JsonOutputAsArray(arrAppBanners.toString()); // DEBUG OUTPUT


            // The count comes from JSONHandler for the "AdID" key rather than from the array's
            // length; DisplayNextAppBanner wraps the index against this count.
            intAppBannerCount = JSONHandler.JsonGetArrayLength(arrAppBanners.toString(), "AdID");
            Output.OutputToConsole(TAG, "AppBanners count: " + intAppBannerCount, OutputCodes.DEBUG, null);
            if (intAppBannerCount > 0) {
                // Start the Banner Carousel
                mHandlerAppBannerTask.run();
            }
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "processGetAppBannersFinish ERROR 2: " + e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    /**
     * Advances the rotating index, loads that banner's image into imgAppBanner and, when it has a
     * click target, sets a listener that reports the click and opens the target.
     */
    private void DisplayNextAppBanner() {
        try {
            //if we hit the count, reset it back to 0
            if ((intAppBannerCurrentIndex + 1) == intAppBannerCount) {
                // Wraps to 0 when the next index would equal the count; with one banner the index
                // stays at 0.
                intAppBannerCurrentIndex = 0;
            } else {
                intAppBannerCurrentIndex++;
            }

            // getJSONObject throws for an index out of range, and the catch logs it without
            // changing the displayed image.
            JSONObject jsonAppBanner = arrAppBanners.getJSONObject(intAppBannerCurrentIndex);
            Output.OutputToConsole(TAG, "Displaying AppBanner ID: " + jsonAppBanner.getString("AdID"), OutputCodes.DEBUG, null);


            // getString throws when either key is missing, so such a banner is passed over for
            // this step with only a log line.
            String mBannerImgUrl = jsonAppBanner.getString("CampBannerUrl");
            String mAppBannerClickUrl = jsonAppBanner.getString("CompBannerClickTarget");

            // Banner image view
            ImageView imgAppBanner = findViewById(R.id.imgAppBanner);
            // Get the image we need to load
            Picasso.get().load(mBannerImgUrl).into(imgAppBanner, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    Output.OutputToConsole(TAG, "DisplayNextAppBanner ERROR 1 (Picasso): " + e.getMessage(), OutputCodes.ERROR, e);
                }
            });

            if (!TextUtils.isEmpty(mAppBannerClickUrl)) {
                imgAppBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the banner at intAppBannerCurrentIndex at the moment of the
                        // click, which is the one on screen as long as the carousel has not
                        // advanced since.
                        ReportingAppBannerClick(intAppBannerCurrentIndex);

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(mAppBannerClickUrl));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                });
            }

        } catch (Exception e) {
            Output.OutputToConsole(TAG, "DisplayNextAppBanner ERROR 2: " + e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    /**
     * Builds a click record for the banner at the given index and sends it with AdReporting; the
     * result comes back through processAdReportingFinish.
     */
    public void ReportingAppBannerClick(Integer intAppBannerIndex) {
        //fired by clicking on an App Banner
        try {
            JSONObject jsonAppBanner = arrAppBanners.getJSONObject(intAppBannerIndex);

            // Report the click
            AdReportingRecord clickRecord = new AdReportingRecord();
            clickRecord.reportingenabled = true;
            // Station and access key come from string resources, not from the settings file.
            clickRecord.call = getString(R.string.call);
            clickRecord.accesskey = getString(R.string.call_accesskey);
            // AdID and ReplacementType are read as strings and parsed to int; a non-numeric value
            // throws and no report is sent.
            clickRecord.adid = Integer.parseInt(jsonAppBanner.getString("AdID"));
            clickRecord.success = "True";
            clickRecord.rtype = Integer.parseInt(jsonAppBanner.getString("ReplacementType"));
            clickRecord.requestonly = true;
            clickRecord.errmsg = "";
            clickRecord.debug = false;
            clickRecord.click = 1;

            Output.OutputToConsole(TAG, "Reporting CLICK for AppBanner ID: " + clickRecord.adid + ", station: " + clickRecord.call, OutputCodes.DEBUG, null);

            new AdReporting(MainActivity.this).execute(clickRecord);
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "ReportingAppBannerClick ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
        }
    }


    /**
     * Only logs the reporting result.
     */
    @Override
    public void processAdReportingFinish(String result) {
        // Do nothing for now
        Output.OutputToConsole(TAG, "processAdReportingFinish result: " + result, OutputCodes.DEBUG, null);
    }

    /**
     * Connection passed to bindService in onStart and to unbindService in onDestroy;
     * mSNPlayerService is assigned only inside it.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Called when the connection with the service has been
            // established, giving us the service object we can use to
            // interact with the service.
            try {
                // SNPlayer's binder is an SNPlayerBinder, and the cast gives direct access to the
                // service object.
                mSNPlayerService = ((SNPlayer.SNPlayerBinder) service).getService();

                // Setup player here as soon as UI handshakes with the service - onServiceConnected()

                // Start playing the Stream
                String streamSrc = SettingsFileHandler.GetSettingsKey(MainActivity.this, "streamSrc");
                // Update UI
                UpdatedUiWithPlayerState("Loading");

                // Playback starts as soon as the bind connects, with the label already showing
                // LOADING STREAM.
                mSNPlayerService.SetupPlayer(streamSrc);
            } catch (Exception e) {
                Output.OutputToConsole(TAG, "onServiceConnected ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
            }

        }

        // Called when the connection to the service is lost, not on unbindService; clearing the
        // reference sends the null checks elsewhere down their no-service paths.
        public void onServiceDisconnected(ComponentName className) {
            try {
                // Called when the connection with the service has been
                // unexpectedly lost
                mSNPlayerService = null;
            } catch (Exception e) {
                Output.OutputToConsole(TAG, "onServiceDisconnected ERROR: " + e.getMessage(), OutputCodes.ERROR, e);
            }
        }
    };


    // AppLovin specific variable
    private MaxAdView adView;

    /**
     * Creates the AppLovin banner for AppLovinSettings.AppLovinBannerAdUnitId, sizes it to full
     * width and the banner_height dimension, adds it to the placeholder and starts loading; events
     * come back to the MaxAdViewAdListener methods below.
     */
    void AppLovinCreateBannerAd() {
        // Exit early if no valid Unit Id was provided
        if (Objects.equals(AppLovinSettings.AppLovinBannerAdUnitId, "")) {
            Output.OutputToConsole(TAG, "AppLovinCreateBannerAd - AppLovinBannerAdUnitId is BLANK", OutputCodes.WARN, null);
            return;
        }

        // An empty unit id returns before this point, leaving the placeholder visible but empty.
        adView = new MaxAdView(AppLovinSettings.AppLovinBannerAdUnitId, this);
        adView.setListener(this);

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Banner height from resources
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));

        // Set background color for the banner
        adView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        ViewGroup bannerContainer = findViewById(R.id.placeholder);
        bannerContainer.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    /**
     * The banner listener callbacks only log under the "[SURFER]" tag; onAdDisplayed and
     * onAdHidden do nothing.
     */
    @Override
    public void onAdLoaded(final MaxAd ad) {
        Log.w("[SURFER]", "AppLovin BANNER - onAdLoaded");
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Log.w("[SURFER]", "AppLovin BANNER - onAdLoadFailed");
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        Log.w("[SURFER]", "AppLovin BANNER - onAdDisplayFailed");
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        Log.w("[SURFER]", "AppLovin BANNER - onAdClicked");
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {
        Log.w("[SURFER]", "AppLovin BANNER - onAdExpanded");
    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {
        Log.w("[SURFER]", "AppLovin BANNER - onAdCollapsed");
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
    }
}
