// Stand-in for the Instreamatic Adman SDK (an ad service, not served by any registry): only what
// GatewayActivity and VoiceAdmanView call.
package com.instreamatic.adman;

import com.instreamatic.adman.event.EventDispatcher;

public interface IAdman {
    void bindModule(IAdmanModule module);

    IAdmanModule getModule(String id);

    EventDispatcher getDispatcher();

    void preload();

    void sendCanShow();

    void play();

    void reset();
}
