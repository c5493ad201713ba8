/*
 * Binds the bottom_banner layout: banner images, a clock group with day, month and time text, and
 * two guide views, under a ConstraintLayout root. Unlike the archive bindings above, it has two
 * optional fields, guide80 and ivBanner2. bind stores whatever findViewById returns for these two,
 * null included, so callers must check them before use. The other six children are required, and a
 * missing one ends bind with an exception naming its ID.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;

public final class BottomBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is null when the bound tree has no view with the guide80 ID. Nothing in bind rejects that
   * case.
   */
  @Nullable
  public final Guideline guide80;

  /**
   * This is declared as a plain View, so any view type carrying the guideLeft ID satisfies the
   * lookup.
   */
  @NonNull
  public final View guideLeft;

  @NonNull
  public final ImageView ivBanner1;

  /**
   * This is null when the bound tree lacks ivBanner2, whereas ivBanner1 must always be present.
   */
  @Nullable
  public final ImageView ivBanner2;

  @NonNull
  public final RelativeLayout rlClock;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvTime;

  private BottomBannerBinding(@NonNull ConstraintLayout rootView, @Nullable Guideline guide80,
      @NonNull View guideLeft, @NonNull ImageView ivBanner1, @Nullable ImageView ivBanner2,
      @NonNull RelativeLayout rlClock, @NonNull TextView tvDay, @NonNull TextView tvMonth,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.guide80 = guide80;
    this.guideLeft = guideLeft;
    this.ivBanner1 = ivBanner1;
    this.ivBanner2 = ivBanner2;
    this.rlClock = rlClock;
    this.tvDay = tvDay;
    this.tvMonth = tvMonth;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // This form creates the root without a parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. attachToParent true requires a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.bottom_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBannerBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out and is reported by its resource name;
    // guide80 and ivBanner2 are optional and may be null.
    int id;
    missingId: {
      // This lookup does not assign id and is not null-checked. An absent guide80 therefore leaves
      // the field null and can never be the ID named in the exception.
      Guideline guide80 = rootView.findViewById(R.id.guide80);
      id = R.id.guideLeft;
      View guideLeft = rootView.findViewById(id);
      if (guideLeft == null) {
        break missingId;
      }

      id = R.id.ivBanner1;
      ImageView ivBanner1 = rootView.findViewById(id);
      if (ivBanner1 == null) {
        break missingId;
      }

      // Like guide80, this lookup skips both the id assignment and the null check. A missing
      // ivBanner2 is accepted silently, and the lookup of rlClock proceeds.
      ImageView ivBanner2 = rootView.findViewById(R.id.ivBanner2);

      id = R.id.rlClock;
      RelativeLayout rlClock = rootView.findViewById(id);
      if (rlClock == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = rootView.findViewById(id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvMonth;
      TextView tvMonth = rootView.findViewById(id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // guide80 and ivBanner2 may be null here. The root must be a ConstraintLayout, or this cast
      // throws ClassCastException.
      return new BottomBannerBinding((ConstraintLayout) rootView, guide80, guideLeft, ivBanner1,
          ivBanner2, rlClock, tvDay, tvMonth, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
