/*
 * Gives typed access to the views of the activity_new_active_jigsaw layout, whose root is a
 * ConstraintLayout. A caller either uses one of the inflate methods, which build the view tree and
 * hand its root to bind, or passes an already inflated root straight to bind. bind looks up
 * seventeen required child views by id in a fixed order. If one is absent, it stops at the first
 * such view and throws a NullPointerException naming it. Otherwise it stores every reference in a
 * final field next to the root, so a built instance never holds a null view.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;
import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.minovex.business.guide.GuidePageIndicator;
import com.minovex.common.view.BackTitleView;

public final class ActivityNewActiveJigsawBinding implements ViewBinding {
  /**
   * The view given to bind, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView activeBackground;

  @NonNull
  public final BackTitleView activeTitle;

  @NonNull
  public final ConstraintLayout allBackground;

  @NonNull
  public final TextView completeText;

  /**
   * A ViewStub is replaced in its parent by the layout it inflates, so after inflation this
   * reference no longer points at a view in the tree.
   */
  @NonNull
  public final ViewStub completeViewStub;

  @NonNull
  public final TextView countTimeText;

  @NonNull
  public final Button debugAllFinish;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView finishText;

  @NonNull
  public final RtlViewPager jigsawViewPager;

  @NonNull
  public final TextView lockText;

  @NonNull
  public final Button newGameBtn;

  @NonNull
  public final FrameLayout newGameBtnParent;

  @NonNull
  public final GuidePageIndicator pageIndex;

  @NonNull
  public final TextView pagerText;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout timeText;

  private ActivityNewActiveJigsawBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activeBackground, @NonNull BackTitleView activeTitle,
      @NonNull ConstraintLayout allBackground, @NonNull TextView completeText,
      @NonNull ViewStub completeViewStub, @NonNull TextView countTimeText,
      @NonNull Button debugAllFinish, @NonNull View divider, @NonNull TextView finishText,
      @NonNull RtlViewPager jigsawViewPager, @NonNull TextView lockText, @NonNull Button newGameBtn,
      @NonNull FrameLayout newGameBtnParent, @NonNull GuidePageIndicator pageIndex,
      @NonNull TextView pagerText, @NonNull TextView time, @NonNull LinearLayout timeText) {
    this.rootView = rootView;
    this.activeBackground = activeBackground;
    this.activeTitle = activeTitle;
    this.allBackground = allBackground;
    this.completeText = completeText;
    this.completeViewStub = completeViewStub;
    this.countTimeText = countTimeText;
    this.debugAllFinish = debugAllFinish;
    this.divider = divider;
    this.finishText = finishText;
    this.jigsawViewPager = jigsawViewPager;
    this.lockText = lockText;
    this.newGameBtn = newGameBtn;
    this.newGameBtnParent = newGameBtnParent;
    this.pageIndex = pageIndex;
    this.pagerText = pagerText;
    this.time = time;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewActiveJigsawBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewActiveJigsawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes become LayoutParams of the
    // parent's type; false stops the inflater from attaching it, and the next step attaches it
    // explicitly when asked.
    View root = inflater.inflate(R.layout.activity_new_active_jigsaw, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewActiveJigsawBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Every lookup sits inside this labelled block. Success returns from within it, so control
    // reaches the code after the block only through a break, and id still holds the id that
    // failed.
    missingId: {
      id = R.id.activeBackground;
      ImageView activeBackground = rootView.findViewById(id);
      if (activeBackground == null) {
        break missingId;
      }

      id = R.id.activeTitle;
      BackTitleView activeTitle = rootView.findViewById(id);
      if (activeTitle == null) {
        break missingId;
      }

      id = R.id.allBackground;
      ConstraintLayout allBackground = rootView.findViewById(id);
      if (allBackground == null) {
        break missingId;
      }

      id = R.id.completeText;
      TextView completeText = rootView.findViewById(id);
      if (completeText == null) {
        break missingId;
      }

      id = R.id.completeViewStub;
      ViewStub completeViewStub = rootView.findViewById(id);
      if (completeViewStub == null) {
        break missingId;
      }

      id = R.id.countTimeText;
      TextView countTimeText = rootView.findViewById(id);
      if (countTimeText == null) {
        break missingId;
      }

      id = R.id.debugAllFinish;
      Button debugAllFinish = rootView.findViewById(id);
      if (debugAllFinish == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.finishText;
      TextView finishText = rootView.findViewById(id);
      if (finishText == null) {
        break missingId;
      }

      id = R.id.jigsawViewPager;
      RtlViewPager jigsawViewPager = rootView.findViewById(id);
      if (jigsawViewPager == null) {
        break missingId;
      }

      id = R.id.lockText;
      TextView lockText = rootView.findViewById(id);
      if (lockText == null) {
        break missingId;
      }

      id = R.id.newGameBtn;
      Button newGameBtn = rootView.findViewById(id);
      if (newGameBtn == null) {
        break missingId;
      }

      id = R.id.newGameBtnParent;
      FrameLayout newGameBtnParent = rootView.findViewById(id);
      if (newGameBtnParent == null) {
        break missingId;
      }

      id = R.id.pageIndex;
      GuidePageIndicator pageIndex = rootView.findViewById(id);
      if (pageIndex == null) {
        break missingId;
      }

      id = R.id.pagerText;
      TextView pagerText = rootView.findViewById(id);
      if (pagerText == null) {
        break missingId;
      }

      // This id is read from androidx.work.R, not from the app's own R class like the other ids.
      id = androidx.work.R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeText;
      LinearLayout timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed; a root that is not a ConstraintLayout
      // fails here with a ClassCastException.
      return new ActivityNewActiveJigsawBinding((ConstraintLayout) rootView, activeBackground,
          activeTitle, allBackground, completeText, completeViewStub, countTimeText, debugAllFinish,
          divider, finishText, jigsawViewPager, lockText, newGameBtn, newGameBtnParent, pageIndex,
          pagerText, time, timeText);
    }
    // If lockText is the first absent view, for example, the lookups through jigsawViewPager
    // succeed and id equals R.id.lockText at the break. getResourceName then turns it into a name
    // of the form package:id/lockText for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
