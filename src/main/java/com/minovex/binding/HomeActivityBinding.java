/*
 * Gives typed access to the views of the home screen layout, so callers need not look views up by
 * id. Callers either inflate the layout through `inflate`, which hands the new root to `bind`, or
 * pass an already inflated root straight to `bind`. `bind` looks up each required child by id in a
 * fixed order and throws at the first one it cannot find. The footer and header bars are each
 * wrapped in their own binding object. `getRoot` returns the same root view that was bound.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.home.view.HomePageGridView;

public final class HomeActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: `bind` fills this with the root view itself, so it is the same object
   * that `getRoot` returns.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final HomePageGridView bottomLeftFl;

  @NonNull
  public final FrameLayout bottomRightFl;

  /**
   * Wraps the view found under `footer_action_bar`, so its own children are reached through that
   * binding rather than directly.
   */
  @NonNull
  public final IconBarBinding footerActionBar;

  @NonNull
  public final MainMenuBinding headerActionBar;

  @NonNull
  public final FrameLayout homeContentFl;

  @NonNull
  public final View horizontalBiasView;

  @NonNull
  public final View lineShadow;

  @NonNull
  public final FrameLayout topLeftFl;

  @NonNull
  public final HomePageGridView topRightFl;

  @NonNull
  public final View verticalBiasView;

  private HomeActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull HomePageGridView bottomLeftFl, @NonNull FrameLayout bottomRightFl,
      @NonNull IconBarBinding footerActionBar, @NonNull MainMenuBinding headerActionBar,
      @NonNull FrameLayout homeContentFl, @NonNull View horizontalBiasView,
      @NonNull View lineShadow, @NonNull FrameLayout topLeftFl, @NonNull HomePageGridView topRightFl,
      @NonNull View verticalBiasView) {
    this.rootView = rootView;
    this.layout = layout;
    this.bottomLeftFl = bottomLeftFl;
    this.bottomRightFl = bottomRightFl;
    this.footerActionBar = footerActionBar;
    this.headerActionBar = headerActionBar;
    this.homeContentFl = homeContentFl;
    this.horizontalBiasView = horizontalBiasView;
    this.lineShadow = lineShadow;
    this.topLeftFl = topLeftFl;
    this.topRightFl = topRightFl;
    this.verticalBiasView = verticalBiasView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // When `attachToParent` is true, `parent` must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root must be a ConstraintLayout; any other type fails with a ClassCastException before
      // any child is looked up.
      ConstraintLayout layout = (ConstraintLayout) rootView;
      id = R.id.bottomLeftFl;
      HomePageGridView bottomLeftFl = rootView.findViewById(id);
      if (bottomLeftFl == null) {
        break missingId;
      }

      id = R.id.bottomRightFl;
      FrameLayout bottomRightFl = rootView.findViewById(id);
      if (bottomRightFl == null) {
        break missingId;
      }

      id = R.id.footer_action_bar;
      View footerActionBar = rootView.findViewById(id);
      if (footerActionBar == null) {
        break missingId;
      }
      // The included view is wrapped only after its null check has passed, so
      // `IconBarBinding.bind` is never given a null view.
      IconBarBinding binding_footerActionBar = IconBarBinding.bind(footerActionBar);

      id = R.id.headerActionBar;
      View headerActionBar = rootView.findViewById(id);
      if (headerActionBar == null) {
        break missingId;
      }
      MainMenuBinding binding_headerActionBar = MainMenuBinding.bind(headerActionBar);

      id = R.id.homeContentFl;
      FrameLayout homeContentFl = rootView.findViewById(id);
      if (homeContentFl == null) {
        break missingId;
      }

      id = R.id.horizontalBiasView;
      View horizontalBiasView = rootView.findViewById(id);
      if (horizontalBiasView == null) {
        break missingId;
      }

      id = R.id.lineShadow;
      View lineShadow = rootView.findViewById(id);
      if (lineShadow == null) {
        break missingId;
      }

      id = R.id.topLeftFl;
      FrameLayout topLeftFl = rootView.findViewById(id);
      if (topLeftFl == null) {
        break missingId;
      }

      id = R.id.topRightFl;
      HomePageGridView topRightFl = rootView.findViewById(id);
      if (topRightFl == null) {
        break missingId;
      }

      id = R.id.verticalBiasView;
      View verticalBiasView = rootView.findViewById(id);
      if (verticalBiasView == null) {
        break missingId;
      }

      // The root and `layout` refer to the same view. Every child reference here has passed its
      // null check.
      return new HomeActivityBinding((ConstraintLayout) rootView, layout, bottomLeftFl,
          bottomRightFl, binding_footerActionBar, binding_headerActionBar, homeContentFl,
          horizontalBiasView, lineShadow, topLeftFl, topRightFl, verticalBiasView);
    }
    // `id` still holds the last id that was tried. For example, if `lineShadow` is absent, the
    // message names `R.id.lineShadow`, and the views already found are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
