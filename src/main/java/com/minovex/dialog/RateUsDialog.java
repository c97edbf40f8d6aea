/*
 * Rate-us variant that uses the same layout as the feedback variant. Stars one to four log the
 * rating with the source, open the in-app feedback screen and dismiss. The fifth star logs 5 and
 * opens the store page, dismissing only if the store could be opened. The app is marked rated as
 * soon as content is set up, so shouldShow stops offering this dialog whatever the user taps.
 * Opening and closing are also logged as analytics events tagged with the source.
 */
package com.minovex.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.settings.activity.FeedbackActivity;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;

import java.util.ArrayList;
import java.util.List;

public class RateUsDialog extends RateDialog {

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    /**
     * Tag passed with each analytics event to record where the dialog was opened from.
     */
    private final String source;
    private ImageView indicator;
    private List<ImageView> stars;

    public RateUsDialog(@NonNull Context context, String source) {
        super(context);
        this.source = source;
    }

    @Override
    protected void setupListeners() {

        // The star fields are assigned in initContent, which must run before these listeners are
        // set.
        star1.setOnClickListener(v -> {
            submitRating(1);
        });
        star2.setOnClickListener(v -> {
            submitRating(2);
        });
        star3.setOnClickListener(v -> {
            submitRating(3);
        });
        star4.setOnClickListener(v -> {
            submitRating(4);
        });
        star5.setOnClickListener(this::openStoreRate);

    }

    private void submitRating(int rating) {
        // Logged first, so the event is recorded even if opening the feedback screen fails.
        NonogramPuzzleAnalyze.getInstance().logFailureDetail("rateus_rate", source, rating, "void");
        updateStars(rating);
        // Low ratings go to the in-app feedback screen, under its own source tag, instead of the
        // store.
        FeedbackActivity.start(getContext(), "rateus_dlg");
        dismiss();
    }

    private void openStoreRate(View v) {

        NonogramPuzzleAnalyze.getInstance().logFailureDetail("rateus_rate",source,5,"void");
        updateStars(5);

        // openMarket shows a toast and returns false when the store is missing; the dialog then
        // stays open with all five stars lit.
        if (openMarket(v.getContext())) {
            dismiss();
        }
    }

    private void updateStars(int count) {

        // Despite its name, selectColor tints the unfilled stars (SRC_IN); filled stars get color
        // with MULTIPLY, which blends it with the image instead of replacing the image's colour.
        int selectColor = ThemeManager.getInstance().getColor(R.attr.rateStarColor);
        int color = ThemeManager.getInstance().getColor(R.attr.commonFilterColor);
        for (int index = 0; index < stars.size(); index++) {
            if (index < count) {
                stars.get(index).setColorFilter(color, PorterDuff.Mode.MULTIPLY);

                stars.get(index).setImageResource(R.mipmap.ic_dialog_rate_star);
            } else {
                stars.get(index).setColorFilter(selectColor, PorterDuff.Mode.SRC_IN);
                stars.get(index).setImageResource(R.mipmap.dialog_star_shadow);
            }
        }
    }


    @Override
    protected void initContent() {

        View bottomSizeView = findViewById(R.id.bottomSize);
        int dp24 = WindowUtil.dimenToPx(getContext(), R.dimen.dp_24);
        View cView = findViewById(R.id.root);
        // Logged each time content is initialised, tagged with the source.
        NonogramPuzzleAnalyze.getInstance().logAutoFillEvent("rateus_dlg", source, true);

        cView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            cView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = cView.getRootView().getHeight();
            // The same keyboard offset as in the feedback variant: the covered height minus the
            // bottom view's height plus dp24.
            int heightDifference = screenHeight - (rect.bottom);
            if (heightDifference > 100) { // 键盘已展开
                cView.scrollTo(0, heightDifference - bottomSizeView.getHeight() + dp24);
            } else {
                cView.scrollTo(0, 0);
            }
        });


        star1 = findViewById(R.id.rate_us_star_1);
        star2 = findViewById(R.id.rate_us_star_2);
        star3 = findViewById(R.id.rate_us_star_3);
        star4 = findViewById(R.id.rate_us_star_4);
        star5 = findViewById(R.id.rate_us_star_5);
        stars = new ArrayList<>();
        stars.add(star1);
        stars.add(star2);
        stars.add(star3);
        stars.add(star4);
        stars.add(star5);

        indicator = findViewById(R.id.rateIndicator);
        findViewById(R.id.cancel).setOnClickListener(v -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("rateus_close", source);

            dismiss();
        });

        // All stars start empty.
        updateStars(0);

        // Marked rated on display, before any star is tapped, so hasRated is true from then on.
        markRated();
    }

    @Override
    protected void setupData() {
        applyDialogBackground(findViewById(R.id.layout));
        ImageView cancel = findViewById(R.id.cancel);
        ImageView bg = findViewById(R.id.imageView);

        int[] colors = ThemeManager.getInstance().getColors(new int[]{R.attr.commonTitleColor2, R.attr.dialogBgColor, R.attr.dialogTitleBgColor});
        cancel.setColorFilter(ThemeManager.getInstance().getColor(R.attr.commonTitleColor2), PorterDuff.Mode.SRC_IN);

        ThemeManager.getInstance().setImageTint(cancel, colors[0], false);
        ThemeManager.getInstance().setImageTint(indicator, colors[0], false);

        // Unlike the feedback variant, the gradient uses the dedicated feedback background
        // colours, bottom colour first.
        int[] colorsR = new int[]{ThemeManager.getInstance().getColor(R.attr.feedbackBgBottomColor),
                ThemeManager.getInstance().getColor(R.attr.feedbackBgTopColor)};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colorsR);
        bg.setImageDrawable(gd);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rate_us;
    }

}
