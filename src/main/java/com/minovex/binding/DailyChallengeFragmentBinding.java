/*
 * Binds the daily-challenge screen layout to typed fields. inflate builds the view tree from
 * R.layout.fragment_dc and hands its root to bind. bind looks up twenty views by id and stores
 * each in a public final field. The private constructor runs only after every lookup has returned
 * a non-null view, so callers can read the fields and getRoot without null checks. A missing view
 * stops binding with a NullPointerException naming that view's resource.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.game.view.SimpleNonogramView;
import com.minovex.common.base.BaseRecyclerView;

public final class DailyChallengeFragmentBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout. getRoot returns it with
   * that narrower type instead of the plain View the ViewBinding interface declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final ImageView calendarLeftImg;

  @NonNull
  public final ImageView calendarRightImg;

  @NonNull
  public final TextView dcDateTv;

  @NonNull
  public final TextView dcNameTv;

  @NonNull
  public final View dcRewardAnimBg;

  @NonNull
  public final ImageView dcRewardAnimImg;

  @NonNull
  public final ConstraintLayout dcTrophyArea;

  @NonNull
  public final ConstraintLayout dcTrophyBackgroundCl;

  @NonNull
  public final Button debugWinAllBtn;

  @NonNull
  public final Button debugWinBtn;

  @NonNull
  public final View divideHorizontalLine;

  @NonNull
  public final View divideVerticalLine;

  @NonNull
  public final FrameLayout imgMirror;

  @NonNull
  public final ImageView imgMirrorImg;

  @NonNull
  public final Button newGameBtn;

  @NonNull
  public final BaseRecyclerView recyclerView;

  @NonNull
  public final ImageView trophyImg;

  @NonNull
  public final ImageView winGoldIcon;

  /**
   * bind assigns the generic findViewById result to this type. If the view with this id is not a
   * SimpleNonogramView, bind throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final SimpleNonogramView winIcon;

  private DailyChallengeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomView, @NonNull ImageView calendarLeftImg,
      @NonNull ImageView calendarRightImg, @NonNull TextView dcDateTv, @NonNull TextView dcNameTv,
      @NonNull View dcRewardAnimBg, @NonNull ImageView dcRewardAnimImg,
      @NonNull ConstraintLayout dcTrophyArea, @NonNull ConstraintLayout dcTrophyBackgroundCl,
      @NonNull Button debugWinAllBtn, @NonNull Button debugWinBtn,
      @NonNull View divideHorizontalLine, @NonNull View divideVerticalLine,
      @NonNull FrameLayout imgMirror, @NonNull ImageView imgMirrorImg, @NonNull Button newGameBtn,
      @NonNull BaseRecyclerView recyclerView, @NonNull ImageView trophyImg,
      @NonNull ImageView winGoldIcon, @NonNull SimpleNonogramView winIcon) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.calendarLeftImg = calendarLeftImg;
    this.calendarRightImg = calendarRightImg;
    this.dcDateTv = dcDateTv;
    this.dcNameTv = dcNameTv;
    this.dcRewardAnimBg = dcRewardAnimBg;
    this.dcRewardAnimImg = dcRewardAnimImg;
    this.dcTrophyArea = dcTrophyArea;
    this.dcTrophyBackgroundCl = dcTrophyBackgroundCl;
    this.debugWinAllBtn = debugWinAllBtn;
    this.debugWinBtn = debugWinBtn;
    this.divideHorizontalLine = divideHorizontalLine;
    this.divideVerticalLine = divideVerticalLine;
    this.imgMirror = imgMirror;
    this.imgMirrorImg = imgMirrorImg;
    this.newGameBtn = newGameBtn;
    this.recyclerView = recyclerView;
    this.trophyImg = trophyImg;
    this.winGoldIcon = winGoldIcon;
    this.winIcon = winIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false even when attaching, so the result is the layout's own root
   * and not parent. Passing parent still gives the root layout params that suit it. If
   * attachToParent is true, parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static DailyChallengeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view has been added. A failed lookup therefore throws with the root
    // already attached to parent.
    return bind(root);
  }

  /**
   * Looks up each view under rootView in field order. findViewById also matches rootView itself.
   * The final cast requires rootView to be a ConstraintLayout, otherwise ClassCastException is
   * thrown after all lookups have passed.
   */
  @NonNull
  public static DailyChallengeFragmentBinding bind(@NonNull View rootView) {
    // id holds the first view that is missing when the block is left early.
    int id;
    // Each failed lookup breaks out of this labelled block with id already set to that view's id,
    // so the code below reports only the first missing view. Example: if both dcDateTv and winIcon
    // are absent, the break at dcDateTv leaves id as R.id.dcDateTv, and winIcon is never searched
    // for.
    missingId: {
      id = R.id.bottomView;
      ConstraintLayout bottomView = rootView.findViewById(R.id.bottomView);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.calendarLeftImg;
      ImageView calendarLeftImg = rootView.findViewById(R.id.calendarLeftImg);
      if (calendarLeftImg == null) {
        break missingId;
      }

      id = R.id.calendarRightImg;
      ImageView calendarRightImg = rootView.findViewById(R.id.calendarRightImg);
      if (calendarRightImg == null) {
        break missingId;
      }

      id = R.id.dcDateTv;
      TextView dcDateTv = rootView.findViewById(R.id.dcDateTv);
      if (dcDateTv == null) {
        break missingId;
      }

      id = R.id.dcNameTv;
      TextView dcNameTv = rootView.findViewById(R.id.dcNameTv);
      if (dcNameTv == null) {
        break missingId;
      }

      id = R.id.dcRewardAnimBg;
      View dcRewardAnimBg = rootView.findViewById(R.id.dcRewardAnimBg);
      if (dcRewardAnimBg == null) {
        break missingId;
      }

      id = R.id.dcRewardAnimImg;
      ImageView dcRewardAnimImg = rootView.findViewById(R.id.dcRewardAnimImg);
      if (dcRewardAnimImg == null) {
        break missingId;
      }

      id = R.id.dcTrophyArea;
      ConstraintLayout dcTrophyArea = rootView.findViewById(R.id.dcTrophyArea);
      if (dcTrophyArea == null) {
        break missingId;
      }

      id = R.id.dcTrophyBackgroundCl;
      ConstraintLayout dcTrophyBackgroundCl = rootView.findViewById(R.id.dcTrophyBackgroundCl);
      if (dcTrophyBackgroundCl == null) {
        break missingId;
      }

      // The debug buttons are required like every other view, so a layout without them cannot be
      // bound.
      id = R.id.debugWinAllBtn;
      Button debugWinAllBtn = rootView.findViewById(R.id.debugWinAllBtn);
      if (debugWinAllBtn == null) {
        break missingId;
      }

      id = R.id.debugWinBtn;
      Button debugWinBtn = rootView.findViewById(R.id.debugWinBtn);
      if (debugWinBtn == null) {
        break missingId;
      }

      id = R.id.divideHorizontalLine;
      View divideHorizontalLine = rootView.findViewById(R.id.divideHorizontalLine);
      if (divideHorizontalLine == null) {
        break missingId;
      }

      id = R.id.divideVerticalLine;
      View divideVerticalLine = rootView.findViewById(R.id.divideVerticalLine);
      if (divideVerticalLine == null) {
        break missingId;
      }

      id = R.id.imgMirror;
      FrameLayout imgMirror = rootView.findViewById(R.id.imgMirror);
      if (imgMirror == null) {
        break missingId;
      }

      id = R.id.imgMirrorImg;
      ImageView imgMirrorImg = rootView.findViewById(R.id.imgMirrorImg);
      if (imgMirrorImg == null) {
        break missingId;
      }

      id = R.id.newGameBtn;
      Button newGameBtn = rootView.findViewById(R.id.newGameBtn);
      if (newGameBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      BaseRecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.trophyImg;
      ImageView trophyImg = rootView.findViewById(R.id.trophyImg);
      if (trophyImg == null) {
        break missingId;
      }

      id = R.id.winGoldIcon;
      ImageView winGoldIcon = rootView.findViewById(R.id.winGoldIcon);
      if (winGoldIcon == null) {
        break missingId;
      }

      id = R.id.winIcon;
      SimpleNonogramView winIcon = rootView.findViewById(R.id.winIcon);
      if (winIcon == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. rootView itself becomes the binding's
      // root.
      return new DailyChallengeFragmentBinding((ConstraintLayout) rootView, bottomView,
          calendarLeftImg, calendarRightImg, dcDateTv, dcNameTv, dcRewardAnimBg, dcRewardAnimImg,
          dcTrophyArea, dcTrophyBackgroundCl, debugWinAllBtn, debugWinBtn, divideHorizontalLine,
          divideVerticalLine, imgMirror, imgMirrorImg, newGameBtn, recyclerView, trophyImg,
          winGoldIcon, winIcon);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view, for example one ending in id/winIcon.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException even though nothing was dereferenced.
    // Code that catches NullPointerException around bind also catches this.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
