/*
 * Binds the layout inflated from R.layout.dialog_picture_amplify to typed fields for fifteen child
 * views, among them five star ImageViews, two Buttons, two Guidelines and a
 * ValueUpdateAnimateView. The inflate overloads create the root and hand it to bind. bind finds
 * every child by id in a fixed order and returns the filled instance, or throws naming the first
 * missing id. Callers read the public fields directly and use getRoot for the root itself.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;
import com.minovex.animator.ValueUpdateAnimateView;

public final class PictureAmplifyDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View type, so whatever class carries this id is accepted.
   */
  @NonNull
  public final View activeBackground;

  @NonNull
  public final ImageView bigPictureImg;

  @NonNull
  public final FrameLayout bigPictureImgParent;

  @NonNull
  public final Button closeBtn;

  /**
   * The five stars are separate fields with separate lookups, so each of completeStar1 to
   * completeStar5 must exist in the layout. A layout with only four stars fails on completeStar5.
   */
  @NonNull
  public final ImageView completeStar1;

  @NonNull
  public final ImageView completeStar2;

  @NonNull
  public final ImageView completeStar3;

  @NonNull
  public final ImageView completeStar4;

  @NonNull
  public final ImageView completeStar5;

  @NonNull
  public final Guideline endBaseLine;

  /**
   * The view with this id must be a ValueUpdateAnimateView or a subclass, or the typed assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final ValueUpdateAnimateView pictureAmplifyBgImg;

  @NonNull
  public final TextView pictureDateTv;

  @NonNull
  public final TextView pictureNameTv;

  @NonNull
  public final Button shareBtn;

  @NonNull
  public final Guideline startBaseLine;

  private PictureAmplifyDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull View activeBackground, @NonNull ImageView bigPictureImg,
      @NonNull FrameLayout bigPictureImgParent, @NonNull Button closeBtn,
      @NonNull ImageView completeStar1, @NonNull ImageView completeStar2,
      @NonNull ImageView completeStar3, @NonNull ImageView completeStar4,
      @NonNull ImageView completeStar5, @NonNull Guideline endBaseLine,
      @NonNull ValueUpdateAnimateView pictureAmplifyBgImg, @NonNull TextView pictureDateTv,
      @NonNull TextView pictureNameTv, @NonNull Button shareBtn,
      @NonNull Guideline startBaseLine) {
    this.rootView = rootView;
    this.activeBackground = activeBackground;
    this.bigPictureImg = bigPictureImg;
    this.bigPictureImgParent = bigPictureImgParent;
    this.closeBtn = closeBtn;
    this.completeStar1 = completeStar1;
    this.completeStar2 = completeStar2;
    this.completeStar3 = completeStar3;
    this.completeStar4 = completeStar4;
    this.completeStar5 = completeStar5;
    this.endBaseLine = endBaseLine;
    this.pictureAmplifyBgImg = pictureAmplifyBgImg;
    this.pictureDateTv = pictureDateTv;
    this.pictureNameTv = pictureNameTv;
    this.shareBtn = shareBtn;
    this.startBaseLine = startBaseLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureAmplifyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and stays detached until it is added
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PictureAmplifyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, and the attach is done by hand. With attachToRoot true
    // the inflater would return the parent instead of the inflated root, so this keeps bind
    // receiving the root itself. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_picture_amplify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PictureAmplifyDialogBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Lookup order decides the report: the stars are checked before endBaseLine. So a layout
    // lacking both completeStar3 and endBaseLine is reported as missing completeStar3.
    missingId: {
      id = R.id.activeBackground;
      View activeBackground = rootView.findViewById(R.id.activeBackground);
      if (activeBackground == null) {
        break missingId;
      }

      id = R.id.bigPictureImg;
      ImageView bigPictureImg = rootView.findViewById(R.id.bigPictureImg);
      if (bigPictureImg == null) {
        break missingId;
      }

      id = R.id.bigPictureImgParent;
      FrameLayout bigPictureImgParent = rootView.findViewById(R.id.bigPictureImgParent);
      if (bigPictureImgParent == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      Button closeBtn = rootView.findViewById(R.id.closeBtn);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.completeStar1;
      ImageView completeStar1 = rootView.findViewById(R.id.completeStar1);
      if (completeStar1 == null) {
        break missingId;
      }

      id = R.id.completeStar2;
      ImageView completeStar2 = rootView.findViewById(R.id.completeStar2);
      if (completeStar2 == null) {
        break missingId;
      }

      id = R.id.completeStar3;
      ImageView completeStar3 = rootView.findViewById(R.id.completeStar3);
      if (completeStar3 == null) {
        break missingId;
      }

      id = R.id.completeStar4;
      ImageView completeStar4 = rootView.findViewById(R.id.completeStar4);
      if (completeStar4 == null) {
        break missingId;
      }

      id = R.id.completeStar5;
      ImageView completeStar5 = rootView.findViewById(R.id.completeStar5);
      if (completeStar5 == null) {
        break missingId;
      }

      id = R.id.endBaseLine;
      Guideline endBaseLine = rootView.findViewById(R.id.endBaseLine);
      if (endBaseLine == null) {
        break missingId;
      }

      id = R.id.pictureAmplifyBgImg;
      ValueUpdateAnimateView pictureAmplifyBgImg = rootView.findViewById(R.id.pictureAmplifyBgImg);
      if (pictureAmplifyBgImg == null) {
        break missingId;
      }

      id = R.id.pictureDateTv;
      TextView pictureDateTv = rootView.findViewById(R.id.pictureDateTv);
      if (pictureDateTv == null) {
        break missingId;
      }

      id = R.id.pictureNameTv;
      TextView pictureNameTv = rootView.findViewById(R.id.pictureNameTv);
      if (pictureNameTv == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      Button shareBtn = rootView.findViewById(R.id.shareBtn);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.startBaseLine;
      Guideline startBaseLine = rootView.findViewById(R.id.startBaseLine);
      if (startBaseLine == null) {
        break missingId;
      }

      // By this point all fifteen lookups have returned non-null. The last check left is the cast
      // of the root to ConstraintLayout.
      return new PictureAmplifyDialogBinding((ConstraintLayout) rootView, activeBackground,
          bigPictureImg, bigPictureImgParent, closeBtn, completeStar1, completeStar2, completeStar3,
          completeStar4, completeStar5, endBaseLine, pictureAmplifyBgImg, pictureDateTv,
          pictureNameTv, shareBtn, startBaseLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resource name appended. For example, a missing
    // shareBtn gives a message ending in id/shareBtn.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
