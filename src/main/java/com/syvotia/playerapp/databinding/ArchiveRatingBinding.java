/*
 * Gives typed access to the archive_rating layout: two rating bars and three text views under a
 * ConstraintLayout root. The static inflate methods build the tree and call bind. bind finds each
 * child once by ID in the order totalRatingBar, tvRating, tvReviews, tvYourRating, yourRatingBar,
 * and stops at the first one absent. ArchiveViewNewBinding binds its included ratingLayout section
 * through this class.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;

public final class ArchiveRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatingBar totalRatingBar;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvReviews;

  @NonNull
  public final TextView tvYourRating;

  @NonNull
  public final RatingBar yourRatingBar;

  private ArchiveRatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatingBar totalRatingBar, @NonNull TextView tvRating, @NonNull TextView tvReviews,
      @NonNull TextView tvYourRating, @NonNull RatingBar yourRatingBar) {
    this.rootView = rootView;
    this.totalRatingBar = totalRatingBar;
    this.tvRating = tvRating;
    this.tvReviews = tvReviews;
    this.tvYourRating = tvYourRating;
    this.yourRatingBar = yourRatingBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchiveRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchiveRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. It is attached below when asked,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.archive_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArchiveRatingBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out and is reported by its resource name.
    int id;
    missingId: {
      // The check order decides which ID is reported. For example, if totalRatingBar is missing,
      // no later view is looked up and the message names totalRatingBar even when others are
      // missing too.
      id = R.id.totalRatingBar;
      RatingBar totalRatingBar = rootView.findViewById(id);
      if (totalRatingBar == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView tvRating = rootView.findViewById(id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tvReviews;
      TextView tvReviews = rootView.findViewById(id);
      if (tvReviews == null) {
        break missingId;
      }

      id = R.id.tvYourRating;
      TextView tvYourRating = rootView.findViewById(id);
      if (tvYourRating == null) {
        break missingId;
      }

      id = R.id.yourRatingBar;
      RatingBar yourRatingBar = rootView.findViewById(id);
      if (yourRatingBar == null) {
        break missingId;
      }

      // All five children were found at this point, but the root must still be a ConstraintLayout,
      // or this cast throws ClassCastException.
      return new ArchiveRatingBinding((ConstraintLayout) rootView, totalRatingBar, tvRating,
          tvReviews, tvYourRating, yourRatingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
