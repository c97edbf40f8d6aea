/*
 * Holds typed references to the views of the dialog_dc_guide layout so callers reach them as
 * fields instead of repeated lookups. Both inflate overloads inflate the layout and hand the root
 * to bind. bind looks up the twelve child views by id in a fixed order and builds the instance
 * only when all of them are found. The constructor is private, so bind is the only way to get an
 * instance, and every public field is set and final once one exists. A missing view ends bind with
 * a NullPointerException that names that view's resource.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;

public final class DcGuideDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline baseLine2;

  @NonNull
  public final ImageView contentImg;

  @NonNull
  public final TextView contentMsg;

  @NonNull
  public final Guideline endBaseLine;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout imgMirror;

  @NonNull
  public final ImageView imgMirrorView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView skipBtn;

  @NonNull
  public final Guideline startBaseLine;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView watchBtn;

  /**
   * Private, so bind is the only caller and runs it only after every lookup has succeeded. It
   * stores the references as given.
   */
  private DcGuideDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline baseLine2,
      @NonNull ImageView contentImg, @NonNull TextView contentMsg, @NonNull Guideline endBaseLine,
      @NonNull ImageView imageView, @NonNull FrameLayout imgMirror,
      @NonNull ImageView imgMirrorView, @NonNull ConstraintLayout layout,
      @NonNull TextView skipBtn, @NonNull Guideline startBaseLine, @NonNull TextView title,
      @NonNull TextView watchBtn) {
    this.rootView = rootView;
    this.baseLine2 = baseLine2;
    this.contentImg = contentImg;
    this.contentMsg = contentMsg;
    this.endBaseLine = endBaseLine;
    this.imageView = imageView;
    this.imgMirror = imgMirror;
    this.imgMirrorView = imgMirrorView;
    this.layout = layout;
    this.skipBtn = skipBtn;
    this.startBaseLine = startBaseLine;
    this.title = title;
    this.watchBtn = watchBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcGuideDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by the next step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_dc_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcGuideDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The labelled block lets any failed lookup jump straight to the throw below while id still
    // holds the resource that was not found. For example, if skipBtn is absent, id equals
    // R.id.skipBtn when the block exits.
    missingId: {
      id = R.id.baseLine2;
      Guideline baseLine2 = rootView.findViewById(id);
      if (baseLine2 == null) {
        break missingId;
      }

      id = R.id.contentImg;
      ImageView contentImg = rootView.findViewById(id);
      if (contentImg == null) {
        break missingId;
      }

      id = R.id.contentMsg;
      TextView contentMsg = rootView.findViewById(id);
      if (contentMsg == null) {
        break missingId;
      }

      id = R.id.endBaseLine;
      Guideline endBaseLine = rootView.findViewById(id);
      if (endBaseLine == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imgMirror;
      FrameLayout imgMirror = rootView.findViewById(id);
      if (imgMirror == null) {
        break missingId;
      }

      id = R.id.imgMirrorView;
      ImageView imgMirrorView = rootView.findViewById(id);
      if (imgMirrorView == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.skipBtn;
      TextView skipBtn = rootView.findViewById(id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.startBaseLine;
      Guideline startBaseLine = rootView.findViewById(id);
      if (startBaseLine == null) {
        break missingId;
      }

      // The title id comes from the androidx.work R class, not the app's R, so the text view in
      // the layout must carry that id.
      id = androidx.work.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.watchBtn;
      TextView watchBtn = rootView.findViewById(id);
      if (watchBtn == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new DcGuideDialogBinding((ConstraintLayout) rootView, baseLine2, contentImg,
          contentMsg, endBaseLine, imageView, imgMirror, imgMirrorView, layout, skipBtn,
          startBaseLine, title, watchBtn);
    }
    // getResourceName turns the int id into a package:type/entry string for the message. For an id
    // unknown to these resources it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
