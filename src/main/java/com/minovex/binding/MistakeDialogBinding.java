/*
 * Binds the layout inflated from R.layout.dialog_mistake to fourteen typed fields: the root plus
 * thirteen descendant views, including a CircleProgressView, two Guidelines and a LinearLayout.
 * The inflate overloads create the root and call bind, which finds each view by id in a fixed
 * order and throws on the first missing one. The main field is not looked up at all; it is the
 * root itself, so main and getRoot refer to the same view.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.game.view.CircleProgressView;

public final class MistakeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline endBaseLine;

  /**
   * Named failIcon but filled from the id failIconIv, so searching the layout for an id called
   * failIcon finds nothing.
   */
  @NonNull
  public final ImageView failIcon;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * The same object as rootView and getRoot. It has no lookup, so it can never be the id reported
   * as missing.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final CircleProgressView progressBar;

  @NonNull
  public final ConstraintLayout progressGroup;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Guideline startBaseLine;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvFail;

  /**
   * Filled from the id tv_restart; the field name is the camel-case form of that id.
   */
  @NonNull
  public final TextView tvRestart;

  @NonNull
  public final LinearLayout watchAd;

  @NonNull
  public final ImageView watchIcon;

  @NonNull
  public final TextView watchText;

  private MistakeDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline endBaseLine,
      @NonNull ImageView failIcon, @NonNull ConstraintLayout layout,
      @NonNull ConstraintLayout main, @NonNull CircleProgressView progressBar,
      @NonNull ConstraintLayout progressGroup, @NonNull TextView progressText,
      @NonNull Guideline startBaseLine, @NonNull TextView title, @NonNull TextView tvFail,
      @NonNull TextView tvRestart, @NonNull LinearLayout watchAd, @NonNull ImageView watchIcon,
      @NonNull TextView watchText) {
    this.rootView = rootView;
    this.endBaseLine = endBaseLine;
    this.failIcon = failIcon;
    this.layout = layout;
    this.main = main;
    this.progressBar = progressBar;
    this.progressGroup = progressGroup;
    this.progressText = progressText;
    this.startBaseLine = startBaseLine;
    this.title = title;
    this.tvFail = tvFail;
    this.tvRestart = tvRestart;
    this.watchAd = watchAd;
    this.watchIcon = watchIcon;
    this.watchText = watchText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MistakeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MistakeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true the root is added to parent here,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_mistake, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MistakeDialogBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.endBaseLine;
      Guideline endBaseLine = rootView.findViewById(R.id.endBaseLine);
      if (endBaseLine == null) {
        break missingId;
      }

      id = R.id.failIconIv;
      ImageView failIcon = rootView.findViewById(R.id.failIconIv);
      if (failIcon == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = rootView.findViewById(R.id.layout);
      if (layout == null) {
        break missingId;
      }

      // No id is set for this step, so if this cast failed the error would be a
      // ClassCastException, not the missing-view message. The same cast is repeated in the return.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      CircleProgressView progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressGroup;
      ConstraintLayout progressGroup = rootView.findViewById(R.id.progressGroup);
      if (progressGroup == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = rootView.findViewById(R.id.progressText);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.startBaseLine;
      Guideline startBaseLine = rootView.findViewById(R.id.startBaseLine);
      if (startBaseLine == null) {
        break missingId;
      }

      // This id comes from the androidx.work R class rather than the app's R, so the layout's view
      // must carry that exact id for the lookup to succeed.
      id = androidx.work.R.id.title;
      TextView title = rootView.findViewById(androidx.work.R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvFail;
      TextView tvFail = rootView.findViewById(R.id.tvFail);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.tv_restart;
      TextView tvRestart = rootView.findViewById(R.id.tv_restart);
      if (tvRestart == null) {
        break missingId;
      }

      id = R.id.watchAd;
      LinearLayout watchAd = rootView.findViewById(R.id.watchAd);
      if (watchAd == null) {
        break missingId;
      }

      id = R.id.watchIcon;
      ImageView watchIcon = rootView.findViewById(R.id.watchIcon);
      if (watchIcon == null) {
        break missingId;
      }

      id = R.id.watchText;
      TextView watchText = rootView.findViewById(R.id.watchText);
      if (watchText == null) {
        break missingId;
      }

      // Passing rootView twice, once as the root and once as main, is what makes those two fields
      // the same object.
      return new MistakeDialogBinding((ConstraintLayout) rootView, endBaseLine, failIcon, layout,
          main, progressBar, progressGroup, progressText, startBaseLine, title, tvFail, tvRestart,
          watchAd, watchIcon, watchText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If, say, only tvFail is missing, eight lookups have passed before it and the message names
    // id/tvFail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
