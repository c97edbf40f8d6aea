/*
 * Gives callers typed access to every view in the fragment_challenge layout without repeated
 * lookups. inflate builds the view tree from that layout, optionally adds it to a parent, and
 * hands the root to bind. bind finds each child by id in a fixed order and either passes them all
 * to the private constructor or throws, naming the first id not found. The root is stored twice:
 * as the private root returned by getRoot and as the public container field.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.beatles.puzzle.nonogram.R;
import com.minovex.animator.ValueUpdateAnimateLayout;
import com.minovex.business.challenge.ChallengeUpdateAnimView;
import com.minovex.common.view.DotView;
import com.minovex.common.view.SafeTopFrameLayout;

public final class FragmentChallengeBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it as SafeTopFrameLayout rather than
   * the plain View type that ViewBinding declares.
   */
  @NonNull
  private final SafeTopFrameLayout rootView;

  @NonNull
  public final ChallengeUpdateAnimView animView;

  @NonNull
  public final ImageView calendarLeftImg;

  @NonNull
  public final ImageView calendarRightImg;

  /**
   * Same object as the root. bind assigns it by casting rootView rather than looking up an id, so
   * it can never trigger the missing-view error.
   */
  @NonNull
  public final SafeTopFrameLayout container;

  @NonNull
  public final Guideline challengeGuide1;

  @NonNull
  public final Guideline challengeGuide2;

  @NonNull
  public final Guideline challengeGuide3;

  @NonNull
  public final TextView challengeModeTV;

  @NonNull
  public final TextView challengeSizeTV;

  @NonNull
  public final View continueBtn;

  @NonNull
  public final View continueCenter;

  @NonNull
  public final Button debugAdd10Star;

  @NonNull
  public final Button debugAdd1Star;

  @NonNull
  public final TextView difficultyAndTimeTv;

  @NonNull
  public final DotView dotView;

  @NonNull
  public final ImageView explanationIcon;

  @NonNull
  public final ValueUpdateAnimateLayout highLightView;

  @NonNull
  public final TextView movingTextView;

  @NonNull
  public final TextView newGameBtn;

  @NonNull
  public final ViewPager2 recyclerView;

  @NonNull
  public final TextView statusTv;

  /**
   * Private, so instances come only from bind, directly or through inflate; bind passes nothing
   * here until every lookup has returned non-null.
   */
  private FragmentChallengeBinding(@NonNull SafeTopFrameLayout rootView,
      @NonNull ChallengeUpdateAnimView animView, @NonNull ImageView calendarLeftImg,
      @NonNull ImageView calendarRightImg, @NonNull SafeTopFrameLayout container,
      @NonNull Guideline challengeGuide1, @NonNull Guideline challengeGuide2,
      @NonNull Guideline challengeGuide3, @NonNull TextView challengeModeTV,
      @NonNull TextView challengeSizeTV, @NonNull View continueBtn, @NonNull View continueCenter,
      @NonNull Button debugAdd10Star, @NonNull Button debugAdd1Star,
      @NonNull TextView difficultyAndTimeTv, @NonNull DotView dotView,
      @NonNull ImageView explanationIcon, @NonNull ValueUpdateAnimateLayout highLightView,
      @NonNull TextView movingTextView, @NonNull TextView newGameBtn,
      @NonNull ViewPager2 recyclerView, @NonNull TextView statusTv) {
    this.rootView = rootView;
    this.animView = animView;
    this.calendarLeftImg = calendarLeftImg;
    this.calendarRightImg = calendarRightImg;
    this.container = container;
    this.challengeGuide1 = challengeGuide1;
    this.challengeGuide2 = challengeGuide2;
    this.challengeGuide3 = challengeGuide3;
    this.challengeModeTV = challengeModeTV;
    this.challengeSizeTV = challengeSizeTV;
    this.continueBtn = continueBtn;
    this.continueCenter = continueCenter;
    this.debugAdd10Star = debugAdd10Star;
    this.debugAdd1Star = debugAdd1Star;
    this.difficultyAndTimeTv = difficultyAndTimeTv;
    this.dotView = dotView;
    this.explanationIcon = explanationIcon;
    this.highLightView = highLightView;
    this.movingTextView = movingTextView;
    this.newGameBtn = newGameBtn;
    this.recyclerView = recyclerView;
    this.statusTv = statusTv;
  }

  /**
   * Returns the same instance as container.
   */
  @Override
  @NonNull
  public SafeTopFrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls parent.addView,
   * which throws a NullPointerException on a null parent.
   */
  @NonNull
  public static FragmentChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a non-null parent supply layout params for the root
    // without adding it. Attaching is then done by hand below, so the root is added at most once.
    View root = inflater.inflate(R.layout.fragment_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing id surfaces here as the exception thrown by bind, and by then the root may already
    // have been added to parent.
    return bind(root);
  }

  /**
   * Lookups run in field order, and the first null stops the scan, so later ids are never checked.
   * rootView must be a SafeTopFrameLayout, or the casts throw ClassCastException.
   */
  @NonNull
  public static FragmentChallengeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name below.
    int id;
    // Each break skips the constructor call and falls through to the throw, with id still holding
    // the lookup that failed.
    missingId: {
      id = R.id.animView;
      ChallengeUpdateAnimView animView = rootView.findViewById(id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.calendarLeftImg;
      ImageView calendarLeftImg = rootView.findViewById(id);
      if (calendarLeftImg == null) {
        break missingId;
      }

      id = R.id.calendarRightImg;
      ImageView calendarRightImg = rootView.findViewById(id);
      if (calendarRightImg == null) {
        break missingId;
      }

      // This cast runs after three lookups have succeeded. If the root has some other type, it
      // fails with ClassCastException before any of the remaining ids are checked.
      SafeTopFrameLayout container = (SafeTopFrameLayout) rootView;

      id = R.id.challengeGuide1;
      Guideline challengeGuide1 = rootView.findViewById(id);
      if (challengeGuide1 == null) {
        break missingId;
      }

      id = R.id.challengeGuide2;
      Guideline challengeGuide2 = rootView.findViewById(id);
      if (challengeGuide2 == null) {
        break missingId;
      }

      id = R.id.challengeGuide3;
      Guideline challengeGuide3 = rootView.findViewById(id);
      if (challengeGuide3 == null) {
        break missingId;
      }

      id = R.id.challengeModeTV;
      TextView challengeModeTV = rootView.findViewById(id);
      if (challengeModeTV == null) {
        break missingId;
      }

      id = R.id.challengeSizeTV;
      TextView challengeSizeTV = rootView.findViewById(id);
      if (challengeSizeTV == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      View continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.continueCenter;
      View continueCenter = rootView.findViewById(id);
      if (continueCenter == null) {
        break missingId;
      }

      id = R.id.debugAdd10Star;
      Button debugAdd10Star = rootView.findViewById(id);
      if (debugAdd10Star == null) {
        break missingId;
      }

      id = R.id.debugAdd1Star;
      Button debugAdd1Star = rootView.findViewById(id);
      if (debugAdd1Star == null) {
        break missingId;
      }

      id = R.id.difficultyAndTimeTv;
      TextView difficultyAndTimeTv = rootView.findViewById(id);
      if (difficultyAndTimeTv == null) {
        break missingId;
      }

      id = R.id.dotView;
      DotView dotView = rootView.findViewById(id);
      if (dotView == null) {
        break missingId;
      }

      id = R.id.explanationIcon;
      ImageView explanationIcon = rootView.findViewById(id);
      if (explanationIcon == null) {
        break missingId;
      }

      id = R.id.highLightView;
      ValueUpdateAnimateLayout highLightView = rootView.findViewById(id);
      if (highLightView == null) {
        break missingId;
      }

      id = R.id.movingTextView;
      TextView movingTextView = rootView.findViewById(id);
      if (movingTextView == null) {
        break missingId;
      }

      id = R.id.newGameBtn;
      TextView newGameBtn = rootView.findViewById(id);
      if (newGameBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      ViewPager2 recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusTv;
      TextView statusTv = rootView.findViewById(id);
      if (statusTv == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The root is passed twice, once as the
      // private root and once as container.
      return new FragmentChallengeBinding((SafeTopFrameLayout) rootView, animView,
          calendarLeftImg, calendarRightImg, container, challengeGuide1, challengeGuide2,
          challengeGuide3, challengeModeTV, challengeSizeTV, continueBtn, continueCenter,
          debugAdd10Star, debugAdd1Star, difficultyAndTimeTv, dotView, explanationIcon,
          highLightView, movingTextView, newGameBtn, recyclerView, statusTv);
    }
    // Example: if dotView is absent, the thirteen lookups before it succeed and id equals
    // R.id.dotView. getResourceName then turns that into a name of the form package:id/dotView for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so neither bind nor inflate declares it, and a layout that lacks
    // any listed view fails only at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
