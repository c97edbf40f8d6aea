/*
 * Resolves the main menu's views from an inflated tree into typed fields. There are FrameLayout
 * containers, each holding an image or a Lottie animation view, for the collect, questionnaire,
 * setting, subscribe and trophy entries, plus a title text. Only bind is provided, so the caller
 * supplies a view whose root is a ConstraintLayout. rootLayout is filled with that root rather
 * than with a searched child. bind checks eleven children in order and throws a
 * NullPointerException naming the first absent id, so the returned binding never holds a null
 * field.
 */
package com.minovex.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.beatles.puzzle.nonogram.R;

public final class MainMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout collectIconParent;

  /**
   * A LottieAnimationView from the Lottie library. If the view with this id has another class, the
   * lookup throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView collectLottie;

  /**
   * Not found by id: bind assigns the root view itself, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout questionnaireIconParent;

  @NonNull
  public final ImageView questionnaireIv;

  @NonNull
  public final FrameLayout settingIconParent;

  @NonNull
  public final ImageView settingIv;

  @NonNull
  public final LottieAnimationView subscribeLottie;

  @NonNull
  public final FrameLayout subscribeLottieIconParent;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final FrameLayout trophyIconParent;

  @NonNull
  public final ImageView trophyIv;

  private MainMenuBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout collectIconParent, @NonNull LottieAnimationView collectLottie,
      @NonNull ConstraintLayout rootLayout, @NonNull FrameLayout questionnaireIconParent,
      @NonNull ImageView questionnaireIv, @NonNull FrameLayout settingIconParent,
      @NonNull ImageView settingIv, @NonNull LottieAnimationView subscribeLottie,
      @NonNull FrameLayout subscribeLottieIconParent, @NonNull TextView titleTv,
      @NonNull FrameLayout trophyIconParent, @NonNull ImageView trophyIv) {
    this.root = root;
    this.collectIconParent = collectIconParent;
    this.collectLottie = collectLottie;
    this.rootLayout = rootLayout;
    this.questionnaireIconParent = questionnaireIconParent;
    this.questionnaireIv = questionnaireIv;
    this.settingIconParent = settingIconParent;
    this.settingIv = settingIv;
    this.subscribeLottie = subscribeLottie;
    this.subscribeLottieIconParent = subscribeLottieIconParent;
    this.titleTv = titleTv;
    this.trophyIconParent = trophyIconParent;
    this.trophyIv = trophyIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView must be the ConstraintLayout at the top of the menu. Children are searched within it
   * and its descendants, in field order.
   */
  @NonNull
  public static MainMenuBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a miss breaks out and reports its id.
    int id;
    missingId: {
      id = R.id.collectIconParent;
      FrameLayout collectIconParent = rootView.findViewById(id);
      if (collectIconParent == null) {
        break missingId;
      }

      id = R.id.collectLottie;
      LottieAnimationView collectLottie = rootView.findViewById(id);
      if (collectLottie == null) {
        break missingId;
      }

      // This step neither searches nor changes id, so a later failed lookup still reports the id
      // of that later view.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.questionnaireIconParent;
      FrameLayout questionnaireIconParent = rootView.findViewById(id);
      if (questionnaireIconParent == null) {
        break missingId;
      }

      id = R.id.questionnaireIv;
      ImageView questionnaireIv = rootView.findViewById(id);
      if (questionnaireIv == null) {
        break missingId;
      }

      // The id constant is spelled settingIncoParent, unlike the field it fills. The layout must
      // declare that exact id for this lookup to succeed.
      id = R.id.settingIncoParent;
      FrameLayout settingIconParent = rootView.findViewById(id);
      if (settingIconParent == null) {
        break missingId;
      }

      id = R.id.settingIv;
      ImageView settingIv = rootView.findViewById(id);
      if (settingIv == null) {
        break missingId;
      }

      id = R.id.subscribeLottie;
      LottieAnimationView subscribeLottie = rootView.findViewById(id);
      if (subscribeLottie == null) {
        break missingId;
      }

      id = R.id.subscribeLottieIconParent;
      FrameLayout subscribeLottieIconParent = rootView.findViewById(id);
      if (subscribeLottieIconParent == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.trophyIconParent;
      FrameLayout trophyIconParent = rootView.findViewById(id);
      if (trophyIconParent == null) {
        break missingId;
      }

      id = R.id.trophyIv;
      ImageView trophyIv = rootView.findViewById(id);
      if (trophyIv == null) {
        break missingId;
      }

      // The root is cast a second time for the root field. It matches rootLayout, and it throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new MainMenuBinding((ConstraintLayout) rootView, collectIconParent, collectLottie,
          rootLayout, questionnaireIconParent, questionnaireIv, settingIconParent, settingIv,
          subscribeLottie, subscribeLottieIconParent, titleTv, trophyIconParent, trophyIv);
    }
    // id still carries the constant of the failed lookup. getResourceName converts it to a
    // readable name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
