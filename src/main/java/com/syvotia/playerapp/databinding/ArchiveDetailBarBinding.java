/*
 * Holds typed references to the children of the archive_detail_bar layout: one image and four text
 * views under a ConstraintLayout. inflate builds the tree from that layout, and bind looks up the
 * five children once in a fixed order, failing on the first one that is absent.
 * ArchiveViewNewBinding keeps an instance of this class for its archive_detail section, which it
 * obtains by calling bind on that included view.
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
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;

public final class ArchiveDetailBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClock;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvDiv;

  @NonNull
  public final TextView tvPostedDate;

  @NonNull
  public final TextView tvPostedTime;

  private ArchiveDetailBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClock,
      @NonNull TextView tv1, @NonNull TextView tvDiv, @NonNull TextView tvPostedDate,
      @NonNull TextView tvPostedTime) {
    this.rootView = rootView;
    this.ivClock = ivClock;
    this.tv1 = tv1;
    this.tvDiv = tvDiv;
    this.tvPostedDate = tvPostedDate;
    this.tvPostedTime = tvPostedTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchiveDetailBarBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchiveDetailBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true the parent must be non-null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.archive_detail_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArchiveDetailBarBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out and is reported by its resource name.
    int id;
    // Lookups run in declaration order. For example, if both tvDiv and tvPostedTime are absent,
    // the exception names tvDiv, because it is checked first and the block is left at that point.
    missingId: {
      id = R.id.ivClock;
      ImageView ivClock = rootView.findViewById(id);
      if (ivClock == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tvDiv;
      TextView tvDiv = rootView.findViewById(id);
      if (tvDiv == null) {
        break missingId;
      }

      id = R.id.tvPostedDate;
      TextView tvPostedDate = rootView.findViewById(id);
      if (tvPostedDate == null) {
        break missingId;
      }

      id = R.id.tvPostedTime;
      TextView tvPostedTime = rootView.findViewById(id);
      if (tvPostedTime == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException even
      // though every child was found.
      return new ArchiveDetailBarBinding((ConstraintLayout) rootView, ivClock, tv1, tvDiv,
          tvPostedDate, tvPostedTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
