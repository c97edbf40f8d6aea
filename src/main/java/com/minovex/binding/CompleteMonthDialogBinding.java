/*
 * Holds typed references to the views of R.layout.dialog_complete_month, so code showing that
 * dialog can reach its buttons, images and texts directly. Inflation and binding are separate
 * steps: the inflate overloads create the tree, then bind resolves six children by id and
 * constructs the instance with the root. A missing child makes bind throw a NullPointerException
 * naming the id. A root that is not a ConstraintLayout fails at the cast.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;

public final class CompleteMonthDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button collectButton;

  @NonNull
  public final ImageView dcRewardAnimImg;

  /**
   * Typed as LinearLayout, so the view with this id must be a LinearLayout or a subclass, or the
   * lookup throws ClassCastException.
   */
  @NonNull
  public final LinearLayout shareButton;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final TextView timeText;

  private CompleteMonthDialogBinding(@NonNull ConstraintLayout root, @NonNull Button collectButton,
      @NonNull ImageView dcRewardAnimImg, @NonNull LinearLayout shareButton,
      @NonNull ImageView shareImage, @NonNull TextView shareText, @NonNull TextView timeText) {
    this.root = root;
    this.collectButton = collectButton;
    this.dcRewardAnimImg = dcRewardAnimImg;
    this.shareButton = shareButton;
    this.shareImage = shareImage;
    this.shareText = shareText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CompleteMonthDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompleteMonthDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes the layout params. Passing false makes inflate return
    // the inflated root itself, which bind requires.
    View root = inflater.inflate(R.layout.dialog_complete_month, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompleteMonthDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a miss breaks out and reports its id.
    int id;
    missingId: {
      id = R.id.collectButton;
      Button collectButton = rootView.findViewById(id);
      if (collectButton == null) {
        break missingId;
      }

      id = R.id.dcRewardAnimImg;
      ImageView dcRewardAnimImg = rootView.findViewById(id);
      if (dcRewardAnimImg == null) {
        break missingId;
      }

      id = R.id.shareButton;
      LinearLayout shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.shareImage;
      ImageView shareImage = rootView.findViewById(id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.shareText;
      TextView shareText = rootView.findViewById(id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast still throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new CompleteMonthDialogBinding((ConstraintLayout) rootView, collectButton,
          dcRewardAnimImg, shareButton, shareImage, shareText, timeText);
    }
    // id holds the constant of whichever lookup found nothing. Its resource name, in
    // package:type/entry form, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
