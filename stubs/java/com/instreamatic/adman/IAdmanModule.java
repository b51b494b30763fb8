// Stand-in for the Instreamatic Adman SDK (an ad service, not served by any registry): only what
// GatewayActivity and VoiceAdmanView call.
package com.instreamatic.adman;

/** A part bound to the Adman instance, found again by its id. */
public interface IAdmanModule {
    String getId();
}
