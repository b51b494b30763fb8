package com.zenmetor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmetor.core.MainActivity;
import com.zenmetor.core.SNPlayer;
import com.zenmetor.utils.SettingsFileHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Robolectric's part as the app's host, what the system and a user would do: launches activities,
 * answers the permission dialog, follows each activity started and the service bound, and runs
 * the main looper while the app's network and background work goes on in real time.
 */
public class Host {

    public final Application app = RuntimeEnvironment.getApplication();
    /** Intents that leave the app: browser, mail, dialler and the like. */
    public final List<Intent> opened = new ArrayList<>();
    public ActivityController<? extends Activity> current;
    /** Every activity started, in order. */
    public final List<Activity> screens = new ArrayList<>();
    public ServiceController<SNPlayer> player;
    private ShadowActivity.PermissionsRequest answered;
    /** What ended one of the app's other threads; on a device each would end the app. */
    public final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    /** Installs the content providers that the manifest declares, as the system does at start. */
    public Host() {
        // This is the default for every thread without a handler of its own, for the whole JVM.
        // Exceptions on the main looper are raised on the test thread instead and reach the caller
        // directly.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        try {
            // GET_PROVIDERS is what fills providers. They are created before any activity, as the
            // system does at app start.
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public <T extends Activity> T launch(Class<T> activity) {
        return start(new Intent(app, activity));
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) {
        if (current != null) {
            // The previous activity is paused and stopped but not destroyed, like one left on the
            // back stack. Only the new one stays reachable through current.
            current.pause().stop();
        }
        String name = intent.getComponent().getClassName();
        if (name.equals(MainActivity.class.getName())) {
            // This must come before setup, since MainActivity binds the service while it starts
            // and the binding has to be registered by then.
            bindPlayer();
        }
        try {
            // setup runs create, start, post-create, resume and makes the activity visible.
            current = Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        screens.add(current.get());
        return (T) current.get();
    }

    /** Creates the player service for MainActivity's bindService, with the stream its setting names. */
    private void bindPlayer() {
        // The service is created and registered only once, and reused by every later MainActivity
        // launch.
        if (player == null) {
            Intent intent = new Intent(app, SNPlayer.class);
            player = Robolectric.buildService(SNPlayer.class, intent).create();
            IBinder binder = player.get().onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, SNPlayer.class), binder);
        }
        // The stream setting is read again on each launch, since the settings may have changed
        // between launches.
        String stream = SettingsFileHandler.GetSettingsKey(app, "streamSrc");
        if (!stream.isEmpty()) {
            // a live stream: an hour long, ready at once
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        }
    }

    /** The user leaves the screen with Back: it is paused, stopped and destroyed. */
    public void leave() {
        current.pause().stop().destroy();
        // After this, activity() throws until the next launch; answerPermissions checks for null
        // for that reason.
        current = null;
    }

    public Activity activity() {
        return current.get();
    }

    /**
     * Runs the main looper, 100 ms of its time for each 10 ms of real time, answering permission
     * requests and following started activities, until the condition holds or the real time runs
     * out. Returns whether the condition held.
     */
    public boolean run(long realMillis, BooleanSupplier until) {
        // Each pass gives the looper 100 ms and sleeps for 10 ms of real time, which is where the
        // 10:1 ratio comes from. Work done within a pass makes real passes longer.
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            answerPermissions();
            Intent next;
            // Drains every started intent. The app's own activities are started in turn;
            // permission requests are left to answerPermissions; everything else is recorded as
            // leaving the app.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    start(next);
                } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    opened.add(next);
                }
            }
            // The condition is checked after the new activities have started, so it sees the
            // screen they led to.
            if (until.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // ExoPlayer's release passes on an interrupt to the main thread; the wait goes on
            }
        }
        // One last check after the time runs out, so a condition that became true during the final
        // sleep still counts.
        return until.getAsBoolean();
    }

    /** Allows what the app asks for, as a user tapping Allow in the permission dialog. */
    private void answerPermissions() {
        if (current == null) {
            return;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        // answered holds the last request handled, so a request is answered once. A new request
        // object gets its own answer.
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every permission reads as
        // granted.
        activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    /** The dialog on screen, if one was shown since the last call and is still showing. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog keeps returning a dialog after it is dismissed, hence the isShowing
        // check.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The text of every visible text view of the screen, and of the dialog over it. */
    public String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        Dialog dialog = dialog();
        if (dialog != null) {
            text.append("[dialog]");
            collect(dialog.getWindow().getDecorView(), text);
        }
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder text) {
        // isShown is false when this view or any ancestor is hidden, so the whole hidden branch is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each text is added as " text |". The trim at the end removes the leading space.
            text.append(' ').append(((TextView) view).getText()).append(" |");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Draws the screen into target/screens/NAME.png. */
    public File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // createBitmap throws for a width or height of 0, which a view has before layout, so each
        // is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // The path is relative to the working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, and Android ignores the quality value for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
