/*
 * Shows the subscription screen. Once SkuPriceLoader delivers a SubscriptionPrices, setupContent
 * fills the week, month and year cards, wires the card, buy, restore and link handlers, and starts
 * watching the VIP state. selectedType holds the card last chosen through selectPlan, and the buy
 * button reads it to pick a product id. selectPlan recolours the three cards with selectedColor
 * and unselectedColor, then scales the chosen card up and the others back to normal size. The
 * static start method launches the screen and logs an analytics event.
 */
package com.minovex.iap.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.beatles.puzzle.nonogram.R;
import com.minovex.binding.SubscribeActivityBinding;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.AdHelper;
import com.minovex.common.utils.WindowUtil;
import com.minovex.iap.SubscribeType;
import com.minovex.iap.SubscriptionPrices;
import com.minovex.iap.dialog.RestoreResultDialog;
import com.minovex.iap.subscription.SkuPriceLoader;
import com.minovex.iap.subscription.SubscriptionManager;
import com.minovex.save.KvStore;

public class SubscribeActivity extends BaseActivity {
    /**
     * Set in onCreate before anything reads it; the window attach callback and every listener
     * depend on it.
     */
    private SubscribeActivityBinding binding;
    /**
     * Filled in setupContent before its first selectPlan call, which uses both as colour filters.
     */
    private int unselectedColor;
    private int selectedColor;
    /**
     * Null until setupContent calls selectPlan; the buy button listener switches on it.
     */
    private SubscribeType selectedType;


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Only a positive cutout height changes the layout; otherwise the header and icon keep
        // their layout sizes.
        int top = WindowUtil.getTopCutoutHeight(getWindow().getDecorView());
        if (top <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = binding.topBackground.getLayoutParams();
        // Grows the header by the cutout height so dp_138 of it still lies below the cutout; the
        // icon's dp_45 top margin is shifted by the same amount.
        layoutParams.height = top + WindowUtil.dimenToPx(this, R.dimen.dp_138);
        binding.topBackground.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams topIconParams = (ViewGroup.MarginLayoutParams) binding.topIcon.getLayoutParams();
        topIconParams.topMargin = top + WindowUtil.dimenToPx(this, R.dimen.dp_45);
        binding.topIcon.setLayoutParams(topIconParams);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SubscribeActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Opening the screen clears this stored flag.
        KvStore.getInstance().putBoolean("isShowSubscribePromptIcon", false);
        SkuPriceLoader provider = new SkuPriceLoader();

        LiveData<SubscriptionPrices> liveData = provider.getLiveData();
        // setupContent runs for each value the LiveData delivers while the activity is started, so
        // it must cope with being called more than once.
        liveData.observe(this, this::setupContent);

        binding.titleBar.setLeftIconParentCallback(v -> finish());
    }

    @SuppressLint("SetTextI18n")
    private void setupContent(SubscriptionPrices content) {
        int destColor = ThemeManager.getInstance().getColor(R.attr.cupUnLockBaseColor);

        binding.topIcon.setColorFilter(destColor, PorterDuff.Mode.MULTIPLY);
        binding.topBackground.setColorFilter(destColor, PorterDuff.Mode.MULTIPLY);
        binding.introduceItem1Img.setColorFilter(destColor, PorterDuff.Mode.MULTIPLY);
        binding.introduceItem2Img.setColorFilter(destColor, PorterDuff.Mode.MULTIPLY);
        binding.introduceItem3Img.setColorFilter(destColor, PorterDuff.Mode.MULTIPLY);

        // SRC_IN replaces the icon's colours with this tint, unlike the MULTIPLY filters above,
        // which blend the tint with the image.
        binding.alreadyBuyImg.setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonTitleColor2), PorterDuff.Mode.SRC_IN);

        //价格卡片圆角
        float top_left = WindowUtil.getDimen(this, R.dimen.dp_2);
        float top_right = WindowUtil.getDimen(this, R.dimen.dp_7);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ThemeManager.getInstance().getColor(R.attr.subscribeDiscountLabelColor));
        // GradientDrawable takes x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left. The label therefore gets dp_2 at top-left, top_right's dp_7 at
        // bottom-right, and square corners elsewhere.
        gradientDrawable.setCornerRadii(new float[]{
            top_left, top_left,
            0, 0,
            top_right, top_right,
            0, 0
        });

        // Read here rather than in onCreate because selectPlan needs them, and setupContent makes
        // the first selectPlan call.
        unselectedColor = ThemeManager.getInstance().getColor(R.attr.subscribeUnChooseColor);
        selectedColor = ThemeManager.getInstance().getColor(R.attr.subscribeChooseColor);

        // Each card gets its own drawable because selectPlan tints each background separately; one
        // shared instance would show the last tint on every card.
        GradientDrawable selected = new GradientDrawable();
        selected.setColor(selectedColor);
        selected.setCornerRadius(top_left);

        GradientDrawable unselected1 = new GradientDrawable();
        unselected1.setColor(unselectedColor);
        unselected1.setCornerRadius(top_left);

        GradientDrawable unselected2 = new GradientDrawable();
        unselected2.setColor(unselectedColor);
        unselected2.setCornerRadius(top_left);

        // Both free-trial views show the weekly price text, which falls back to a default when
        // unset.
        String seven_day_free = getResources().getString(R.string.seven_day_free, content.getWeeklyPriceText());
        binding.freeTrailSubscribe.setText(seven_day_free);
        binding.freeTrailTv.setText(seven_day_free);

        String week_sub_text = getResources().getString(R.string.week_sub_text, content.getWeeklyPrice());
        binding.weeTopTv.setText(week_sub_text);

        //每周价格
        binding.buyPlanWeek.setBackground(selected);
        binding.weekUseTimeTv.setText("1 " + getResources().getString(R.string.week));
        binding.weekUsePriceTv.setText(content.getWeeklyPrice());

        binding.buyPlanWeek.setOnClickListener(v -> {
            selectPlan(SubscribeType.WEEK_PRICE);
            // The getter's "1.29" fallback keeps parseDouble from seeing an empty string when no
            // price is set.
            NonogramPuzzleAnalyze.getInstance().logPurchaseStart("sub_7_days", "subscribe_scr", Double.parseDouble(content.getWeeklyPrice()), content.getTrialPrice());
        });
        // The month and year labels share this drawable; that works because neither label is
        // tinted later.
        binding.monthDiscountLabelTv.setBackground(gradientDrawable);
        //每月价格
        binding.buyPlanMonth.setBackground(unselected1);
        binding.monthUseTimeTv.setText("1 " + getResources().getString(R.string.month));
        binding.monthUsePriceTv.setText(content.getMonthlyPrice());
        // Empty until monthlyPrice is set, because getPerUnitPrice reads the raw field.
        binding.monthDiscountTv.setText(content.getPerUnitPrice(SubscribeType.MONTH_PRICE));
        binding.buyPlanMonth.setOnClickListener(v -> {
            selectPlan(SubscribeType.MONTH_PRICE);
            NonogramPuzzleAnalyze.getInstance().logPurchaseStart("sub_1_month", "subscribe_scr", Double.parseDouble(content.getMonthlyPrice()), content.getTrialPrice());
        });
        binding.monthDiscountLabelTv.setText(content.getDiscountLabel(SubscribeType.MONTH_PRICE));
        //每年价格
        binding.yearDiscountLabelTv.setBackground(gradientDrawable);
        binding.buyPlanYear.setBackground(unselected2);
        binding.yearUseTimeTv.setText("1 " + getResources().getString(R.string.year));
        binding.yearUsePriceTv.setText(content.getYearlyPrice());
        binding.yearDiscountTv.setText(content.getPerUnitPrice(SubscribeType.YEAR_PRICE));
        binding.yearDiscountLabelTv.setText(content.getDiscountLabel(SubscribeType.YEAR_PRICE));

        binding.buyPlanYear.setOnClickListener(v -> {
            selectPlan(SubscribeType.YEAR_PRICE);
            NonogramPuzzleAnalyze.getInstance().logPurchaseStart("sub_1_year", "subscribe_scr", Double.parseDouble(content.getYearlyPrice()), content.getTrialPrice());
        });

        //链接下划线

        binding.termsOfServiceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces all paint flags, so anti-aliasing is turned back on right after the
        // underline is set.
        binding.termsOfServiceTv.getPaint().setAntiAlias(true);

        binding.privacyPolicyTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.privacyPolicyTv.getPaint().setAntiAlias(true);


        // Week is the default choice; this call also sets selectedType before the buy button can
        // be pressed.
        selectPlan(SubscribeType.WEEK_PRICE);

        binding.buyBtn.getBackground().setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonBtnColor), PorterDuff.Mode.SRC_IN);

        binding.restoreTv.getBackground().setColorFilter(ThemeManager.getInstance().getColor(R.attr.subscribeUnChooseColor), PorterDuff.Mode.SRC_IN);
        binding.restoreTv.setOnClickListener(v -> {
            // The dialog only shows the VIP state SubscriptionManager already holds; this handler
            // does not query purchases itself.
            boolean isVip = SubscriptionManager.getInstance().isVip();
            RestoreResultDialog dialog = new RestoreResultDialog(SubscribeActivity.this, isVip);
            dialog.show();
        });

        binding.buyBtn.setOnClickListener(v -> {
            // Maps the selected card to the same product ids that SubscriptionPrices uses for
            // currency and labels; selectedType was already set by the selectPlan call above.
            switch (selectedType) {
                case WEEK_PRICE:
                    SubscriptionManager.getInstance().purchase(SubscribeActivity.this, "sub_7_days");
                    break;
                case MONTH_PRICE:
                    SubscriptionManager.getInstance().purchase(SubscribeActivity.this, "sub_1_month");
                    break;
                case YEAR_PRICE:
                    SubscriptionManager.getInstance().purchase(SubscribeActivity.this, "sub_1_year");
                    break;
                default:
                    break;
            }
        });

        LiveData<Boolean> vipLiveData = SubscriptionManager.getInstance().getVipState();
        // setupContent can run more than once, so this activity's old observers are removed first;
        // otherwise each run would add another observer.
        vipLiveData.removeObservers(this);
        vipLiveData.observe(this, subscribe_success -> {
            if (subscribe_success) {
                // For a VIP the bought-plan text is built from the current purchase label and ads
                // are released; losing VIP hides the layout again.
                binding.alreadyBuyLayout.setVisibility(View.VISIBLE);
                String s = getResources().getString(R.string.buy_subscribe_plan);
                String label = content.getCurrentPurchaseLabel();
                binding.subscribeTv.setText(s + " " + label);

                AdHelper.releaseAds();
            }else{
                binding.alreadyBuyLayout.setVisibility(View.GONE);
            }
        });

        binding.privacyPolicyTv.setOnClickListener(v -> {
            // Opens the page in whatever app handles ACTION_VIEW for it.
            Uri uri = Uri.parse("https://www.publisher.example/pp.html");
            Intent privacyIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(privacyIntent);
        });

        binding.termsOfServiceTv.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://www.publisher.example/tos.html");
            Intent privacyIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(privacyIntent);
        });
    }

    /**
     * The one place that changes the selection. It hides the free-trial text except for the weekly
     * plan, tints the chosen card's background with selectedColor and the others with
     * unselectedColor, records selectedType, then animates. The backgrounds must already be set,
     * because it tints them through getBackground.
     */
    private void selectPlan(SubscribeType month_price) {
        switch (month_price) {
            case MONTH_PRICE:
                binding.freeTrailTv.setVisibility(View.GONE);
                //月周期
                binding.buyPlanMonth.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                binding.buyPlanYear.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
                binding.buyPlanWeek.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
                selectedType = SubscribeType.MONTH_PRICE;
                break;
            case WEEK_PRICE:
                binding.freeTrailTv.setVisibility(View.VISIBLE);
                binding.buyPlanMonth.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
                binding.buyPlanYear.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
                //周周期
                binding.buyPlanWeek.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                selectedType = SubscribeType.WEEK_PRICE;
                break;
            case YEAR_PRICE:
                binding.freeTrailTv.setVisibility(View.GONE);
                binding.buyPlanMonth.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
                //年周期
                binding.buyPlanYear.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                binding.buyPlanWeek.getBackground().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
                selectedType = SubscribeType.YEAR_PRICE;
                break;
        }

        playScaleUp(month_price);
    }

    /**
     * Scales the chosen card to 1.3 wide and 1.25 tall over 200 ms and sends the other two back to
     * 1.0. Each animation starts from the view's current scale, so switching cards mid-animation
     * continues from where the card is. Choosing the card that is already chosen animates from 1.3
     * to 1.3 and shows no change.
     */
    private void playScaleUp(SubscribeType type) {
        switch (type) {
            case WEEK_PRICE:
                AnimatorSet animatorSetWeek = new AnimatorSet();
                animatorSetWeek.playTogether(
                    ObjectAnimator.ofFloat(binding.buyPlanWeek, "scaleX", binding.buyPlanWeek.getScaleX(), 1.3f),
                    ObjectAnimator.ofFloat(binding.buyPlanWeek, "scaleY", binding.buyPlanWeek.getScaleY(), 1.25f)
                );
                animatorSetWeek.setDuration(200);
                animatorSetWeek.start();

                resetScale(SubscribeType.MONTH_PRICE);
                resetScale(SubscribeType.YEAR_PRICE);
                break;
            case MONTH_PRICE:
                AnimatorSet animatorSetMonth = new AnimatorSet();
                animatorSetMonth.playTogether(
                    ObjectAnimator.ofFloat(binding.buyPlanMonth, "scaleX", binding.buyPlanMonth.getScaleX(), 1.3f),
                    ObjectAnimator.ofFloat(binding.buyPlanMonth, "scaleY", binding.buyPlanMonth.getScaleY(), 1.25f)
                );
                animatorSetMonth.setDuration(200);
                animatorSetMonth.start();

                resetScale(SubscribeType.WEEK_PRICE);
                resetScale(SubscribeType.YEAR_PRICE);
                break;
            case YEAR_PRICE:
                AnimatorSet animatorSetYear = new AnimatorSet();
                animatorSetYear.playTogether(
                    ObjectAnimator.ofFloat(binding.buyPlanYear, "scaleX", binding.buyPlanYear.getScaleX(), 1.3f),
                    ObjectAnimator.ofFloat(binding.buyPlanYear, "scaleY", binding.buyPlanYear.getScaleY(), 1.25f)
                );
                animatorSetYear.setDuration(200);
                animatorSetYear.start();

                resetScale(SubscribeType.WEEK_PRICE);
                resetScale(SubscribeType.MONTH_PRICE);
                break;
        }
    }

    /**
     * Returns one card to scale 1.0 from its current scale, over the same 200 ms as the scale-up.
     */
    private void resetScale(SubscribeType type) {
        switch (type) {
            case WEEK_PRICE:
                AnimatorSet animatorSetWeek = new AnimatorSet();
                animatorSetWeek.playTogether(
                    ObjectAnimator.ofFloat(binding.buyPlanWeek, "scaleX", binding.buyPlanWeek.getScaleX(), 1.0f),
                    ObjectAnimator.ofFloat(binding.buyPlanWeek, "scaleY", binding.buyPlanWeek.getScaleY(), 1.0f)
                );
                animatorSetWeek.setDuration(200);
                animatorSetWeek.start();
                break;
            case MONTH_PRICE:
                AnimatorSet animatorSetMonth = new AnimatorSet();
                animatorSetMonth.playTogether(
                    ObjectAnimator.ofFloat(binding.buyPlanMonth, "scaleX", binding.buyPlanMonth.getScaleX(), 1.0f),
                    ObjectAnimator.ofFloat(binding.buyPlanMonth, "scaleY", binding.buyPlanMonth.getScaleY(), 1.0f)
                );
                animatorSetMonth.setDuration(200);
                animatorSetMonth.start();
                break;
            case YEAR_PRICE:
                AnimatorSet animatorSetYear = new AnimatorSet();
                animatorSetYear.playTogether(
                    ObjectAnimator.ofFloat(binding.buyPlanYear, "scaleX", binding.buyPlanYear.getScaleX(), 1.0f),
                    ObjectAnimator.ofFloat(binding.buyPlanYear, "scaleY", binding.buyPlanYear.getScaleY(), 1.0f)
                );
                animatorSetYear.setDuration(200);
                animatorSetYear.start();
                break;
        }
    }


    /**
     * Opens the screen with pushStyle stored as the "from" extra; return2scr only goes to the
     * order event logged after the launch.
     */
    public static void start(Context context, String pushStyle, String return2scr) {
        Intent intent = new Intent(context, SubscribeActivity.class);
        intent.putExtra("from", pushStyle);
        context.startActivity(intent);
        NonogramPuzzleAnalyze.getInstance().logOrderEvent("subscribe_scr", return2scr, pushStyle);
    }
}
