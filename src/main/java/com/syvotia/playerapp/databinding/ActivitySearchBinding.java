/*
 * Binds the activity_search layout: a back button, a text field, its RelativeLayout container, a
 * list view and a no-records label, all required. bind looks each id up under the root in order
 * and either returns the filled holder or throws naming the first view it could not find.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final ListView listView;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final TextView tvNoRecords;

  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull AppCompatEditText etSearch, @NonNull ListView listView,
      @NonNull RelativeLayout rlSearch, @NonNull TextView tvNoRecords) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.etSearch = etSearch;
    this.listView = listView;
    this.rlSearch = rlSearch;
    this.tvNoRecords = tvNoRecords;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false yields the root with parent-derived layout
    // params; a true attachToParent adds it explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so a break leaves it naming the view that was missing.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.etSearch;
      // findViewById returns the view cast to the local variable's type, so a view with this id of
      // an incompatible class fails with ClassCastException at this assignment rather than
      // breaking.
      AppCompatEditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rlSearch;
      RelativeLayout rlSearch = rootView.findViewById(id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.tvNoRecords;
      TextView tvNoRecords = rootView.findViewById(id);
      if (tvNoRecords == null) {
        break missingId;
      }

      // Casting assumes a ConstraintLayout root.
      return new ActivitySearchBinding((ConstraintLayout) rootView, btnBack, etSearch, listView,
          rlSearch, tvNoRecords);
    }
    // Reached only via a break; getResourceName gives the readable package:type/name of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
