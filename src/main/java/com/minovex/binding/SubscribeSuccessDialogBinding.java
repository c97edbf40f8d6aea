/*
 * Gives typed access to the views of the subscription success dialog layout. `inflate` creates the
 * layout and passes its root to `bind`. `bind` looks up every required child by id in a fixed
 * order and throws with the resource name of the first one missing. Several fields are filled from
 * ids with different names. For example, `cancelIcon` comes from `cancel`, `contentLayout` from
 * `layout`, and `titleText` from `titleTv`.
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

public final class SubscribeSuccessDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelIcon;

  /**
   * This guideline and `startBaseLine` are bound like any other child; a missing guideline fails
   * `bind` just as a missing text view does.
   */
  @NonNull
  public final Guideline endBaseLine;

  @NonNull
  public final ImageView getPremiumImage;

  @NonNull
  public final TextView introduceItem1;

  @NonNull
  public final TextView introduceItem2;

  @NonNull
  public final TextView introduceItem3;

  /**
   * Unlike the root, this is a child found by id under `R.id.layout`; it is a separate view from
   * `rootView`.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Button rightBtn;

  @NonNull
  public final Guideline startBaseLine;

  @NonNull
  public final ImageView titleImg;

  @NonNull
  public final TextView titleText;

  private SubscribeSuccessDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancelIcon, @NonNull Guideline endBaseLine,
      @NonNull ImageView getPremiumImage, @NonNull TextView introduceItem1,
      @NonNull TextView introduceItem2, @NonNull TextView introduceItem3,
      @NonNull ConstraintLayout contentLayout, @NonNull Button rightBtn,
      @NonNull Guideline startBaseLine, @NonNull ImageView titleImg, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancelIcon = cancelIcon;
    this.endBaseLine = endBaseLine;
    this.getPremiumImage = getPremiumImage;
    this.introduceItem1 = introduceItem1;
    this.introduceItem2 = introduceItem2;
    this.introduceItem3 = introduceItem3;
    this.contentLayout = contentLayout;
    this.rightBtn = rightBtn;
    this.startBaseLine = startBaseLine;
    this.titleImg = titleImg;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller, such as a dialog, must place the
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while attach is false means layout params come from the parent, but the
    // view is added only by the branch below.
    View root = inflater.inflate(R.layout.dialog_subscribe_success, parent, false);
    // A true `attachToParent` needs a non-null `parent`, since `addView` is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeSuccessDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order. The first null result ends the labelled block, with `id`
      // holding the id that failed.
      id = R.id.cancel;
      ImageView cancelIcon = rootView.findViewById(id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.endBaseLine;
      Guideline endBaseLine = rootView.findViewById(id);
      if (endBaseLine == null) {
        break missingId;
      }

      id = R.id.getPremiumImg;
      ImageView getPremiumImage = rootView.findViewById(id);
      if (getPremiumImage == null) {
        break missingId;
      }

      id = R.id.introduceItem1;
      TextView introduceItem1 = rootView.findViewById(id);
      if (introduceItem1 == null) {
        break missingId;
      }

      id = R.id.introduceItem2;
      TextView introduceItem2 = rootView.findViewById(id);
      if (introduceItem2 == null) {
        break missingId;
      }

      id = R.id.introduceItem3;
      TextView introduceItem3 = rootView.findViewById(id);
      if (introduceItem3 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is implicit in the generic `findViewById`. A view of another
      // type under this id would fail with a ClassCastException here.
      id = R.id.layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.rightBtn;
      Button rightBtn = rootView.findViewById(id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.startBaseLine;
      Guideline startBaseLine = rootView.findViewById(id);
      if (startBaseLine == null) {
        break missingId;
      }

      id = R.id.titleImg;
      ImageView titleImg = rootView.findViewById(id);
      if (titleImg == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast without a prior check, so a root that is not a ConstraintLayout fails
      // here, only after all eleven lookups have succeeded.
      return new SubscribeSuccessDialogBinding((ConstraintLayout) rootView, cancelIcon, endBaseLine,
          getPremiumImage, introduceItem1, introduceItem2, introduceItem3, contentLayout, rightBtn,
          startBaseLine, titleImg, titleText);
    }
    // This point is reached only through a `break`, so `id` is always the missing view's id. For
    // example, if `rightBtn` is missing, the message ends with the resource name for
    // `R.id.rightBtn`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
