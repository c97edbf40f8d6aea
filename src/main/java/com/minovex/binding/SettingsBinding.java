/*
 * Gives callers typed access to every view in the settings screen layout, keyed by the ids that
 * bind looks up. No inflate method is defined here, so the caller must already hold the inflated
 * tree and pass its root to bind. bind walks twenty ids in a fixed order, stops at the first one
 * not found and throws with that id's resource name. Otherwise it casts the root to
 * ConstraintLayout and hands all the views to the private constructor, whose fields then never
 * change.
 */
package com.minovex.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.settings.SettingItem;
import com.minovex.common.view.BackTitleView;

public final class SettingsBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout. It is private and exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingItem aboutItem;

  @NonNull
  public final Button buyBtn;

  @NonNull
  public final ImageView chooseClassicModeImg;

  @NonNull
  public final TextView chooseClassicModeText;

  @NonNull
  public final Button debugEnter;

  @NonNull
  public final SettingItem feedbackItem;

  @NonNull
  public final SettingItem guideItem;

  @NonNull
  public final SettingItem premiumItem;

  @NonNull
  public final SettingItem settingAutoFillX;

  @NonNull
  public final SettingItem settingClassicMode;

  @NonNull
  public final ConstraintLayout settingClassicModeGroup;

  /**
   * Looked up under setting_container. Several ids in this class are snake_case while their fields
   * are camelCase, so error messages show the snake_case id, not the field name.
   */
  @NonNull
  public final NestedScrollView settingContainer;

  @NonNull
  public final SettingItem settingNotification;

  @NonNull
  public final SettingItem settingPuzzleInformationItem;

  @NonNull
  public final SettingItem settingScreenTimeOut;

  @NonNull
  public final SettingItem settingSmartHint;

  @NonNull
  public final SettingItem settingSoundEffect;

  @NonNull
  public final SettingItem settingVibration;

  @NonNull
  public final LinearLayout subscribeLayout;

  @NonNull
  public final BackTitleView toolbar;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only when every lookup
   * has returned non-null.
   */
  private SettingsBinding(@NonNull ConstraintLayout rootView, @NonNull SettingItem aboutItem,
      @NonNull Button buyBtn, @NonNull ImageView chooseClassicModeImg,
      @NonNull TextView chooseClassicModeText, @NonNull Button debugEnter,
      @NonNull SettingItem feedbackItem, @NonNull SettingItem guideItem,
      @NonNull SettingItem premiumItem, @NonNull SettingItem settingAutoFillX,
      @NonNull SettingItem settingClassicMode, @NonNull ConstraintLayout settingClassicModeGroup,
      @NonNull NestedScrollView settingContainer, @NonNull SettingItem settingNotification,
      @NonNull SettingItem settingPuzzleInformationItem, @NonNull SettingItem settingScreenTimeOut,
      @NonNull SettingItem settingSmartHint, @NonNull SettingItem settingSoundEffect,
      @NonNull SettingItem settingVibration, @NonNull LinearLayout subscribeLayout,
      @NonNull BackTitleView toolbar) {
    this.rootView = rootView;
    this.aboutItem = aboutItem;
    this.buyBtn = buyBtn;
    this.chooseClassicModeImg = chooseClassicModeImg;
    this.chooseClassicModeText = chooseClassicModeText;
    this.debugEnter = debugEnter;
    this.feedbackItem = feedbackItem;
    this.guideItem = guideItem;
    this.premiumItem = premiumItem;
    this.settingAutoFillX = settingAutoFillX;
    this.settingClassicMode = settingClassicMode;
    this.settingClassicModeGroup = settingClassicModeGroup;
    this.settingContainer = settingContainer;
    this.settingNotification = settingNotification;
    this.settingPuzzleInformationItem = settingPuzzleInformationItem;
    this.settingScreenTimeOut = settingScreenTimeOut;
    this.settingSmartHint = settingSmartHint;
    this.settingSoundEffect = settingSoundEffect;
    this.settingVibration = settingVibration;
    this.subscribeLayout = subscribeLayout;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the ViewBinding return type to the concrete ConstraintLayout root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must already be inflated. A missing id is reported before the root type is checked,
   * because the ConstraintLayout cast happens only when the constructor is called at the end.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name below.
    int id;
    // Each break skips the constructor call and falls through to the throw, with id still holding
    // the lookup that failed.
    missingId: {
      id = R.id.aboutItem;
      SettingItem aboutItem = rootView.findViewById(id);
      if (aboutItem == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      Button buyBtn = rootView.findViewById(id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.chooseClassicModeImg;
      ImageView chooseClassicModeImg = rootView.findViewById(id);
      if (chooseClassicModeImg == null) {
        break missingId;
      }

      id = R.id.chooseClassicModeText;
      TextView chooseClassicModeText = rootView.findViewById(id);
      if (chooseClassicModeText == null) {
        break missingId;
      }

      id = R.id.debugEnter;
      Button debugEnter = rootView.findViewById(id);
      if (debugEnter == null) {
        break missingId;
      }

      id = R.id.feedbackItem;
      SettingItem feedbackItem = rootView.findViewById(id);
      if (feedbackItem == null) {
        break missingId;
      }

      id = R.id.guideItem;
      SettingItem guideItem = rootView.findViewById(id);
      if (guideItem == null) {
        break missingId;
      }

      id = R.id.premiumItem;
      SettingItem premiumItem = rootView.findViewById(id);
      if (premiumItem == null) {
        break missingId;
      }

      id = R.id.settingAutoFillX;
      SettingItem settingAutoFillX = rootView.findViewById(id);
      if (settingAutoFillX == null) {
        break missingId;
      }

      id = R.id.settingClassicMode;
      SettingItem settingClassicMode = rootView.findViewById(id);
      if (settingClassicMode == null) {
        break missingId;
      }

      id = R.id.settingClassicModeGroup;
      ConstraintLayout settingClassicModeGroup = rootView.findViewById(id);
      if (settingClassicModeGroup == null) {
        break missingId;
      }

      // The id is setting_container, but the value is stored in settingContainer. The same holds
      // for setting_notification, setting_screen_time_out, setting_sound_effect and
      // setting_vibration.
      id = R.id.setting_container;
      NestedScrollView settingContainer = rootView.findViewById(id);
      if (settingContainer == null) {
        break missingId;
      }

      id = R.id.setting_notification;
      SettingItem settingNotification = rootView.findViewById(id);
      if (settingNotification == null) {
        break missingId;
      }

      id = R.id.settingPuzzleInformationItem;
      SettingItem settingPuzzleInformationItem = rootView.findViewById(id);
      if (settingPuzzleInformationItem == null) {
        break missingId;
      }

      id = R.id.setting_screen_time_out;
      SettingItem settingScreenTimeOut = rootView.findViewById(id);
      if (settingScreenTimeOut == null) {
        break missingId;
      }

      id = R.id.settingSmartHint;
      SettingItem settingSmartHint = rootView.findViewById(id);
      if (settingSmartHint == null) {
        break missingId;
      }

      id = R.id.setting_sound_effect;
      SettingItem settingSoundEffect = rootView.findViewById(id);
      if (settingSoundEffect == null) {
        break missingId;
      }

      id = R.id.setting_vibration;
      SettingItem settingVibration = rootView.findViewById(id);
      if (settingVibration == null) {
        break missingId;
      }

      id = R.id.subscribeLayout;
      LinearLayout subscribeLayout = rootView.findViewById(id);
      if (subscribeLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      BackTitleView toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. If the root is not a ConstraintLayout, the
      // cast here throws ClassCastException even though every child was found.
      return new SettingsBinding((ConstraintLayout) rootView, aboutItem, buyBtn,
          chooseClassicModeImg, chooseClassicModeText, debugEnter, feedbackItem, guideItem,
          premiumItem, settingAutoFillX, settingClassicMode, settingClassicModeGroup,
          settingContainer, settingNotification, settingPuzzleInformationItem, settingScreenTimeOut,
          settingSmartHint, settingSoundEffect, settingVibration, subscribeLayout, toolbar);
    }
    // Example: if setting_vibration is absent, the seventeen lookups before it succeed and id
    // equals R.id.setting_vibration. The message therefore ends in id/setting_vibration rather
    // than the field name settingVibration.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a layout lacking any listed view fails only at runtime, on
    // the first missing id in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
