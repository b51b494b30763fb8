/*
 * Binds the activity_loading layout: a FrameLayout root with a ConstraintLayout, a progress bar,
 * two text views and an image. inflate builds the tree and hands its root to bind. bind resolves
 * the five children by id in a fixed order and throws at the first one missing. getRoot returns
 * that same root typed as FrameLayout.
 */
package com.zenmetor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmetor.core.R;

public final class ActivityLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout fullscreenContentControls;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressBarText;

  @NonNull
  public final ImageView surferLogo;

  @NonNull
  public final TextView textAppVersion;

  /**
   * Arguments are matched by position only. progressBarText and textAppVersion are both TextView,
   * so swapping them would still compile but wire each field to the other view.
   */
  private ActivityLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout fullscreenContentControls, @NonNull ProgressBar progressBar,
      @NonNull TextView progressBarText, @NonNull ImageView surferLogo,
      @NonNull TextView textAppVersion) {
    this.rootView = rootView;
    this.fullscreenContentControls = fullscreenContentControls;
    this.progressBar = progressBar;
    this.progressBarText = progressBarText;
    this.surferLogo = surferLogo;
    this.textAppVersion = textAppVersion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into LayoutParams, so
    // whoever adds getRoot() to a container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // Only the first absent id is reported. If progress_bar and surfer_logo were both missing, id
    // still holds R.id.progress_bar when the block is left, since the surfer_logo lookup is never
    // reached.
    missingId: {
      id = R.id.fullscreen_content_controls;
      ConstraintLayout fullscreenContentControls = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentControls == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_text;
      TextView progressBarText = ViewBindings.findChildViewById(rootView, id);
      if (progressBarText == null) {
        break missingId;
      }

      id = R.id.surfer_logo;
      ImageView surferLogo = ViewBindings.findChildViewById(rootView, id);
      if (surferLogo == null) {
        break missingId;
      }

      id = R.id.textAppVersion;
      TextView textAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (textAppVersion == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed. A root that is not a FrameLayout
      // therefore throws ClassCastException rather than the missing-view error.
      return new ActivityLoadingBinding((FrameLayout) rootView, fullscreenContentControls,
          progressBar, progressBarText, surferLogo, textAppVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
