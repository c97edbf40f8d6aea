/*
 * Wraps the layout inflated from R.layout.activity_classic_change and holds typed references to
 * seven child views. These are a title bar plus two parallel sets of text, detail text and image,
 * one with classic names and one with standard names. The inflate overloads produce the root view
 * and call bind. bind locates each child by id in a fixed order and returns the filled instance,
 * or throws on the first id absent from the tree.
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
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.view.BackTitleView;

public final class ClassicChangeActivityBinding implements ViewBinding {
  /**
   * The same object getRoot returns; it is always the view bind was given, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView classicDetailContent;

  /**
   * Both ChooseImg fields are ImageViews, so the view with each id must be an ImageView in the
   * layout, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView classicModeChooseImg;

  @NonNull
  public final TextView classicModeText;

  @NonNull
  public final TextView standardDetailContent;

  @NonNull
  public final ImageView standardModeChooseImg;

  @NonNull
  public final TextView standardModeText;

  @NonNull
  public final BackTitleView titleBar;

  private ClassicChangeActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView classicDetailContent, @NonNull ImageView classicModeChooseImg,
      @NonNull TextView classicModeText, @NonNull TextView standardDetailContent,
      @NonNull ImageView standardModeChooseImg, @NonNull TextView standardModeText,
      @NonNull BackTitleView titleBar) {
    this.rootView = rootView;
    this.classicDetailContent = classicDetailContent;
    this.classicModeChooseImg = classicModeChooseImg;
    this.classicModeText = classicModeText;
    this.standardDetailContent = standardDetailContent;
    this.standardModeChooseImg = standardModeChooseImg;
    this.standardModeText = standardModeText;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassicChangeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result stands alone until its root is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassicChangeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches on its own. When attachToParent is true, the
    // root is added to parent right after, and parent then must not be null.
    View root = inflater.inflate(R.layout.activity_classic_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassicChangeActivityBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Example: if only standardModeText is missing, the first five lookups succeed and id is set
    // to R.id.standardModeText. The break then skips the return and lands on the throw.
    missingId: {
      id = R.id.classicDetailContent;
      TextView classicDetailContent = rootView.findViewById(R.id.classicDetailContent);
      if (classicDetailContent == null) {
        break missingId;
      }

      id = R.id.classicModeChooseImg;
      ImageView classicModeChooseImg = rootView.findViewById(R.id.classicModeChooseImg);
      if (classicModeChooseImg == null) {
        break missingId;
      }

      id = R.id.classicModeText;
      TextView classicModeText = rootView.findViewById(R.id.classicModeText);
      if (classicModeText == null) {
        break missingId;
      }

      id = R.id.standardDetailContent;
      TextView standardDetailContent = rootView.findViewById(R.id.standardDetailContent);
      if (standardDetailContent == null) {
        break missingId;
      }

      id = R.id.standardModeChooseImg;
      ImageView standardModeChooseImg = rootView.findViewById(R.id.standardModeChooseImg);
      if (standardModeChooseImg == null) {
        break missingId;
      }

      id = R.id.standardModeText;
      TextView standardModeText = rootView.findViewById(R.id.standardModeText);
      if (standardModeText == null) {
        break missingId;
      }

      id = R.id.titleBar;
      BackTitleView titleBar = rootView.findViewById(R.id.titleBar);
      if (titleBar == null) {
        break missingId;
      }

      // Every local here is non-null, which is what the constructor's @NonNull parameters require.
      return new ClassicChangeActivityBinding((ConstraintLayout) rootView, classicDetailContent,
          classicModeChooseImg, classicModeText, standardDetailContent, standardModeChooseImg,
          standardModeText, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
