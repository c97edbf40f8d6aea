/*
 * Maps the generic message dialog layout, R.layout.dialog_common_message, onto typed fields. The
 * fields are two guidelines, an inner ConstraintLayout, title and message texts, and left and
 * right TextViews. inflate builds the view tree and delegates to bind. bind resolves the seven
 * children in a fixed order and returns a binding holding them plus the root. Any missing child
 * aborts with a NullPointerException that names its id, so callers never see a binding with null
 * fields.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;

public final class CommonMessageDialogBinding implements ViewBinding {
  /**
   * The top view of the layout. The field named layout is a separate inner ConstraintLayout found
   * by id, not this object.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Guideline endBaseLine;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView leftBtn;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView rightBtn;

  @NonNull
  public final Guideline startBaseLine;

  @NonNull
  public final TextView title;

  private CommonMessageDialogBinding(@NonNull ConstraintLayout root,
      @NonNull Guideline endBaseLine, @NonNull ConstraintLayout layout, @NonNull TextView leftBtn,
      @NonNull TextView msg, @NonNull TextView rightBtn, @NonNull Guideline startBaseLine,
      @NonNull TextView title) {
    this.root = root;
    this.endBaseLine = endBaseLine;
    this.layout = layout;
    this.leftBtn = leftBtn;
    this.msg = msg;
    this.rightBtn = rightBtn;
    this.startBaseLine = startBaseLine;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonMessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the returned root has no container layout params
    // until a caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMessageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the inflated root for bind, not the parent.
    // Attaching happens explicitly on the next lines.
    View root = inflater.inflate(R.layout.dialog_common_message, parent, false);
    // If attachToParent is true with a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMessageDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a miss breaks out and reports its id.
    int id;
    missingId: {
      id = R.id.endBaseLine;
      Guideline endBaseLine = rootView.findViewById(id);
      if (endBaseLine == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.leftBtn;
      TextView leftBtn = rootView.findViewById(id);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.rightBtn;
      TextView rightBtn = rootView.findViewById(id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.startBaseLine;
      Guideline startBaseLine = rootView.findViewById(id);
      if (startBaseLine == null) {
        break missingId;
      }

      id = androidx.work.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // children were found.
      return new CommonMessageDialogBinding((ConstraintLayout) rootView, endBaseLine, layout,
          leftBtn, msg, rightBtn, startBaseLine, title);
    }
    // Because id is reassigned before every search, it holds the constant of the failed lookup.
    // The exception message uses its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
