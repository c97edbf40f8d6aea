/*
 * Gives typed access to the views of the activity_subscribe layout, whose fields fall into week,
 * month and year groups, three introduce items and a set of text views. inflate, or
 * inflateAndAttach with an optional parent, inflates the layout and passes the root to bind, and
 * bind can also be called directly on a tree that is already inflated. bind looks up thirty-nine
 * views by id and uses the root itself as contentLayout. Only when every lookup succeeds does it
 * build the instance through the private constructor. The stored references are final and set
 * once; a missing view throws a NullPointerException naming its id, and no instance is produced.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.view.BackTitleView;

public final class SubscribeActivityBinding implements ViewBinding {
  /**
   * Holds the same object as contentLayout, because bind passes the root view for both; getRoot
   * returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alreadyBuyImg;

  @NonNull
  public final LinearLayout alreadyBuyLayout;

  /**
   * Typed as LinearLayout, so anything set on it applies to the whole container and not to a
   * Button widget.
   */
  @NonNull
  public final LinearLayout buyBtn;

  @NonNull
  public final ConstraintLayout buyPlanLayout;

  @NonNull
  public final ConstraintLayout buyPlanMonth;

  /**
   * Typed as LinearLayout, unlike buyPlanMonth and buyPlanYear, which are ConstraintLayouts. Code
   * that handles the three plan views alike must work through a common supertype such as
   * ViewGroup.
   */
  @NonNull
  public final LinearLayout buyPlanWeek;

  @NonNull
  public final ConstraintLayout buyPlanYear;

  @NonNull
  public final TextView freeTrailSubscribe;

  @NonNull
  public final TextView freeTrailTv;

  /**
   * Each introduceItem layout has a matching ImageView field; item n pairs with introduceItemNImg,
   * for n from 1 to 3.
   */
  @NonNull
  public final LinearLayout introduceItem1;

  @NonNull
  public final ImageView introduceItem1Img;

  @NonNull
  public final LinearLayout introduceItem2;

  @NonNull
  public final ImageView introduceItem2Img;

  @NonNull
  public final LinearLayout introduceItem3;

  @NonNull
  public final ImageView introduceItem3Img;

  @NonNull
  public final LinearLayout monthContentLayout;

  @NonNull
  public final TextView monthDiscountLabelTv;

  @NonNull
  public final TextView monthDiscountTv;

  @NonNull
  public final TextView monthUsePriceTv;

  @NonNull
  public final TextView monthUseTimeTv;

  @NonNull
  public final TextView privacyPolicyTv;

  @NonNull
  public final TextView restoreTitleTv;

  @NonNull
  public final TextView restoreTv;

  /**
   * Not looked up by id. bind assigns the root view here, so this is the same object that getRoot
   * returns, and changes made through it affect the whole screen.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView subscribeDescTv;

  @NonNull
  public final TextView subscribeDescTv1;

  @NonNull
  public final TextView subscribeTv;

  @NonNull
  public final TextView termsOfServiceTv;

  /**
   * Typed as the project's BackTitleView, so the view carrying the titleBar id must be of that
   * class or one derived from it, or bind fails with a cast error.
   */
  @NonNull
  public final BackTitleView titleBar;

  @NonNull
  public final ImageView topBackground;

  @NonNull
  public final ImageView topIcon;

  @NonNull
  public final TextView weeTopTv;

  @NonNull
  public final LinearLayout weekContentLayout;

  @NonNull
  public final TextView weekUsePriceTv;

  @NonNull
  public final TextView weekUseTimeTv;

  @NonNull
  public final LinearLayout yearContentLayout;

  @NonNull
  public final TextView yearDiscountLabelTv;

  @NonNull
  public final TextView yearDiscountTv;

  @NonNull
  public final TextView yearUsePriceTv;

  @NonNull
  public final TextView yearUseTimeTv;

  /**
   * Takes the root plus forty views in a fixed order that the call in bind must match. Since most
   * arguments are TextView, swapping two of them still compiles but leaves each field pointing at
   * the other's view.
   */
  private SubscribeActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView alreadyBuyImg, @NonNull LinearLayout alreadyBuyLayout,
      @NonNull LinearLayout buyBtn, @NonNull ConstraintLayout buyPlanLayout,
      @NonNull ConstraintLayout buyPlanMonth, @NonNull LinearLayout buyPlanWeek,
      @NonNull ConstraintLayout buyPlanYear, @NonNull TextView freeTrailSubscribe,
      @NonNull TextView freeTrailTv, @NonNull LinearLayout introduceItem1,
      @NonNull ImageView introduceItem1Img, @NonNull LinearLayout introduceItem2,
      @NonNull ImageView introduceItem2Img, @NonNull LinearLayout introduceItem3,
      @NonNull ImageView introduceItem3Img, @NonNull LinearLayout monthContentLayout,
      @NonNull TextView monthDiscountLabelTv, @NonNull TextView monthDiscountTv,
      @NonNull TextView monthUsePriceTv, @NonNull TextView monthUseTimeTv,
      @NonNull TextView privacyPolicyTv, @NonNull TextView restoreTitleTv,
      @NonNull TextView restoreTv, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView subscribeDescTv, @NonNull TextView subscribeDescTv1,
      @NonNull TextView subscribeTv, @NonNull TextView termsOfServiceTv,
      @NonNull BackTitleView titleBar, @NonNull ImageView topBackground, @NonNull ImageView topIcon,
      @NonNull TextView weeTopTv, @NonNull LinearLayout weekContentLayout,
      @NonNull TextView weekUsePriceTv, @NonNull TextView weekUseTimeTv,
      @NonNull LinearLayout yearContentLayout, @NonNull TextView yearDiscountLabelTv,
      @NonNull TextView yearDiscountTv, @NonNull TextView yearUsePriceTv,
      @NonNull TextView yearUseTimeTv) {
    this.rootView = rootView;
    this.alreadyBuyImg = alreadyBuyImg;
    this.alreadyBuyLayout = alreadyBuyLayout;
    this.buyBtn = buyBtn;
    this.buyPlanLayout = buyPlanLayout;
    this.buyPlanMonth = buyPlanMonth;
    this.buyPlanWeek = buyPlanWeek;
    this.buyPlanYear = buyPlanYear;
    this.freeTrailSubscribe = freeTrailSubscribe;
    this.freeTrailTv = freeTrailTv;
    this.introduceItem1 = introduceItem1;
    this.introduceItem1Img = introduceItem1Img;
    this.introduceItem2 = introduceItem2;
    this.introduceItem2Img = introduceItem2Img;
    this.introduceItem3 = introduceItem3;
    this.introduceItem3Img = introduceItem3Img;
    this.monthContentLayout = monthContentLayout;
    this.monthDiscountLabelTv = monthDiscountLabelTv;
    this.monthDiscountTv = monthDiscountTv;
    this.monthUsePriceTv = monthUsePriceTv;
    this.monthUseTimeTv = monthUseTimeTv;
    this.privacyPolicyTv = privacyPolicyTv;
    this.restoreTitleTv = restoreTitleTv;
    this.restoreTv = restoreTv;
    this.contentLayout = contentLayout;
    this.subscribeDescTv = subscribeDescTv;
    this.subscribeDescTv1 = subscribeDescTv1;
    this.subscribeTv = subscribeTv;
    this.termsOfServiceTv = termsOfServiceTv;
    this.titleBar = titleBar;
    this.topBackground = topBackground;
    this.topIcon = topIcon;
    this.weeTopTv = weeTopTv;
    this.weekContentLayout = weekContentLayout;
    this.weekUsePriceTv = weekUsePriceTv;
    this.weekUseTimeTv = weekUseTimeTv;
    this.yearContentLayout = yearContentLayout;
    this.yearDiscountLabelTv = yearDiscountLabelTv;
    this.yearDiscountTv = yearDiscountTv;
    this.yearUsePriceTv = yearUsePriceTv;
    this.yearUseTimeTv = yearUseTimeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is neither attached anywhere nor given layout
   * parameters from a parent. The caller must place it into a view hierarchy itself.
   */
  @NonNull
  public static SubscribeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }

  @NonNull
  public static SubscribeActivityBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of this layout. findViewById searches it and all
   * its descendants. Each typed local assignment casts the found view, so a view with the right id
   * but the wrong class throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static SubscribeActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is reassigned before every search, so whichever check breaks leaves its own id behind.
    // For example, if lookups through monthDiscountTv succeed but monthUsePriceTv is absent, the
    // block exits with id equal to R.id.monthUsePriceTv and the nineteen remaining lookups never
    // run.
    missingId: {
      id = R.id.alreadyBuyImg;
      ImageView alreadyBuyImg = rootView.findViewById(id);
      if (alreadyBuyImg == null) {
        break missingId;
      }

      id = R.id.alreadyBuyLayout;
      LinearLayout alreadyBuyLayout = rootView.findViewById(id);
      if (alreadyBuyLayout == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      LinearLayout buyBtn = rootView.findViewById(id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.buyPlanLayout;
      ConstraintLayout buyPlanLayout = rootView.findViewById(id);
      if (buyPlanLayout == null) {
        break missingId;
      }

      id = R.id.buyPlanMonth;
      ConstraintLayout buyPlanMonth = rootView.findViewById(id);
      if (buyPlanMonth == null) {
        break missingId;
      }

      id = R.id.buyPlanWeek;
      LinearLayout buyPlanWeek = rootView.findViewById(id);
      if (buyPlanWeek == null) {
        break missingId;
      }

      id = R.id.buyPlanYear;
      ConstraintLayout buyPlanYear = rootView.findViewById(id);
      if (buyPlanYear == null) {
        break missingId;
      }

      id = R.id.freeTrailSubscribe;
      TextView freeTrailSubscribe = rootView.findViewById(id);
      if (freeTrailSubscribe == null) {
        break missingId;
      }

      id = R.id.freeTrailTv;
      TextView freeTrailTv = rootView.findViewById(id);
      if (freeTrailTv == null) {
        break missingId;
      }

      id = R.id.introduceItem1;
      LinearLayout introduceItem1 = rootView.findViewById(id);
      if (introduceItem1 == null) {
        break missingId;
      }

      id = R.id.introduceItem1Img;
      ImageView introduceItem1Img = rootView.findViewById(id);
      if (introduceItem1Img == null) {
        break missingId;
      }

      id = R.id.introduceItem2;
      LinearLayout introduceItem2 = rootView.findViewById(id);
      if (introduceItem2 == null) {
        break missingId;
      }

      id = R.id.introduceItem2Img;
      ImageView introduceItem2Img = rootView.findViewById(id);
      if (introduceItem2Img == null) {
        break missingId;
      }

      id = R.id.introduceItem3;
      LinearLayout introduceItem3 = rootView.findViewById(id);
      if (introduceItem3 == null) {
        break missingId;
      }

      id = R.id.introduceItem3Img;
      ImageView introduceItem3Img = rootView.findViewById(id);
      if (introduceItem3Img == null) {
        break missingId;
      }

      id = R.id.monthContentLayout;
      LinearLayout monthContentLayout = rootView.findViewById(id);
      if (monthContentLayout == null) {
        break missingId;
      }

      id = R.id.monthDiscountLabelTv;
      TextView monthDiscountLabelTv = rootView.findViewById(id);
      if (monthDiscountLabelTv == null) {
        break missingId;
      }

      id = R.id.monthDiscountTv;
      TextView monthDiscountTv = rootView.findViewById(id);
      if (monthDiscountTv == null) {
        break missingId;
      }

      id = R.id.monthUsePriceTv;
      TextView monthUsePriceTv = rootView.findViewById(id);
      if (monthUsePriceTv == null) {
        break missingId;
      }

      id = R.id.monthUseTimeTv;
      TextView monthUseTimeTv = rootView.findViewById(id);
      if (monthUseTimeTv == null) {
        break missingId;
      }

      id = R.id.privacyPolicyTv;
      TextView privacyPolicyTv = rootView.findViewById(id);
      if (privacyPolicyTv == null) {
        break missingId;
      }

      id = R.id.restoreTitleTv;
      TextView restoreTitleTv = rootView.findViewById(id);
      if (restoreTitleTv == null) {
        break missingId;
      }

      id = R.id.restoreTv;
      TextView restoreTv = rootView.findViewById(id);
      if (restoreTv == null) {
        break missingId;
      }

      // The root is cast here, between the restoreTv and subscribeDescTv lookups, instead of being
      // searched for. If the root is not a ConstraintLayout, a ClassCastException is thrown after
      // the first twenty-three lookups succeed, and any view missing further down is never
      // reported.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.subscribeDescTv;
      TextView subscribeDescTv = rootView.findViewById(id);
      if (subscribeDescTv == null) {
        break missingId;
      }

      id = R.id.subscribeDescTv1;
      TextView subscribeDescTv1 = rootView.findViewById(id);
      if (subscribeDescTv1 == null) {
        break missingId;
      }

      id = R.id.subscribeTv;
      TextView subscribeTv = rootView.findViewById(id);
      if (subscribeTv == null) {
        break missingId;
      }

      id = R.id.termsOfServiceTv;
      TextView termsOfServiceTv = rootView.findViewById(id);
      if (termsOfServiceTv == null) {
        break missingId;
      }

      id = R.id.titleBar;
      BackTitleView titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.topBackground;
      ImageView topBackground = rootView.findViewById(id);
      if (topBackground == null) {
        break missingId;
      }

      id = R.id.topIcon;
      ImageView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.weeTopTv;
      TextView weeTopTv = rootView.findViewById(id);
      if (weeTopTv == null) {
        break missingId;
      }

      id = R.id.weekContentLayout;
      LinearLayout weekContentLayout = rootView.findViewById(id);
      if (weekContentLayout == null) {
        break missingId;
      }

      id = R.id.weekUsePriceTv;
      TextView weekUsePriceTv = rootView.findViewById(id);
      if (weekUsePriceTv == null) {
        break missingId;
      }

      id = R.id.weekUseTimeTv;
      TextView weekUseTimeTv = rootView.findViewById(id);
      if (weekUseTimeTv == null) {
        break missingId;
      }

      id = R.id.yearContentLayout;
      LinearLayout yearContentLayout = rootView.findViewById(id);
      if (yearContentLayout == null) {
        break missingId;
      }

      id = R.id.yearDiscountLabelTv;
      TextView yearDiscountLabelTv = rootView.findViewById(id);
      if (yearDiscountLabelTv == null) {
        break missingId;
      }

      id = R.id.yearDiscountTv;
      TextView yearDiscountTv = rootView.findViewById(id);
      if (yearDiscountTv == null) {
        break missingId;
      }

      id = R.id.yearUsePriceTv;
      TextView yearUsePriceTv = rootView.findViewById(id);
      if (yearUsePriceTv == null) {
        break missingId;
      }

      id = R.id.yearUseTimeTv;
      TextView yearUseTimeTv = rootView.findViewById(id);
      if (yearUseTimeTv == null) {
        break missingId;
      }

      // Reached only when all thirty-nine lookups found their views. The root appears twice in
      // this call, as rootView and as contentLayout.
      return new SubscribeActivityBinding((ConstraintLayout) rootView, alreadyBuyImg,
          alreadyBuyLayout, buyBtn, buyPlanLayout, buyPlanMonth, buyPlanWeek, buyPlanYear,
          freeTrailSubscribe, freeTrailTv, introduceItem1, introduceItem1Img, introduceItem2,
          introduceItem2Img, introduceItem3, introduceItem3Img, monthContentLayout,
          monthDiscountLabelTv, monthDiscountTv, monthUsePriceTv, monthUseTimeTv, privacyPolicyTv,
          restoreTitleTv, restoreTv, contentLayout, subscribeDescTv, subscribeDescTv1, subscribeTv,
          termsOfServiceTv, titleBar, topBackground, topIcon, weeTopTv, weekContentLayout,
          weekUsePriceTv, weekUseTimeTv, yearContentLayout, yearDiscountLabelTv, yearDiscountTv,
          yearUsePriceTv, yearUseTimeTv);
    }
    // getResourceName maps the integer id back to its package:type/entry name, so the message
    // shows the id that is absent from the inflated tree.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown before any instance exists, so no caller ever holds a binding with
    // missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
