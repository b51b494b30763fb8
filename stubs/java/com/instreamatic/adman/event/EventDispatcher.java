// Stand-in for the Instreamatic Adman SDK (an ad service, not served by any registry): only what
// GatewayActivity and VoiceAdmanView call.
package com.instreamatic.adman.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDispatcher {

    private final Map<String, List<Object>> listeners = new HashMap<>();

    public void addListener(String type, Object listener) {
        if (!listeners.containsKey(type)) {
            listeners.put(type, new ArrayList<>());
        }
        listeners.get(type).add(listener);
    }

    public void removeListener(String type, Object listener) {
        if (listeners.containsKey(type)) {
            listeners.get(type).remove(listener);
        }
    }

    public void dispatch(AdmanEvent event) {
        for (Object listener : listeners(AdmanEvent.TYPE)) {
            ((AdmanEvent.Listener) listener).onAdmanEvent(event);
        }
    }

    private List<Object> listeners(String type) {
        return listeners.containsKey(type) ? new ArrayList<>(listeners.get(type)) : new ArrayList<>();
    }
}
