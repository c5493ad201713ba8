/*
 * Wraps the about_us layout so callers reach its logo, links, privacy and terms labels, web view
 * and three nested sections through typed fields. Both inflate overloads build the tree and pass
 * it to bind, which looks up every required id under the root, stops at the first absent one, and
 * only then constructs the holder. Nested sections become their own binding objects, each built by
 * its own bind on the sub-view that was found.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;

public final class AboutUsBinding implements ViewBinding {
  /**
   * Private; getRoot returns it with the narrower ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llLinks;

  @NonNull
  public final MenuHomeBinding menuHome;

  @NonNull
  public final SearchLayoutBinding searchLayout;

  @NonNull
  public final TopbarHomeBinding topBar;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final WebView webView;

  private AboutUsBinding(@NonNull ScrollView rootView, @NonNull ImageView ivLogo,
      @NonNull LinearLayout llLinks, @NonNull MenuHomeBinding menuHome,
      @NonNull SearchLayoutBinding searchLayout, @NonNull TopbarHomeBinding topBar,
      @NonNull TextView tvPrivacy, @NonNull TextView tvTerms, @NonNull WebView webView) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.llLinks = llLinks;
    this.menuHome = menuHome;
    this.searchLayout = searchLayout;
    this.topBar = topBar;
    this.tvPrivacy = tvPrivacy;
    this.tvTerms = tvTerms;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot stays false gives the root layout params from that
    // parent and makes inflate return the root itself, which bind needs; a true attachToParent
    // then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutUsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Every null check breaks to the shared error path below, and id always holds the last lookup
    // tried, so it names the missing view.
    missingId: {
      id = R.id.ivLogo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.llLinks;
      LinearLayout llLinks = rootView.findViewById(id);
      if (llLinks == null) {
        break missingId;
      }

      id = R.id.menu_home;
      View menu_home = rootView.findViewById(id);
      if (menu_home == null) {
        break missingId;
      }
      MenuHomeBinding binding_menuHome = MenuHomeBinding.bind(menu_home);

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

      id = R.id.tvPrivacy;
      TextView tvPrivacy = rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = rootView.findViewById(id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type raises
      // ClassCastException even when every child was found.
      return new AboutUsBinding((ScrollView) rootView, ivLogo, llLinks, binding_menuHome,
          binding_searchLayout, binding_topBar, tvPrivacy, tvTerms, webView);
    }
    // getResourceName maps the numeric id to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
