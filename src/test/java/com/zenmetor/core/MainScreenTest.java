/*
 * Exercises the main screen once the stream plays. It covers the play button and the stream
 * service, a dropped stream, now-playing polling and the large view, the recently played list, the
 * home and info pages, the side menu, app banners and the AppLovin banner. Each test reaches the
 * screen through mainScreen in AppTest, which turns off gateway lookup and waits for PLAYING, and
 * some tests first edit the station settings or playlog.json that the server serves. Results are
 * read back through label text and view tags, Robolectric shadows of the service, the audio
 * manager and the media player, and the intents the app starts.
 */
package com.zenmetor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.zenmetor.AppTest;
import com.zenmetor.utils.SettingsFileHandler;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainScreenTest extends AppTest {

    /**
     * The control buttons keep the id of the drawable they show in their tag, so the icon can be
     * checked without comparing images.
     */
    private int tag(MainActivity main, int id) {
        return (int) main.findViewById(id).getTag();
    }

    @Test
    public void thePlayButtonDrivesTheStreamServiceAndTheStateFollows() throws Exception {
        MainActivity main = mainScreen();
        ImageButton button = main.findViewById(R.id.imgPlayerControl);
        // While the stream plays, the control shows the stop icon.
        assertEquals(R.drawable.ic_player_stop_white, tag(main, R.id.imgPlayerControl));
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        // Starting playback has requested audio focus.
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());
        // A controller built on the service's session token reads the playback state that the
        // service publishes.
        MediaControllerCompat controller = new MediaControllerCompat(host.app, host.player.get().getSessionToken());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());

        // buffering keeps the stop button usable
        shadowOf(SNPlayer.mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        host.run(100, () -> false);
        assertEquals("BUFFERING...", text(main, R.id.txtPlayerState));
        assertTrue(button.isEnabled());

        host.run(3000, () -> false);
        // Stopping is read back from the label, the icon tag and the service itself, so all three
        // must agree.
        button.performClick();
        assertTrue(host.run(3000, () -> text(main, R.id.txtPlayerState).equals("STOPPED")));
        assertEquals(R.drawable.ic_player_play_white, tag(main, R.id.imgPlayerControl));
        assertFalse(host.player.get().IsPlayerPlaying());

        host.run(3000, () -> false);
        button.performClick();
        // Right after the click, with no running in between, the label already reads LOADING
        // STREAM. PLAYING comes only once the app runs on.
        assertEquals("LOADING STREAM", text(main, R.id.txtPlayerState));
        assertTrue(host.run(3000, () -> text(main, R.id.txtPlayerState).equals("PLAYING")));

        // leaving the screen puts the playing service in the foreground with its notification
        host.current.pause();
        // The foreground notification is titled with the current song.
        Notification notification = shadowOf(host.player.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("Night Bus Home", notification.extras.getString(Notification.EXTRA_TITLE));
        host.current.resume();
        // Coming back to the screen takes the service out of the foreground again.
        assertTrue(shadowOf(host.player.get()).isForegroundStopped());
    }

    @Test
    public void aDroppedStreamReopensWithoutHoldingTheScreenAndBufferingWhilePlayingKeepsPlaying() throws Exception {
        MainActivity main = mainScreen();
        // A buffering update while playing must leave the label at PLAYING.
        host.player.get().onBufferingUpdate(SNPlayer.mediaPlayer, 50);
        host.run(100, () -> false);
        assertEquals("PLAYING", text(main, R.id.txtPlayerState));

        // the stream takes five seconds to open again
        String stream = SettingsFileHandler.GetSettingsKey(host.app, "streamSrc");
        // The shadow player is told this stream lasts an hour and takes 5000 ms to prepare, so the
        // reopening takes that long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(3600000, 5000));
        long dropped = SystemClock.uptimeMillis();
        // Completing the live stream counts as a drop, and the service opens the stream again.
        shadowOf(SNPlayer.mediaPlayer).invokeCompletionListener();
        assertTrue(host.run(2000, () -> text(main, R.id.txtPlayerState).equals("LOADING STREAM")));
        // Less than five seconds of uptime passed, so the label changed while the prepare was
        // still pending, not after it.
        assertTrue(SystemClock.uptimeMillis() - dropped < 5000);
        assertTrue(host.run(3000, () -> text(main, R.id.txtPlayerState).equals("PLAYING")));
    }

    @Test
    public void aStationGivingHasATAsTextShowsNowPlayingItsPlaylistAndCoverlessSongs() throws Exception {
        set("WUFO/settings.json", "hasAT", "true");
        set("WUFO/settings.json", "logo", "");
        write("WUFO/playlog.json", "[{\"artist\": \"Nina Vale\", \"title\": \"Paper Planes\", \"cover\": \"\", "
                + "\"amazon\": \"\", \"played\": \"2026-12-12T07:20:00\"}]");
        MainActivity main = mainScreen();
        // The song title shown is taken from the playlog that the server serves.
        assertTrue(host.run(3000, () -> text(main, R.id.smSongTitle).equals("Paper Planes")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgExpandContractPlayerToolbar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_nav_playlist).getVisibility());

        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.bottom_nav_playlist);
        RecyclerView list = main.findViewById(R.id.playlistRecycler);
        assertTrue(host.run(3000, () -> list.getAdapter() != null && list.getChildCount() == 1));
        assertEquals("Paper Planes", ((TextView) list.getChildAt(0).findViewById(R.id.plSongTitle)).getText().toString());

        // in the background the service looks the song up for its notification
        host.current.pause();
        // The service finds the song on its own for the notification title while the screen is
        // paused.
        assertTrue(host.run(3000, () -> "Paper Planes".equals(shadowOf(host.player.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE))));
        host.run(500, () -> false);
        host.current.resume();

        // an answer that comes after the user has left the screen
        PlaylistFragment playlist = (PlaylistFragment) main.getSupportFragmentManager().findFragmentByTag("fragment2");
        TextView none = main.findViewById(R.id.tvNoDataMessage);
        host.leave();
        // An empty answer fed in after leaving must still set the empty-list message rather than
        // fail.
        playlist.processGetPlaylistCVFinish(new JSONArray());
        assertEquals("No recently played songs are available.", none.getText().toString());
    }

    @Test
    public void nowPlayingIsPolledAndTheLargeViewExpandsAndCollapses() throws Exception {
        MainActivity main = mainScreen();
        assertEquals("Night Bus Home", text(main, R.id.smSongTitle));
        assertEquals("Cobalt Street", text(main, R.id.lgArtistName));
        ImageView cover = main.findViewById(R.id.lgAlbumCover);
        // The cover loads after the text, so its image is awaited separately.
        assertTrue(host.run(3000, () -> cover.getDrawable().getIntrinsicWidth() == 200));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lgAmazonLink).getVisibility());

        write("WUFO/playlog.json", "[{\"artist\": \"Nina Vale\", \"title\": \"Paper Planes\", \"cover\": \"{base}/media/cover2.png\", "
                + "\"amazon\": \"\", \"played\": \"2026-12-12T07:20:00\"}]");
        // one minute later (ATRefreshDurationInMinutes)
        assertTrue(host.run(30000, () -> text(main, R.id.smSongTitle).equals("Paper Planes")));
        // An empty amazon field hides the store link as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.lgAmazonLink).getVisibility());

        View large = main.findViewById(R.id.ctnATLarge);
        // The first tap shows the large view at once and swaps the tag to the collapse icon.
        main.findViewById(R.id.imgExpandContractPlayerToolbar).performClick();
        assertEquals(View.VISIBLE, large.getVisibility());
        assertEquals(R.drawable.ic_player_collapse_white, tag(main, R.id.imgExpandContractPlayerToolbar));
        host.run(1000, () -> false);
        main.findViewById(R.id.imgExpandContractPlayerToolbar).performClick();
        // The second tap hides the view only after some running, so the test waits up to two
        // seconds for INVISIBLE.
        assertTrue(host.run(2000, () -> large.getVisibility() == View.INVISIBLE));
        assertEquals(R.drawable.ic_player_expand_white, tag(main, R.id.imgExpandContractPlayerToolbar));
    }

    @Test
    public void theRecentlyPlayedListShowsNewestFirstAndRefreshes() throws Exception {
        MainActivity main = mainScreen();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.bottom_nav_playlist);
        // The toolbar message names the selected tab.
        assertEquals("Playlist", text(main, R.id.toolbar_message));
        RecyclerView list = main.findViewById(R.id.playlistRecycler);
        // The served playlog has three entries, and each gets one row.
        assertTrue(host.run(3000, () -> list.getAdapter() != null && list.getChildCount() == 3));
        // Newest first: the top row is the song now playing.
        assertEquals("Night Bus Home", ((TextView) list.getChildAt(0).findViewById(R.id.plSongTitle)).getText().toString());
        // The played time is shown in 12-hour form with AM or PM.
        assertEquals("07:11 AM", ((TextView) list.getChildAt(0).findViewById(R.id.plPlayedTime)).getText().toString());
        // A row with no store link hides its link button.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.plAmazonLink).getVisibility());
        list.getChildAt(2).findViewById(R.id.plAmazonLink).performClick();
        // This click is read from the app's next started activity, not from host.opened.
        assertEquals("https://music.example/morning-tide", shadowOf(host.app).getNextStartedActivity().getDataString());

        write("WUFO/playlog.json", "[]");
        ((PlaylistFragment) main.getSupportFragmentManager().findFragmentByTag("fragment2")).onRefresh();
        TextView none = main.findViewById(R.id.tvNoDataMessage);
        assertTrue(host.run(3000, () -> none.getVisibility() == View.VISIBLE));
        assertEquals("No recently played songs are available.", none.getText().toString());
    }

    @Test
    public void theHomePageLoadsTheStationArtAndTheInfoPageAndMenuShowTheApp() throws Exception {
        MainActivity main = mainScreen();
        View background = main.findViewById(R.id.homeFragmentBackgrouond);
        // The background art becomes a bitmap once it has loaded.
        assertTrue(host.run(3000, () -> background.getBackground() instanceof BitmapDrawable));
        assertEquals(200, ((ImageView) main.findViewById(R.id.imgStationLogoHome)).getDrawable().getIntrinsicWidth());

        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.bottom_nav_info);
        assertEquals("More Info", text(main, R.id.toolbar_message));
        // The info page text must include the station name.
        assertTrue(host.screenText(main).contains("WUFO Radio"));
        View header = ((NavigationView) main.findViewById(R.id.side_nav)).getHeaderView(0);
        // The side menu header shows the app version.
        assertEquals("Ver. 11.9.0", ((TextView) header.findViewById(R.id.txtAppVersionName)).getText().toString());
    }

    @Test
    public void eachSideMenuLinkOpensItsIntentAndLinksWithoutASettingAreHidden() throws Exception {
        set("WUFO/settings.json", "youtube", "");
        MainActivity main = mainScreen();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // frames drawn as on a device, which move the drawer along
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        main.toggleSideMenu(null);
        // The decor view is drawn inside the condition, so each check also draws one frame.
        assertTrue(host.run(2000, () -> { main.getWindow().getDecorView().draw(frame); return drawer.isDrawerOpen(GravityCompat.START); }));
        main.toggleSideMenu(null);
        assertTrue(host.run(2000, () -> { main.getWindow().getDecorView().draw(frame); return !drawer.isDrawerOpen(GravityCompat.START); }));

        Menu menu = ((NavigationView) main.findViewById(R.id.side_nav)).getMenu();
        assertFalse(menu.findItem(R.id.nav_youtube).isVisible());
        assertEquals("Email the Studio", menu.findItem(R.id.nav_emailus).getTitle().toString());

        // Each listed item starts one activity. Its action and data are collected in order and
        // compared as a whole list.
        List<String> opened = new ArrayList<>();
        for (int id : new int[] {R.id.nav_website, R.id.nav_callus, R.id.nav_textus, R.id.nav_alexa, R.id.nav_snapchat,
                R.id.nav_instagram, R.id.nav_twitter, R.id.nav_facebook}) {
            menu.performIdentifierAction(id, 0);
            Intent intent = shadowOf(host.app).getNextStartedActivity();
            opened.add(intent.getAction() + " " + intent.getDataString());
        }
        // Calling uses DIAL, which only shows the number, and texting uses a VIEW of an sms:
        // address.
        assertEquals(Arrays.asList("android.intent.action.VIEW https://www.wufo.example", "android.intent.action.DIAL tel:+15550100",
                "android.intent.action.VIEW sms:555.0101", "android.intent.action.VIEW https://alexa.example/skills/wufo",
                "android.intent.action.VIEW https://www.snapchat.com/add/wufo", "android.intent.action.VIEW https://www.instagram.com/wufo",
                "android.intent.action.VIEW https://twitter.com/wufo", "android.intent.action.VIEW https://www.facebook.com/wufo"), opened);

        menu.performIdentifierAction(R.id.nav_emailus, 0);
        // The email goes through a chooser. The mail intent inside it carries the address, checked
        // by joining the scheme with its scheme-specific part, and the subject.
        Intent email = shadowOf(host.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:studio@wufo.example", email.getScheme() + ":" + email.getData().getSchemeSpecificPart());
        assertEquals("From WUFO Android app", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // Custom links sit in a submenu. The container must be visible, and its second item opens
        // its own page.
        Menu custom = menu.findItem(R.id.nav_customlinkscontainer).getSubMenu();
        assertTrue(menu.findItem(R.id.nav_customlinkscontainer).isVisible());
        assertEquals("Podcasts", custom.getItem(1).getTitle().toString());
        custom.performIdentifierAction(custom.getItem(1).getItemId(), 0);
        assertEquals("https://www.wufo.example/podcasts", shadowOf(host.app).getNextStartedActivity().getDataString());
    }

    @Test
    public void appBannersRotateAndAClickOpensAndReportsTheBanner() throws Exception {
        MainActivity main = mainScreen();
        ImageView banner = main.findViewById(R.id.imgAppBanner);
        // The banner image is awaited by its width before clicking.
        assertTrue(host.run(3000, () -> banner.getDrawable().getIntrinsicWidth() == 320));
        banner.performClick();
        // A click reports the banner to the server as one click report and opens its link.
        assertTrue(host.run(3000, () -> server.reports.size() == 1));
        assertEquals("Recorded click of ad 202 (vendor 0, type 3, success True) for WUFO", server.reports.get(0));
        assertEquals("https://citytheatre.example/tickets", host.opened.get(0).getDataString());

        // AppBannerDelay: 20 seconds later the next banner shows
        long shown = SystemClock.uptimeMillis();
        // The app runs long enough to pass the banner delay, so that the next banner is showing.
        host.run(20000, () -> SystemClock.uptimeMillis() - shown > 21000);
        banner.performClick();
        // The second click must open the next banner's link, read from the next started activity.
        assertEquals("https://harborcoffee.example/app", shadowOf(host.app).getNextStartedActivity().getDataString());
    }

    @Test
    public void theAppLovinBannerIsPlacedWhenEnabled() throws Exception {
        set("WUFO/settings.json", "applovin_banner_enabled", true);
        set("WUFO/settings.json", "applovin_banner_adunitid", "f6e5d4c3b2a1");
        MainActivity main = mainScreen();
        ViewGroup placeholder = main.findViewById(R.id.placeholder);
        // With the banner enabled and given an ad unit id, the placeholder is shown and holds a
        // MaxAdView as its first child.
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertTrue(placeholder.getChildAt(0) instanceof MaxAdView);
    }
}
