/*
 * Wraps one inflated title-bar layout and exposes its guideline, clock icon and five text views,
 * plus a nested binding for the included social_layout view. Callers either call inflate, which
 * builds the view tree and then hands it to bind, or call bind on a view tree they already hold.
 * bind looks up every child once, so later access is a plain field read. bind never builds a
 * partial object: if any listed child is absent it throws before the constructor runs.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;

public final class HighlightTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guide75;

  @NonNull
  public final ImageView ivClock;

  @NonNull
  public final SmediaLayoutBinding socialLayout;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDiv;

  @NonNull
  public final TextView tvPosted;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private HighlightTitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guide75,
      @NonNull ImageView ivClock, @NonNull SmediaLayoutBinding socialLayout,
      @NonNull TextView tvDate, @NonNull TextView tvDiv, @NonNull TextView tvPosted,
      @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.guide75 = guide75;
    this.ivClock = ivClock;
    this.socialLayout = socialLayout;
    this.tvDate = tvDate;
    this.tvDiv = tvDiv;
    this.tvPosted = tvPosted;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HighlightTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HighlightTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false so it returns the inflated root itself rather than parent, which
    // is the view bind needs. Passing parent still lets parent supply the root's layout params,
    // and attaching is done by hand below.
    View root = inflater.inflate(R.layout.highlight_title_bar, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HighlightTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before its lookup, so when a break leaves this block, id names the
    // first missing view in this order. On success the method returns from inside the block and
    // the throw below is never reached.
    missingId: {
      id = R.id.guide75;
      Guideline guide75 = rootView.findViewById(id);
      if (guide75 == null) {
        break missingId;
      }

      id = R.id.ivClock;
      ImageView ivClock = rootView.findViewById(id);
      if (ivClock == null) {
        break missingId;
      }

      id = R.id.social_layout;
      View social_layout = rootView.findViewById(id);
      if (social_layout == null) {
        break missingId;
      }
      // The included view is handed to the nested binding, which resolves its own children; that
      // work runs before tvDate is checked.
      SmediaLayoutBinding socialLayout = SmediaLayoutBinding.bind(social_layout);

      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDiv;
      TextView tvDiv = rootView.findViewById(id);
      if (tvDiv == null) {
        break missingId;
      }

      id = R.id.tvPosted;
      TextView tvPosted = rootView.findViewById(id);
      if (tvPosted == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a different root type would throw
      // ClassCastException here instead of the missing-view error.
      return new HighlightTitleBarBinding((ConstraintLayout) rootView, guide75, ivClock,
          socialLayout, tvDate, tvDiv, tvPosted, tvTime, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example
    // "com.syvotia.playerapp:id/tvDate".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
