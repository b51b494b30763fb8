/*
 * Gives typed access to the views of the fragment_home layout through fields instead of repeated
 * lookups. Both inflate overloads build the layout and pass its root to bind. bind finds each
 * required child by id and fails on the first one that is absent.
 */
package com.zenmetor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmetor.core.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout fullscreenContentControls;

  /**
   * Unlike the other fields, this is the root view itself rather than a looked-up child, so it is
   * the same object that getRoot returns.
   */
  @NonNull
  public final FrameLayout homeFragmentBackgrouond;

  @NonNull
  public final ImageView imgAppBanner;

  @NonNull
  public final ImageView imgStationLogoHome;

  private FragmentHomeBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout fullscreenContentControls,
      @NonNull FrameLayout homeFragmentBackgrouond, @NonNull ImageView imgAppBanner,
      @NonNull ImageView imgStationLogoHome) {
    this.rootView = rootView;
    this.fullscreenContentControls = fullscreenContentControls;
    this.homeFragmentBackgrouond = homeFragmentBackgrouond;
    this.imgAppBanner = imgAppBanner;
    this.imgStationLogoHome = imgStationLogoHome;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root rather than the parent, while the parent still
    // supplies layout params; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // Children are checked in a fixed order, and the first absent one ends the search; if
    // imgAppBanner is missing, imgStationLogoHome is never looked up and the message names
    // imgAppBanner.
    missingId: {
      id = R.id.fullscreen_content_controls;
      ConstraintLayout fullscreenContentControls = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentControls == null) {
        break missingId;
      }

      FrameLayout homeFragmentBackgrouond = (FrameLayout) rootView;

      id = R.id.imgAppBanner;
      ImageView imgAppBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgAppBanner == null) {
        break missingId;
      }

      id = R.id.imgStationLogoHome;
      ImageView imgStationLogoHome = ViewBindings.findChildViewById(rootView, id);
      if (imgStationLogoHome == null) {
        break missingId;
      }

      return new FragmentHomeBinding((FrameLayout) rootView, fullscreenContentControls,
          homeFragmentBackgrouond, imgAppBanner, imgStationLogoHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
