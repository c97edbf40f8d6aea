/*
 * Binds the layout inflated from R.layout.dialog_new_game_info to typed fields for five child
 * views: two Guidelines, a ConstraintLayout, a LottieAnimationView and a TextView. Both inflate
 * overloads end in bind. bind finds each child by id and either builds the instance or throws on
 * the first id absent from the tree.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.beatles.puzzle.nonogram.R;

public final class NewGameInfoDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline endBaseLine;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * Typed as LottieAnimationView, so the view with this id must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lottieAnimView;

  @NonNull
  public final TextView rateTv;

  @NonNull
  public final Guideline startBaseLine;

  private NewGameInfoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline endBaseLine, @NonNull ConstraintLayout layout,
      @NonNull LottieAnimationView lottieAnimView, @NonNull TextView rateTv,
      @NonNull Guideline startBaseLine) {
    this.rootView = rootView;
    this.endBaseLine = endBaseLine;
    this.layout = layout;
    this.lottieAnimView = lottieAnimView;
    this.rateTv = rateTv;
    this.startBaseLine = startBaseLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewGameInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewGameInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. A true attachToParent adds the root by hand, and
    // parent must then not be null.
    View root = inflater.inflate(R.layout.dialog_new_game_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewGameInfoDialogBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Lookups go endBaseLine, layout, lottieAnimView, rateTv, startBaseLine. So with rateTv and
    // startBaseLine both absent, only rateTv is reported.
    missingId: {
      id = R.id.endBaseLine;
      Guideline endBaseLine = rootView.findViewById(R.id.endBaseLine);
      if (endBaseLine == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = rootView.findViewById(R.id.layout);
      if (layout == null) {
        break missingId;
      }

      id = R.id.lottieAnimView;
      LottieAnimationView lottieAnimView = rootView.findViewById(R.id.lottieAnimView);
      if (lottieAnimView == null) {
        break missingId;
      }

      id = R.id.rateTv;
      TextView rateTv = rootView.findViewById(R.id.rateTv);
      if (rateTv == null) {
        break missingId;
      }

      id = R.id.startBaseLine;
      Guideline startBaseLine = rootView.findViewById(R.id.startBaseLine);
      if (startBaseLine == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root of another type throws ClassCastException
      // even though every child was found.
      return new NewGameInfoDialogBinding((ConstraintLayout) rootView, endBaseLine, layout,
          lottieAnimView, rateTv, startBaseLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
