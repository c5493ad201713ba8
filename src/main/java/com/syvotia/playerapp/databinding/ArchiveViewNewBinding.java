/*
 * Binds the archive_view_new layout, a ScrollView root, to typed fields. These cover three plain
 * views, the root again as scrollView, and eight nested bindings for the detail bar, comments,
 * media, home menu, player, rating, search and top bar sections. bind resolves the eleven ID-based
 * fields in one fixed order. Each include is found by ID in this layout and then passed at once to
 * its section's bind. ArchiveDetailBarBinding and ArchiveRatingBinding therefore apply their own
 * required-child checks to those sections. A failure at either level ends bind before any later ID
 * is tried.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;

public final class ArchiveViewNewBinding implements ViewBinding {
  /**
   * This is the ScrollView passed to bind. The scrollView field holds the very same object.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ArchiveDetailBarBinding archiveDetail;

  @NonNull
  public final ArchiveCommentLayoutBinding commentLayout;

  /**
   * This is a ConstraintLayout Guideline, not a drawing view. It is still required, so its absence
   * fails bind like any other missing child.
   */
  @NonNull
  public final Guideline guide60;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout llContents;

  @NonNull
  public final SmediaLayoutBinding mediaLayout;

  @NonNull
  public final MenuHomeBinding menuHome;

  @NonNull
  public final ExoPlayerLayoutNonliveBinding playerLayout;

  @NonNull
  public final ArchiveRatingBinding ratingLayout;

  /**
   * This view is not found by ID. It is the root cast to ScrollView, so it always equals rootView.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SearchLayoutBinding searchLayout;

  @NonNull
  public final TopbarHomeBinding topBar;

  private ArchiveViewNewBinding(@NonNull ScrollView rootView,
      @NonNull ArchiveDetailBarBinding archiveDetail,
      @NonNull ArchiveCommentLayoutBinding commentLayout, @NonNull Guideline guide60,
      @NonNull ImageView ivTitle, @NonNull LinearLayout llContents,
      @NonNull SmediaLayoutBinding mediaLayout, @NonNull MenuHomeBinding menuHome,
      @NonNull ExoPlayerLayoutNonliveBinding playerLayout,
      @NonNull ArchiveRatingBinding ratingLayout, @NonNull ScrollView scrollView,
      @NonNull SearchLayoutBinding searchLayout, @NonNull TopbarHomeBinding topBar) {
    this.rootView = rootView;
    this.archiveDetail = archiveDetail;
    this.commentLayout = commentLayout;
    this.guide60 = guide60;
    this.ivTitle = ivTitle;
    this.llContents = llContents;
    this.mediaLayout = mediaLayout;
    this.menuHome = menuHome;
    this.playerLayout = playerLayout;
    this.ratingLayout = ratingLayout;
    this.scrollView = scrollView;
    this.searchLayout = searchLayout;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchiveViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchiveViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done manually below, so a null
    // parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.archive_view_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArchiveViewNewBinding bind(@NonNull View rootView) {
    // The first missing required view breaks out and is reported by its resource name.
    int id;
    missingId: {
      // The include ID archive_detail differs from the field name archiveDetail, and a missing
      // include is reported as archive_detail.
      id = R.id.archive_detail;
      View archiveDetail = rootView.findViewById(id);
      if (archiveDetail == null) {
        break missingId;
      }
      // ArchiveDetailBarBinding.bind checks its five children in order and throws naming the first
      // one missing. That error surfaces here, before commentLayout is even looked up.
      ArchiveDetailBarBinding binding_archiveDetail = ArchiveDetailBarBinding.bind(archiveDetail);

      id = R.id.commentLayout;
      View commentLayout = rootView.findViewById(id);
      if (commentLayout == null) {
        break missingId;
      }
      ArchiveCommentLayoutBinding binding_commentLayout = ArchiveCommentLayoutBinding.bind(commentLayout);

      id = R.id.guide60;
      Guideline guide60 = rootView.findViewById(id);
      if (guide60 == null) {
        break missingId;
      }

      id = R.id.ivTitle;
      ImageView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.llContents;
      LinearLayout llContents = rootView.findViewById(id);
      if (llContents == null) {
        break missingId;
      }

      id = R.id.mediaLayout;
      View mediaLayout = rootView.findViewById(id);
      if (mediaLayout == null) {
        break missingId;
      }
      SmediaLayoutBinding binding_mediaLayout = SmediaLayoutBinding.bind(mediaLayout);

      // The include uses the ID menu_home, and player_layout below follows the same pattern. An
      // absent include is reported by those underscored names, not by the field names.
      id = R.id.menu_home;
      View menuHome = rootView.findViewById(id);
      if (menuHome == null) {
        break missingId;
      }
      MenuHomeBinding binding_menuHome = MenuHomeBinding.bind(menuHome);

      id = R.id.player_layout;
      View playerLayout = rootView.findViewById(id);
      if (playerLayout == null) {
        break missingId;
      }
      // This section is bound with ExoPlayerLayoutNonliveBinding. ArchiveViewBinding binds the
      // same player_layout ID with PlayerLayoutNonliveBinding instead.
      ExoPlayerLayoutNonliveBinding binding_playerLayout = ExoPlayerLayoutNonliveBinding.bind(playerLayout);

      id = R.id.ratingLayout;
      View ratingLayout = rootView.findViewById(id);
      if (ratingLayout == null) {
        break missingId;
      }
      // ArchiveRatingBinding.bind requires both rating bars and all three text views inside the
      // included section, and it casts that section's root to ConstraintLayout.
      ArchiveRatingBinding binding_ratingLayout = ArchiveRatingBinding.bind(ratingLayout);

      // This cast throws ClassCastException for a non-ScrollView root. It runs only after the
      // seven sections and three views above have already been resolved.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.searchLayout;
      View searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }
      SearchLayoutBinding binding_searchLayout = SearchLayoutBinding.bind(searchLayout);

      id = R.id.topBar;
      View topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }
      TopbarHomeBinding binding_topBar = TopbarHomeBinding.bind(topBar);

      // All required lookups succeeded, and the root appears twice, as rootView and as scrollView.
      return new ArchiveViewNewBinding((ScrollView) rootView, binding_archiveDetail,
          binding_commentLayout, guide60, ivTitle, llContents, binding_mediaLayout, binding_menuHome,
          binding_playerLayout, binding_ratingLayout, scrollView, binding_searchLayout, binding_topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
