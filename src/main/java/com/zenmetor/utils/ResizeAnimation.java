/*
 * Animates a view's height from a start value to a target value by rewriting its layout params on
 * each frame.
 */
package com.zenmetor.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    View view;
    final int targetHeight;
    int startHeight;

    public ResizeAnimation(View view, int targetHeight, int startHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear interpolation truncated to int. For example, start 100, target 300 and time 0.5
        // give 200.
        int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        view.getLayoutParams().height = newHeight;
        // Changing the layout param alone does not move the view; requestLayout triggers the
        // layout pass that applies the new height.
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    /**
     * Tells the animation framework that the view's bounds change.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
