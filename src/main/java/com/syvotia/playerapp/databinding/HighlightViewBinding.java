/*
 * Binds the scrolling highlight screen, whose NestedScrollView root holds five included
 * sub-layouts: schedule, title bar, home menu, player and top bar. Each included view is found by
 * ID and passed to the matching child binding's bind. The result is a tree of bindings that
 * callers walk through fields, such as highlightTitleBar.tvTitle. inflate builds the view tree and
 * then calls bind, and bind can also wrap a view tree that is already inflated. A missing included
 * view stops construction with an exception naming that ID.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;

public final class HighlightViewBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final HighlightScheduleViewBinding highlightScheduleView;

  @NonNull
  public final HighlightTitleBarBinding highlightTitleBar;

  @NonNull
  public final MenuHomeBinding menuHome;

  @NonNull
  public final PlayerLayoutBinding playerLayout;

  @NonNull
  public final TopbarHomeBinding topBar;

  private HighlightViewBinding(@NonNull NestedScrollView rootView,
      @NonNull HighlightScheduleViewBinding highlightScheduleView,
      @NonNull HighlightTitleBarBinding highlightTitleBar, @NonNull MenuHomeBinding menuHome,
      @NonNull PlayerLayoutBinding playerLayout, @NonNull TopbarHomeBinding topBar) {
    this.rootView = rootView;
    this.highlightScheduleView = highlightScheduleView;
    this.highlightTitleBar = highlightTitleBar;
    this.menuHome = menuHome;
    this.playerLayout = playerLayout;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HighlightViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HighlightViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the layout root that bind
    // expects; parent is still passed so its layout params apply.
    View root = inflater.inflate(R.layout.highlight_view, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HighlightViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order schedule, title bar, menu, player, top bar, and id is updated
      // before each one, so the exception names the earliest missing view.
      id = R.id.highlight_schedule_view;
      View highlight_schedule_view = rootView.findViewById(id);
      if (highlight_schedule_view == null) {
        break missingId;
      }
      HighlightScheduleViewBinding highlightScheduleView = HighlightScheduleViewBinding.bind(highlight_schedule_view);

      id = R.id.highlight_title_bar;
      View highlight_title_bar = rootView.findViewById(id);
      if (highlight_title_bar == null) {
        break missingId;
      }
      // HighlightTitleBarBinding.bind, shown above, requires all of its own children. An included
      // title bar that lacks, say, tvDate therefore throws with that inner ID rather than
      // highlight_title_bar.
      HighlightTitleBarBinding highlightTitleBar = HighlightTitleBarBinding.bind(highlight_title_bar);

      id = R.id.menu_home;
      View menu_home = rootView.findViewById(id);
      if (menu_home == null) {
        break missingId;
      }
      MenuHomeBinding menuHome = MenuHomeBinding.bind(menu_home);

      id = R.id.player_layout;
      View player_layout = rootView.findViewById(id);
      if (player_layout == null) {
        break missingId;
      }
      PlayerLayoutBinding playerLayout = PlayerLayoutBinding.bind(player_layout);

      id = R.id.topBar;
      View topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }
      // Named binding_topBar because the local topBar already holds the raw view.
      TopbarHomeBinding binding_topBar = TopbarHomeBinding.bind(topBar);

      // The cast requires the layout root to be a NestedScrollView.
      return new HighlightViewBinding((NestedScrollView) rootView, highlightScheduleView,
          highlightTitleBar, menuHome, playerLayout, binding_topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
