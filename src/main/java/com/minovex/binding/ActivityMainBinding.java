/*
 * Binds the activity_main layout to typed view references. inflate builds the view tree from the
 * layout resource, can add it to a parent, and hands the root to bind. bind looks up each required
 * view by id and passes them all to the private constructor. The resulting object keeps the root
 * plus one final field per looked-up view, so callers reach views without repeated lookups. If any
 * id cannot be found, bind throws a NullPointerException naming that id, so no partly filled
 * binding is ever returned.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.game.view.CancelAreaView;
import com.minovex.business.game.view.ClassicModeCountLayout;
import com.minovex.business.game.view.MistakeLayout;
import com.minovex.business.game.view.NonogramCursorView;
import com.minovex.business.game.view.NonogramInputView;
import com.minovex.business.game.view.NonogramView;
import com.minovex.business.game.view.SimpleNonogramView;
import com.minovex.business.game.view.SudokuMainToolbar;

/**
 * Holds references to the activity_main views, resolved once when bind runs; every field is final,
 * so the references never change after construction.
 */
public final class ActivityMainBinding implements ViewBinding {

  /**
   * Private and exposed only through getRoot. It is the very view passed to bind, cast to
   * ConstraintLayout, not a child found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id inside the root rather than being the root field itself. findViewById also matches
   * the view it is called on, so if the root carries this id, both fields point to the same view.
   */
  @NonNull
  public final ConstraintLayout actRoot;

  @NonNull
  public final FrameLayout adBanner;

  @NonNull
  public final ImageView backIconIv;

  @NonNull
  public final CancelAreaView cancelArea;

  @NonNull
  public final ClassicModeCountLayout classicModeLayoutLL;

  @NonNull
  public final ImageView cursorOff;

  @NonNull
  public final ImageView cursorOn;

  @NonNull
  public final ConstraintLayout cursorSwitch;

  @NonNull
  public final NonogramCursorView cursorView;

  @NonNull
  public final TextView debugDiffText;

  @NonNull
  public final LinearLayout debugInfo;

  @NonNull
  public final TextView debugQuestionIdText;

  @NonNull
  public final LinearLayout debugShowUserGroup;

  @NonNull
  public final TextView debugShowUserTime;

  @NonNull
  public final TextView debugShowUserTimeBigChange;

  @NonNull
  public final TextView debugWin;

  @NonNull
  public final ImageView fingerTipIv;

  @NonNull
  public final SimpleNonogramView gameWinAnimView;

  /**
   * Declared as plain View, so the lookup accepts whatever view class the layout uses for this id.
   */
  @NonNull
  public final View gameWinBlueView;

  @NonNull
  public final ImageView guideIcon;

  @NonNull
  public final FrameLayout guideIconParent;

  @NonNull
  public final NonogramInputView inputLayout;

  @NonNull
  public final FrameLayout leftIconParent;

  /**
   * A ConstraintLayout helper that positions constrained views and draws nothing itself; callers
   * typically adjust its guide position rather than treat it as a visible view.
   */
  @NonNull
  public final Guideline mainBottomGuideLine;

  @NonNull
  public final TextView mainDifficultyTv;

  @NonNull
  public final ImageView mainPauseBg;

  @NonNull
  public final ConstraintLayout mainPauseCl;

  @NonNull
  public final FrameLayout mainPauseFl;

  @NonNull
  public final ImageView mainPauseIv;

  @NonNull
  public final TextView mainTimeTv;

  @NonNull
  public final ImageView mainTopPauseBgIv;

  @NonNull
  public final FrameLayout mainTopPauseFl;

  @NonNull
  public final ImageView mainTopPauseIv;

  @NonNull
  public final MistakeLayout mistakeLayoutLL;

  @NonNull
  public final ImageView settingIcon;

  @NonNull
  public final FrameLayout settingIconParent;

  /**
   * Holds the stub itself, not the content it inflates. After inflation, a ViewStub replaces
   * itself in its parent, so this field does not lead to the inflated views.
   */
  @NonNull
  public final ViewStub smartHintViewStub;

  @NonNull
  public final FrameLayout subscribeIconParent;

  @NonNull
  public final ImageView subscribeIv;

  @NonNull
  public final FrameLayout sudokuParent;

  @NonNull
  public final NonogramView sudokuView;

  @NonNull
  public final ImageView themeIcon;

  @NonNull
  public final FrameLayout themeIconParent;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final SudokuMainToolbar toolbar;

  @NonNull
  public final FrameLayout topStateLL;

  /**
   * Typed as plain View like gameWinBlueView, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View winGameAnimFl;

  /**
   * Only bind calls this, after it has checked every argument for null; the constructor itself
   * stores each reference unchanged without checking.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actRoot, @NonNull FrameLayout adBanner,
      @NonNull ImageView backIconIv, @NonNull CancelAreaView cancelArea,
      @NonNull ClassicModeCountLayout classicModeLayoutLL, @NonNull ImageView cursorOff,
      @NonNull ImageView cursorOn, @NonNull ConstraintLayout cursorSwitch,
      @NonNull NonogramCursorView cursorView, @NonNull TextView debugDiffText,
      @NonNull LinearLayout debugInfo, @NonNull TextView debugQuestionIdText,
      @NonNull LinearLayout debugShowUserGroup, @NonNull TextView debugShowUserTime,
      @NonNull TextView debugShowUserTimeBigChange, @NonNull TextView debugWin,
      @NonNull ImageView fingerTipIv, @NonNull SimpleNonogramView gameWinAnimView,
      @NonNull View gameWinBlueView, @NonNull ImageView guideIcon,
      @NonNull FrameLayout guideIconParent, @NonNull NonogramInputView inputLayout,
      @NonNull FrameLayout leftIconParent, @NonNull Guideline mainBottomGuideLine,
      @NonNull TextView mainDifficultyTv, @NonNull ImageView mainPauseBg,
      @NonNull ConstraintLayout mainPauseCl, @NonNull FrameLayout mainPauseFl,
      @NonNull ImageView mainPauseIv, @NonNull TextView mainTimeTv,
      @NonNull ImageView mainTopPauseBgIv, @NonNull FrameLayout mainTopPauseFl,
      @NonNull ImageView mainTopPauseIv, @NonNull MistakeLayout mistakeLayoutLL,
      @NonNull ImageView settingIcon, @NonNull FrameLayout settingIconParent,
      @NonNull ViewStub smartHintViewStub, @NonNull FrameLayout subscribeIconParent,
      @NonNull ImageView subscribeIv, @NonNull FrameLayout sudokuParent,
      @NonNull NonogramView sudokuView, @NonNull ImageView themeIcon,
      @NonNull FrameLayout themeIconParent, @NonNull TextView titleTv,
      @NonNull SudokuMainToolbar toolbar, @NonNull FrameLayout topStateLL,
      @NonNull View winGameAnimFl) {
    this.rootView = rootView;
    this.actRoot = actRoot;
    this.adBanner = adBanner;
    this.backIconIv = backIconIv;
    this.cancelArea = cancelArea;
    this.classicModeLayoutLL = classicModeLayoutLL;
    this.cursorOff = cursorOff;
    this.cursorOn = cursorOn;
    this.cursorSwitch = cursorSwitch;
    this.cursorView = cursorView;
    this.debugDiffText = debugDiffText;
    this.debugInfo = debugInfo;
    this.debugQuestionIdText = debugQuestionIdText;
    this.debugShowUserGroup = debugShowUserGroup;
    this.debugShowUserTime = debugShowUserTime;
    this.debugShowUserTimeBigChange = debugShowUserTimeBigChange;
    this.debugWin = debugWin;
    this.fingerTipIv = fingerTipIv;
    this.gameWinAnimView = gameWinAnimView;
    this.gameWinBlueView = gameWinBlueView;
    this.guideIcon = guideIcon;
    this.guideIconParent = guideIconParent;
    this.inputLayout = inputLayout;
    this.leftIconParent = leftIconParent;
    this.mainBottomGuideLine = mainBottomGuideLine;
    this.mainDifficultyTv = mainDifficultyTv;
    this.mainPauseBg = mainPauseBg;
    this.mainPauseCl = mainPauseCl;
    this.mainPauseFl = mainPauseFl;
    this.mainPauseIv = mainPauseIv;
    this.mainTimeTv = mainTimeTv;
    this.mainTopPauseBgIv = mainTopPauseBgIv;
    this.mainTopPauseFl = mainTopPauseFl;
    this.mainTopPauseIv = mainTopPauseIv;
    this.mistakeLayoutLL = mistakeLayoutLL;
    this.settingIcon = settingIcon;
    this.settingIconParent = settingIconParent;
    this.smartHintViewStub = smartHintViewStub;
    this.subscribeIconParent = subscribeIconParent;
    this.subscribeIv = subscribeIv;
    this.sudokuParent = sudokuParent;
    this.sudokuView = sudokuView;
    this.themeIcon = themeIcon;
    this.themeIconParent = themeIconParent;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
    this.topStateLL = topStateLL;
    this.winGameAnimFl = winGameAnimFl;
  }

  /**
   * Returns the same view that bind received. When inflate was used, that is the layout's
   * top-level view, whether or not it was added to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the inflater has no parent to build layout parameters from, so the
   * root's own layout_ attributes are not applied until some container adds it.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it directly.
   * With a parent and attachToParent false, the parent only supplies layout parameters and the
   * caller adds the root later.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. LayoutInflater would otherwise return the parent instead
    // of the layout root, and bind needs the root. Passing parent still lets the root's layout_
    // attributes become real layout parameters.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Adds the root by hand once it has been inflated with the parent's layout parameters. This
      // gives the same tree as inflating with attachToRoot true, while keeping the root in hand.
      parent.addView(root);
    }
    // Both inflate paths go through bind, so a layout missing any required id fails here just as a
    // direct bind call would.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one built by inflate. The lookups happen before the cast at
   * the end, so a wrong root type surfaces as a ClassCastException only after every id has been
   * found.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On the first missing view, jump out with its id and report it below.
    int id;
    missingId: {
      // Ids are checked in this fixed order, and only the first missing one is reported. For
      // example, if both adBanner and titleTv were absent, the exception would name adBanner, and
      // titleTv would never be looked up.
      id = R.id.actRoot;
      ConstraintLayout actRoot = rootView.findViewById(id);
      if (actRoot == null) {
        break missingId;
      }

      id = R.id.adBanner;
      // findViewById searches the whole subtree under rootView and returns the first view it meets
      // with the id. If two views share an id, only that first one is bound.
      FrameLayout adBanner = rootView.findViewById(id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.backIconIv;
      ImageView backIconIv = rootView.findViewById(id);
      if (backIconIv == null) {
        break missingId;
      }

      id = R.id.cancelArea;
      CancelAreaView cancelArea = rootView.findViewById(id);
      if (cancelArea == null) {
        break missingId;
      }

      id = R.id.classicModeLayoutLL;
      ClassicModeCountLayout classicModeLayoutLL = rootView.findViewById(id);
      if (classicModeLayoutLL == null) {
        break missingId;
      }

      id = R.id.cursorOff;
      ImageView cursorOff = rootView.findViewById(id);
      if (cursorOff == null) {
        break missingId;
      }

      id = R.id.cursorOn;
      ImageView cursorOn = rootView.findViewById(id);
      if (cursorOn == null) {
        break missingId;
      }

      id = R.id.cursorSwitch;
      ConstraintLayout cursorSwitch = rootView.findViewById(id);
      if (cursorSwitch == null) {
        break missingId;
      }

      id = R.id.cursorView;
      NonogramCursorView cursorView = rootView.findViewById(id);
      if (cursorView == null) {
        break missingId;
      }

      id = R.id.debugDiffText;
      TextView debugDiffText = rootView.findViewById(id);
      if (debugDiffText == null) {
        break missingId;
      }

      id = R.id.debugInfo;
      LinearLayout debugInfo = rootView.findViewById(id);
      if (debugInfo == null) {
        break missingId;
      }

      id = R.id.debugQuestionIdText;
      TextView debugQuestionIdText = rootView.findViewById(id);
      if (debugQuestionIdText == null) {
        break missingId;
      }

      id = R.id.debugShowUserGroup;
      LinearLayout debugShowUserGroup = rootView.findViewById(id);
      if (debugShowUserGroup == null) {
        break missingId;
      }

      id = R.id.debugShowUserTime;
      TextView debugShowUserTime = rootView.findViewById(id);
      if (debugShowUserTime == null) {
        break missingId;
      }

      id = R.id.debugShowUserTimeBigChange;
      TextView debugShowUserTimeBigChange = rootView.findViewById(id);
      if (debugShowUserTimeBigChange == null) {
        break missingId;
      }

      id = R.id.debugWin;
      TextView debugWin = rootView.findViewById(id);
      if (debugWin == null) {
        break missingId;
      }

      id = R.id.fingerTipIv;
      ImageView fingerTipIv = rootView.findViewById(id);
      if (fingerTipIv == null) {
        break missingId;
      }

      id = R.id.gameWinAnimView;
      SimpleNonogramView gameWinAnimView = rootView.findViewById(id);
      if (gameWinAnimView == null) {
        break missingId;
      }

      id = R.id.gameWinBlueView;
      // The result is not cast to a narrower class, so this check only tests whether the id exists
      // anywhere in the tree.
      View gameWinBlueView = rootView.findViewById(id);
      if (gameWinBlueView == null) {
        break missingId;
      }

      id = R.id.guideIcon;
      ImageView guideIcon = rootView.findViewById(id);
      if (guideIcon == null) {
        break missingId;
      }

      id = R.id.guideIconParent;
      FrameLayout guideIconParent = rootView.findViewById(id);
      if (guideIconParent == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      NonogramInputView inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.leftIconParent;
      FrameLayout leftIconParent = rootView.findViewById(id);
      if (leftIconParent == null) {
        break missingId;
      }

      id = R.id.mainBottomGuideLine;
      Guideline mainBottomGuideLine = rootView.findViewById(id);
      if (mainBottomGuideLine == null) {
        break missingId;
      }

      id = R.id.mainDifficultyTv;
      TextView mainDifficultyTv = rootView.findViewById(id);
      if (mainDifficultyTv == null) {
        break missingId;
      }

      id = R.id.mainPauseBg;
      ImageView mainPauseBg = rootView.findViewById(id);
      if (mainPauseBg == null) {
        break missingId;
      }

      id = R.id.mainPauseCl;
      ConstraintLayout mainPauseCl = rootView.findViewById(id);
      if (mainPauseCl == null) {
        break missingId;
      }

      id = R.id.mainPauseFl;
      FrameLayout mainPauseFl = rootView.findViewById(id);
      if (mainPauseFl == null) {
        break missingId;
      }

      id = R.id.mainPauseIv;
      ImageView mainPauseIv = rootView.findViewById(id);
      if (mainPauseIv == null) {
        break missingId;
      }

      id = R.id.mainTimeTv;
      TextView mainTimeTv = rootView.findViewById(id);
      if (mainTimeTv == null) {
        break missingId;
      }

      id = R.id.mainTopPauseBgIv;
      ImageView mainTopPauseBgIv = rootView.findViewById(id);
      if (mainTopPauseBgIv == null) {
        break missingId;
      }

      id = R.id.mainTopPauseFl;
      FrameLayout mainTopPauseFl = rootView.findViewById(id);
      if (mainTopPauseFl == null) {
        break missingId;
      }

      id = R.id.mainTopPauseIv;
      ImageView mainTopPauseIv = rootView.findViewById(id);
      if (mainTopPauseIv == null) {
        break missingId;
      }

      id = R.id.mistakeLayoutLL;
      MistakeLayout mistakeLayoutLL = rootView.findViewById(id);
      if (mistakeLayoutLL == null) {
        break missingId;
      }

      id = R.id.settingIcon;
      ImageView settingIcon = rootView.findViewById(id);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.settingIconParent;
      FrameLayout settingIconParent = rootView.findViewById(id);
      if (settingIconParent == null) {
        break missingId;
      }

      id = R.id.smartHintViewStub;
      // The stub must still be in the tree when bind runs; once inflated, a ViewStub has left its
      // parent and is no longer found here as a stub.
      ViewStub smartHintViewStub = rootView.findViewById(id);
      if (smartHintViewStub == null) {
        break missingId;
      }

      id = R.id.subscribeIconParent;
      FrameLayout subscribeIconParent = rootView.findViewById(id);
      if (subscribeIconParent == null) {
        break missingId;
      }

      id = R.id.subscribeIv;
      ImageView subscribeIv = rootView.findViewById(id);
      if (subscribeIv == null) {
        break missingId;
      }

      id = R.id.sudokuParent;
      FrameLayout sudokuParent = rootView.findViewById(id);
      if (sudokuParent == null) {
        break missingId;
      }

      id = R.id.sudokuView;
      NonogramView sudokuView = rootView.findViewById(id);
      if (sudokuView == null) {
        break missingId;
      }

      id = R.id.themeIcon;
      ImageView themeIcon = rootView.findViewById(id);
      if (themeIcon == null) {
        break missingId;
      }

      id = R.id.themeIconParent;
      FrameLayout themeIconParent = rootView.findViewById(id);
      if (themeIconParent == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      SudokuMainToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topStateLL;
      FrameLayout topStateLL = rootView.findViewById(id);
      if (topStateLL == null) {
        break missingId;
      }

      id = R.id.winGameAnimFl;
      // This is the last required lookup; reaching the return below means all the looked-up views
      // were non-null.
      View winGameAnimFl = rootView.findViewById(id);
      if (winGameAnimFl == null) {
        break missingId;
      }

      // Every local here passed its null check above, which is why the constructor needs no checks
      // of its own. The cast assumes the layout's top-level element is a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, actRoot, adBanner, backIconIv,
          cancelArea, classicModeLayoutLL, cursorOff, cursorOn, cursorSwitch, cursorView,
          debugDiffText, debugInfo, debugQuestionIdText, debugShowUserGroup, debugShowUserTime,
          debugShowUserTimeBigChange, debugWin, fingerTipIv, gameWinAnimView, gameWinBlueView,
          guideIcon, guideIconParent, inputLayout, leftIconParent, mainBottomGuideLine,
          mainDifficultyTv, mainPauseBg, mainPauseCl, mainPauseFl, mainPauseIv, mainTimeTv,
          mainTopPauseBgIv, mainTopPauseFl, mainTopPauseIv, mistakeLayoutLL, settingIcon,
          settingIconParent, smartHintViewStub, subscribeIconParent, subscribeIv, sudokuParent,
          sudokuView, themeIcon, themeIconParent, titleTv, toolbar, topStateLL, winGameAnimFl);
    }
    // Reached only through a break, with id holding the first missing view's id. getResourceName
    // turns the numeric id into readable package:type/entry form, such as a name ending in
    // id/adBanner. It throws Resources.NotFoundException if the number is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding with a null field, so callers never receive a partly
    // resolved binding from bind or from either inflate method.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
