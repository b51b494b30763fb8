// Stand-in for the Instreamatic Adman SDK (an ad service, not served by any registry): only what
// GatewayActivity and VoiceAdmanView call.
package com.instreamatic.adman;

public enum Region {
    GLOBAL
}
