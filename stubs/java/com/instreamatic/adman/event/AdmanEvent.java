// Stand-in for the Instreamatic Adman SDK (an ad service, not served by any registry): only what
// GatewayActivity and VoiceAdmanView call.
package com.instreamatic.adman.event;

public class AdmanEvent {

    public static final String TYPE = "adman";

    public enum Type {
        READY, NONE, FAILED, SKIPPED, COMPLETED
    }

    public interface Listener {
        void onAdmanEvent(AdmanEvent event);
    }

    private final Type type;

    public AdmanEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
