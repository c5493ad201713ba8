/*
 * Binds the activity_main_new layout, where the player slot is a LivePlayerBinding and both the
 * search section and the guideline are required rather than optional. bind walks the ids in
 * declaration order, builds each nested binding as soon as its view appears, and throws on the
 * first absent one with that view's resource name. The root doubles as the nestedScrollView field,
 * so that field and getRoot refer to the same object.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;

public final class ActivityMainNewBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final BottomBannerBinding bottomBanner;

  @NonNull
  public final ContentViewBinding contentView;

  @NonNull
  public final Guideline guide80;

  @NonNull
  public final MenuHomeBinding menuHome;

  /**
   * Not looked up by id: bind fills it with the cast root, so it is the same NestedScrollView that
   * getRoot returns.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LivePlayerBinding playerLayout;

  @NonNull
  public final SearchLayoutBinding searchLayout;

  @NonNull
  public final TopbarHomeBinding topBar;

  private ActivityMainNewBinding(@NonNull NestedScrollView rootView,
      @NonNull BottomBannerBinding bottomBanner, @NonNull ContentViewBinding contentView,
      @NonNull Guideline guide80, @NonNull MenuHomeBinding menuHome,
      @NonNull NestedScrollView nestedScrollView, @NonNull LivePlayerBinding playerLayout,
      @NonNull SearchLayoutBinding searchLayout, @NonNull TopbarHomeBinding topBar) {
    this.rootView = rootView;
    this.bottomBanner = bottomBanner;
    this.contentView = contentView;
    this.guide80 = guide80;
    this.menuHome = menuHome;
    this.nestedScrollView = nestedScrollView;
    this.playerLayout = playerLayout;
    this.searchLayout = searchLayout;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachToRoot stays false so the call returns the
    // inflated root, and when attachToParent is true the root is added explicitly, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_main_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainNewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A break carries control past the return to the error path, with id set to the lookup that
    // just came back null.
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

      // Unlike activity_main, the guideline is required here, so its absence aborts binding.
      id = R.id.guide80;
      Guideline guide80 = rootView.findViewById(id);
      if (guide80 == null) {
        break missingId;
      }

      id = R.id.menu_home;
      View menu_home = rootView.findViewById(id);
      if (menu_home == null) {
        break missingId;
      }
      MenuHomeBinding binding_menuHome = MenuHomeBinding.bind(menu_home);

      // Taken from the root rather than searched for, so it can never be missing and needs no id
      // check; a root that is not a NestedScrollView fails here with ClassCastException.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;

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

      id = R.id.topBar;
      View topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }
      TopbarHomeBinding binding_topBar = TopbarHomeBinding.bind(topBar);

      return new ActivityMainNewBinding((NestedScrollView) rootView, binding_bottomBanner,
          binding_contentView, guide80, binding_menuHome, nestedScrollView, binding_playerLayout,
          binding_searchLayout, binding_topBar);
    }
    // getResourceName turns the failing id into package:type/name text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
