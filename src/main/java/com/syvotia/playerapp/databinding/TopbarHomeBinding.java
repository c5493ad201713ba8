/*
 * Wraps a LinearLayout inflated from R.layout.topbar_home with five of its children: two
 * ImageViews, a FrameLayout and two TextViews. Both inflate overloads end in bind, which resolves
 * each child by id in a fixed order and either builds the binding or throws a NullPointerException
 * naming the first missing id.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;

/**
 * Holds the views of R.layout.topbar_home, the logo, the two quick links and the menu button.
 */
public final class TopbarHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivMenu;

  /**
   * AboutTest clicks this frame, not ivMenu, to show the menu.
   */
  @NonNull
  public final FrameLayout rightBar;

  @NonNull
  public final TextView tvMenuArchive;

  @NonNull
  public final TextView tvMenuMagazine;

  private TopbarHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLogo,
      @NonNull ImageView ivMenu, @NonNull FrameLayout rightBar, @NonNull TextView tvMenuArchive,
      @NonNull TextView tvMenuMagazine) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.ivMenu = ivMenu;
    this.rightBar = rightBar;
    this.tvMenuArchive = tvMenuArchive;
    this.tvMenuMagazine = tvMenuMagazine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopbarHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopbarHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root comes back as the layout's own view; attaching is done by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.topbar_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also called by the including layouts' bindings with the view found under the include's id,
   * which is this layout's root.
   */
  @NonNull
  public static TopbarHomeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, which is the one reported when the labelled block is left by a
    // break.
    int id;
    missingId: {
      // Lookups run in declaration order; when several views are absent, only the first of them is
      // named.
      id = R.id.ivLogo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView ivMenu = rootView.findViewById(id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.rightBar;
      FrameLayout rightBar = rootView.findViewById(id);
      if (rightBar == null) {
        break missingId;
      }

      id = R.id.tvMenuArchive;
      TextView tvMenuArchive = rootView.findViewById(id);
      if (tvMenuArchive == null) {
        break missingId;
      }

      id = R.id.tvMenuMagazine;
      TextView tvMenuMagazine = rootView.findViewById(id);
      if (tvMenuMagazine == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException here rather than earlier.
      return new TopbarHomeBinding((LinearLayout) rootView, ivLogo, ivMenu, rightBar, tvMenuArchive,
          tvMenuMagazine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
