/*
 * Binds the dialog_exit_confirm layout to typed fields. inflate creates the view tree, and bind
 * resolves its nine child views by id in declaration order before the private constructor stores
 * them. Callers either inflate a fresh tree or pass an existing root to bind. Both routes end in
 * the same checks, so an instance exists only when every view was found. A lookup that fails ends
 * with a NullPointerException naming the missing resource.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;

public final class ExitConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adGroup;

  /**
   * Typed as plain View, so any view class in the layout under this id is accepted without a cast
   * failing.
   */
  @NonNull
  public final View adSpaceLineView;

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

  private ExitConfirmDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adGroup, @NonNull View adSpaceLineView, @NonNull Guideline endBaseLine,
      @NonNull ConstraintLayout layout, @NonNull TextView leftBtn, @NonNull TextView msg,
      @NonNull TextView rightBtn, @NonNull Guideline startBaseLine, @NonNull TextView title) {
    this.rootView = rootView;
    this.adGroup = adGroup;
    this.adSpaceLineView = adSpaceLineView;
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
    return rootView;
  }

  @NonNull
  public static ExitConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false attach give an unattached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. addView below is what
    // attaches the root, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_exit_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitConfirmDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks out of this block with id left on the missing resource, which
    // skips the constructor call. For example, a missing msg leaves id equal to R.id.msg.
    missingId: {
      id = R.id.adGroup;
      FrameLayout adGroup = rootView.findViewById(id);
      if (adGroup == null) {
        break missingId;
      }

      id = R.id.adSpaceLineView;
      View adSpaceLineView = rootView.findViewById(id);
      if (adSpaceLineView == null) {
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

      // Uses the title id from the androidx.work R class, so the layout must give this text view
      // that id.
      id = androidx.work.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all nine lookups. The root must be a ConstraintLayout, or this cast
      // throws ClassCastException.
      return new ExitConfirmDialogBinding((ConstraintLayout) rootView, adGroup, adSpaceLineView,
          endBaseLine, layout, leftBtn, msg, rightBtn, startBaseLine, title);
    }
    // The message carries the resource's full name, so the log shows which view the layout lacks
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
