package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;

/**
 * Holds the root of R.layout.exo_player_layout_nonlive; its views are looked up by the screens
 * themselves.
 */
public final class ExoPlayerLayoutNonliveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ExoPlayerLayoutNonliveBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoPlayerLayoutNonliveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoPlayerLayoutNonliveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.exo_player_layout_nonlive, parent, false);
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
  public static ExoPlayerLayoutNonliveBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a FrameLayout.
    return new ExoPlayerLayoutNonliveBinding((FrameLayout) rootView);
  }
}
