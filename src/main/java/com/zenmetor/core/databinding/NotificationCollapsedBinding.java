/*
 * Holds typed references to the notification_collapsed layout: artist and song-title text views, a
 * large icon image and a linear layout, all under a RelativeLayout root. Callers either inflate
 * the layout or bind a root that is already inflated. bind looks up the four children in a fixed
 * order, stops at the first absent one and throws with its resource name. The object keeps only
 * references and adds no behaviour of its own.
 */
package com.zenmetor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmetor.core.R;

public final class NotificationCollapsedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView notificationArtistname;

  @NonNull
  public final ImageView notificationIconlarge;

  @NonNull
  public final LinearLayout notificationMain;

  @NonNull
  public final TextView notificationSongtitle;

  private NotificationCollapsedBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView notificationArtistname, @NonNull ImageView notificationIconlarge,
      @NonNull LinearLayout notificationMain, @NonNull TextView notificationSongtitle) {
    this.rootView = rootView;
    this.notificationArtistname = notificationArtistname;
    this.notificationIconlarge = notificationIconlarge;
    this.notificationMain = notificationMain;
    this.notificationSongtitle = notificationSongtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root, which is the view to attach or display; every field points
    // into its subtree.
    return rootView;
  }

  @NonNull
  public static NotificationCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than the parent, so it can be bound directly;
    // attachToParent then adds it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_collapsed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCollapsedBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // id is reassigned before each lookup so that after a break it still holds the id that failed,
    // for example notification_main when the first two are found and it is not.
    missingId: {
      id = R.id.notification_artistname;
      TextView notificationArtistname = ViewBindings.findChildViewById(rootView, id);
      if (notificationArtistname == null) {
        break missingId;
      }

      id = R.id.notification_iconlarge;
      ImageView notificationIconlarge = ViewBindings.findChildViewById(rootView, id);
      if (notificationIconlarge == null) {
        break missingId;
      }

      id = R.id.notification_main;
      LinearLayout notificationMain = ViewBindings.findChildViewById(rootView, id);
      if (notificationMain == null) {
        break missingId;
      }

      id = R.id.notification_songtitle;
      TextView notificationSongtitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationSongtitle == null) {
        break missingId;
      }

      return new NotificationCollapsedBinding((RelativeLayout) rootView, notificationArtistname,
          notificationIconlarge, notificationMain, notificationSongtitle);
    }
    // getResourceName turns the numeric id into its package-qualified name, so the message shows a
    // readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
