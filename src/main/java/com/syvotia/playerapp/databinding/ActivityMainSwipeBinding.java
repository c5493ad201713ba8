/*
 * Binds the activity_main_swipe layout, whose root is a SwipeRefreshLayout and which also requires
 * a NestedScrollView found by id, plus banner, content, menu, live player, search and top bar
 * sections. Both inflate overloads funnel into bind, which checks the required ids one after
 * another, building nested bindings as it goes and aborting with the first missing id's resource
 * name. The root is stored twice, as rootView and as swipeRefreshLayout, so callers can use either
 * handle for the refresh container.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;

public final class ActivityMainSwipeBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final BottomBannerBinding bottomBanner;

  @NonNull
  public final ContentViewBinding contentView;

  @NonNull
  public final MenuHomeBinding menuHome;

  /**
   * Found by its own id rather than taken from the root, because here the root is the refresh
   * container.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LivePlayerBinding playerLayout;

  @NonNull
  public final SearchLayoutBinding searchLayout;

  /**
   * Same object as rootView: bind assigns the cast root to both.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TopbarHomeBinding topBar;

  private ActivityMainSwipeBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull BottomBannerBinding bottomBanner, @NonNull ContentViewBinding contentView,
      @NonNull MenuHomeBinding menuHome, @NonNull NestedScrollView nestedScrollView,
      @NonNull LivePlayerBinding playerLayout, @NonNull SearchLayoutBinding searchLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TopbarHomeBinding topBar) {
    this.rootView = rootView;
    this.bottomBanner = bottomBanner;
    this.contentView = contentView;
    this.menuHome = menuHome;
    this.nestedScrollView = nestedScrollView;
    this.playerLayout = playerLayout;
    this.searchLayout = searchLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation means the inflater returns the layout root, which bind
    // requires, while the parent still supplies layout params; addView below handles attachment
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainSwipeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this block with id still holding the failing resource id.
    missingId: {
      id = R.id.bottomBanner;
      View bottomBanner = rootView.findViewById(id);
      if (bottomBanner == null) {
        break missingId;
      }
      BottomBannerBinding binding_bottomBanner = BottomBannerBinding.bind(bottomBanner);

      id = R.id.contentView;
      View contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }
      ContentViewBinding binding_contentView = ContentViewBinding.bind(contentView);

      id = R.id.menu_home;
      View menu_home = rootView.findViewById(id);
      if (menu_home == null) {
        break missingId;
      }
      MenuHomeBinding binding_menuHome = MenuHomeBinding.bind(menu_home);

      // Checked like the nested sections, so a layout lacking this id fails with its name in the
      // message.
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.player_layout;
      View player_layout = rootView.findViewById(id);
      if (player_layout == null) {
        break missingId;
      }
      LivePlayerBinding binding_playerLayout = LivePlayerBinding.bind(player_layout);

      id = R.id.searchLayout;
      View searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }
      SearchLayoutBinding binding_searchLayout = SearchLayoutBinding.bind(searchLayout);

      // No lookup is needed because the root itself is the refresh layout; if rootView is another
      // type this cast throws ClassCastException before the remaining top bar check runs.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.topBar;
      View topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }
      TopbarHomeBinding binding_topBar = TopbarHomeBinding.bind(topBar);

      return new ActivityMainSwipeBinding((SwipeRefreshLayout) rootView, binding_bottomBanner,
          binding_contentView, binding_menuHome, nestedScrollView, binding_playerLayout,
          binding_searchLayout, swipeRefreshLayout, binding_topBar);
    }
    // Converts the failing id to package:type/name text for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
