/*
 * Gives typed access to the views of the dialog_explanation layout, among them a ViewPager2 and
 * views of the PressButton and GuidePageIndicator classes. Inflation and binding are separate
 * steps: inflate builds the tree and delegates to bind. bind resolves eight children in a fixed
 * order and stops at the first one that is absent. The resulting object only holds final
 * references, exposed through its public fields and getRoot.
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
import androidx.viewpager2.widget.ViewPager2;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.active.view.PressButton;
import com.minovex.business.guide.GuidePageIndicator;

public final class ExplanationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the resource id dialog_viewpager2; the field name is its camel-case form.
   */
  @NonNull
  public final ViewPager2 dialogViewpager2;

  @NonNull
  public final Guideline endBaseLine;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final PressButton leftIcon;

  @NonNull
  public final GuidePageIndicator process;

  @NonNull
  public final PressButton rightIcon;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final Guideline startBaseLine;

  private ExplanationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 dialogViewpager2, @NonNull Guideline endBaseLine,
      @NonNull ConstraintLayout layout, @NonNull PressButton leftIcon,
      @NonNull GuidePageIndicator process, @NonNull PressButton rightIcon,
      @NonNull TextView rightText, @NonNull Guideline startBaseLine) {
    this.rootView = rootView;
    this.dialogViewpager2 = dialogViewpager2;
    this.endBaseLine = endBaseLine;
    this.layout = layout;
    this.leftIcon = leftIcon;
    this.process = process;
    this.rightIcon = rightIcon;
    this.rightText = rightText;
    this.startBaseLine = startBaseLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExplanationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExplanationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.dialog_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExplanationDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A break from this block skips the return, so control reaches the throw only with id set to
    // the lookup that failed.
    missingId: {
      id = R.id.dialog_viewpager2;
      ViewPager2 dialogViewpager2 = rootView.findViewById(id);
      if (dialogViewpager2 == null) {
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

      id = R.id.leftIcon;
      // findViewById's result is cast to the declared type on assignment, so a view of another
      // class under this id throws ClassCastException instead of taking the missing-view path.
      PressButton leftIcon = rootView.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.process;
      GuidePageIndicator process = rootView.findViewById(id);
      if (process == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      PressButton rightIcon = rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.rightText;
      TextView rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.startBaseLine;
      Guideline startBaseLine = rootView.findViewById(id);
      if (startBaseLine == null) {
        break missingId;
      }

      // All eight views were found by this point. The root itself must be a ConstraintLayout for
      // this cast.
      return new ExplanationDialogBinding((ConstraintLayout) rootView, dialogViewpager2, endBaseLine,
          layout, leftIcon, process, rightIcon, rightText, startBaseLine);
    }
    // Resources.getResourceName gives a package:type/entry name. For example, a missing process
    // view reports the entry process.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
