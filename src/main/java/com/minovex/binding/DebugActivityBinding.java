/*
 * Gives typed access to the views of the debug screen layout. inflate builds the view tree from
 * activity_debug and hands its root to bind. bind looks up nineteen required child views by id and
 * packs them, with the root, into one binding whose fields are all final. A binding can only come
 * out of bind after every lookup has succeeded. A missing view stops bind at the first failed
 * lookup and raises a NullPointerException naming that id, so no partly filled binding is ever
 * returned.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.view.BackTitleView;

/**
 * Holds view references only and keeps no other state, so callers read the public fields directly
 * after inflate or bind.
 */
public final class DebugActivityBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout and returned by getRoot; it is never looked up
   * by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BackTitleView backTitle;

  @NonNull
  public final Button changeLanguage;

  @NonNull
  public final Button clearData;

  @NonNull
  public final Button clearDebugState;

  @NonNull
  public final Button debugCancelBtn;

  @NonNull
  public final TextView debugMsg;

  @NonNull
  public final Button debugNotVip;

  @NonNull
  public final FrameLayout debugNotification;

  @NonNull
  public final Button debugRecordBtn;

  @NonNull
  public final EditText debugRecordEdit;

  @NonNull
  public final FrameLayout debugRecordLayout;

  @NonNull
  public final FrameLayout debugStartGame;

  @NonNull
  public final Button debugVip;

  @NonNull
  public final LinearLayout debugVipGroup;

  @NonNull
  public final EditText editText;

  @NonNull
  public final Button notificationShowBtn;

  @NonNull
  public final Button questionStartBtn;

  @NonNull
  public final EditText questionStrEdit;

  @NonNull
  public final Button testMultiLanguage;

  /**
   * Private, so bind is the only way to create a binding; it stores each argument unchanged and
   * does no checks of its own, relying on bind to have rejected nulls.
   */
  private DebugActivityBinding(@NonNull LinearLayout rootView, @NonNull BackTitleView backTitle,
      @NonNull Button changeLanguage, @NonNull Button clearData,
      @NonNull Button clearDebugState, @NonNull Button debugCancelBtn,
      @NonNull TextView debugMsg, @NonNull Button debugNotVip,
      @NonNull FrameLayout debugNotification, @NonNull Button debugRecordBtn,
      @NonNull EditText debugRecordEdit, @NonNull FrameLayout debugRecordLayout,
      @NonNull FrameLayout debugStartGame, @NonNull Button debugVip,
      @NonNull LinearLayout debugVipGroup, @NonNull EditText editText,
      @NonNull Button notificationShowBtn, @NonNull Button questionStartBtn,
      @NonNull EditText questionStrEdit, @NonNull Button testMultiLanguage) {
    this.rootView = rootView;
    this.backTitle = backTitle;
    this.changeLanguage = changeLanguage;
    this.clearData = clearData;
    this.clearDebugState = clearDebugState;
    this.debugCancelBtn = debugCancelBtn;
    this.debugMsg = debugMsg;
    this.debugNotVip = debugNotVip;
    this.debugNotification = debugNotification;
    this.debugRecordBtn = debugRecordBtn;
    this.debugRecordEdit = debugRecordEdit;
    this.debugRecordLayout = debugRecordLayout;
    this.debugStartGame = debugStartGame;
    this.debugVip = debugVip;
    this.debugVipGroup = debugVipGroup;
    this.editText = editText;
    this.notificationShowBtn = notificationShowBtn;
    this.questionStartBtn = questionStartBtn;
    this.questionStrEdit = questionStrEdit;
    this.testMultiLanguage = testMultiLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so LayoutInflater can build layout params for
    // the root and still return the layout root; inflating with attach true would return the
    // parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    // Attaching is done by hand afterwards, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order and only the first absent id is reported: if both debugMsg
      // and debugVip were absent, the block stops at debugMsg and never checks debugVip.
      // findViewById also matches the root itself.
      id = R.id.backTitle;
      BackTitleView backTitle = rootView.findViewById(id);
      if (backTitle == null) {
        break missingId;
      }

      id = R.id.changeLanguage;
      Button changeLanguage = rootView.findViewById(id);
      if (changeLanguage == null) {
        break missingId;
      }

      id = R.id.clearData;
      Button clearData = rootView.findViewById(id);
      if (clearData == null) {
        break missingId;
      }

      id = R.id.clearDebugState;
      Button clearDebugState = rootView.findViewById(id);
      if (clearDebugState == null) {
        break missingId;
      }

      id = R.id.debugCancelBtn;
      Button debugCancelBtn = rootView.findViewById(id);
      if (debugCancelBtn == null) {
        break missingId;
      }

      id = R.id.debugMsg;
      TextView debugMsg = rootView.findViewById(id);
      if (debugMsg == null) {
        break missingId;
      }

      id = R.id.debugNotVip;
      Button debugNotVip = rootView.findViewById(id);
      if (debugNotVip == null) {
        break missingId;
      }

      id = R.id.debugNotification;
      FrameLayout debugNotification = rootView.findViewById(id);
      if (debugNotification == null) {
        break missingId;
      }

      id = R.id.debugRecordBtn;
      Button debugRecordBtn = rootView.findViewById(id);
      if (debugRecordBtn == null) {
        break missingId;
      }

      id = R.id.debugRecordEdit;
      EditText debugRecordEdit = rootView.findViewById(id);
      if (debugRecordEdit == null) {
        break missingId;
      }

      id = R.id.debugRecordLayout;
      FrameLayout debugRecordLayout = rootView.findViewById(id);
      if (debugRecordLayout == null) {
        break missingId;
      }

      id = R.id.debugStartGame;
      FrameLayout debugStartGame = rootView.findViewById(id);
      if (debugStartGame == null) {
        break missingId;
      }

      id = R.id.debugVip;
      Button debugVip = rootView.findViewById(id);
      if (debugVip == null) {
        break missingId;
      }

      id = R.id.debugVipGroup;
      LinearLayout debugVipGroup = rootView.findViewById(id);
      if (debugVipGroup == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.notificationShowBtn;
      Button notificationShowBtn = rootView.findViewById(id);
      if (notificationShowBtn == null) {
        break missingId;
      }

      id = R.id.questionStartBtn;
      Button questionStartBtn = rootView.findViewById(id);
      if (questionStartBtn == null) {
        break missingId;
      }

      id = R.id.questionStrEdit;
      EditText questionStrEdit = rootView.findViewById(id);
      if (questionStrEdit == null) {
        break missingId;
      }

      id = R.id.testMultiLanguage;
      Button testMultiLanguage = rootView.findViewById(id);
      if (testMultiLanguage == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned views; the cast throws ClassCastException
      // if the given root is not a LinearLayout.
      return new DebugActivityBinding((LinearLayout) rootView, backTitle, changeLanguage,
          clearData, clearDebugState, debugCancelBtn, debugMsg, debugNotVip, debugNotification,
          debugRecordBtn, debugRecordEdit, debugRecordLayout, debugStartGame, debugVip,
          debugVipGroup, editText, notificationShowBtn, questionStartBtn, questionStrEdit,
          testMultiLanguage);
    }
    // getResourceName gives the id in package:type/name form, so the message names the exact
    // resource; it throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
