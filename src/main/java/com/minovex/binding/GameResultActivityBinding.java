/*
 * Wraps the game result layout activity_game_result in typed fields. inflate builds the layout,
 * and bind checks five child views by id. bind then returns a binding whose rootLayout and
 * rootView are both the FrameLayout root. If any of the five is absent, bind throws a
 * NullPointerException naming the first one missing in lookup order.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.beatles.puzzle.nonogram.R;
import com.minovex.common.view.ScatterView;

public final class GameResultActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not looked up: bind sets it from the root cast, so it is the same view that getRoot returns.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final LottieAnimationView leftColoredFlagLottie;

  @NonNull
  public final FrameLayout resultContentFl;

  @NonNull
  public final LottieAnimationView rightColoredFlagLottie;

  @NonNull
  public final ScatterView scatterView;

  @NonNull
  public final FrameLayout topAnimLayout;

  private GameResultActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootLayout,
      @NonNull LottieAnimationView leftColoredFlagLottie, @NonNull FrameLayout resultContentFl,
      @NonNull LottieAnimationView rightColoredFlagLottie, @NonNull ScatterView scatterView,
      @NonNull FrameLayout topAnimLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.leftColoredFlagLottie = leftColoredFlagLottie;
    this.resultContentFl = resultContentFl;
    this.rightColoredFlagLottie = rightColoredFlagLottie;
    this.scatterView = scatterView;
    this.topAnimLayout = topAnimLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameResultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameResultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root that bind casts to
    // FrameLayout; a true attach flag then adds the root to the parent, which must not be null.
    View root = inflater.inflate(R.layout.activity_game_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameResultActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any id is checked.
      FrameLayout rootLayout = (FrameLayout) rootView;

      // Order decides the report: if both flag animations are absent, only leftColoredFlagLottie
      // is named.
      id = R.id.leftColoredFlagLottie;
      LottieAnimationView leftColoredFlagLottie = rootView.findViewById(id);
      if (leftColoredFlagLottie == null) {
        break missingId;
      }

      id = R.id.resultContentFl;
      FrameLayout resultContentFl = rootView.findViewById(id);
      if (resultContentFl == null) {
        break missingId;
      }

      id = R.id.rightColoredFlagLottie;
      LottieAnimationView rightColoredFlagLottie = rootView.findViewById(id);
      if (rightColoredFlagLottie == null) {
        break missingId;
      }

      id = R.id.scatterView;
      ScatterView scatterView = rootView.findViewById(id);
      if (scatterView == null) {
        break missingId;
      }

      id = R.id.topAnimLayout;
      FrameLayout topAnimLayout = rootView.findViewById(id);
      if (topAnimLayout == null) {
        break missingId;
      }

      return new GameResultActivityBinding((FrameLayout) rootView, rootLayout,
          leftColoredFlagLottie, resultContentFl, rightColoredFlagLottie, scatterView,
          topAnimLayout);
    }
    // Reachable only through a break, with id still holding the failed lookup, which
    // getResourceName expands to package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
