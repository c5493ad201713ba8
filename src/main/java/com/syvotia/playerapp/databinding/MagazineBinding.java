/*
 * Binds the magazine layout, whose root is itself a ScrollView holding a logo image, the home
 * menu, the top bar and a standard Android WebView. inflate builds the view tree detached,
 * optionally adds it to parent, and passes the root to bind. bind resolves the logo, menu, top bar
 * and web view in that order, wrapping the two included sections in child bindings. It throws
 * naming the first missing ID.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;

public final class MagazineBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final MenuHomeBinding menuHome;

  @NonNull
  public final TopbarHomeBinding topBar;

  /**
   * A plain WebView here, whereas MagNewLayoutBinding and Magazine2020Binding expect a
   * TouchyWebView under the same webView ID.
   */
  @NonNull
  public final WebView webView;

  private MagazineBinding(@NonNull ScrollView rootView, @NonNull ImageView ivLogo,
      @NonNull MenuHomeBinding menuHome, @NonNull TopbarHomeBinding topBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.menuHome = menuHome;
    this.topBar = topBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MagazineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MagazineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.magazine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagazineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivLogo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.menu_home;
      View menu_home = rootView.findViewById(id);
      if (menu_home == null) {
        break missingId;
      }
      MenuHomeBinding menuHome = MenuHomeBinding.bind(menu_home);

      id = R.id.topBar;
      View topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }
      TopbarHomeBinding binding_topBar = TopbarHomeBinding.bind(topBar);

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires a ScrollView root, so this binding cannot wrap a view tree whose root is
      // some other layout.
      return new MagazineBinding((ScrollView) rootView, ivLogo, menuHome, binding_topBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
