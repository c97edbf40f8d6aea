/*
 * Binds the views of the classic-mistake dialog layout, R.layout.dialog_classic_mistake, to typed
 * fields so callers need no findViewById calls of their own. Both inflate overloads build the view
 * tree and pass its root to bind. bind can also be called directly on a tree inflated elsewhere.
 * It resolves nine child views by id and wraps them with the root in one instance with final
 * fields. A missing child stops binding with a NullPointerException naming the absent id, so a
 * caller gets either a fully populated binding or none.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;

public final class ClassicMistakeDialogBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind; it is private and reachable only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final Guideline endBaseLine;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView mistakeContent;

  @NonNull
  public final TextView mistakeCount;

  @NonNull
  public final ImageView mistakeImg;

  @NonNull
  public final TextView mistakeTitle;

  @NonNull
  public final Button restartBtn;

  @NonNull
  public final Guideline startBaseLine;

  private ClassicMistakeDialogBinding(@NonNull ConstraintLayout root, @NonNull Button closeBtn,
      @NonNull Guideline endBaseLine, @NonNull ConstraintLayout layout,
      @NonNull TextView mistakeContent, @NonNull TextView mistakeCount, @NonNull ImageView mistakeImg,
      @NonNull TextView mistakeTitle, @NonNull Button restartBtn, @NonNull Guideline startBaseLine) {
    this.root = root;
    this.closeBtn = closeBtn;
    this.endBaseLine = endBaseLine;
    this.layout = layout;
    this.mistakeContent = mistakeContent;
    this.mistakeCount = mistakeCount;
    this.mistakeImg = mistakeImg;
    this.mistakeTitle = mistakeTitle;
    this.restartBtn = restartBtn;
    this.startBaseLine = startBaseLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static ClassicMistakeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassicMistakeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent only supplies layout params,
    // and inflate then returns the inflated root rather than the parent, which is what bind needs.
    // Attaching is done explicitly below.
    View root = inflater.inflate(R.layout.dialog_classic_mistake, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are searched in rootView and its descendants. Assigning findViewById's generic result
   * to a typed local means a view with the right id but the wrong class throws ClassCastException
   * rather than taking the missing-view path.
   */
  @NonNull
  public static ClassicMistakeDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a miss breaks out and reports its id.
    int id;
    missingId: {
      id = R.id.closeBtn;
      Button closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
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

      id = R.id.mistakeContent;
      TextView mistakeContent = rootView.findViewById(id);
      if (mistakeContent == null) {
        break missingId;
      }

      id = R.id.mistakeCount;
      TextView mistakeCount = rootView.findViewById(id);
      if (mistakeCount == null) {
        break missingId;
      }

      id = R.id.mistakeImg;
      ImageView mistakeImg = rootView.findViewById(id);
      if (mistakeImg == null) {
        break missingId;
      }

      id = R.id.mistakeTitle;
      TextView mistakeTitle = rootView.findViewById(id);
      if (mistakeTitle == null) {
        break missingId;
      }

      id = R.id.restartBtn;
      Button restartBtn = rootView.findViewById(id);
      if (restartBtn == null) {
        break missingId;
      }

      id = R.id.startBaseLine;
      Guideline startBaseLine = rootView.findViewById(id);
      if (startBaseLine == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout. Any other root type makes this cast throw
      // ClassCastException, even after every child was found.
      return new ClassicMistakeDialogBinding((ConstraintLayout) rootView, closeBtn, endBaseLine,
          layout, mistakeContent, mistakeCount, mistakeImg, mistakeTitle, restartBtn, startBaseLine);
    }
    // id still holds the constant of the lookup that failed, because each step sets it before
    // searching. getResourceName turns it into a package:type/entry name, so a missing close
    // button yields a message ending in id/closeBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
