/*
 * Streams one audio URL through a static MediaPlayer inside a media-browser service, keeps a media
 * session and a media-style notification in step with it, and reports status strings ("Loading",
 * "Playing", "Buffering...", "Stopped", "Reconnecting", "Restarting") to in-process listeners as
 * "snplayerupdate" local broadcasts. SetupPlayer builds and prepares the player asynchronously;
 * onPrepared starts it and takes audio focus, a wake lock and a Wi-Fi lock, and DestroyPlayer
 * gives them back. While the service is in the foreground, a handler task asks GetLastAT every 60
 * seconds for now-playing data when the player is playing. processGetLastATFinish writes that data
 * into MainActivity's static fields, Picasso loads a cover bitmap, and the notification is rebuilt
 * from those fields. Completion, and some errors, tear the player down and call SetupPlayer again
 * after 500 ms with the stored streamURL.
 */
package com.zenmetor.core;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zenmetor.api.GetLastAT;
import com.zenmetor.utils.Network;
import com.zenmetor.utils.Output;
import com.zenmetor.utils.OutputCodes;
import com.zenmetor.utils.SettingsFileHandler;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class SNPlayer extends MediaBrowserServiceCompat implements
        android.media.MediaPlayer.OnPreparedListener,
        android.media.MediaPlayer.OnBufferingUpdateListener,
        android.media.MediaPlayer.OnCompletionListener,
        android.media.MediaPlayer.OnErrorListener,
        android.media.MediaPlayer.OnInfoListener,
        android.media.MediaPlayer.OnSeekCompleteListener,
        GetLastAT.GetLastATInterface<JSONObject> {

    private static final String TAG = "SURFER: " + SNPlayer.class.getSimpleName();
    /**
     * Static, so code holding no binder can reach the player. Each SetupPlayer assigns a new
     * instance. DestroyPlayer releases it but leaves the field set, so later calls such as
     * IsPlayerPlaying act on a released player and rely on their catch blocks.
     */
    public static MediaPlayer mediaPlayer;
    private boolean isServiceInForeground = false;
    /**
     * Cleared in onPrepared; when it is true, onCompletion only reports "Stopped" and does not
     * start the 500 ms reconnect.
     */
    public boolean mediaPlayerStoppedByUser = false;
    /**
     * Kept so that onCompletion and onError can call SetupPlayer again with the same URL without
     * the caller supplying it.
     */
    public String streamURL = "";

    /**
     * Passed to startForeground and notify. All three calls use the same value, so each refresh
     * replaces the one notification the service already shows.
     */
    private static final int NOTIFICATION_ID = 973;
    /**
     * Both builders use this id. The channel itself is created only on Android O and later in
     * onCreate; NotificationCompat ignores the id on older versions.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "service_channel";

    private NotificationManager notificationManager;
    /**
     * Last status assigned here. SwitchSNPlayerToForeground, ReverseSNPlayerToBackground and
     * onPrepared re-send it, so listeners that missed a broadcast catch up.
     */
    public String currentStatus = "Stopped";
    /**
     * Device STREAM_MUSIC volume as last read by GetCurrentVolume; RestoreStream writes it back to
     * the AudioManager.
     */
    int streamVolume = 0;
    final int streamMutedVolume = 0;
    private AudioManager mAudioManager;
    private MediaSessionCompat mMediaSessionCompat;
    /**
     * Last bitmap delivered by Picasso. It stays null until the first successful load, so the
     * first notifications carry no large icon.
     */
    Bitmap mAlbumCover;
    NotificationChannel channel;

    /**
     * Set by the focus listener on any change and read nowhere else in this class; mFocusGranted
     * is only logged.
     */
    private boolean mFocusChanged;
    private boolean mFocusGranted;

    private AudioFocusChangeListenerImpl mAudioFocusChangeListener;
    /**
     * onBind hands this binder back for every intent, whatever its action, and clients in the same
     * package reach the service object through getService.
     */
    private final IBinder mBinder = new SNPlayerBinder();
    private MediaSession.Token token;

    public SNPlayer() {
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        // Order matters: the AudioManager must exist before GetCurrentVolume and before any focus
        // request, and the session must exist before onStartCommand forwards media-button intents
        // to it. An exception is logged, and every field assigned after the failing step is left
        // null.
        try {
            super.onCreate();
            mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            mAudioFocusChangeListener = new AudioFocusChangeListenerImpl();
            // May raise the device music volume to its maximum when it reads as zero.
            GetCurrentVolume();

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // IMPORTANCE_LOW posts the playback notification without sound or heads-up.
                channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Sync Service", NotificationManager.IMPORTANCE_LOW);
                channel.setDescription("");
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
            }

            // Also gives the browser service its session token, which both notification builders
            // then use for the media style.
            InitializeMediaSessionCompatStuff();

            Output.OutputToConsole(TAG, "mediaPlayer - Playback service created", OutputCodes.DEBUG, null);


        } catch (Exception e) {
            Output.OutputToConsole(TAG, "onCreate ERROR : " + e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // DestroyPlayer runs first so playback, focus and locks are released. If no player was
            // ever created, its first call throws inside DestroyPlayer and its remaining steps are
            // skipped, but onDestroy goes on. Removing the callbacks ends the self-reposting
            // 60-second task.
            DestroyPlayer();
            mSNServiceHandler.removeCallbacks(mSNServiceHandlerTask);
            mMediaSessionCompat.release();
            super.onDestroy();
        } catch (Exception e) {
            Output.OutputToConsole(TAG, "onDestroy ERROR : "+ e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Swiping the app away stops the started service; onDestroy follows once no client is
        // still bound.
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // For ACTION_MEDIA_BUTTON intents, handleIntent passes the key event to the session, which
        // dispatches it to mMediaSessionCallback; other intents pass through untouched.
        MediaButtonReceiver.handleIntent(mMediaSessionCompat, intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * getService is package-private, so only code in com.zenmetor.core can get the service object
     * from this binder.
     */
    public class SNPlayerBinder extends Binder {
        SNPlayer getService() {
            return SNPlayer.this;
        }
    }

    /**
     * Chooses the framework builder on O and later and the compat builder below it, then promotes
     * the service with the same notification id that UpdateNotification later replaces. The
     * metadata task is started here, and a repeated call without ReverseSNPlayerToBackground in
     * between starts a second chain of posts.
     */
    public void SwitchSNPlayerToForeground(){
        try {

            Output.OutputToConsole(TAG, "in SwitchSNPlayerToForeground", OutputCodes.DEBUG, null);
            Notification notification;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = BuildMediaStyleNotification();
            }
            else
            {
                notification = BuildMediaStyleNotificationLegacy();
            }

            Output.OutputToConsole(TAG,"SwitchSNPlayerToForeground - notification: "+ notification, OutputCodes.DEBUG, null);
            startForeground(NOTIFICATION_ID, notification);

            // Called directly rather than posted, so the first metadata fetch happens now on the
            // caller's thread. The task then reposts itself every 60 000 ms on mSNServiceHandler.
            mSNServiceHandlerTask.run();

            // marking the service as a foreground service...
            // the notification cannot be removed while service
            // is running
            isServiceInForeground = true;

            SendPlayerUpdate(currentStatus);

        } catch (Exception e) {
            Output.OutputToConsole(TAG,"SwitchSNPlayerToForeground ERROR : "+ e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    public void ReverseSNPlayerToBackground(){
        try {
            Output.OutputToConsole(TAG,"in ReverseSNPlayerToBackground", OutputCodes.DEBUG, null);
            // Passing true also removes the notification. Dropping the handler callbacks stops the
            // polling until the next SwitchSNPlayerToForeground.
            stopForeground(true);
            mSNServiceHandler.removeCallbacks(mSNServiceHandlerTask);
            isServiceInForeground = false;

            SendPlayerUpdate(currentStatus);

        } catch (Exception e) {
            Output.OutputToConsole(TAG,"ReverseSNPlayerToBackground ERROR : "+ e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    /**
     * The framework path for Android O and later. Before building, it copies the current title and
     * artist into the session metadata, so session controllers see the same text as the
     * notification. If any step throws, it returns null.
     */
    private Notification BuildMediaStyleNotification()
    {
        Notification mediaStyle = null;
        try {

            mMediaSessionCompat.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, MainActivity.currentSongTitle)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, MainActivity.currentArtistName)
                    .build());

            Notification.MediaStyle nStyle = new Notification.MediaStyle();
            // getMediaSession returns the framework MediaSession object behind the compat session;
            // its token is what Notification.MediaStyle accepts.
            nStyle.setMediaSession(((MediaSession) mMediaSessionCompat.getMediaSession()).getSessionToken());

            Intent intent = new Intent(this, MainActivity.class);
            // Request code 0 with an equal intent each time, so repeated rebuilds get the matching
            // PendingIntent instead of piling up new ones.
            @SuppressLint("WrongConstant") PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

            // Create notification default intent.
            return new Notification.Builder(this,NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_action_name)
                    .setLargeIcon(mAlbumCover)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setContentTitle(MainActivity.currentSongTitle)
                    .setContentText(MainActivity.currentArtistName)
                    .setContentIntent(pendingIntent)
                    .setStyle(nStyle)
                    .build();

        }  catch (Exception e) {
            Output.OutputToConsole(TAG,"BuildMediaStyleNotification ERROR : "+ e.getMessage(), OutputCodes.ERROR, e);
        }

        return mediaStyle;
    }

    /**
     * Pre-O path through NotificationCompat. Unlike the framework builder, it does not update the
     * session metadata. FLAG_ACTIVITY_REORDER_TO_FRONT makes a tap bring an existing MainActivity
     * forward. It returns null if building throws.
     */
    private Notification BuildMediaStyleNotificationLegacy()
    {
        Notification mediaStyle = null;
        try {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            @SuppressLint("WrongConstant") PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 0,
                            notificationIntent, 0);

            builder.setContentTitle(MainActivity.currentSongTitle)
                    .setContentText(MainActivity.currentArtistName)
                    .setLargeIcon(mAlbumCover)
                    .setContentIntent(pendingIntent)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setSmallIcon(R.drawable.ic_action_name)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setMediaSession(mMediaSessionCompat.getSessionToken()));
            return builder.build();

        }  catch (Exception e) {
            Output.OutputToConsole(TAG,"BuildMediaStyleNotification ERROR : "+ e.getMessage(), OutputCodes.ERROR, e);
        }

        return mediaStyle;
    }

    @Override
    public void processGetLastATFinish(JSONObject jSONObject) {
        // GetLastAT's result callback. The four MainActivity fields are blanked, and the
        // notification is refreshed before parsing, so a failed or partial reply cannot leave the
        // previous song's text in place. For example, {"Artist":"A","Title":"T"} yields artist A,
        // title T and an empty cover URL, so the cover falls back to the "logo" setting. The new
        // text reaches the notification only when onBitmapLoaded rebuilds it.
        MainActivity.currentSongTitle = "";
        MainActivity.currentArtistName = "";
        MainActivity.currentAlbumCoverUrl = "";
        MainActivity.currentAmazonLinkUrl = "";
        UpdateNotification();
        try {
            // we have a response... now get the info we need out of it...
            if (TextUtils.isEmpty(jSONObject.toString())) {
                Output.OutputToConsole(TAG, "processGetLastATFinish returned EMPTY!", OutputCodes.WARN, null);
            }
            else if (jSONObject.has("err"))
            {
                try {
                    String strErr = jSONObject.getString("err");
                    Output.OutputToConsole(TAG,"processGetLastATFinish ERROR 1: "+ strErr, OutputCodes.ERROR, null);
                } catch (Exception e) {
                    Output.OutputToConsole(TAG,"processGetLastATFinish ERROR 2: "+ e.getMessage(), OutputCodes.ERROR, e);
                }
            }
            else
            {
                // Each key is read on its own, so one missing or non-string value leaves only that
                // field empty.
                if (jSONObject.has("Artist")) {
                    try {
                        MainActivity.currentArtistName = jSONObject.getString("Artist");
                    } catch (Exception e) {
                        Output.OutputToConsole(TAG,"processGetLastATFinish ERROR 3 (Artist): "+ e.getMessage(), OutputCodes.ERROR, e);
                    }
                }

                if (jSONObject.has("Title")) {
                    try {
                        MainActivity.currentSongTitle = jSONObject.getString("Title");
                    } catch (Exception e) {
                        Output.OutputToConsole(TAG,"processGetLastATFinish ERROR 4 (Title): "+ e.getMessage(), OutputCodes.ERROR, e);
                    }
                }

                if (jSONObject.has("coverlarge")) {
                    try {
                        MainActivity.currentAlbumCoverUrl = jSONObject.getString("coverlarge");
                    } catch (Exception e) {
                        Output.OutputToConsole(TAG,"processGetLastATFinish ERROR 5 (Cover): "+ e.getMessage(), OutputCodes.ERROR, e);
                    }
                }

                if (jSONObject.has("amazonapp")) {
                    try {
                        MainActivity.currentAmazonLinkUrl = jSONObject.getString("amazonapp");
                    } catch (Exception e) {
                        Output.OutputToConsole(TAG,"processGetLastATFinish ERROR 6 (Amazon link): "+ e.getMessage(), OutputCodes.ERROR, e);
                    }
                }
            }
        } catch (Exception e) {
            Output.OutputToConsole(TAG,"processGetLastATFinish ERROR 7: "+ e.getMessage(), OutputCodes.ERROR, e);
        }

        Output.OutputToConsole(TAG,"processGetLastATFinish (Artist): "+ MainActivity.currentArtistName, OutputCodes.DEBUG, null);
        Output.OutputToConsole(TAG,"processGetLastATFinish (Title): "+ MainActivity.currentSongTitle, OutputCodes.DEBUG, null);
        Output.OutputToConsole(TAG,"processGetLastATFinish (Cover): "+ MainActivity.currentAlbumCoverUrl, OutputCodes.DEBUG, null);

        // Runs after every outcome, including errors, so the cover is reloaded even when the reply
        // carried none.
        GetAlbumCoverAsBitmap();
    }

    /**
     * Posting with NOTIFICATION_ID replaces the notification passed to startForeground instead of
     * adding a second one. It posts without checking isServiceInForeground.
     */
    private void UpdateNotification(){
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManagerCompat.notify(NOTIFICATION_ID,BuildMediaStyleNotification());
        }
        else
        {
            notificationManagerCompat.notify(NOTIFICATION_ID,BuildMediaStyleNotificationLegacy());
        }


    }

    private Target mAlbumCoverTarget;

    private void GetAlbumCoverAsBitmap() {

        // Picasso holds Targets only weakly, so the target is kept in mAlbumCoverTarget until the
        // next load replaces it.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Output.OutputToConsole(TAG,"GetAlbumCoverAsBitmap - album cover load OK", OutputCodes.DEBUG, null);
                // Picasso delivers Target callbacks on the main thread. The bitmap is stored
                // before the rebuild so the new notification uses it together with the current
                // MainActivity text.
                mAlbumCover = bitmap;
                UpdateNotification();
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // On failure, mAlbumCover keeps the previous bitmap and the notification is not
                // rebuilt.
                Output.OutputToConsole(TAG,"GetAlbumCoverAsBitmap ERROR 1: " + e.getMessage(), OutputCodes.ERROR, e);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        //Load image, falling back to the logo when there is no album cover
        String curAlbumCoverUrl = null;
        // Order is cover URL, then the "logo" setting, then null, which Picasso loads as no
        // image (it would throw on an empty path).
        if (!TextUtils.isEmpty(MainActivity.currentAlbumCoverUrl)){
            curAlbumCoverUrl = MainActivity.currentAlbumCoverUrl;
        }
        else if(!TextUtils.isEmpty(SettingsFileHandler.GetSettingsKey(this,"logo"))){
            curAlbumCoverUrl = SettingsFileHandler.GetSettingsKey(this,"logo");
        }

        mAlbumCoverTarget = target;
        // With a null path, Picasso calls only onPrepareLoad, so neither callback above runs and
        // the notification keeps its previous icon and text.
        Picasso.get().load(curAlbumCoverUrl).into(target);

    }

    /**
     * Created during field initialisation, so it binds to the Looper of the thread constructing
     * the service; the task and the GetLastAT call run on that thread.
     */
    Handler mSNServiceHandler = new Handler();
    Runnable mSNServiceHandlerTask = new Runnable()
    {
        @Override
        public void run() {
            try {

                // Polling happens only while audio is actually playing. When it is paused,
                // buffering or released, the tick just logs and reschedules.
                if (IsPlayerPlaying()){
                    Output.OutputToConsole(TAG,"Getting last AT via API...", OutputCodes.DEBUG, null);
                    GetLastAT getLastAT = new GetLastAT(SNPlayer.this);
                    // This service is the callback, so the reply arrives in
                    // processGetLastATFinish.
                    getLastAT.fetch(getApplicationContext());
                } else {
                    Output.OutputToConsole(TAG,"No AT update needed", OutputCodes.DEBUG, null);
                }
            }
            catch (Exception e) {
                Output.OutputToConsole(TAG, "mSNServiceHandlerTask ERROR : " + e.getMessage(), OutputCodes.ERROR, e);
            }

            // Reposted after the try/catch, so an exception in one tick does not end the
            // one-minute loop. Only removeCallbacks, in ReverseSNPlayerToBackground or onDestroy,
            // stops it.
            mSNServiceHandler.postDelayed(mSNServiceHandlerTask, 60000);
        }
    };

    PowerManager mgr;
    PowerManager.WakeLock wakeLock = null;
    WifiManager.WifiLock wifiLock = null;

    /**
     * Called from onPrepared on each start. A partial wake lock keeps the CPU running with the
     * screen off, and a full Wi-Fi lock keeps the radio up so the stream keeps arriving.
     */
    private void RequestWakeLock() {

        try {
            mgr = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mainactivity:mywakelock");
            wakeLock.acquire();
            Output.OutputToConsole(TAG,"RequestWakeLock - Wake Lock AQUIRED", OutputCodes.DEBUG, null);
        }
        catch (Exception e){
            Output.OutputToConsole(TAG,"RequestWakeLock ERROR 1:", OutputCodes.ERROR, e);
        }

        //force WIFI to stay on
        try {
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The Wi-Fi lock is created once and reused across starts; ReleaseWakeLock releases it
            // but keeps the object.
            if (wifiLock == null) {
                wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG);
            }

            // Without reference counting, any number of acquires is undone by a single release,
            // and the isHeld check skips redundant acquires.
            wifiLock.setReferenceCounted(false);

            if(!wifiLock.isHeld()) {
                wifiLock.acquire();
            }
            Output.OutputToConsole(TAG,"RequestWakeLock - Wi-Fi Lock AQUIRED", OutputCodes.DEBUG, null);
        } catch (Exception e){
            Output.OutputToConsole(TAG,"RequestWakeLock ERROR 2:", OutputCodes.ERROR, e);
        }
    }

    private void ReleaseWakeLock() {
        try {
            // The wake lock reference is nulled after release, so a second call skips it; the
            // Wi-Fi lock is guarded by isHeld instead.
            if(wakeLock != null){
                wakeLock.release();
                wakeLock = null;
                Output.OutputToConsole(TAG,"ReleaseWakeLock - Wake Lock RELEASED", OutputCodes.DEBUG, null);
            }
        } catch (Exception e) {
            Output.OutputToConsole(TAG,"ReleaseWakeLock ERROR 1:", OutputCodes.ERROR, e);
        }

        try{
            if(wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
                Output.OutputToConsole(TAG,"ReleaseWakeLock - Wi-Fi Lock RELEASED", OutputCodes.DEBUG, null);
            }
        } catch (Exception e) {
            Output.OutputToConsole(TAG,"ReleaseWakeLock ERROR 2", OutputCodes.ERROR, e);
        }
    }

    /**
     * Builds a new player for the URL and prepares it in the background, so the calling thread is
     * not held while the stream opens; a failure to open it arrives in onError.
     */
    public void SetupPlayer(String streamURL) {
        // "Loading" goes out before the player exists, so listeners can show progress while the
        // stream opens.
        currentStatus = "Loading";
        SendPlayerUpdate("Loading");

        mediaPlayer = new android.media.MediaPlayer();
        // The player holds its own partial wake lock while it plays, separate from the one
        // RequestWakeLock takes after start.
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);

        // The field keeps this URL for the automatic restarts in onCompletion and onError.
        this.streamURL = streamURL;
        notificationManager =  (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);

        try {
            Output.OutputToConsole(TAG,"SetupPlayer - streamURL: "+ this.streamURL, OutputCodes.DEBUG, null);
            // If this fails, the player stays idle and prepareAsync below throws
            // IllegalStateException, handled as ERROR 3.
            mediaPlayer.setDataSource(this.streamURL);

        } catch(IOException e) {
            Output.OutputToConsole(TAG,"SetupPlayer ERROR 1: Possible empty stream URL was provided", OutputCodes.ERROR, null);
        }catch (Exception e) {
            Output.OutputToConsole(TAG,"SetupPlayer ERROR 2: "+ e.getMessage(), OutputCodes.ERROR, e);
        }

        try {
            // onPrepared starts playback once the stream is open. Playback begins from this
            // listener, not from code after this call.
            mediaPlayer.prepareAsync();


        } catch(IllegalStateException e) {
            Output.OutputToConsole(TAG,"SetupPlayer ERROR 3: Improper stream URL was provided OR stream no longer available.", OutputCodes.ERROR, null);

            // When the player cannot be prepared it is torn down, and one second later "Restarting"
            // is broadcast. The restart itself is left to whoever receives that broadcast.
            ReverseSNPlayerToBackground();
            DestroyPlayer();
            // new Handler() binds to the calling thread's Looper, so SetupPlayer has to be called
            // from a thread that has one, such as the main thread.
            final android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    Output.OutputToConsole(TAG,"Stream must not longer be available - restarting...", OutputCodes.WARN, null);
                    currentStatus = "Restarting";
                    SendPlayerUpdate(currentStatus);
                }
            }, 1000);

        }catch (Exception e) {
            Output.OutputToConsole(TAG,"SetupPlayer ERROR 4: "+ e.getMessage(), OutputCodes.ERROR, e);
        }

        try {
            // Paired with the unregisterReceiver at the end of DestroyPlayer. The receiver's
            // onReceive body is empty, so the broadcast triggers no action.
            IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            registerReceiver(mNoisyReceiver, filter);
        } catch (Exception e) {
            Output.OutputToConsole(TAG,"SetupPlayer ERROR 5: "+ e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    public void DestroyPlayer() {
        // Steps run in one try block in this order: release the player, broadcast "Stopped",
        // abandon focus, release the locks, reset the UI text, unregister the receiver. The first
        // step that throws skips all later ones. It does not clear mediaPlayer or change the
        // session's playback state.
        try {
            Output.OutputToConsole(TAG,"DestroyPlayer", OutputCodes.DEBUG, null);
            mediaPlayer.release();
            currentStatus = "Stopped";
            SendPlayerUpdate(currentStatus);
            RelinquishAudioFocus();
            ReleaseWakeLock();
            MainActivity mainActivity = new MainActivity();
            mainActivity.ResetUiAT();
            unregisterReceiver(mNoisyReceiver);
        }
        catch(Exception e)
        {
            Output.OutputToConsole(TAG,"SetupPlayer ERROR:"+e.getMessage(), OutputCodes.ERROR, e);
        }
    }



    /**
     * Drops the update while MyApplication reports the app in the background, so listeners see the
     * current state only when a later call re-sends currentStatus. The intent's action is
     * "snplayerupdate" and its "msg" extra carries the text; LocalBroadcastManager delivers it
     * only inside this process.
     */
    private void SendPlayerUpdate(String message) {
        // Send an Intent to whomever is listening...
        try {

            //if the app is in the background, we do not send an update
            if(MyApplication.isAppInBackground==false) {
                Intent intent = new Intent("snplayerupdate");
                // add data
                intent.putExtra("msg", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else {
                Output.OutputToConsole(TAG,"SendPlayerUpdate - app in bacground, do not send update.", OutputCodes.DEBUG, null);
            }
        }
        catch(Exception e)
        {
            Output.OutputToConsole(TAG,"SendPlayerUpdate ERROR:"+e.getMessage(), OutputCodes.ERROR, e);
        }

    }

    /**
     * Returns false for a null player, and also when isPlaying throws, for example on a player
     * DestroyPlayer has already released.
     */
    public Boolean IsPlayerPlaying() {

        try {
            if (mediaPlayer !=null){
                return mediaPlayer.isPlaying();
            }


        }catch(Exception e)
        {
            Output.OutputToConsole(TAG,"IsPlayerPlaying ERROR:"+e.getMessage(), OutputCodes.ERROR, e);
        }
        return false;
    }
    private BroadcastReceiver mNoisyReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    /**
     * Get Current Volume of the stream
     */
    private void GetCurrentVolume(){

        // get current stream volume
        try {

            // If the device reports zero, the music stream is raised to its maximum with flags 0
            // (no volume UI, no sound) and read again; for example, a maximum of 15 leaves
            // streamVolume at 15.
            streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            //if the volume is reported as zero, raise it to the maximum
            if (streamVolume==0){
                Output.OutputToConsole(TAG,"OOPS, streamVolume is: "+ streamVolume, OutputCodes.WARN, null);
                Output.OutputToConsole(TAG,"setting streamVolume to MAX", OutputCodes.DEBUG, null);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }

            Output.OutputToConsole(TAG,"streamVolume is now: "+ streamVolume, OutputCodes.DEBUG, null);
        }
        catch (Exception e)
        {
            Output.OutputToConsole(TAG,"GetCurrentVolume ERROR:"+e.getMessage(), OutputCodes.ERROR, e);
        }

    }

    /**
     * Change Stream to mute
     */
    public void MuteStream(){

        // set the player volume to zero
        try {
            Output.OutputToConsole(TAG,"Muting stream...", OutputCodes.DEBUG, null);
            mediaPlayer.setVolume(0.0f,0.0f);

        }
        catch (Exception e)
        {
            Output.OutputToConsole(TAG,"MuteStream ERROR:"+e.getMessage(), OutputCodes.ERROR, e);
        }

    }

    /**
     * Restore Stream to full volume
     */
    public void RestoreStream(){
        // restore the stream and player volume
        try {
            Output.OutputToConsole(TAG,"Restoring stream volume...", OutputCodes.DEBUG, null);
            GetCurrentVolume();
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
            mediaPlayer.setVolume(1.0f, 1.0f);

        }
        catch (Exception e)
        {
            Output.OutputToConsole(TAG,"RestoreStream ERROR:"+e.getMessage(), OutputCodes.ERROR, e);
        }

    }

    /* Called when MediaPlayer is ready */
    public void onPrepared(MediaPlayer player) {
        // The guard keeps a second prepared event from starting an already playing player. The
        // first broadcast re-sends whatever status was current, usually "Loading".
        if(IsPlayerPlaying() == false) {
            try {

                SendPlayerUpdate(currentStatus);
                Output.OutputToConsole(TAG, "onPrepared - starting player", OutputCodes.DEBUG, null);
                // Playback starts before audio focus is requested, and it continues even when
                // focus is denied, because mFocusGranted is only logged.
                mediaPlayer.start();
                mediaPlayerStoppedByUser = false;
                GetCurrentVolume();
                RequestAudioFocus();
                RequestWakeLock();
                currentStatus = "Playing";
                SendPlayerUpdate(currentStatus);

                // mark it active
                mMediaSessionCompat.setActive(true);
                setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);

            }
            catch (Exception e)
            {
                Output.OutputToConsole(TAG, "onPrepared ERROR:" + e.getMessage(), OutputCodes.ERROR, e);
            }
        }
    }

    /**
     * Playing offers play/pause and pause; any other state offers play/pause and play. Position is
     * reported as unknown with speed 0, which suits a live stream. In this class it is called only
     * with STATE_PLAYING.
     */
    private void setMediaPlaybackState(int state) {
        PlaybackStateCompat.Builder playbackstateBuilder = new PlaybackStateCompat.Builder();
        if( state == PlaybackStateCompat.STATE_PLAYING ) {
            playbackstateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PAUSE );
        } else {
            playbackstateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY);
        }
        playbackstateBuilder.setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0);
        mMediaSessionCompat.setPlaybackState(playbackstateBuilder.build());
    }

    public void onBufferingUpdate(MediaPlayer player, int percent) {
        try
        {
            // This fires repeatedly during playback, not just while stalled, so it reports
            // "Buffering..." only while the player is not playing; stalls arrive in onInfo.
            if (!player.isPlaying()) {
                currentStatus = "Buffering...";
                SendPlayerUpdate(currentStatus);
            }
        }
        catch (Exception e)
        {
            Output.OutputToConsole(TAG, "onBufferingUpdate ERROR:" + e.getMessage(), OutputCodes.ERROR, e);
        }

    }

    /**
     * For a stream, completion is treated as a dropped connection unless the user stopped it.
     * Trace: "Stopped", DestroyPlayer ("Stopped" again), "Reconnecting", then 500 ms later
     * SetupPlayer(streamURL) sends "Loading". The foreground notification stays as it was.
     */
    public void onCompletion(MediaPlayer player) {
        try
        {
            currentStatus = "Stopped";
            SendPlayerUpdate(currentStatus);


            if(mediaPlayerStoppedByUser) {
                Output.OutputToConsole(TAG, "mediaPlayerStoppedByUser is TRUE - do nothing", OutputCodes.DEBUG, null);

            } else {

                Output.OutputToConsole(TAG, "mediaPlayerStoppedByUser is FALSE - implement NSD!", OutputCodes.WARN, null);
                DestroyPlayer();
                currentStatus = "Reconnecting";
                SendPlayerUpdate(currentStatus);

                final android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        SetupPlayer(streamURL);
                    }
                }, 500);
            }
        }
        catch (Exception e)
        {
            Output.OutputToConsole(TAG, "onCompletion ERROR:" + e.getMessage(), OutputCodes.ERROR, e);
        }

    }

    public boolean onError(android.media.MediaPlayer player, int what, int extra) {
        /* MediaPlayer onError(v5)
         * Invoked when there has been an error during an asynchronous operation
         */
        String strError = "";
        Boolean bolRestartStream = false;
        // The player is torn down first, whatever the error, and listeners get "Stopped" before
        // the code is classified.
        DestroyPlayer();

        currentStatus = "Stopped";
        SendPlayerUpdate(currentStatus);

        // Only `what` is examined. Unknown, server-died and timed-out errors restart; the other
        // known codes and unrecognised values stay stopped. For example, MEDIA_ERROR_SERVER_DIED
        // schedules SetupPlayer after 500 ms, while MEDIA_ERROR_MALFORMED leaves the player
        // released.
        switch (what) {
            case android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN:
                strError = "MEDIA_ERROR_UNKNOWN [1]";
                bolRestartStream = true;
                break;
            case android.media.MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                strError = "MEDIA_ERROR_SERVER_DIED";
                bolRestartStream = true;
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                strError = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                bolRestartStream = false;
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                strError = "MEDIA_ERROR_IO";
                bolRestartStream = false;
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                strError = "MEDIA_ERROR_MALFORMED";
                bolRestartStream = false;
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                strError = "MEDIA_ERROR_UNSUPPORTED";
                bolRestartStream = false;
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                strError = "MEDIA_ERROR_TIMED_OUT";
                bolRestartStream = true;
                break;
            default:
                strError = "MEDIA_ERROR_UNKNOWN [N/A]";
                bolRestartStream = false;
        }

        Output.OutputToConsole(TAG,"mediaPlayer onError ERROR:"+strError, OutputCodes.ERROR, null);
        Output.OutputToConsole(TAG,"bolRestartStream:"+bolRestartStream, OutputCodes.DEBUG, null);

        if(bolRestartStream)
        {
            //is there a network connection?
            if (Network.isNetworkAvailable(this)) {
                Output.OutputToConsole(TAG,"mediaPlayer onError - networks available - RESTARTING player", OutputCodes.ERROR, null);
                //stop like a user hit the stop button, then restart
                DestroyPlayer();
                currentStatus = "Loading";
                SendPlayerUpdate(currentStatus);
                final android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        SetupPlayer(streamURL);
                    }
                }, 500);

            } else {
                // With no network, no retry is scheduled, so playback stays stopped until
                // something calls SetupPlayer again.
                Output.OutputToConsole(TAG,"mediaPlayer onError - No networks available - loading LoadingActivity", OutputCodes.ERROR, null);
                currentStatus = "Stopped";
                SendPlayerUpdate(currentStatus);
            }

        } else {
            Output.OutputToConsole(TAG,"mediaPlayer onError - Not going to restart the stream!", OutputCodes.ERROR, null);
        }


        // Returning true tells MediaPlayer the error was handled, so it does not go on to call
        // onCompletion and start a second reconnect.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    public boolean onInfo(android.media.MediaPlayer player, int what, int extra) {
        /* MediaPlayer onInfo(v5)
         * Invoked to communicate some info.
         */
        String message = "";



        // Only the buffering start and end events change the broadcast status; all other codes are
        // just logged at WARN level.
        switch (what) {
            case android.media.MediaPlayer.MEDIA_INFO_UNKNOWN:
                message = "MEDIA_INFO_UNKNOWN [1]";
                break;
            case android.media.MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                message = "MEDIA_INFO_VIDEO_TRACK_LAGGING";
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                message = "MEDIA_INFO_VIDEO_RENDERING_START";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                message = "MEDIA_INFO_BUFFERING_START";
                currentStatus = "Buffering...";
                SendPlayerUpdate(currentStatus);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                message = "MEDIA_INFO_BUFFERING_END";
                // Buffering end sets "Playing" without asking the player, which matches the usual
                // case where MediaPlayer resumes on its own.
                currentStatus = "Playing";
                SendPlayerUpdate(currentStatus);
                break;
            case 703: // network bandwidth info, not a public MediaPlayer constant
                message = "MEDIA_INFO_NETWORK_BANDWIDTH (" + extra + ")";
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                message = "MEDIA_INFO_BAD_INTERLEAVING";
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                message = "MEDIA_INFO_NOT_SEEKABLE";
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                message = "MEDIA_INFO_METADATA_UPDATE";
                break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                message = "MEDIA_INFO_UNSUPPORTED_SUBTITLE";
                break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                message = "MEDIA_INFO_SUBTITLE_TIMED_OUT";
                break;
            default:
                message = "MEDIA_INFO_UNKNOWN [N/A]";
        }

        Output.OutputToConsole(TAG,"mediaPlayer onInfo: "+ message, OutputCodes.WARN, null);


        return true;
    }

    /**
     * Gain restores the volume. Permanent loss calls DestroyPlayer, which ends the stream with no
     * reconnect and leaves the foreground state as it is. Both transient loss and ducking mute the
     * player rather than lower it. Any other code leaves the message "Unknown" and changes
     * nothing.
     */
    private class AudioFocusChangeListenerImpl implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(final int focusChange) {
            mFocusChanged = true;
            String message = "Unknown";

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    message = "AUDIOFOCUS_GAIN";
                    RestoreStream();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    message = "AUDIOFOCUS_LOSS";
                    DestroyPlayer();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    message = "AUDIOFOCUS_LOSS_TRANSIENT";
                    MuteStream();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    message = "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
                    MuteStream();
                    break;
            }


            Output.OutputToConsole(TAG, "onAudioFocusChange: " + message, OutputCodes.DEBUG, null);
        }

    }

    private void RequestAudioFocus(){

        // AUDIOFOCUS_GAIN asks for focus with no end time on the music stream. A result other than
        // the two handled cases leaves mFocusGranted unchanged.
        int result = mAudioManager.requestAudioFocus(mAudioFocusChangeListener,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
        switch (result) {
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                mFocusGranted = false;
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                mFocusGranted = true;
                break;
        }
        Output.OutputToConsole(TAG,"RequestAudioFocus: "+mFocusGranted, OutputCodes.DEBUG, null);

    }

    private void RelinquishAudioFocus(){

        // focus already granted, relinquish it...
        int result = mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        switch (result) {
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                Output.OutputToConsole(TAG, "RelinquishAudioFocus FAILED", OutputCodes.DEBUG, null);
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                Output.OutputToConsole(TAG, "RelinquishAudioFocus GRANTED", OutputCodes.DEBUG, null);
                break;
        }

    }

    /**
     * Builds the session with MediaButtonReceiver as its component, attaches the callback and
     * flags, and registers a broadcast PendingIntent for media buttons. It then gives the browser
     * service the session token. The null check matters because MediaBrowserServiceCompat's
     * setSessionToken throws IllegalStateException when a token is already set.
     */
    private void InitializeMediaSessionCompatStuff()
    {
        ComponentName mediaButtonReceiver = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);
        mMediaSessionCompat = new MediaSessionCompat(getApplicationContext(), "Tag", mediaButtonReceiver, null);


        mMediaSessionCompat.setCallback(mMediaSessionCallback);

        /** These flags indicate that the MediaSession will handle Transport Controls
         * while the FLAG_HANDLES_MEDIA_BUTTONS flag indicates that the MediaSession will
         * handle Media (KeyEvent) Buttons.
         */
        mMediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS |
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);

        /** Setup our Media Button Event Listener **/
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setClass(this, MediaButtonReceiver.class);
        PendingIntent pMediaButtonIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
        mMediaSessionCompat.setMediaButtonReceiver(pMediaButtonIntent);


        try {
            // hand the media session token to the browser service if it has none yet
            if (getSessionToken()==null){
                MediaSessionCompat.Token realToken = mMediaSessionCompat.getSessionToken();
                setSessionToken(realToken);
            }
            else
            {
                Output.OutputToConsole(TAG,"InitializeMediaSessionCompatStuff - SessionToken already set", OutputCodes.DEBUG, null);
            }

        }
        catch (Exception e)
        {
            Output.OutputToConsole(TAG,"InitializeMediaSessionCompatStuff ERROR:"+e.getMessage(), OutputCodes.ERROR, e);
        }

    }

    /**
     * Every handler only calls super and logs, so media-button presses that reach the session
     * through onStartCommand do not change playback.
     */
    private MediaSessionCompat.Callback mMediaSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            super.onPlay();
            Output.OutputToConsole(TAG,"MediaSessionCompat.Callback - onPlay", OutputCodes.DEBUG, null);

        }

        @Override
        public void onPause(){
            super.onPause();
            Output.OutputToConsole(TAG,"MediaSessionCompat.Callback - onPause", OutputCodes.DEBUG, null);
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            super.onPlayFromMediaId(mediaId, extras);
            Output.OutputToConsole(TAG,"MediaSessionCompat.Callback - onPlayFromMediaId", OutputCodes.DEBUG, null);

        }
    };

    /**
     * Builds a session the same way as InitializeMediaSessionCompatStuff, but does not pass its
     * token to the browser service and replaces mMediaSessionCompat.
     */
    private void initMediaSession() {

        try {
            ComponentName mediaButtonReceiver = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);
            mMediaSessionCompat = new MediaSessionCompat(getApplicationContext(), "Tag", mediaButtonReceiver, null);


            mMediaSessionCompat.setCallback(mMediaSessionCallback);
            mMediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS |
                    MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);

            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setClass(this, MediaButtonReceiver.class);
            PendingIntent pMediaButtonIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
            mMediaSessionCompat.setMediaButtonReceiver(pMediaButtonIntent);
        }
        catch (Exception e)
        {
            Output.OutputToConsole(TAG,"initMediaSession ERROR:"+e.getMessage(), OutputCodes.ERROR, e);
        }
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Only this app's own package gets a root, with app_name as its id and no extras; any
        // other caller gets null, which refuses the browser connection.
        if (TextUtils.equals(clientPackageName, getPackageName())) {
            return new BrowserRoot(getString(R.string.app_name), null);
        }
        return null;
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Sends null instead of a list, so no media items are offered to browsing clients.
        result.sendResult(null);
    }
}
