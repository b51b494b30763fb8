package com.zenmetor.instreamatic;

import android.app.Activity;
import android.view.View;

import com.instreamatic.adman.view.IAdmanViewBundleFactory;
import com.zenmetor.core.databinding.AdmanPortraitSnBinding;

/**
 * Builds the voice ad view from the adman_portrait_sn layout through its view binding.
 */
public class VoiceAdmanViewBindFactory implements IAdmanViewBundleFactory {

    @Override
    public View build(Activity activity) {
        // Each call inflates a new view tree from the binding with no parent, and nothing is
        // cached between calls.
        return AdmanPortraitSnBinding.inflate(activity.getLayoutInflater()).getRoot();
    }
}
