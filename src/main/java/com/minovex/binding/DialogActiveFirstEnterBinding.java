/*
 * Binds the first-entry dialog layout to typed fields. Both inflate overloads build the tree from
 * R.layout.dialog_active_first_enter and pass its root to bind. bind looks up nine views,
 * including a cancel TextView and a new-game Button, and returns an instance only when every
 * lookup is non-null. A missing view ends binding with a NullPointerException that names its
 * resource.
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

public final class DialogActiveFirstEnterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline baseLine2;

  /**
   * Held as a TextView even though it is named as a button. A Button is also a TextView, so either
   * widget with this id passes the lookup.
   */
  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView contentMsg;

  @NonNull
  public final Guideline endBaseLine;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * Must be a Button; a plain TextView with this id would make bind throw ClassCastException.
   */
  @NonNull
  public final Button newGameBtn;

  @NonNull
  public final Guideline startBaseLine;

  /**
   * Filled from the view whose id constant is androidx.work.R.id.title.
   */
  @NonNull
  public final TextView titleText;

  private DialogActiveFirstEnterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline baseLine2, @NonNull TextView cancelBtn, @NonNull TextView contentMsg,
      @NonNull Guideline endBaseLine, @NonNull ImageView imageView,
      @NonNull ConstraintLayout layout, @NonNull Button newGameBtn,
      @NonNull Guideline startBaseLine, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.baseLine2 = baseLine2;
    this.cancelBtn = cancelBtn;
    this.contentMsg = contentMsg;
    this.endBaseLine = endBaseLine;
    this.imageView = imageView;
    this.layout = layout;
    this.newGameBtn = newGameBtn;
    this.startBaseLine = startBaseLine;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the dialog view with no parent: no parent layout params and no attaching.
   */
  @NonNull
  public static DialogActiveFirstEnterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the layout's own root is returned. When attachToParent is
   * true, parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static DialogActiveFirstEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_active_first_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs lookups in field order, and the final cast requires rootView to be a ConstraintLayout.
   */
  @NonNull
  public static DialogActiveFirstEnterBinding bind(@NonNull View rootView) {
    // id holds the first view that is missing when the block is left early.
    int id;
    // Each failed lookup breaks out with id set to its own id. Example: if cancelBtn and title are
    // both absent, id stays R.id.cancelBtn and title is never searched for.
    missingId: {
      id = R.id.baseLine2;
      Guideline baseLine2 = rootView.findViewById(R.id.baseLine2);
      if (baseLine2 == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(R.id.cancelBtn);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.contentMsg;
      TextView contentMsg = rootView.findViewById(R.id.contentMsg);
      if (contentMsg == null) {
        break missingId;
      }

      id = R.id.endBaseLine;
      Guideline endBaseLine = rootView.findViewById(R.id.endBaseLine);
      if (endBaseLine == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(R.id.imageView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = rootView.findViewById(R.id.layout);
      if (layout == null) {
        break missingId;
      }

      id = R.id.newGameBtn;
      Button newGameBtn = rootView.findViewById(R.id.newGameBtn);
      if (newGameBtn == null) {
        break missingId;
      }

      id = R.id.startBaseLine;
      Guideline startBaseLine = rootView.findViewById(R.id.startBaseLine);
      if (startBaseLine == null) {
        break missingId;
      }

      // Uses the androidx.work.R id constant. Any view in the layout with that id value is bound
      // as titleText.
      id = androidx.work.R.id.title;
      TextView title = rootView.findViewById(androidx.work.R.id.title);
      if (title == null) {
        break missingId;
      }

      return new DialogActiveFirstEnterBinding((ConstraintLayout) rootView, baseLine2, cancelBtn,
          contentMsg, endBaseLine, imageView, layout, newGameBtn, startBaseLine, title);
    }
    // Resolves the id to its package:type/entry name and reports it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
