/*
 * Binds the magazine_2020 layout: a ConstraintLayout root with the shared home menu and top bar
 * sections plus a TouchyWebView. inflate creates the view tree without letting the inflater attach
 * it, optionally adds it to parent, then calls bind. bind wraps the two included sections in their
 * child bindings and throws naming the first of menu_home, topBar or webView that is absent.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;
import com.qualavio.library.TouchyWebView;

public final class Magazine2020Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MenuHomeBinding menuHome;

  @NonNull
  public final TopbarHomeBinding topBar;

  @NonNull
  public final TouchyWebView webView;

  private Magazine2020Binding(@NonNull ConstraintLayout rootView, @NonNull MenuHomeBinding menuHome,
      @NonNull TopbarHomeBinding topBar, @NonNull TouchyWebView webView) {
    this.rootView = rootView;
    this.menuHome = menuHome;
    this.topBar = topBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Magazine2020Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Magazine2020Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.magazine_2020, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Magazine2020Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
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
      // Stored under binding_topBar because topBar already holds the raw included view.
      TopbarHomeBinding binding_topBar = TopbarHomeBinding.bind(topBar);

      id = R.id.webView;
      TouchyWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to hold.
      return new Magazine2020Binding((ConstraintLayout) rootView, menuHome, binding_topBar,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
