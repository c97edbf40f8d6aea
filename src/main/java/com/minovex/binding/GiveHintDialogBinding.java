/*
 * Wraps the dialog_give_hint layout in an object whose fields are the layout's views, obtained
 * through inflate or directly through bind. bind performs eleven id lookups in a fixed order. It
 * also exposes the root itself as rootLayout, so rootLayout and getRoot return the same
 * ConstraintLayout. The first lookup that returns null aborts binding with a NullPointerException
 * naming that id. Otherwise the private constructor stores every reference.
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
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;

public final class GiveHintDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final Guideline endBaseLine;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * Same object as rootView. bind sets it from the root itself, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final Guideline startBaseLine;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final LinearLayout watchAd;

  @NonNull
  public final ImageView watchIcon;

  @NonNull
  public final TextView watchText;

  private GiveHintDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelTv,
      @NonNull Guideline endBaseLine, @NonNull ImageView icon, @NonNull ConstraintLayout layout,
      @NonNull ConstraintLayout rootLayout, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull Guideline startBaseLine, @NonNull TextView title, @NonNull TextView tvFail,
      @NonNull LinearLayout watchAd, @NonNull ImageView watchIcon, @NonNull TextView watchText) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.endBaseLine = endBaseLine;
    this.icon = icon;
    this.layout = layout;
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.startBaseLine = startBaseLine;
    this.title = title;
    this.tvFail = tvFail;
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
  public static GiveHintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiveHintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive the root's layout params. A true attachToParent with
    // a null parent cannot reach addView successfully.
    View root = inflater.inflate(R.layout.dialog_give_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiveHintDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Any break leaves id on the resource just attempted, and the code after the block turns it
    // into the error message.
    missingId: {
      id = R.id.cancelTv;
      TextView cancelTv = rootView.findViewById(id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.endBaseLine;
      Guideline endBaseLine = rootView.findViewById(id);
      if (endBaseLine == null) {
        break missingId;
      }

      // Both icon and title use ids from the androidx.work R class rather than the app's R, so
      // those views must carry those ids in the layout.
      id = androidx.work.R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      // Taken from the root rather than found by id, so it never triggers the missing-view path.
      // Because it casts before the remaining lookups, a root that is not a ConstraintLayout
      // throws ClassCastException here, before progressBar is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.startBaseLine;
      Guideline startBaseLine = rootView.findViewById(id);
      if (startBaseLine == null) {
        break missingId;
      }

      id = androidx.work.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvFail;
      TextView tvFail = rootView.findViewById(id);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.watchAd;
      LinearLayout watchAd = rootView.findViewById(id);
      if (watchAd == null) {
        break missingId;
      }

      id = R.id.watchIcon;
      ImageView watchIcon = rootView.findViewById(id);
      if (watchIcon == null) {
        break missingId;
      }

      id = R.id.watchText;
      TextView watchText = rootView.findViewById(id);
      if (watchText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as rootLayout. All eleven looked-up
      // views are non-null here.
      return new GiveHintDialogBinding((ConstraintLayout) rootView, cancelTv, endBaseLine, icon,
          layout, rootLayout, progressBar, startBaseLine, title, tvFail, watchAd, watchIcon,
          watchText);
    }
    // Reached only through a break. The message ends with the name of the one view that was
    // missing, not all of them.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
