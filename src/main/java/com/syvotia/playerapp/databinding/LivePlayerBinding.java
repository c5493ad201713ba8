/*
 * Binds the inline live player layout: full-screen and play/pause buttons, an ExoPlayer
 * PlayerView, and two children that only some layout variants contain. inflate builds the view
 * tree and calls bind. bind treats the two buttons and the player view as required and throws
 * naming the first missing one. The guideline and banner image are looked up without any check and
 * may be stored as null.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class LivePlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnFullScreen;

  @NonNull
  public final ImageButton btnPlayPause;

  /**
   * May be null, so callers must check it before use.
   */
  @Nullable
  public final Guideline guide80;

  /**
   * May be null, like guide80; it is set only when the inflated layout contains ivBanner3.
   */
  @Nullable
  public final ImageView ivBanner3;

  @NonNull
  public final PlayerView playerView;

  private LivePlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnFullScreen, @NonNull ImageButton btnPlayPause,
      @Nullable Guideline guide80, @Nullable ImageView ivBanner3, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.btnFullScreen = btnFullScreen;
    this.btnPlayPause = btnPlayPause;
    this.guide80 = guide80;
    this.ivBanner3 = ivBanner3;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.live_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnFullScreen;
      ImageButton btnFullScreen = rootView.findViewById(id);
      if (btnFullScreen == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      ImageButton btnPlayPause = rootView.findViewById(id);
      if (btnPlayPause == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant
      Guideline guide80 = rootView.findViewById(R.id.guide80);

      // Neither optional lookup assigns id, so neither can be reported as missing. id is also set
      // again right before the playerView lookup, so the error message still names the right view.
      ImageView ivBanner3 = rootView.findViewById(R.id.ivBanner3);

      id = R.id.playerView;
      PlayerView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      // Every variant of live_player must use a ConstraintLayout root for this cast to succeed.
      return new LivePlayerBinding((ConstraintLayout) rootView, btnFullScreen, btnPlayPause,
          guide80, ivBanner3, playerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
