// Stand-in for the Instreamatic Adman SDK (an ad service, not served by any registry): only what
// GatewayActivity and VoiceAdmanView call.
package com.instreamatic.adman.voice;

public class VoiceEvent {

    public static final String TYPE = "voice";

    public enum Type {
        START, UPDATE, RESPONSE, STOP
    }

    public interface Listener {
        void onVoiceEvent(VoiceEvent event);
    }

    /** What the listener's answer was taken to mean. */
    public static class Response {
        public final String action;

        public Response(String action) {
            this.action = action;
        }
    }

    private final Type type;
    private final String transcript;
    private final Response response;

    public VoiceEvent(Type type, String transcript, Response response) {
        this.type = type;
        this.transcript = transcript;
        this.response = response;
    }

    public Type getType() {
        return type;
    }

    public String getTranscript() {
        return transcript;
    }

    public Response getResponse() {
        return response;
    }
}
