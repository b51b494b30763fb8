/*
 * Binds the fragment_playlist layout: a recycler list, a swipe-to-refresh container and a text
 * view for a no-data message, all under a FrameLayout root. inflate builds the layout and passes
 * its root to bind. bind resolves the three children by id and only then casts the root. A missing
 * child stops binding with its resource name in the exception.
 */
package com.zenmetor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenmetor.core.R;

public final class FragmentPlaylistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView playlistRecycler;

  @NonNull
  public final SwipeRefreshLayout playlistswiperefresh;

  @NonNull
  public final TextView tvNoDataMessage;

  private FragmentPlaylistBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView playlistRecycler,
      @NonNull SwipeRefreshLayout playlistswiperefresh, @NonNull TextView tvNoDataMessage) {
    this.rootView = rootView;
    this.playlistRecycler = playlistRecycler;
    this.playlistswiperefresh = playlistswiperefresh;
    this.tvNoDataMessage = tvNoDataMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself; the parent only lends layout
    // params until the next lines add the root to it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // Lookups run in field order, so the id reported is the first one absent; with no
    // playlistRecycler the message names it and the other two are never searched.
    missingId: {
      id = R.id.playlistRecycler;
      RecyclerView playlistRecycler = ViewBindings.findChildViewById(rootView, id);
      if (playlistRecycler == null) {
        break missingId;
      }

      id = R.id.playlistswiperefresh;
      SwipeRefreshLayout playlistswiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (playlistswiperefresh == null) {
        break missingId;
      }

      id = R.id.tvNoDataMessage;
      TextView tvNoDataMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataMessage == null) {
        break missingId;
      }

      // The cast comes only after all children are found, so a non-FrameLayout root that also
      // lacks a child fails with the NullPointerException, not a ClassCastException.
      return new FragmentPlaylistBinding((FrameLayout) rootView, playlistRecycler,
          playlistswiperefresh, tvNoDataMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
