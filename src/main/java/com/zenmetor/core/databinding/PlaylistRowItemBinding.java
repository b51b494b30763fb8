/*
 * Binds one row of the playlist_row_item layout: an album cover image, a button, and text views
 * for artist name, played time and song title under a RelativeLayout root. inflate builds the row
 * and passes its root to bind. bind resolves all five children by id in field order and throws on
 * the first one absent.
 */
package com.zenmetor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmetor.core.R;

public final class PlaylistRowItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView plAlbumCover;

  @NonNull
  public final ImageButton plAmazonLink;

  @NonNull
  public final TextView plArtistName;

  @NonNull
  public final TextView plPlayedTime;

  @NonNull
  public final TextView plSongTitle;

  /**
   * The constructor is private, so bind is the only caller and every field holds a view that was
   * found.
   */
  private PlaylistRowItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView plAlbumCover,
      @NonNull ImageButton plAmazonLink, @NonNull TextView plArtistName,
      @NonNull TextView plPlayedTime, @NonNull TextView plSongTitle) {
    this.rootView = rootView;
    this.plAlbumCover = plAlbumCover;
    this.plAmazonLink = plAmazonLink;
    this.plArtistName = plArtistName;
    this.plPlayedTime = plPlayedTime;
    this.plSongTitle = plSongTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the row root; the parent, when given, only lends
    // layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.playlist_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistRowItemBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // Example: if plArtistName is absent, plAlbumCover and plAmazonLink have already been found,
    // plPlayedTime and plSongTitle are skipped, and the message names plArtistName.
    missingId: {
      id = R.id.plAlbumCover;
      ImageView plAlbumCover = ViewBindings.findChildViewById(rootView, id);
      if (plAlbumCover == null) {
        break missingId;
      }

      id = R.id.plAmazonLink;
      ImageButton plAmazonLink = ViewBindings.findChildViewById(rootView, id);
      if (plAmazonLink == null) {
        break missingId;
      }

      id = R.id.plArtistName;
      TextView plArtistName = ViewBindings.findChildViewById(rootView, id);
      if (plArtistName == null) {
        break missingId;
      }

      id = R.id.plPlayedTime;
      TextView plPlayedTime = ViewBindings.findChildViewById(rootView, id);
      if (plPlayedTime == null) {
        break missingId;
      }

      id = R.id.plSongTitle;
      TextView plSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (plSongTitle == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes last, so a wrong root type with all children present
      // fails with a ClassCastException.
      return new PlaylistRowItemBinding((RelativeLayout) rootView, plAlbumCover, plAmazonLink,
          plArtistName, plPlayedTime, plSongTitle);
    }
    // This point is reached only through a break, and id then holds the id of the lookup that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
