// Stand-in for the Instreamatic Adman SDK (an ad service, not served by any registry): only what
// GatewayActivity and VoiceAdmanView call.
package com.instreamatic.adman.view;

import android.app.Activity;
import android.view.View;

/** Builds the view that an ad is shown in. */
public interface IAdmanViewBundleFactory {
    View build(Activity activity);
}
