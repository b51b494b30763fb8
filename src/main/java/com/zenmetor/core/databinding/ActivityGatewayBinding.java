/*
 * Binds the activity_gateway layout to one object with typed, non-null references. The layout's
 * CoordinatorLayout root holds a floating action button and an ExoPlayer StyledPlayerView. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up each required
 * child by id and throws if one is absent, so an instance only exists once every field holds a
 * view.
 */
package com.zenmetor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenmetor.core.R;

public final class ActivityGatewayBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView: bind passes the cast root for both arguments, so this field has no
   * lookup and is never the view named in the error.
   */
  @NonNull
  public final CoordinatorLayout activityJwplayerview;

  @NonNull
  public final FloatingActionButton exoplayerlinkbutton;

  @NonNull
  public final StyledPlayerView exoplayerview;

  private ActivityGatewayBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activityJwplayerview,
      @NonNull FloatingActionButton exoplayerlinkbutton,
      @NonNull StyledPlayerView exoplayerview) {
    this.rootView = rootView;
    this.activityJwplayerview = activityJwplayerview;
    this.exoplayerlinkbutton = exoplayerlinkbutton;
    this.exoplayerview = exoplayerview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGatewayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGatewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so inflate returns the inflated root, not the parent, which is
    // what bind needs. A non-null parent still lets the root's LayoutParams be built for it.
    // attachToParent true therefore needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_gateway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGatewayBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The cast runs before any lookup. A root of another type fails with ClassCastException
      // before a missing child could be reported.
      CoordinatorLayout activityJwplayerview = (CoordinatorLayout) rootView;

      id = R.id.exoplayerlinkbutton;
      FloatingActionButton exoplayerlinkbutton = ViewBindings.findChildViewById(rootView, id);
      if (exoplayerlinkbutton == null) {
        break missingId;
      }

      id = R.id.exoplayerview;
      StyledPlayerView exoplayerview = ViewBindings.findChildViewById(rootView, id);
      if (exoplayerview == null) {
        break missingId;
      }

      return new ActivityGatewayBinding((CoordinatorLayout) rootView, activityJwplayerview,
          exoplayerlinkbutton, exoplayerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
