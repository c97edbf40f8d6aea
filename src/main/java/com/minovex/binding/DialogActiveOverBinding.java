/*
 * Binds the end-of-event dialog layout to typed fields. Both inflate overloads build the tree from
 * R.layout.dialog_active_over and pass its root to bind. bind looks up ten views: two overlaid
 * images, a close button, text, guidelines and a nested layout. It returns an instance only when
 * every view is found; a missing view ends binding with a NullPointerException naming its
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

public final class DialogActiveOverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView activeOverYesBgImg;

  @NonNull
  public final ImageView activeOverYesImg;

  @NonNull
  public final Guideline baseLine2;

  /**
   * Must be a Button. A view of another type with this id makes bind throw ClassCastException
   * instead of the missing-view error.
   */
  @NonNull
  public final Button closeBtn;

  @NonNull
  public final TextView contentMsg;

  @NonNull
  public final Guideline endBaseLine;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final Guideline startBaseLine;

  /**
   * Filled from the view whose id constant is androidx.work.R.id.title, so the field name and the
   * id differ.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind once all ten views are non-null.
   */
  private DialogActiveOverBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activeOverYesBgImg, @NonNull ImageView activeOverYesImg,
      @NonNull Guideline baseLine2, @NonNull Button closeBtn, @NonNull TextView contentMsg,
      @NonNull Guideline endBaseLine, @NonNull ImageView imageView,
      @NonNull ConstraintLayout layout, @NonNull Guideline startBaseLine,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.activeOverYesBgImg = activeOverYesBgImg;
    this.activeOverYesImg = activeOverYesImg;
    this.baseLine2 = baseLine2;
    this.closeBtn = closeBtn;
    this.contentMsg = contentMsg;
    this.endBaseLine = endBaseLine;
    this.imageView = imageView;
    this.layout = layout;
    this.startBaseLine = startBaseLine;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the dialog view with no parent: no parent layout params and nothing attached.
   */
  @NonNull
  public static DialogActiveOverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so the returned view is the layout's root and not parent.
   * Attaching is done afterwards by addView, which requires a non-null parent.
   */
  @NonNull
  public static DialogActiveOverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_active_over, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a failed lookup throws with the root already inside parent.
    return bind(root);
  }

  /**
   * Looks up views in field order, starting with the two active-over images. The final cast
   * requires rootView to be a ConstraintLayout.
   */
  @NonNull
  public static DialogActiveOverBinding bind(@NonNull View rootView) {
    // id holds the first view that is missing when the block is left early.
    int id;
    // Breaking out leaves id holding the first missing view's id. Example: if activeOverYesImg and
    // closeBtn are both absent, id stays R.id.activeOverYesImg.
    missingId: {
      id = R.id.activeOverYesBgImg;
      ImageView activeOverYesBgImg = rootView.findViewById(R.id.activeOverYesBgImg);
      if (activeOverYesBgImg == null) {
        break missingId;
      }

      id = R.id.activeOverYesImg;
      ImageView activeOverYesImg = rootView.findViewById(R.id.activeOverYesImg);
      if (activeOverYesImg == null) {
        break missingId;
      }

      id = R.id.baseLine2;
      Guideline baseLine2 = rootView.findViewById(R.id.baseLine2);
      if (baseLine2 == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      Button closeBtn = rootView.findViewById(R.id.closeBtn);
      if (closeBtn == null) {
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

      id = R.id.startBaseLine;
      Guideline startBaseLine = rootView.findViewById(R.id.startBaseLine);
      if (startBaseLine == null) {
        break missingId;
      }

      // Any view carrying this androidx.work.R id value is bound as titleText.
      id = androidx.work.R.id.title;
      TextView title = rootView.findViewById(androidx.work.R.id.title);
      if (title == null) {
        break missingId;
      }

      return new DialogActiveOverBinding((ConstraintLayout) rootView, activeOverYesBgImg,
          activeOverYesImg, baseLine2, closeBtn, contentMsg, endBaseLine, imageView, layout,
          startBaseLine, title);
    }
    // Resolves the id to its package:type/entry name and reports it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
