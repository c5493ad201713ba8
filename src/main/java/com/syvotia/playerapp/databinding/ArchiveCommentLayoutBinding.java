/*
 * Binds the archive_comment_layout: three edit texts, six text views, a button, a linear layout
 * and an inner ConstraintLayout found by id. bind checks all twelve child ids in a fixed order
 * before building anything, so a holder exists only when every field is non-null. The first
 * missing id ends binding with a NullPointerException carrying its resource name. There are no
 * nested bindings here, so each field is a plain view taken directly from the tree.
 */
package com.syvotia.playerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.syvotia.playerapp.R;

public final class ArchiveCommentLayoutBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot; the container field comes from a separate lookup by id, not
   * from this reference.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSend;

  /**
   * Found by R.id.container; it is the same object as rootView only if the root itself carries
   * that id, since findViewById also checks the view it is called on.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText etComments;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etName;

  @NonNull
  public final LinearLayout llComments;

  @NonNull
  public final TextView tvCommentTitle;

  @NonNull
  public final TextView tvComments;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  private ArchiveCommentLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSend,
      @NonNull ConstraintLayout container, @NonNull EditText etComments, @NonNull EditText etEmail,
      @NonNull EditText etName, @NonNull LinearLayout llComments,
      @NonNull TextView tvCommentTitle, @NonNull TextView tvComments, @NonNull TextView tvEmail,
      @NonNull TextView tvMessage, @NonNull TextView tvName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.container = container;
    this.etComments = etComments;
    this.etEmail = etEmail;
    this.etName = etName;
    this.llComments = llComments;
    this.tvCommentTitle = tvCommentTitle;
    this.tvComments = tvComments;
    this.tvEmail = tvEmail;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArchiveCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchiveCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; keeping attachToRoot false makes inflate return
    // the layout root for bind, and attachment, when requested, happens through addView with a
    // non-null parent.
    View root = inflater.inflate(R.layout.archive_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArchiveCommentLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the constructor's parameter order; a break on any of them skips the return
    // with id left at the failing lookup.
    missingId: {
      id = R.id.btnSend;
      Button btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.etComments;
      // Each typed lookup casts the found view to the variable's type, so a view with this id of
      // an unrelated class throws ClassCastException instead of breaking.
      EditText etComments = rootView.findViewById(id);
      if (etComments == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.llComments;
      LinearLayout llComments = rootView.findViewById(id);
      if (llComments == null) {
        break missingId;
      }

      id = R.id.tvCommentTitle;
      TextView tvCommentTitle = rootView.findViewById(id);
      if (tvCommentTitle == null) {
        break missingId;
      }

      id = R.id.tvComments;
      TextView tvComments = rootView.findViewById(id);
      if (tvComments == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reaching here means all twelve lookups succeeded; the cast still requires the root to be a
      // ConstraintLayout.
      return new ArchiveCommentLayoutBinding((ConstraintLayout) rootView, btnSend, container,
          etComments, etEmail, etName, llComments, tvCommentTitle, tvComments, tvEmail, tvMessage,
          tvName, tvTitle);
    }
    // getResourceName converts the failing id into package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
