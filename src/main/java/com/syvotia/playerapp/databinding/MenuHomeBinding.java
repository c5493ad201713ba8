/*
 * Wraps a LinearLayout inflated from R.layout.menu_home together with its four text links. inflate
 * builds the tree with the parent used only for layout params, adds the root to the parent itself
 * when asked, and hands the root to bind. bind casts the root, looks up each link by id, and
 * either returns the filled binding or throws naming the first id not found. All fields are final
 * and set once in the private constructor, so a binding always points at one view tree.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;

/**
 * Holds the views of R.layout.menu_home. The root carries the id menuView in the layout, but an
 * include gives it the include's id, so menuView is the root itself and never looked up.
 */
public final class MenuHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout menuView;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvArchive;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvMagazine;

  private MenuHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout menuView,
      @NonNull TextView tvAbout, @NonNull TextView tvArchive, @NonNull TextView tvContact,
      @NonNull TextView tvMagazine) {
    this.rootView = rootView;
    this.menuView = menuView;
    this.tvAbout = tvAbout;
    this.tvArchive = tvArchive;
    this.tvContact = tvContact;
    this.tvMagazine = tvMagazine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; when attachToParent is true, parent must not be
    // null or addView fails.
    View root = inflater.inflate(R.layout.menu_home, parent, false);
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
  public static MenuHomeBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id that was not found.
    int id;
    missingId: {
      // The root is this view, so it needs no lookup; a root of another type fails here with
      // ClassCastException before any child is searched.
      LinearLayout menuView = (LinearLayout) rootView;

      id = R.id.tvAbout;
      TextView tvAbout = rootView.findViewById(id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tvArchive;
      TextView tvArchive = rootView.findViewById(id);
      if (tvArchive == null) {
        break missingId;
      }

      id = R.id.tvContact;
      TextView tvContact = rootView.findViewById(id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tvMagazine;
      TextView tvMagazine = rootView.findViewById(id);
      if (tvMagazine == null) {
        break missingId;
      }

      return new MenuHomeBinding((LinearLayout) rootView, menuView, tvAbout, tvArchive, tvContact,
          tvMagazine);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
