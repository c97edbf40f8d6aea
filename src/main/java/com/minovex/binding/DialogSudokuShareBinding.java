/*
 * Holds typed references to the seventeen required views of the dialog_sudoku_share layout, whose
 * root is a ConstraintLayout. The inflate methods build the view tree from that layout and pass
 * its root to bind, and bind can also be called on a root inflated elsewhere. bind resolves each
 * id in a fixed order and aborts with a NullPointerException naming the first id it cannot find.
 * Otherwise it hands all references to the private constructor, so every public field of a built
 * instance is non-null.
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
import com.minovex.business.share.view.ShareQuestionView;

public final class DialogSudokuShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appImage;

  @NonNull
  public final TextView appText;

  @NonNull
  public final ImageView back;

  /**
   * A Guideline is a ConstraintLayout helper that other views are positioned against; it is not
   * drawn, so it shows nothing by itself.
   */
  @NonNull
  public final Guideline endBaseLine;

  @NonNull
  public final ImageView facebookShare;

  @NonNull
  public final TextView introductionText;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ShareQuestionView miniSudokuView;

  @NonNull
  public final FrameLayout miniSudokuViewParent;

  @NonNull
  public final ImageView primevalShare;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final ConstraintLayout shareLayout;

  @NonNull
  public final ImageView shareSmallBackground;

  @NonNull
  public final ImageView shareSmallImg;

  @NonNull
  public final TextView shareToText;

  @NonNull
  public final Guideline startBaseLine;

  @NonNull
  public final ConstraintLayout topLayout;

  /**
   * Private and reached only from bind once every lookup has found its view, so none of these
   * arguments is null.
   */
  private DialogSudokuShareBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appImage,
      @NonNull TextView appText, @NonNull ImageView back, @NonNull Guideline endBaseLine,
      @NonNull ImageView facebookShare, @NonNull TextView introductionText,
      @NonNull ConstraintLayout layout, @NonNull ShareQuestionView miniSudokuView,
      @NonNull FrameLayout miniSudokuViewParent, @NonNull ImageView primevalShare,
      @NonNull ImageView shareImage, @NonNull ConstraintLayout shareLayout,
      @NonNull ImageView shareSmallBackground, @NonNull ImageView shareSmallImg,
      @NonNull TextView shareToText, @NonNull Guideline startBaseLine,
      @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.appImage = appImage;
    this.appText = appText;
    this.back = back;
    this.endBaseLine = endBaseLine;
    this.facebookShare = facebookShare;
    this.introductionText = introductionText;
    this.layout = layout;
    this.miniSudokuView = miniSudokuView;
    this.miniSudokuViewParent = miniSudokuViewParent;
    this.primevalShare = primevalShare;
    this.shareImage = shareImage;
    this.shareLayout = shareLayout;
    this.shareSmallBackground = shareSmallBackground;
    this.shareSmallImg = shareSmallImg;
    this.shareToText = shareToText;
    this.startBaseLine = startBaseLine;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSudokuShareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller must place getRoot() into a window or container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSudokuShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the root's layout attributes be resolved against the parent's LayoutParams
    // type; false defers attaching to the explicit step that follows.
    View root = inflater.inflate(R.layout.dialog_sudoku_share, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSudokuShareBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookups run inside this labelled block and a successful one returns from within it. Any
    // break leaves id set to the failed id for the message after the block. For example, if back
    // is absent, appImage and appText are found, id becomes R.id.back, and the break fires there.
    missingId: {
      id = R.id.appImage;
      ImageView appImage = rootView.findViewById(id);
      if (appImage == null) {
        break missingId;
      }

      id = R.id.appText;
      TextView appText = rootView.findViewById(id);
      if (appText == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.endBaseLine;
      Guideline endBaseLine = rootView.findViewById(id);
      if (endBaseLine == null) {
        break missingId;
      }

      id = R.id.facebookShare;
      ImageView facebookShare = rootView.findViewById(id);
      if (facebookShare == null) {
        break missingId;
      }

      id = R.id.introductionText;
      TextView introductionText = rootView.findViewById(id);
      if (introductionText == null) {
        break missingId;
      }

      // findViewById also checks the view it is called on, so if the root itself carried this id,
      // layout would be the root rather than a child.
      id = R.id.layout;
      ConstraintLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.miniSudokuView;
      ShareQuestionView miniSudokuView = rootView.findViewById(id);
      if (miniSudokuView == null) {
        break missingId;
      }

      id = R.id.miniSudokuViewParent;
      FrameLayout miniSudokuViewParent = rootView.findViewById(id);
      if (miniSudokuViewParent == null) {
        break missingId;
      }

      id = R.id.primevalShare;
      ImageView primevalShare = rootView.findViewById(id);
      if (primevalShare == null) {
        break missingId;
      }

      id = R.id.shareImage;
      ImageView shareImage = rootView.findViewById(id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.shareLayout;
      ConstraintLayout shareLayout = rootView.findViewById(id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.shareSmallBackground;
      ImageView shareSmallBackground = rootView.findViewById(id);
      if (shareSmallBackground == null) {
        break missingId;
      }

      id = R.id.shareSmallImg;
      ImageView shareSmallImg = rootView.findViewById(id);
      if (shareSmallImg == null) {
        break missingId;
      }

      id = R.id.shareToText;
      TextView shareToText = rootView.findViewById(id);
      if (shareToText == null) {
        break missingId;
      }

      id = R.id.startBaseLine;
      Guideline startBaseLine = rootView.findViewById(id);
      if (startBaseLine == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast of the root happens only after all seventeen lookups succeed; a root of another
      // type fails here with a ClassCastException.
      return new DialogSudokuShareBinding((ConstraintLayout) rootView, appImage, appText, back,
          endBaseLine, facebookShare, introductionText, layout, miniSudokuView, miniSudokuViewParent,
          primevalShare, shareImage, shareLayout, shareSmallBackground, shareSmallImg, shareToText,
          startBaseLine, topLayout);
    }
    // getResourceName gives id in package:type/name form; for an id with no resource entry it
    // throws Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
