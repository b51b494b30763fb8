// Stand-in for the Instreamatic Adman SDK (an ad service, not served by any registry): only what
// GatewayActivity and VoiceAdmanView call.
// A site id that is not positive is refused when the Adman is made. preload answers READY; play
// shows the bound view for the ad's length and then answers COMPLETED. A test's own call to
// answerNext makes the next preload answer NONE, FAILED or SKIPPED instead.
package com.instreamatic.adman;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.instreamatic.adman.event.AdmanEvent;
import com.instreamatic.adman.event.EventDispatcher;
import com.instreamatic.adman.view.IAdmanView;

import java.util.HashMap;
import java.util.Map;

public class Adman implements IAdman {

    /** How long the stand-in's ad plays. */
    public static final long AD_MILLIS = 3000;
    private static AdmanEvent.Type nextAnswer;

    private final Context context;
    private final AdmanRequest request;
    private final Map<String, IAdmanModule> modules = new HashMap<>();
    private final EventDispatcher dispatcher = new EventDispatcher();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public Adman(Context context, AdmanRequest request) {
        if (request.siteId <= 0) {
            throw new IllegalArgumentException("Invalid site id " + request.siteId);
        }
        this.context = context;
        this.request = request;
    }

    /** For tests: the answer of the next preload, in place of READY. */
    public static void answerNext(AdmanEvent.Type type) {
        nextAnswer = type;
    }

    @Override
    public void bindModule(IAdmanModule module) {
        modules.put(module.getId(), module);
    }

    @Override
    public IAdmanModule getModule(String id) {
        return modules.get(id);
    }

    @Override
    public EventDispatcher getDispatcher() {
        return dispatcher;
    }

    @Override
    public void preload() {
        AdmanEvent.Type answer = nextAnswer != null ? nextAnswer : AdmanEvent.Type.READY;
        nextAnswer = null;
        ready = answer == AdmanEvent.Type.READY;
        send(answer);
    }

    @Override
    public void sendCanShow() {
    }

    @Override
    public void play() {
        if (!ready) {
            send(AdmanEvent.Type.FAILED);
            return;
        }
        final IAdmanView view = (IAdmanView) modules.get("view");
        if (view != null) {
            view.show();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.close();
                }
                dispatcher.dispatch(new AdmanEvent(AdmanEvent.Type.COMPLETED));
            }
        }, AD_MILLIS);
    }

    /** Stops the ad and drops the events still to come. */
    @Override
    public void reset() {
        ready = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void send(final AdmanEvent.Type type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatcher.dispatch(new AdmanEvent(type));
            }
        });
    }
}
