/*
 * Binds the layout inflated from R.layout.activity_collect to typed fields for its six child
 * views, among them a TabLayout and a ViewPager2, so callers can reach them without their own
 * lookups. The two inflate overloads create the root and delegate to bind. bind finds every child
 * by id in a fixed order and throws on the first one missing.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.beatles.puzzle.nonogram.R;
import com.google.android.material.tabs.TabLayout;
import com.minovex.common.view.BackTitleView;

public final class CollectActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView collectTypeGroup;

  @NonNull
  public final FrameLayout collectTypeGroupBg;

  @NonNull
  public final TabLayout collectTypeTab;

  @NonNull
  public final ViewPager2 collectViewpager2;

  /**
   * Declared as plain View, so a view of any type with this id satisfies the lookup.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final BackTitleView toolbar;

  private CollectActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView collectTypeGroup, @NonNull FrameLayout collectTypeGroupBg,
      @NonNull TabLayout collectTypeTab, @NonNull ViewPager2 collectViewpager2,
      @NonNull View dividerLine, @NonNull BackTitleView toolbar) {
    this.rootView = rootView;
    this.collectTypeGroup = collectTypeGroup;
    this.collectTypeGroupBg = collectTypeGroupBg;
    this.collectTypeTab = collectTypeTab;
    this.collectViewpager2 = collectViewpager2;
    this.dividerLine = dividerLine;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the caller owns the root and must add it somewhere itself. With
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectActivityBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.collectTypeGroup;
      // findViewById is generic, so this assignment casts to CardView. A view with this id but of
      // another type throws ClassCastException here rather than reaching the missing-id path.
      CardView collectTypeGroup = rootView.findViewById(R.id.collectTypeGroup);
      if (collectTypeGroup == null) {
        break missingId;
      }

      id = R.id.collectTypeGroupBg;
      FrameLayout collectTypeGroupBg = rootView.findViewById(R.id.collectTypeGroupBg);
      if (collectTypeGroupBg == null) {
        break missingId;
      }

      id = R.id.collectTypeTab;
      TabLayout collectTypeTab = rootView.findViewById(R.id.collectTypeTab);
      if (collectTypeTab == null) {
        break missingId;
      }

      id = R.id.collectViewpager2;
      ViewPager2 collectViewpager2 = rootView.findViewById(R.id.collectViewpager2);
      if (collectViewpager2 == null) {
        break missingId;
      }

      id = R.id.dividerLine;
      View dividerLine = rootView.findViewById(R.id.dividerLine);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.toolbar;
      BackTitleView toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so a root that is not a ConstraintLayout fails
      // with ClassCastException after all six lookups have passed.
      return new CollectActivityBinding((ConstraintLayout) rootView, collectTypeGroup,
          collectTypeGroupBg, collectTypeTab, collectViewpager2, dividerLine, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the id's resource name, for example one ending in id/collectViewpager2,
    // not the int value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
