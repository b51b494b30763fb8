/*
 * Binds the activity_notavailable layout: a FrameLayout root with two buttons, a ConstraintLayout,
 * two images and three text views. inflate produces the view tree and hands its root to bind. bind
 * resolves the eight children by id and throws NullPointerException naming the first absent one;
 * otherwise it builds the binding through the private constructor. Because that constructor is the
 * only way in, every public field holds a view whenever a binding exists.
 */
package com.zenmetor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmetor.core.R;

public final class ActivityNotavailableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnNotAvailableReportIssue;

  @NonNull
  public final Button btnNotAvailableRetry;

  @NonNull
  public final ConstraintLayout fullscreenContentControls;

  @NonNull
  public final ImageView ivErrorIcon;

  @NonNull
  public final ImageView surferLogo;

  @NonNull
  public final TextView tvErrorCode;

  @NonNull
  public final TextView tvNotAvailableHeading;

  @NonNull
  public final TextView tvNotAvailableMessage;

  /**
   * Parameters are matched by position only. The two Buttons, the two ImageViews and the three
   * TextViews each share a type, so a swapped pair within a group compiles and binds the wrong
   * views.
   */
  private ActivityNotavailableBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnNotAvailableReportIssue, @NonNull Button btnNotAvailableRetry,
      @NonNull ConstraintLayout fullscreenContentControls, @NonNull ImageView ivErrorIcon,
      @NonNull ImageView surferLogo, @NonNull TextView tvErrorCode,
      @NonNull TextView tvNotAvailableHeading, @NonNull TextView tvNotAvailableMessage) {
    this.rootView = rootView;
    this.btnNotAvailableReportIssue = btnNotAvailableReportIssue;
    this.btnNotAvailableRetry = btnNotAvailableRetry;
    this.fullscreenContentControls = fullscreenContentControls;
    this.ivErrorIcon = ivErrorIcon;
    this.surferLogo = surferLogo;
    this.tvErrorCode = tvErrorCode;
    this.tvNotAvailableHeading = tvNotAvailableHeading;
    this.tvNotAvailableMessage = tvNotAvailableMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotavailableBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams; the caller
    // that adds getRoot() to a container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotavailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false so inflate returns the inflated root for bind rather than the parent.
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_notavailable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotavailableBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnNotAvailableReportIssue;
      Button btnNotAvailableReportIssue = ViewBindings.findChildViewById(rootView, id);
      if (btnNotAvailableReportIssue == null) {
        break missingId;
      }

      id = R.id.btnNotAvailableRetry;
      Button btnNotAvailableRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnNotAvailableRetry == null) {
        break missingId;
      }

      // fullscreen_content_controls and surfer_logo are the same ids that ActivityLoadingBinding
      // looks up. Each search only covers the tree under the rootView passed in, so the two
      // layouts do not interfere.
      id = R.id.fullscreen_content_controls;
      ConstraintLayout fullscreenContentControls = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentControls == null) {
        break missingId;
      }

      id = R.id.ivErrorIcon;
      ImageView ivErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorIcon == null) {
        break missingId;
      }

      id = R.id.surfer_logo;
      ImageView surferLogo = ViewBindings.findChildViewById(rootView, id);
      if (surferLogo == null) {
        break missingId;
      }

      id = R.id.tvErrorCode;
      TextView tvErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorCode == null) {
        break missingId;
      }

      id = R.id.tvNotAvailableHeading;
      TextView tvNotAvailableHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvNotAvailableHeading == null) {
        break missingId;
      }

      id = R.id.tvNotAvailableMessage;
      TextView tvNotAvailableMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvNotAvailableMessage == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all eight lookups, so a root of another type gives
      // ClassCastException only once every child was found.
      return new ActivityNotavailableBinding((FrameLayout) rootView, btnNotAvailableReportIssue,
          btnNotAvailableRetry, fullscreenContentControls, ivErrorIcon, surferLogo, tvErrorCode,
          tvNotAvailableHeading, tvNotAvailableMessage);
    }
    // For example, if only btnNotAvailableRetry is absent, the report-issue button has already
    // been found and id holds R.id.btnNotAvailableRetry. The message then ends with that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
