/*
 * Binds the activity_main layout, whose DrawerLayout root holds a BottomNavigationView, a
 * NavigationView, two Toolbars, image buttons, text views and layout containers. inflate builds
 * the tree and passes its root to bind. bind looks up nineteen children by id in a fixed order,
 * stopping and throwing at the first one absent. Only a complete set reaches the private
 * constructor, so all twenty public fields are non-null for the life of the binding.
 */
package com.zenmetor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.zenmetor.core.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final LinearLayout ctnATLarge;

  @NonNull
  public final RelativeLayout ctnATSmall;

  /**
   * Same object as rootView: bind casts the root again instead of looking it up, so this field can
   * never be the one named in the error.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageButton imgExpandContractPlayerToolbar;

  @NonNull
  public final ImageButton imgPlayerControl;

  @NonNull
  public final ImageView lgAlbumCover;

  @NonNull
  public final ImageButton lgAmazonLink;

  @NonNull
  public final TextView lgArtistName;

  @NonNull
  public final TextView lgSongTitle;

  @NonNull
  public final LinearLayout placeholder;

  @NonNull
  public final Toolbar playerToolbar;

  @NonNull
  public final NavigationView sideNav;

  @NonNull
  public final ConstraintLayout slidingContainer;

  @NonNull
  public final TextView smArtistName;

  @NonNull
  public final TextView smSongTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Declared as plain View, so any view class at toolbar_bott_border is accepted. For the other
   * fields, findChildViewById's result is cast to the declared type, so a view of a different
   * class at their id throws ClassCastException at the assignment.
   */
  @NonNull
  public final View toolbarBottBorder;

  @NonNull
  public final TextView toolbarMessage;

  @NonNull
  public final TextView txtPlayerState;

  /**
   * Arguments are matched by position only. Several share a type: the six text views are all
   * TextView, and playerToolbar and toolbar are both Toolbar. A swapped pair therefore compiles
   * and silently binds the wrong views.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomNavigationView bottomNav, @NonNull LinearLayout ctnATLarge,
      @NonNull RelativeLayout ctnATSmall, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageButton imgExpandContractPlayerToolbar, @NonNull ImageButton imgPlayerControl,
      @NonNull ImageView lgAlbumCover, @NonNull ImageButton lgAmazonLink,
      @NonNull TextView lgArtistName, @NonNull TextView lgSongTitle,
      @NonNull LinearLayout placeholder, @NonNull Toolbar playerToolbar,
      @NonNull NavigationView sideNav, @NonNull ConstraintLayout slidingContainer,
      @NonNull TextView smArtistName, @NonNull TextView smSongTitle, @NonNull Toolbar toolbar,
      @NonNull View toolbarBottBorder, @NonNull TextView toolbarMessage,
      @NonNull TextView txtPlayerState) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.ctnATLarge = ctnATLarge;
    this.ctnATSmall = ctnATSmall;
    this.drawerLayout = drawerLayout;
    this.imgExpandContractPlayerToolbar = imgExpandContractPlayerToolbar;
    this.imgPlayerControl = imgPlayerControl;
    this.lgAlbumCover = lgAlbumCover;
    this.lgAmazonLink = lgAmazonLink;
    this.lgArtistName = lgArtistName;
    this.lgSongTitle = lgSongTitle;
    this.placeholder = placeholder;
    this.playerToolbar = playerToolbar;
    this.sideNav = sideNav;
    this.slidingContainer = slidingContainer;
    this.smArtistName = smArtistName;
    this.smSongTitle = smSongTitle;
    this.toolbar = toolbar;
    this.toolbarBottBorder = toolbarBottBorder;
    this.toolbarMessage = toolbarMessage;
    this.txtPlayerState = txtPlayerState;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams, so the
    // caller that adds getRoot() to a container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false so the call returns the inflated root, not the parent, for bind. A
    // supplied parent still shapes the root's LayoutParams. When attachToParent is true, parent
    // must be non-null, as addView is called on it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // Lookups run in declaration order and stop at the first gap. If toolbar is missing, the
    // fifteen lookups before it succeed, id holds R.id.toolbar, and toolbar_bott_border onward are
    // never searched.
    missingId: {
      id = R.id.bottom_nav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.ctnATLarge;
      LinearLayout ctnATLarge = ViewBindings.findChildViewById(rootView, id);
      if (ctnATLarge == null) {
        break missingId;
      }

      id = R.id.ctnATSmall;
      RelativeLayout ctnATSmall = ViewBindings.findChildViewById(rootView, id);
      if (ctnATSmall == null) {
        break missingId;
      }

      // The root cast sits between the third and fourth lookups. A root that is not a DrawerLayout
      // is only reported, as ClassCastException, when bottom_nav, ctnATLarge and ctnATSmall were
      // all found. A gap among those three gives the missing-view error instead.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.imgExpandContractPlayerToolbar;
      ImageButton imgExpandContractPlayerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (imgExpandContractPlayerToolbar == null) {
        break missingId;
      }

      id = R.id.imgPlayerControl;
      ImageButton imgPlayerControl = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayerControl == null) {
        break missingId;
      }

      id = R.id.lgAlbumCover;
      ImageView lgAlbumCover = ViewBindings.findChildViewById(rootView, id);
      if (lgAlbumCover == null) {
        break missingId;
      }

      id = R.id.lgAmazonLink;
      ImageButton lgAmazonLink = ViewBindings.findChildViewById(rootView, id);
      if (lgAmazonLink == null) {
        break missingId;
      }

      id = R.id.lgArtistName;
      TextView lgArtistName = ViewBindings.findChildViewById(rootView, id);
      if (lgArtistName == null) {
        break missingId;
      }

      id = R.id.lgSongTitle;
      TextView lgSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (lgSongTitle == null) {
        break missingId;
      }

      id = R.id.placeholder;
      LinearLayout placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.player_toolbar;
      Toolbar playerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (playerToolbar == null) {
        break missingId;
      }

      id = R.id.side_nav;
      NavigationView sideNav = ViewBindings.findChildViewById(rootView, id);
      if (sideNav == null) {
        break missingId;
      }

      id = R.id.sliding_container;
      ConstraintLayout slidingContainer = ViewBindings.findChildViewById(rootView, id);
      if (slidingContainer == null) {
        break missingId;
      }

      id = R.id.smArtistName;
      TextView smArtistName = ViewBindings.findChildViewById(rootView, id);
      if (smArtistName == null) {
        break missingId;
      }

      id = R.id.smSongTitle;
      TextView smSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (smSongTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_bott_border;
      View toolbarBottBorder = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBottBorder == null) {
        break missingId;
      }

      id = R.id.toolbar_message;
      TextView toolbarMessage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMessage == null) {
        break missingId;
      }

      id = R.id.txtPlayerState;
      TextView txtPlayerState = ViewBindings.findChildViewById(rootView, id);
      if (txtPlayerState == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, bottomNav, ctnATLarge, ctnATSmall,
          drawerLayout, imgExpandContractPlayerToolbar, imgPlayerControl, lgAlbumCover,
          lgAmazonLink, lgArtistName, lgSongTitle, placeholder, playerToolbar, sideNav,
          slidingContainer, smArtistName, smSongTitle, toolbar, toolbarBottBorder, toolbarMessage,
          txtPlayerState);
    }
    // getResourceName returns the full package:id/entry form, so with toolbar absent the message
    // ends in ":id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
