// Stand-in for the Instreamatic Adman SDK (an ad service, not served by any registry): only what
// GatewayActivity and VoiceAdmanView call.
package com.instreamatic.adman.voice;

import android.content.Context;

import com.instreamatic.adman.IAdmanModule;

/** The voice part; the stand-in hears nothing, so it sends no voice events. */
public class AdmanVoice implements IAdmanModule {

    public AdmanVoice(Context context) {
    }

    @Override
    public String getId() {
        return "voice";
    }
}
