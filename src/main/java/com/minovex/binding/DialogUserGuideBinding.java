/*
 * Binds the dialog_user_guide layout by collecting ten view references into final fields of one
 * object. inflate delegates to inflateWithGroup, which inflates the layout and hands its root to
 * bind. bind looks up nine views by id and throws a NullPointerException naming the first absent
 * one. The tenth, rootView1, is the root itself, so it cannot be absent.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;

public final class DialogUserGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline endBaseLine;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * The same object as rootView, but public; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout rootView1;

  @NonNull
  public final TextView neverBtn;

  @NonNull
  public final TextView oftenBtn;

  @NonNull
  public final TextView playedBtn;

  @NonNull
  public final Guideline startBaseLine;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView topRobotIv;

  @NonNull
  public final View whiteScreen;

  private DialogUserGuideBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline endBaseLine,
      @NonNull ConstraintLayout layout, @NonNull ConstraintLayout rootView1,
      @NonNull TextView neverBtn, @NonNull TextView oftenBtn, @NonNull TextView playedBtn,
      @NonNull Guideline startBaseLine, @NonNull TextView titleTv, @NonNull ImageView topRobotIv,
      @NonNull View whiteScreen) {
    this.rootView = rootView;
    this.endBaseLine = endBaseLine;
    this.layout = layout;
    this.rootView1 = rootView1;
    this.neverBtn = neverBtn;
    this.oftenBtn = oftenBtn;
    this.playedBtn = playedBtn;
    this.startBaseLine = startBaseLine;
    this.titleTv = titleTv;
    this.topRobotIv = topRobotIv;
    this.whiteScreen = whiteScreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Here the three-argument variant is named inflateWithGroup rather than inflate, so callers that
   * need a parent must call it by that name.
   */
  @NonNull
  public static DialogUserGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithGroup(inflater, null, false);
  }

  @NonNull
  public static DialogUserGuideBinding inflateWithGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; false leaves attaching to the explicit addView step.
    View root = inflater.inflate(R.layout.dialog_user_guide, parent, false);
    // A true attachToParent requires a non-null parent, since addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserGuideBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.endBaseLine;
      Guideline endBaseLine = rootView.findViewById(id);
      if (endBaseLine == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      // This cast sits mid-sequence: a root that is not a ConstraintLayout throws a
      // ClassCastException here, before neverBtn and the later ids are checked, rather than
      // producing the missing-view message.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.neverBtn;
      TextView neverBtn = rootView.findViewById(id);
      if (neverBtn == null) {
        break missingId;
      }

      id = R.id.oftenBtn;
      TextView oftenBtn = rootView.findViewById(id);
      if (oftenBtn == null) {
        break missingId;
      }

      id = R.id.playedBtn;
      TextView playedBtn = rootView.findViewById(id);
      if (playedBtn == null) {
        break missingId;
      }

      id = R.id.startBaseLine;
      Guideline startBaseLine = rootView.findViewById(id);
      if (startBaseLine == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.topRobotIv;
      ImageView topRobotIv = rootView.findViewById(id);
      if (topRobotIv == null) {
        break missingId;
      }

      id = R.id.whiteScreen;
      View whiteScreen = rootView.findViewById(id);
      if (whiteScreen == null) {
        break missingId;
      }

      // The root is cast a second time here. Both casts yield the same object, so getRoot() and
      // rootView1 always refer to the same view.
      return new DialogUserGuideBinding((ConstraintLayout) rootView, endBaseLine, layout, rootView1,
          neverBtn, oftenBtn, playedBtn, startBaseLine, titleTv, topRobotIv, whiteScreen);
    }
    // If only titleTv is absent, every lookup up to startBaseLine succeeds, id holds R.id.titleTv
    // at the break, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
