/*
 * Gives typed access to the views of the collection-detail dialog inflated from
 * R.layout.dialog_collect_detail. The inflate overloads create the tree and pass its root to bind.
 * bind looks up five children by id, including a custom SimpleNonogramView, and stores them with
 * the root in final fields. If any child is absent, bind throws a NullPointerException naming that
 * id instead of returning a partial binding.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.game.view.SimpleNonogramView;

public final class CollectDetailDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView galleryName;

  @NonNull
  public final Button restartBtn;

  @NonNull
  public final View showCollectBg;

  /**
   * The lookup assigns findViewById's result to this game view type, so a view with this id but of
   * another class fails with ClassCastException.
   */
  @NonNull
  public final SimpleNonogramView showCollectImg;

  private CollectDetailDialogBinding(@NonNull ConstraintLayout root, @NonNull TextView cancelBtn,
      @NonNull TextView galleryName, @NonNull Button restartBtn, @NonNull View showCollectBg,
      @NonNull SimpleNonogramView showCollectImg) {
    this.root = root;
    this.cancelBtn = cancelBtn;
    this.galleryName = galleryName;
    this.restartBtn = restartBtn;
    this.showCollectBg = showCollectBg;
    this.showCollectImg = showCollectImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CollectDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent only supplies layout params here. Passing false keeps the return value as the
    // inflated root, which bind expects, rather than the parent.
    View root = inflater.inflate(R.layout.dialog_collect_detail, parent, false);
    // A non-null parent is required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectDetailDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a miss breaks out and reports its id.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.galleryName;
      TextView galleryName = rootView.findViewById(id);
      if (galleryName == null) {
        break missingId;
      }

      id = R.id.restartBtn;
      Button restartBtn = rootView.findViewById(id);
      if (restartBtn == null) {
        break missingId;
      }

      id = R.id.showCollectBg;
      // Declared as a plain View, so a view of any class with this id satisfies the lookup.
      View showCollectBg = rootView.findViewById(id);
      if (showCollectBg == null) {
        break missingId;
      }

      id = R.id.showCollectImg;
      SimpleNonogramView showCollectImg = rootView.findViewById(id);
      if (showCollectImg == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new CollectDetailDialogBinding((ConstraintLayout) rootView, cancelBtn, galleryName,
          restartBtn, showCollectBg, showCollectImg);
    }
    // id names the failed lookup because it is set before each search. The resolved resource name
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
