/*
 * Binds the privacy policy dialog layout dialog_privacy_policy. inflate creates the views, and
 * bind looks up seven required children by id, including two guidelines and a nested
 * ConstraintLayout. bind then builds a binding around the ConstraintLayout root. Lookups stop at
 * the first missing id, which is reported in a NullPointerException.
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

public final class PrivacyPolicyDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundIv;

  @NonNull
  public final Guideline endBaseLine;

  /**
   * Found by the id layout, so it is a separate view from rootView unless the root itself carries
   * that id, since findViewById also checks the view it is called on.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView msg;

  /**
   * Declared as a TextView, so the view with this id only needs to be a TextView or a subclass of
   * it.
   */
  @NonNull
  public final TextView rightBtn;

  @NonNull
  public final Guideline startBaseLine;

  @NonNull
  public final TextView title;

  private PrivacyPolicyDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundIv, @NonNull Guideline endBaseLine,
      @NonNull ConstraintLayout layout, @NonNull TextView msg, @NonNull TextView rightBtn,
      @NonNull Guideline startBaseLine, @NonNull TextView title) {
    this.rootView = rootView;
    this.backgroundIv = backgroundIv;
    this.endBaseLine = endBaseLine;
    this.layout = layout;
    this.msg = msg;
    this.rightBtn = rightBtn;
    this.startBaseLine = startBaseLine;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyPolicyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyPolicyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the returned view is the dialog's layout root; the later addView needs a
    // non-null parent when attaching.
    View root = inflater.inflate(R.layout.dialog_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyPolicyDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Checked in a fixed order; if backgroundIv and title were both missing, the message would
      // name backgroundIv only.
      id = R.id.backgroundIv;
      ImageView backgroundIv = rootView.findViewById(id);
      if (backgroundIv == null) {
        break missingId;
      }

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

      id = R.id.msg;
      TextView msg = rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.rightBtn;
      TextView rightBtn = rootView.findViewById(id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.startBaseLine;
      Guideline startBaseLine = rootView.findViewById(id);
      if (startBaseLine == null) {
        break missingId;
      }

      // The id for title comes from another package's R class, and that value is used for both the
      // lookup and the error text.
      id = androidx.work.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast can still throw ClassCastException after all seven views have been found.
      return new PrivacyPolicyDialogBinding((ConstraintLayout) rootView, backgroundIv,
          endBaseLine, layout, msg, rightBtn, startBaseLine, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
