// Stand-in for the Instreamatic Adman SDK (an ad service, not served by any registry): only what
// GatewayActivity and VoiceAdmanView call.
package com.instreamatic.adman.view.generic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.instreamatic.adman.view.IAdmanView;
import com.instreamatic.adman.view.IAdmanViewBundleFactory;

/** Shows the factory's view over the activity's content while an ad plays. */
public class DefaultAdmanView implements IAdmanView {

    private final Activity activity;
    private View view;

    public DefaultAdmanView(Activity activity) {
        this.activity = activity;
    }

    public IAdmanViewBundleFactory factory() {
        return new IAdmanViewBundleFactory() {
            @Override
            public View build(Activity activity) {
                return new FrameLayout(activity);
            }
        };
    }

    @Override
    public String getId() {
        return "view";
    }

    @Override
    public void show() {
        view = factory().build(activity);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void close() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    @Override
    public void rebuild() {
        if (view != null) {
            close();
            show();
        }
    }
}
