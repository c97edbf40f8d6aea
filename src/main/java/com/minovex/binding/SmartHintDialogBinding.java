/*
 * Wraps the views of R.layout.dialog_close_smart_hint in typed fields, so dialog code can reach
 * its title, message, ok and cancel text views, guidelines and inner layout directly. inflate
 * builds the tree, and bind resolves seven children by id. rootLayout holds the root view itself,
 * the same object getRoot returns. A missing child ends binding with a NullPointerException naming
 * its id.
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

public final class SmartHintDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final Guideline endBaseLine;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView okTv;

  /**
   * The root view rather than a searched child, and therefore distinct from the inner layout
   * field.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Guideline startBaseLine;

  @NonNull
  public final TextView title;

  private SmartHintDialogBinding(@NonNull ConstraintLayout root, @NonNull TextView cancelTv,
      @NonNull Guideline endBaseLine, @NonNull ConstraintLayout layout, @NonNull TextView msg,
      @NonNull TextView okTv, @NonNull ConstraintLayout rootLayout,
      @NonNull Guideline startBaseLine, @NonNull TextView title) {
    this.root = root;
    this.cancelTv = cancelTv;
    this.endBaseLine = endBaseLine;
    this.layout = layout;
    this.msg = msg;
    this.okTv = okTv;
    this.rootLayout = rootLayout;
    this.startBaseLine = startBaseLine;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SmartHintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, leaving the caller to place the root, for example
    // as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartHintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the inflated root for bind. A supplied parent
    // only contributes layout params.
    View root = inflater.inflate(R.layout.dialog_close_smart_hint, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartHintDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a miss breaks out and reports its id.
    int id;
    missingId: {
      id = R.id.cancelTv;
      TextView cancelTv = rootView.findViewById(id);
      if (cancelTv == null) {
        break missingId;
      }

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

      id = R.id.msg;
      TextView msg = rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.okTv;
      TextView okTv = rootView.findViewById(id);
      if (okTv == null) {
        break missingId;
      }

      // This step assigns the root without a lookup and leaves id untouched, so it cannot fail. A
      // later miss reports that later id.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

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

      // The second cast of rootView gives root, the same object as rootLayout. A
      // non-ConstraintLayout root throws ClassCastException here.
      return new SmartHintDialogBinding((ConstraintLayout) rootView, cancelTv, endBaseLine, layout,
          msg, okTv, rootLayout, startBaseLine, title);
    }
    // Since every step sets id before searching, the reported resource name is exactly the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
