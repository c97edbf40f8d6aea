/*
 * Short-lived overlay that shows what share of users completed the puzzle, highlighted inside a
 * localized sentence, while a Lottie animation plays and dismisses the dialog when it ends. The
 * animation's elapsed time drives the text: it is hidden at first, shown from 166 ms, and faded
 * out over 498 ms from 1992 ms. After layout, the content block is moved so its center lands on
 * the given anchor point; without an anchor it is centered horizontally with a top margin of 39%
 * of the screen height. The dialog observes the host activity's lifecycle, added in show and
 * removed in the dismiss listener, to pause and resume both animations.
 */
package com.minovex.business.game.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.beatles.puzzle.nonogram.R;
import com.minovex.binding.NewGameInfoDialogBinding;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.utils.EventTracker;
import com.minovex.common.utils.ScreenUtils;
import com.minovex.common.utils.WindowUtil;

public class NewGameInfoDialog extends BaseDialog implements LifecycleObserver {
    /**
     * A preformatted completion value that is inserted into the sentence and styled, never parsed.
     */
    private final String completionInfo;
    private NewGameInfoDialogBinding binding;
    private ObjectAnimator fadeAnimator;
    private final Context hostContext;
    /**
     * Target center in window coordinates. It needs at least two entries, and a non-positive x or
     * y selects the default placement.
     */
    private final int[] anchorPosition;

    public NewGameInfoDialog(@NonNull Context context, String completionRate, int[] anchorPosition) {
        super(context);
        this.completionInfo = completionRate;
        this.hostContext = context;
        this.anchorPosition = anchorPosition;
    }

    @Override
    protected View createContentView() {
        if (binding == null) {
            binding = NewGameInfoDialogBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initContent() {
        EventTracker.logEvent("screen_sudokuinfo");

        // Dismissing when the Lottie animation ends makes the overlay close by itself; failures
        // there are only printed.
        AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    dismiss();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        };

        try {
            String completeInfo = getContext().getString(R.string.sudoku_user_complete_info, completionInfo);
            SpannableString spannableString = new SpannableString(completeInfo);

            int textSize = WindowUtil.dimenToPx(getContext(), R.dimen.dp_24);
            // indexOf gives the value's offset in the formatted text; for example, offset 10 and
            // length 3 style characters 10 to 13. If the value is missing, the offset is -1,
            // setSpan throws, and the plain fallback is used.
            int percentageStart = completeInfo.indexOf(completionInfo);
            spannableString.setSpan(
                    new AbsoluteSizeSpan(textSize),
                    percentageStart,
                    percentageStart + completionInfo.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );

            spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#FFF346")),
                    percentageStart,
                    percentageStart + completionInfo.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
            binding.rateTv.setText(spannableString);
        } catch (Exception ignored) {
            // Any failure above, including a null completion value, leaves an unstyled English
            // sentence instead.
            binding.rateTv.setText(String.format("%s of users completed this sudoku!", completionInfo));
        }

        // Hidden until the update listener sees 166 ms of animation.
        binding.rateTv.setAlpha(0);
        binding.lottieAnimView.setAnimation("lottie/start_game_info.json");
        binding.lottieAnimView.addAnimatorUpdateListener(LottieProgressUpdateListener);
        binding.lottieAnimView.addAnimatorListener(animatorListener);
        binding.lottieAnimView.playAnimation();
        // A tap anywhere logs the click and closes the overlay early.
        binding.getRoot().setOnClickListener(view -> {
            EventTracker.logEvent("sudokuinfo_click");
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("nonograminfo", "game_scr");
            dismiss();
        });
        // Posted so the measured width and height are known when the center is computed.
        binding.layout.post(() -> {
            int[] location = new int[2];
            binding.layout.getLocationInWindow(location);
            int centerX = location[0] + binding.layout.getWidth() / 2;
            int centerY = location[1] + binding.layout.getHeight() / 2;
            int[] point = new int[]{centerX, centerY};

            int leftMargin;
            int topMargin;
            if (anchorPosition[0] > 0 && anchorPosition[1] > 0) {
                // The margins offset the block from its current center; for example, anchor (540,
                // 900) and center (540, 600) give margins 0 and 300.
                leftMargin = anchorPosition[0] - point[0];
                topMargin = anchorPosition[1] - point[1];
            } else {
                leftMargin = ScreenUtils.getScreenWidth(hostContext) / 2 - point[0];
                // For example, a screen 2000 px tall gives a 780 px top margin.
                topMargin = (int) ((double) ScreenUtils.getScreenHeight(hostContext) * 0.39);
            }
            ConstraintLayout.LayoutParams constraintLayout = (ConstraintLayout.LayoutParams) binding.layout.getLayoutParams();
            constraintLayout.setMargins(leftMargin, topMargin, 0, 0);
            binding.layout.setLayoutParams(constraintLayout);
        });
    }

    /**
     * Elapsed time is the animated fraction times the duration; for example, fraction 0.5 of a
     * 3000 ms animation is 1500 ms, which shows the text. The null check on fadeAnimator starts
     * the fade only once.
     */
    private final ValueAnimator.AnimatorUpdateListener LottieProgressUpdateListener = animation -> {
        float current = animation.getAnimatedFraction() * animation.getDuration();
        if (current >= 166 && current < 1992) {
            binding.rateTv.setAlpha(1);
        } else if (current >= 1992 && fadeAnimator == null) {
            fadeAnimator = ObjectAnimator.ofFloat(binding.rateTv, "alpha", 1, 0);
            fadeAnimator.setDuration(498);
            fadeAnimator.start();
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Pausing both animations with the host activity keeps the fade and the Lottie progress in
        // step when it resumes.
        if (fadeAnimator != null && fadeAnimator.isStarted()) {
            fadeAnimator.pause();
        }
        if (binding == null) {
            return;
        }
        binding.lottieAnimView.pauseAnimation();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (fadeAnimator != null && fadeAnimator.isPaused()) {
            fadeAnimator.resume();
        }
        if (binding == null) {
            return;
        }
        binding.lottieAnimView.resumeAnimation();
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (getWindow() != null) {
            // Zero dim leaves the screen behind the overlay undarkened.
            getWindow().setDimAmount(0f);
        }
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener onDismissListener) {
        // Observer removal happens only inside this wrapper, so it runs on dismiss once any
        // listener, even null, has been set.
        super.setOnDismissListener(dialog -> {
            if (hostContext instanceof AppCompatActivity) {
                ((AppCompatActivity) hostContext).getLifecycle().removeObserver(NewGameInfoDialog.this);
            }
            if (onDismissListener != null) {
                onDismissListener.onDismiss(dialog);
            }
        });
    }

    @Override
    public void show() {
        AppCompatActivity activity = null;
        if (hostContext instanceof AppCompatActivity) {
            activity = (AppCompatActivity) hostContext;
            // Does not show on a finishing or destroyed activity, and in that case registers no
            // observer.
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        super.show();
        // The observer is added after show, so pause and resume events reach an open dialog.
        if (activity != null) {
            ((AppCompatActivity) hostContext).getLifecycle().addObserver(this);
        }
    }
}
