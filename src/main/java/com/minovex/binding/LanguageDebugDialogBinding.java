/*
 * Binds the dialog_language_debug layout, whose root is a LinearLayout, to two typed fields: a
 * BackTitleView and a LinearLayout. inflate delegates to bind, which looks up both by id and
 * throws a NullPointerException naming the first one not found.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.view.BackTitleView;

public final class LanguageDebugDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BackTitleView backTitle;

  @NonNull
  public final LinearLayout debugLanguageRoot;

  private LanguageDebugDialogBinding(@NonNull LinearLayout rootView,
      @NonNull BackTitleView backTitle, @NonNull LinearLayout debugLanguageRoot) {
    this.rootView = rootView;
    this.backTitle = backTitle;
    this.debugLanguageRoot = debugLanguageRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageDebugDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageDebugDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachToParent true requires it to be non-null for
    // addView.
    View root = inflater.inflate(R.layout.dialog_language_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageDebugDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Only two lookups. A break skips the return, leaving id on backTitle or debugLanguageRoot for
    // the message.
    missingId: {
      id = R.id.backTitle;
      BackTitleView backTitle = rootView.findViewById(id);
      if (backTitle == null) {
        break missingId;
      }

      id = R.id.debugLanguageRoot;
      LinearLayout debugLanguageRoot = rootView.findViewById(id);
      if (debugLanguageRoot == null) {
        break missingId;
      }

      // Both views were found. The cast requires the root to be a LinearLayout, or it throws
      // ClassCastException.
      return new LanguageDebugDialogBinding((LinearLayout) rootView, backTitle, debugLanguageRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
