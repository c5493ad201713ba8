/*
 * Binds the highlight_view_new screen, built like the older highlight view but with two more
 * included sections, a content block and a search layout. Its player section is bound as
 * HighlightPlayerBinding instead of PlayerLayoutBinding. Seven included views are located by ID
 * under a NestedScrollView root, and each is wrapped by its own child binding. inflate builds the
 * view tree and passes it to bind, which either returns a fully filled object or throws naming the
 * first ID it could not find.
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

public final class HighlightViewNewBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final HighlightContentBinding highlightContent;

  @NonNull
  public final HighlightScheduleViewBinding highlightScheduleView;

  @NonNull
  public final HighlightTitleBarBinding highlightTitleBar;

  @NonNull
  public final MenuHomeBinding menuHome;

  /**
   * Same field name and player_layout ID as in HighlightViewBinding, but a different binding type.
   * Code written against one screen's playerLayout therefore does not compile against the other's.
   */
  @NonNull
  public final HighlightPlayerBinding playerLayout;

  @NonNull
  public final SearchLayoutBinding searchLayout;

  @NonNull
  public final TopbarHomeBinding topBar;

  private HighlightViewNewBinding(@NonNull NestedScrollView rootView,
      @NonNull HighlightContentBinding highlightContent,
      @NonNull HighlightScheduleViewBinding highlightScheduleView,
      @NonNull HighlightTitleBarBinding highlightTitleBar, @NonNull MenuHomeBinding menuHome,
      @NonNull HighlightPlayerBinding playerLayout, @NonNull SearchLayoutBinding searchLayout,
      @NonNull TopbarHomeBinding topBar) {
    this.rootView = rootView;
    this.highlightContent = highlightContent;
    this.highlightScheduleView = highlightScheduleView;
    this.highlightTitleBar = highlightTitleBar;
    this.menuHome = menuHome;
    this.playerLayout = playerLayout;
    this.searchLayout = searchLayout;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HighlightViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HighlightViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root comes back for bind; parent only supplies layout params
    // unless attachToParent asks for the addView below.
    View root = inflater.inflate(R.layout.highlight_view_new, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HighlightViewNewBinding bind(@NonNull View rootView) {
    int id;
    // Checks run content, schedule, title bar, menu, player, search, top bar. Because id is
    // assigned before every lookup, a layout lacking both searchLayout and topBar reports
    // searchLayout.
    missingId: {
      id = R.id.highlight_content;
      View highlight_content = rootView.findViewById(id);
      if (highlight_content == null) {
        break missingId;
      }
      HighlightContentBinding highlightContent = HighlightContentBinding.bind(highlight_content);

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
      // The player_layout view is wrapped with HighlightPlayerBinding here, so the included layout
      // has to match that binding rather than PlayerLayoutBinding.
      HighlightPlayerBinding playerLayout = HighlightPlayerBinding.bind(player_layout);

      id = R.id.searchLayout;
      View searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }
      // The binding_ prefix separates the child binding from the raw view local of the same name.
      SearchLayoutBinding binding_searchLayout = SearchLayoutBinding.bind(searchLayout);

      id = R.id.topBar;
      View topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }
      TopbarHomeBinding binding_topBar = TopbarHomeBinding.bind(topBar);

      // Requires the root of highlight_view_new to be a NestedScrollView; any other root type
      // throws ClassCastException instead of the missing-view error.
      return new HighlightViewNewBinding((NestedScrollView) rootView, highlightContent,
          highlightScheduleView, highlightTitleBar, menuHome, playerLayout, binding_searchLayout,
          binding_topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
