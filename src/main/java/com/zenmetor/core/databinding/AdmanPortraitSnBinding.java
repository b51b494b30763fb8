/*
 * Binds the adman_portrait_sn layout: a LinearLayout root with a RelativeLayout, three buttons,
 * two text views, a further LinearLayout and a progress bar. Both inflate overloads pass the
 * inflated root to bind. bind resolves the eight children by id in a fixed order and throws
 * NullPointerException naming the first one absent. Only a complete set reaches the private
 * constructor, so each public field is non-null.
 */
package com.zenmetor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmetor.core.R;

public final class AdmanPortraitSnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout admanBanner;

  @NonNull
  public final Button admanClose;

  @NonNull
  public final TextView admanLeft;

  @NonNull
  public final TextView admanMicActive;

  @NonNull
  public final LinearLayout admanResponseContainer;

  @NonNull
  public final Button admanResponseNegative;

  @NonNull
  public final Button admanResponsePositive;

  @NonNull
  public final ProgressBar admanVoiceProgress;

  /**
   * Arguments are matched by position only. admanClose, admanResponseNegative and
   * admanResponsePositive are all Button, and admanLeft and admanMicActive are both TextView.
   * Swapping the negative and positive buttons would compile and reverse what each field refers
   * to.
   */
  private AdmanPortraitSnBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout admanBanner, @NonNull Button admanClose, @NonNull TextView admanLeft,
      @NonNull TextView admanMicActive, @NonNull LinearLayout admanResponseContainer,
      @NonNull Button admanResponseNegative, @NonNull Button admanResponsePositive,
      @NonNull ProgressBar admanVoiceProgress) {
    this.rootView = rootView;
    this.admanBanner = admanBanner;
    this.admanClose = admanClose;
    this.admanLeft = admanLeft;
    this.admanMicActive = admanMicActive;
    this.admanResponseContainer = admanResponseContainer;
    this.admanResponseNegative = admanResponseNegative;
    this.admanResponsePositive = admanResponsePositive;
    this.admanVoiceProgress = admanVoiceProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmanPortraitSnBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams; whoever adds
    // getRoot() to a container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmanPortraitSnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so inflate returns the inflated root rather than the parent. With
    // attachToParent true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.adman_portrait_sn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmanPortraitSnBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.adman_banner;
      RelativeLayout admanBanner = ViewBindings.findChildViewById(rootView, id);
      if (admanBanner == null) {
        break missingId;
      }

      id = R.id.adman_close;
      Button admanClose = ViewBindings.findChildViewById(rootView, id);
      if (admanClose == null) {
        break missingId;
      }

      id = R.id.adman_left;
      TextView admanLeft = ViewBindings.findChildViewById(rootView, id);
      if (admanLeft == null) {
        break missingId;
      }

      id = R.id.adman_mic_active;
      TextView admanMicActive = ViewBindings.findChildViewById(rootView, id);
      if (admanMicActive == null) {
        break missingId;
      }

      id = R.id.adman_response_container;
      LinearLayout admanResponseContainer = ViewBindings.findChildViewById(rootView, id);
      if (admanResponseContainer == null) {
        break missingId;
      }

      // Every lookup starts at rootView, so the response buttons are found wherever they sit
      // beneath it. Nothing here checks that they are inside admanResponseContainer.
      id = R.id.adman_response_negative;
      Button admanResponseNegative = ViewBindings.findChildViewById(rootView, id);
      if (admanResponseNegative == null) {
        break missingId;
      }

      id = R.id.adman_response_positive;
      Button admanResponsePositive = ViewBindings.findChildViewById(rootView, id);
      if (admanResponsePositive == null) {
        break missingId;
      }

      id = R.id.adman_voice_progress;
      ProgressBar admanVoiceProgress = ViewBindings.findChildViewById(rootView, id);
      if (admanVoiceProgress == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all eight lookups succeed. A root of another type
      // therefore throws ClassCastException instead of the missing-view error.
      return new AdmanPortraitSnBinding((LinearLayout) rootView, admanBanner, admanClose, admanLeft,
          admanMicActive, admanResponseContainer, admanResponseNegative, admanResponsePositive,
          admanVoiceProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
