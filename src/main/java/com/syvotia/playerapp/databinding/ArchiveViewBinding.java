/*
 * Binds the archive_view layout, whose root is a ScrollView. It combines two plain views and the
 * root with four nested bindings for included sections: comments, home menu, non-live player and
 * top bar. bind walks the IDs in a fixed order. Each include is found by its ID in this layout and
 * then handed straight to its own binding's bind before the next ID is tried. Callers then reach
 * both direct children and section children through chained fields such as topBar followed by that
 * binding's own fields.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;

public final class ArchiveViewBinding implements ViewBinding {
  /**
   * getRoot returns this field. It is the same ScrollView object that the scrollView field holds.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ArchiveCommentLayoutBinding commentLayout;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout llContents;

  @NonNull
  public final MenuHomeBinding menuHome;

  @NonNull
  public final PlayerLayoutNonliveBinding playerLayout;

  /**
   * This view is not looked up by ID. It is the root cast to ScrollView, so it is always identical
   * to rootView.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TopbarHomeBinding topBar;

  private ArchiveViewBinding(@NonNull ScrollView rootView,
      @NonNull ArchiveCommentLayoutBinding commentLayout, @NonNull ImageView ivTitle,
      @NonNull LinearLayout llContents, @NonNull MenuHomeBinding menuHome,
      @NonNull PlayerLayoutNonliveBinding playerLayout, @NonNull ScrollView scrollView,
      @NonNull TopbarHomeBinding topBar) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.ivTitle = ivTitle;
    this.llContents = llContents;
    this.menuHome = menuHome;
    this.playerLayout = playerLayout;
    this.scrollView = scrollView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchiveViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This gives a root with no parent layout params that is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchiveViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.archive_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArchiveViewBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.commentLayout;
      View commentLayout = rootView.findViewById(id);
      if (commentLayout == null) {
        break missingId;
      }
      // The comment section is bound right after its include is found. Anything that bind throws
      // propagates before ivTitle and the later IDs are checked.
      ArchiveCommentLayoutBinding binding_commentLayout = ArchiveCommentLayoutBinding.bind(commentLayout);

      id = R.id.ivTitle;
      ImageView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.llContents;
      LinearLayout llContents = rootView.findViewById(id);
      if (llContents == null) {
        break missingId;
      }

      // The resource ID is menu_home while the field is menuHome, so a missing include is reported
      // under menu_home.
      id = R.id.menu_home;
      View menuHome = rootView.findViewById(id);
      if (menuHome == null) {
        break missingId;
      }
      MenuHomeBinding binding_menuHome = MenuHomeBinding.bind(menuHome);

      id = R.id.player_layout;
      View playerLayout = rootView.findViewById(id);
      if (playerLayout == null) {
        break missingId;
      }
      PlayerLayoutNonliveBinding binding_playerLayout = PlayerLayoutNonliveBinding.bind(playerLayout);

      // This cast throws ClassCastException if the root is not a ScrollView. That happens after
      // the comment, menu and player sections have already been bound.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.topBar;
      View topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }
      TopbarHomeBinding binding_topBar = TopbarHomeBinding.bind(topBar);

      // The root goes in twice, once as rootView and once as scrollView.
      return new ArchiveViewBinding((ScrollView) rootView, binding_commentLayout, ivTitle, llContents,
          binding_menuHome, binding_playerLayout, scrollView, binding_topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
