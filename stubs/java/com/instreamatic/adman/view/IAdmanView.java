// Stand-in for the Instreamatic Adman SDK (an ad service, not served by any registry): only what
// GatewayActivity and VoiceAdmanView call.
package com.instreamatic.adman.view;

import com.instreamatic.adman.IAdmanModule;

public interface IAdmanView extends IAdmanModule {
    void show();

    void close();

    void rebuild();
}
