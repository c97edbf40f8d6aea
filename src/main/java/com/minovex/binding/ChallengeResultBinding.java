/*
 * Binds the views of the challenge result screen's layout into one object of typed, final
 * references, so callers reach each view without looking it up by id again. The layout is either
 * inflated and then bound, or an existing view tree is bound directly. Binding searches the tree
 * for each required id in a fixed order and stops at the first one it cannot find, then throws an
 * exception that names that id. Once built, the object only holds its references; it has no other
 * state and no further lookups happen.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;
import com.minovex.animator.ValueUpdateAnimateLayout;
import com.minovex.business.game.view.SimpleNonogramView;

/**
 * Instances come only from bind, since the constructor is private, so every public field is
 * non-null when a caller receives one.
 */
public final class ChallengeResultBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind passes the same object here and as containerLayout, so the two
   * refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View animNonogramBgView;

  @NonNull
  public final SimpleNonogramView animNonogramView;

  @NonNull
  public final ImageView bannerIV;

  @NonNull
  public final TextView beatScore;

  @NonNull
  public final ConstraintLayout bottomButton;

  @NonNull
  public final Guideline endBaseLine;

  @NonNull
  public final Guideline endContentBaseLine;

  /**
   * Unlike the other fields this is not found by id: bind fills it by casting the root view
   * itself.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final FrameLayout gameResultNonogramFl;

  @NonNull
  public final AppCompatTextView homeBtnTv;

  @NonNull
  public final ValueUpdateAnimateLayout imageBgAnimView;

  @NonNull
  public final SimpleNonogramView nonogramView;

  @NonNull
  public final TextView nonogramViewNameText;

  @NonNull
  public final Button resultContinueBtn;

  @NonNull
  public final View resultDiffDivider;

  @NonNull
  public final ImageView resultDiffIcon;

  @NonNull
  public final TextView resultDiffText;

  @NonNull
  public final TextView resultDiffValue;

  @NonNull
  public final View resultMistakeDivider;

  @NonNull
  public final ImageView resultMistakeIcon;

  @NonNull
  public final TextView resultMistakeText;

  @NonNull
  public final TextView resultMistakeValue;

  @NonNull
  public final View resultTimeDivider;

  @NonNull
  public final ImageView resultTimeIcon;

  @NonNull
  public final TextView resultTimeText;

  @NonNull
  public final TextView resultTimeValue;

  /**
   * The share control is typed as a text view rather than a Button, so callers attach click
   * handling to it as a plain view.
   */
  @NonNull
  public final AppCompatTextView shareButton;

  /**
   * The three stars are separate fields rather than an array, so code that updates them must name
   * each one.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ConstraintLayout starParent;

  @NonNull
  public final Guideline startBaseLine;

  @NonNull
  public final Guideline startContentBaseLine;

  @NonNull
  public final TextView topBannerTv;

  /**
   * Parameters are positional and many share a type, such as the TextView and ImageView groups, so
   * a swapped argument in bind would still compile but put a view in the wrong field; keep the
   * call in bind in this exact order.
   */
  private ChallengeResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull View animNonogramBgView, @NonNull SimpleNonogramView animNonogramView,
      @NonNull ImageView bannerIV, @NonNull TextView beatScore,
      @NonNull ConstraintLayout bottomButton, @NonNull Guideline endBaseLine,
      @NonNull Guideline endContentBaseLine, @NonNull ConstraintLayout containerLayout,
      @NonNull FrameLayout gameResultNonogramFl, @NonNull AppCompatTextView homeBtnTv,
      @NonNull ValueUpdateAnimateLayout imageBgAnimView, @NonNull SimpleNonogramView nonogramView,
      @NonNull TextView nonogramViewNameText, @NonNull Button resultContinueBtn,
      @NonNull View resultDiffDivider, @NonNull ImageView resultDiffIcon,
      @NonNull TextView resultDiffText, @NonNull TextView resultDiffValue,
      @NonNull View resultMistakeDivider, @NonNull ImageView resultMistakeIcon,
      @NonNull TextView resultMistakeText, @NonNull TextView resultMistakeValue,
      @NonNull View resultTimeDivider, @NonNull ImageView resultTimeIcon,
      @NonNull TextView resultTimeText, @NonNull TextView resultTimeValue,
      @NonNull AppCompatTextView shareButton, @NonNull ImageView star1, @NonNull ImageView star2,
      @NonNull ImageView star3, @NonNull ConstraintLayout starParent,
      @NonNull Guideline startBaseLine, @NonNull Guideline startContentBaseLine,
      @NonNull TextView topBannerTv) {
    this.rootView = rootView;
    this.animNonogramBgView = animNonogramBgView;
    this.animNonogramView = animNonogramView;
    this.bannerIV = bannerIV;
    this.beatScore = beatScore;
    this.bottomButton = bottomButton;
    this.endBaseLine = endBaseLine;
    this.endContentBaseLine = endContentBaseLine;
    this.containerLayout = containerLayout;
    this.gameResultNonogramFl = gameResultNonogramFl;
    this.homeBtnTv = homeBtnTv;
    this.imageBgAnimView = imageBgAnimView;
    this.nonogramView = nonogramView;
    this.nonogramViewNameText = nonogramViewNameText;
    this.resultContinueBtn = resultContinueBtn;
    this.resultDiffDivider = resultDiffDivider;
    this.resultDiffIcon = resultDiffIcon;
    this.resultDiffText = resultDiffText;
    this.resultDiffValue = resultDiffValue;
    this.resultMistakeDivider = resultMistakeDivider;
    this.resultMistakeIcon = resultMistakeIcon;
    this.resultMistakeText = resultMistakeText;
    this.resultMistakeValue = resultMistakeValue;
    this.resultTimeDivider = resultTimeDivider;
    this.resultTimeIcon = resultTimeIcon;
    this.resultTimeText = resultTimeText;
    this.resultTimeValue = resultTimeValue;
    this.shareButton = shareButton;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.starParent = starParent;
    this.startBaseLine = startBaseLine;
    this.startContentBaseLine = startContentBaseLine;
    this.topBannerTv = topBannerTv;
  }

  /**
   * Satisfies the ViewBinding contract; the narrower return type lets callers use the root as a
   * ConstraintLayout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true the caller must pass a non-null parent, because the inflated view
   * is added to it before binding.
   */
  @NonNull
  public static ChallengeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout parameters suited
    // to that parent without adding the view yet; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_challenge_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a lookup failure throws while the new view is already a
    // child of the parent.
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, because it is cast to one for containerLayout and for the
   * constructor; any other root type fails with a ClassCastException rather than the missing-view
   * error.
   */
  @NonNull
  public static ChallengeResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block, which skips the return and falls to
    // the error path below with id still holding the id that was not found.
    missingId: {
      id = R.id.animNonogramBgView;
      View animNonogramBgView = rootView.findViewById(id);
      if (animNonogramBgView == null) {
        break missingId;
      }

      id = R.id.animNonogramView;
      // findViewById is generic, so the result is cast to the declared type on assignment; a view
      // of the wrong class under this id throws ClassCastException instead of taking the
      // missing-id path.
      SimpleNonogramView animNonogramView = rootView.findViewById(id);
      if (animNonogramView == null) {
        break missingId;
      }

      id = R.id.bannerIV;
      ImageView bannerIV = rootView.findViewById(id);
      if (bannerIV == null) {
        break missingId;
      }

      id = R.id.beatScore;
      TextView beatScore = rootView.findViewById(id);
      if (beatScore == null) {
        break missingId;
      }

      id = R.id.bottomButton;
      ConstraintLayout bottomButton = rootView.findViewById(id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.endBaseLine;
      // Guidelines are ordinary views in the tree, so they are found and checked the same way as
      // visible widgets.
      Guideline endBaseLine = rootView.findViewById(id);
      if (endBaseLine == null) {
        break missingId;
      }

      id = R.id.endContentBaseLine;
      Guideline endContentBaseLine = rootView.findViewById(id);
      if (endContentBaseLine == null) {
        break missingId;
      }

      // This cast happens after the first seven lookups, so a non-ConstraintLayout root fails here
      // only once those earlier ids have all been found.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.gameResultNonogramFl;
      FrameLayout gameResultNonogramFl = rootView.findViewById(id);
      if (gameResultNonogramFl == null) {
        break missingId;
      }

      id = R.id.homeBtnTv;
      AppCompatTextView homeBtnTv = rootView.findViewById(id);
      if (homeBtnTv == null) {
        break missingId;
      }

      id = R.id.imageBgAnimView;
      ValueUpdateAnimateLayout imageBgAnimView = rootView.findViewById(id);
      if (imageBgAnimView == null) {
        break missingId;
      }

      id = R.id.nonogramView;
      // Two separate SimpleNonogramView instances are bound, this one and animNonogramView, each
      // under its own id.
      SimpleNonogramView nonogramView = rootView.findViewById(id);
      if (nonogramView == null) {
        break missingId;
      }

      id = R.id.nonogramViewNameText;
      TextView nonogramViewNameText = rootView.findViewById(id);
      if (nonogramViewNameText == null) {
        break missingId;
      }

      id = R.id.resultContinueBtn;
      Button resultContinueBtn = rootView.findViewById(id);
      if (resultContinueBtn == null) {
        break missingId;
      }

      id = R.id.resultDiffDivider;
      View resultDiffDivider = rootView.findViewById(id);
      if (resultDiffDivider == null) {
        break missingId;
      }

      id = R.id.resultDiffIcon;
      ImageView resultDiffIcon = rootView.findViewById(id);
      if (resultDiffIcon == null) {
        break missingId;
      }

      id = R.id.resultDiffText;
      TextView resultDiffText = rootView.findViewById(id);
      if (resultDiffText == null) {
        break missingId;
      }

      id = R.id.resultDiffValue;
      TextView resultDiffValue = rootView.findViewById(id);
      if (resultDiffValue == null) {
        break missingId;
      }

      id = R.id.resultMistakeDivider;
      View resultMistakeDivider = rootView.findViewById(id);
      if (resultMistakeDivider == null) {
        break missingId;
      }

      id = R.id.resultMistakeIcon;
      ImageView resultMistakeIcon = rootView.findViewById(id);
      if (resultMistakeIcon == null) {
        break missingId;
      }

      id = R.id.resultMistakeText;
      TextView resultMistakeText = rootView.findViewById(id);
      if (resultMistakeText == null) {
        break missingId;
      }

      id = R.id.resultMistakeValue;
      TextView resultMistakeValue = rootView.findViewById(id);
      if (resultMistakeValue == null) {
        break missingId;
      }

      id = R.id.resultTimeDivider;
      View resultTimeDivider = rootView.findViewById(id);
      if (resultTimeDivider == null) {
        break missingId;
      }

      id = R.id.resultTimeIcon;
      ImageView resultTimeIcon = rootView.findViewById(id);
      if (resultTimeIcon == null) {
        break missingId;
      }

      id = R.id.resultTimeText;
      TextView resultTimeText = rootView.findViewById(id);
      if (resultTimeText == null) {
        break missingId;
      }

      id = R.id.resultTimeValue;
      TextView resultTimeValue = rootView.findViewById(id);
      if (resultTimeValue == null) {
        break missingId;
      }

      id = R.id.shareButton;
      AppCompatTextView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      // If star2 were missing, the break here would leave id set to R.id.star2, and the exception
      // below would name that id.
      id = R.id.star1;
      ImageView star1 = rootView.findViewById(id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = rootView.findViewById(id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = rootView.findViewById(id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.starParent;
      ConstraintLayout starParent = rootView.findViewById(id);
      if (starParent == null) {
        break missingId;
      }

      id = R.id.startBaseLine;
      Guideline startBaseLine = rootView.findViewById(id);
      if (startBaseLine == null) {
        break missingId;
      }

      id = R.id.startContentBaseLine;
      Guideline startContentBaseLine = rootView.findViewById(id);
      if (startContentBaseLine == null) {
        break missingId;
      }

      id = R.id.topBannerTv;
      TextView topBannerTv = rootView.findViewById(id);
      if (topBannerTv == null) {
        break missingId;
      }

      // Reached only when all thirty-four lookups returned non-null; the root is cast again here
      // for the rootView field.
      return new ChallengeResultBinding((ConstraintLayout) rootView, animNonogramBgView,
          animNonogramView, bannerIV, beatScore, bottomButton, endBaseLine, endContentBaseLine,
          containerLayout, gameResultNonogramFl, homeBtnTv, imageBgAnimView, nonogramView,
          nonogramViewNameText, resultContinueBtn, resultDiffDivider, resultDiffIcon, resultDiffText,
          resultDiffValue, resultMistakeDivider, resultMistakeIcon, resultMistakeText,
          resultMistakeValue, resultTimeDivider, resultTimeIcon, resultTimeText, resultTimeValue,
          shareButton, star1, star2, star3, starParent, startBaseLine, startContentBaseLine,
          topBannerTv);
    }
    // getResourceName turns the numeric id into its full resource name in package:type/entry form,
    // so the message shows which view is absent rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException thrown at bind time, rather than later
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
