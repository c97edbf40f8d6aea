/*
 * Binds the restore dialog layout dialog_restore. inflate builds the layout, and bind finds five
 * required children: two guidelines, a nested ConstraintLayout, a state image and a state text.
 * bind then wraps them with the root in a binding of final fields. The first missing id aborts
 * bind with a NullPointerException that names it.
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

public final class RestoreDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline endBaseLine;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * Exposed together with restoreStateTv; the binding holds the references only and sets neither
   * view.
   */
  @NonNull
  public final ImageView restoreStateIv;

  @NonNull
  public final TextView restoreStateTv;

  @NonNull
  public final Guideline startBaseLine;

  private RestoreDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline endBaseLine, @NonNull ConstraintLayout layout,
      @NonNull ImageView restoreStateIv, @NonNull TextView restoreStateTv,
      @NonNull Guideline startBaseLine) {
    this.rootView = rootView;
    this.endBaseLine = endBaseLine;
    this.layout = layout;
    this.restoreStateIv = restoreStateIv;
    this.restoreStateTv = restoreStateTv;
    this.startBaseLine = startBaseLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RestoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RestoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so bind gets the dialog root as the returned view; with the flag true the
    // root is added to the parent afterwards, so the parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RestoreDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Fixed order: if endBaseLine and restoreStateTv were both missing, only endBaseLine would
      // be named.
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

      id = R.id.restoreStateIv;
      ImageView restoreStateIv = rootView.findViewById(id);
      if (restoreStateIv == null) {
        break missingId;
      }

      id = R.id.restoreStateTv;
      TextView restoreStateTv = rootView.findViewById(id);
      if (restoreStateTv == null) {
        break missingId;
      }

      id = R.id.startBaseLine;
      Guideline startBaseLine = rootView.findViewById(id);
      if (startBaseLine == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root cast can still throw
      // ClassCastException.
      return new RestoreDialogBinding((ConstraintLayout) rootView, endBaseLine, layout,
          restoreStateIv, restoreStateTv, startBaseLine);
    }
    // Expands the id of the failed lookup into its package:type/name resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
