/*
 * Gives typed access to the views of the fragment_common_result layout. A caller gets here in one
 * of two ways. It can call inflateAndAttach to inflate the layout and optionally add it to a
 * parent, or it can hand an already inflated tree to bind. Both paths end in bind, which looks up
 * each required view by id and passes them all to the private constructor. The resulting object
 * only stores these references and never changes them. If any required view is absent, no instance
 * is built and a NullPointerException names the first missing id.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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

public final class CommonResultFragmentBinding implements ViewBinding {
  /**
   * The same view that bind received, kept private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View animNonogramBgView;

  @NonNull
  public final SimpleNonogramView animNonogramView;

  @NonNull
  public final ConstraintLayout bottomButton;

  /**
   * The four Guideline fields draw nothing; inside a ConstraintLayout they only act as anchors
   * that other views are constrained to.
   */
  @NonNull
  public final Guideline endBaseLine;

  @NonNull
  public final Guideline endContentBaseLine;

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
  public final AppCompatTextView shareButton;

  @NonNull
  public final Guideline startBaseLine;

  @NonNull
  public final Guideline startContentBaseLine;

  @NonNull
  public final TextView topBannerTv;

  /**
   * Private, so bind is the only caller, and it calls this only after every lookup has returned a
   * view. The arguments are positional and several share a type, so a swapped pair would still
   * compile but bind the wrong fields.
   */
  private CommonResultFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View animNonogramBgView, @NonNull SimpleNonogramView animNonogramView,
      @NonNull ConstraintLayout bottomButton, @NonNull Guideline endBaseLine,
      @NonNull Guideline endContentBaseLine, @NonNull FrameLayout gameResultNonogramFl,
      @NonNull AppCompatTextView homeBtnTv, @NonNull ValueUpdateAnimateLayout imageBgAnimView,
      @NonNull SimpleNonogramView nonogramView, @NonNull TextView nonogramViewNameText,
      @NonNull Button resultContinueBtn, @NonNull AppCompatTextView shareButton,
      @NonNull Guideline startBaseLine, @NonNull Guideline startContentBaseLine,
      @NonNull TextView topBannerTv) {
    this.rootView = rootView;
    this.animNonogramBgView = animNonogramBgView;
    this.animNonogramView = animNonogramView;
    this.bottomButton = bottomButton;
    this.endBaseLine = endBaseLine;
    this.endContentBaseLine = endContentBaseLine;
    this.gameResultNonogramFl = gameResultNonogramFl;
    this.homeBtnTv = homeBtnTv;
    this.imageBgAnimView = imageBgAnimView;
    this.nonogramView = nonogramView;
    this.nonogramViewNameText = nonogramViewNameText;
    this.resultContinueBtn = resultContinueBtn;
    this.shareButton = shareButton;
    this.startBaseLine = startBaseLine;
    this.startContentBaseLine = startContentBaseLine;
    this.topBannerTv = topBannerTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false even when a parent is given, so the parent only supplies
   * layout parameters. The view joins the parent solely through the addView call below, and only
   * when attachToParent is true, in which case parent must not be null.
   */
  @NonNull
  public static CommonResultFragmentBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_common_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout at the top of this layout, or the final cast throws
   * ClassCastException. findViewById searches rootView and all its descendants. Each assignment to
   * a typed local also casts, so a view with the right id but the wrong class throws
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static CommonResultFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each step sets id before searching, so a break carries the failing id out. For example, if
    // the first eight views are found but nonogramView is not, the block ends at its check with id
    // equal to R.id.nonogramView and no later lookup runs.
    missingId: {
      id = R.id.animNonogramBgView;
      View animNonogramBgView = rootView.findViewById(id);
      if (animNonogramBgView == null) {
        break missingId;
      }

      id = R.id.animNonogramView;
      SimpleNonogramView animNonogramView = rootView.findViewById(id);
      if (animNonogramView == null) {
        break missingId;
      }

      id = R.id.bottomButton;
      ConstraintLayout bottomButton = rootView.findViewById(id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.endBaseLine;
      Guideline endBaseLine = rootView.findViewById(id);
      if (endBaseLine == null) {
        break missingId;
      }

      id = R.id.endContentBaseLine;
      Guideline endContentBaseLine = rootView.findViewById(id);
      if (endContentBaseLine == null) {
        break missingId;
      }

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

      id = R.id.shareButton;
      AppCompatTextView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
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

      // Reached only when all fifteen lookups found a view.
      return new CommonResultFragmentBinding((ConstraintLayout) rootView, animNonogramBgView,
          animNonogramView, bottomButton, endBaseLine, endContentBaseLine, gameResultNonogramFl,
          homeBtnTv, imageBgAnimView, nonogramView, nonogramViewNameText, resultContinueBtn,
          shareButton, startBaseLine, startContentBaseLine, topBannerTv);
    }
    // getResourceName turns the integer id into its full resource name of the form
    // package:type/entry, so the message shows the id as written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // No instance exists yet at this point, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
