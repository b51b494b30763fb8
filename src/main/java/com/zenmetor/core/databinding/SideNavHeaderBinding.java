/*
 * Binds the side_nav_header layout: a logo image and a text view for the app version name inside a
 * LinearLayout root. inflate produces the root and delegates to bind. bind looks up both children
 * by id and throws with the resource name of whichever is missing.
 */
package com.zenmetor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmetor.core.R;

public final class SideNavHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgStationLogo;

  @NonNull
  public final TextView txtAppVersionName;

  /**
   * The constructor is private, so bind is the only way to create an instance, and both fields
   * always hold views it found.
   */
  private SideNavHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgStationLogo,
      @NonNull TextView txtAppVersionName) {
    this.rootView = rootView;
    this.imgStationLogo = imgStationLogo;
    this.txtAppVersionName = txtAppVersionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideNavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideNavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root rather than the parent; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.side_nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideNavHeaderBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // imgStationLogo is checked first, so when both children are absent only it is named in the
    // exception.
    missingId: {
      id = R.id.imgStationLogo;
      ImageView imgStationLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgStationLogo == null) {
        break missingId;
      }

      id = R.id.txtAppVersionName;
      TextView txtAppVersionName = ViewBindings.findChildViewById(rootView, id);
      if (txtAppVersionName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed; any other root type
      // throws ClassCastException here.
      return new SideNavHeaderBinding((LinearLayout) rootView, imgStationLogo, txtAppVersionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
