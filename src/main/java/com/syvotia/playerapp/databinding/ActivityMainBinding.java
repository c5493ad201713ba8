/*
 * Binds the activity_main layout, exposing the bottom banner, content area, menu, player and top
 * bar as nested bindings plus three views that may be absent. bind resolves each required section
 * in a fixed order and builds its nested binding as soon as the view is found, so a later missing
 * view can stop construction after earlier nested binds have already run. An absent required id
 * ends in an exception naming it; absent optional ids just leave their fields null.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final BottomBannerBinding bottomBanner;

  @NonNull
  public final ContentViewBinding contentView;

  /**
   * Nullable, like ivBanner2 and ivBanner3: bind stores whatever the lookup returned, so callers
   * must check for null before use.
   */
  @Nullable
  public final Guideline guide80;

  @Nullable
  public final ImageView ivBanner2;

  @Nullable
  public final ImageView ivBanner3;

  @NonNull
  public final MenuHomeBinding menuHome;

  /**
   * Typed as PlayerLayoutBinding here, whereas the other main layouts bind the same player_layout
   * id as LivePlayerBinding.
   */
  @NonNull
  public final PlayerLayoutBinding playerLayout;

  @NonNull
  public final TopbarHomeBinding topBar;

  private ActivityMainBinding(@NonNull NestedScrollView rootView,
      @NonNull BottomBannerBinding bottomBanner, @NonNull ContentViewBinding contentView,
      @Nullable Guideline guide80, @Nullable ImageView ivBanner2, @Nullable ImageView ivBanner3,
      @NonNull MenuHomeBinding menuHome, @NonNull PlayerLayoutBinding playerLayout,
      @NonNull TopbarHomeBinding topBar) {
    this.rootView = rootView;
    this.bottomBanner = bottomBanner;
    this.contentView = contentView;
    this.guide80 = guide80;
    this.ivBanner2 = ivBanner2;
    this.ivBanner3 = ivBanner3;
    this.menuHome = menuHome;
    this.playerLayout = playerLayout;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root parent-derived layout params
    // and returns the root itself; the explicit addView below runs only when asked and then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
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

      // Optional views, not present in every layout variant
      Guideline guide80 = rootView.findViewById(R.id.guide80);

      ImageView ivBanner2 = rootView.findViewById(R.id.ivBanner2);

      ImageView ivBanner3 = rootView.findViewById(R.id.ivBanner3);

      id = R.id.menu_home;
      View menu_home = rootView.findViewById(id);
      if (menu_home == null) {
        break missingId;
      }
      MenuHomeBinding binding_menuHome = MenuHomeBinding.bind(menu_home);

      id = R.id.player_layout;
      View player_layout = rootView.findViewById(id);
      if (player_layout == null) {
        break missingId;
      }
      PlayerLayoutBinding binding_playerLayout = PlayerLayoutBinding.bind(player_layout);

      id = R.id.topBar;
      View topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }
      TopbarHomeBinding binding_topBar = TopbarHomeBinding.bind(topBar);

      // The root is cast to NestedScrollView; a layout whose root has another type fails here with
      // ClassCastException.
      return new ActivityMainBinding((NestedScrollView) rootView, binding_bottomBanner,
          binding_contentView, guide80, ivBanner2, ivBanner3, binding_menuHome, binding_playerLayout,
          binding_topBar);
    }
    // Reached only through a break, with id naming the required view that was not found;
    // getResourceName gives its readable package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
