/*
 * A DefaultAdmanView whose factory() always returns one VoiceAdmanViewBindFactory, created along
 * with the view, in place of the inherited factory.
 */
package com.zenmetor.instreamatic;

import android.app.Activity;

import com.instreamatic.adman.view.IAdmanViewBundleFactory;
import com.instreamatic.adman.view.generic.DefaultAdmanView;

public class VoiceAdmanView extends DefaultAdmanView {

    private IAdmanViewBundleFactory factory = new VoiceAdmanViewBindFactory();

    public VoiceAdmanView(Activity ctx) {
        super(ctx);
    }

    @Override
    public IAdmanViewBundleFactory factory() {
        return factory;
    }

}
