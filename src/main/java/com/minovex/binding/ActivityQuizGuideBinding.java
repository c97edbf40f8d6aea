/*
 * Wraps the activity_quiz_guide layout, whose root is a SafeTopFrameLayout, and exposes only that
 * root. No child views are looked up, so bind just checks and casts the view it is given.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.view.SafeTopFrameLayout;

public final class ActivityQuizGuideBinding implements ViewBinding {
  @NonNull
  private final SafeTopFrameLayout rootView;

  private ActivityQuizGuideBinding(@NonNull SafeTopFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SafeTopFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuizGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuizGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is attached by hand when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_quiz_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuizGuideBinding bind(@NonNull View rootView) {
    // With no children to find, this is the only check bind makes. A non-null root that is not a
    // SafeTopFrameLayout fails the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityQuizGuideBinding((SafeTopFrameLayout) rootView);
  }
}
