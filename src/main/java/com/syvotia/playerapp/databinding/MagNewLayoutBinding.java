/*
 * Binds a layout whose ConstraintLayout root holds the home menu, a ScrollView, a search layout,
 * the top bar and a TouchyWebView. The included sections (menu, search, top bar) are wrapped in
 * their own child bindings, while the ScrollView and web view are kept as plain views. inflate
 * builds the view tree and hands its root to bind. bind fills every field or throws naming the
 * first ID it could not find.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;
import com.qualavio.library.TouchyWebView;

public final class MagNewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MenuHomeBinding menuHome;

  /**
   * A child ScrollView, unlike MagazineBinding, where the ScrollView is the root itself.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SearchLayoutBinding searchLayout;

  @NonNull
  public final TopbarHomeBinding topBar;

  @NonNull
  public final TouchyWebView webView;

  private MagNewLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull MenuHomeBinding menuHome,
      @NonNull ScrollView scrollView, @NonNull SearchLayoutBinding searchLayout,
      @NonNull TopbarHomeBinding topBar, @NonNull TouchyWebView webView) {
    this.rootView = rootView;
    this.menuHome = menuHome;
    this.scrollView = scrollView;
    this.searchLayout = searchLayout;
    this.topBar = topBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MagNewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MagNewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as the layout root for bind; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mag_new_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagNewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The order is menu, scroll view, search, top bar, web view. id tracks the current lookup, so
    // the exception message reports where the chain stopped.
    missingId: {
      id = R.id.menu_home;
      View menu_home = rootView.findViewById(id);
      if (menu_home == null) {
        break missingId;
      }
      MenuHomeBinding menuHome = MenuHomeBinding.bind(menu_home);

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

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

      id = R.id.webView;
      // The view with this ID must be a TouchyWebView, or the assignment fails with
      // ClassCastException rather than the missing-view error.
      TouchyWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new MagNewLayoutBinding((ConstraintLayout) rootView, menuHome, scrollView,
          binding_searchLayout, binding_topBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
