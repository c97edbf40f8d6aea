/*
 * Runs the first quiz guide screen. start() inflates the guide layout into the container and
 * themes it, then setupAnswers fills three read-only rule views and one editable question view. It
 * also posts layout-dependent work: the touch listener, icon placement, question resizing and the
 * finger hint. Touching the layout plays a pulse highlight. Filling a cell hides the finger and
 * stops its loop, and finishing the question swaps its icon and advances the GuideManager one
 * second later. inflateViews must run before setupAnswers because it assigns every view field, and
 * stop() clears the callbacks and removes the inflated view.
 */
package com.minovex.business.guide.quiz;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.minovex.AppInfo;
import com.minovex.business.guide.GuideArea;
import com.minovex.business.guide.GuideConfig;
import com.minovex.business.guide.GuideManager;
import com.minovex.business.guide.view.QuizAnswerView;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.DelayUtils;
import com.minovex.common.utils.WindowUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class QuizStep1Guide extends QuizGuideBase {
    /**
     * startColor and endColor are the two ends of the colour blend that playHighlight applies to
     * the question background.
     */
    private final int startColor;
    private final int endColor;
    private final ViewGroup container;
    private final Context context;
    private final String pageName;
    private final GuideManager controller;
    private QuizAnswerView rule1View;
    private QuizAnswerView rule2View;
    private QuizAnswerView rule3View;
    private QuizAnswerView questionView;
    private ImageView completeIcon1;
    private ImageView completeIcon2;
    private ImageView completeIcon3;
    private ImageView questionCompleteIcon;
    private View guideView;
    private ConstraintLayout guideLayout;
    private ImageView fingerTip;
    /**
     * The looping finger-hint animation. It is cancelled when a cell is filled, when the question
     * is finished, when a new hint starts, or in stop().
     */
    private AnimatorSet handAnimator;
    /**
     * Built on the first touch and reused for every later highlight.
     */
    private ValueAnimator colorAnimator;

    public QuizStep1Guide(GuideConfig config) {
        context = config.getContext();
        container = config.getContainer();
        pageName = config.getTag();
        controller = config.getManager();
        startColor = Color.parseColor("#99FFBA35");
        endColor = Color.parseColor("#25FFBA35");
    }

    /**
     * The three rule icons load the complete image at once, while the question icon starts as
     * not-complete until the finish callback swaps it.
     */
    private void loadCompleteIcons() {
        Glide.with(context).load(R.mipmap.quiz_complete_icon).into(completeIcon1);
        Glide.with(context).load(R.mipmap.quiz_complete_icon).into(completeIcon2);
        Glide.with(context).load(R.mipmap.quiz_complete_icon).into(completeIcon3);
        Glide.with(context).load(R.mipmap.quiz_not_complete_icon).into(questionCompleteIcon);
    }

    /**
     * All four views share the dp_19 text size. The posted blocks run after the views are laid
     * out, when real widths and heights exist.
     */
    private void setupAnswers() {
        final int ruleSpline = WindowUtil.dimenToPx(context, R.dimen.dp_19);
        configureRule(rule1View, false, ruleSpline, new ArrayList<>(Collections.singletonList(5)), new GuideArea(0, 0, 0, 4));
        configureRule(rule2View, false, ruleSpline, new ArrayList<>(Arrays.asList(2, 2)), new GuideArea(0, 0, 0, 1), new GuideArea(0, 3, 0, 4));
        configureRule(rule3View, false, ruleSpline, new ArrayList<>(Arrays.asList(1, 3)), new GuideArea(0, 0, 0, 0), new GuideArea(0, 2, 0, 4));
        final int questionSplineSize = ruleSpline;
        configureRule(questionView, true, questionSplineSize, new ArrayList<>(Arrays.asList(3, 1)), new GuideArea(0, 0, 0, 2), new GuideArea(0, 4, 0, 4));
        // On finishing, the hint stops, the icon flips to complete, and controller.next runs after
        // 1000 ms so the user can see the solved state first.
        questionView.setFinishFillCallback(() -> {
            if (handAnimator != null && handAnimator.isRunning()) {
                handAnimator.cancel();
            }
            Glide.with(context).load(R.mipmap.quiz_complete_icon).into(questionCompleteIcon);
            DelayUtils.postDelayed(controller::next, 1000);
        });
        // The first fill shows the user has found the gesture, so the finger hint is hidden and
        // its loop stopped.
        questionView.setFillCallback(() -> {
            if (this.fingerTip != null) {
                this.fingerTip.setVisibility(View.INVISIBLE);
            }
            if(handAnimator != null && handAnimator.isRunning()) {
                handAnimator.cancel();
            }
        });
        questionView.invalidate();
        // The listener goes on guideLayout, but it is attached through the question view's queue,
        // so it is only set once that view is attached.
        questionView.post(this::setupTouchListener);
        final int marginStart = WindowUtil.dimenToPx(context, R.dimen.dp_7);
        // Width is 0 before layout, so sizing waits for rule1View's post. For example, width 400
        // gives iconSize (int)(400 * 0.0875) = 35 and translationX = 200 - 17.5 - marginStart. All
        // four icons get the same size and offset.
        rule1View.post(() -> {
            int width = rule1View.getWidth();
            int iconSize = (int) (width * 0.0875);
            float translationX = width / 2f - iconSize / 2f - marginStart;
            float translationY = 0;
            placeIcon(completeIcon1, iconSize, iconSize, translationX, translationY);
            placeIcon(completeIcon2, iconSize, iconSize, translationX, translationY);
            placeIcon(completeIcon3, iconSize, iconSize, translationX, translationY);
            // The question gets the same size as the first rule
            ViewGroup.LayoutParams questionParams = questionView.getLayoutParams();
            questionParams.width = width;
            questionParams.height = rule1View.getHeight();
            questionView.setLayoutParams(questionParams);
            placeIcon(questionCompleteIcon, iconSize, iconSize, translationX, translationY);
            // Called after the question is resized, and positionFinger posts again so it reads the
            // cell rect from the new layout.
            positionFinger();
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        // Only ACTION_DOWN triggers the highlight. Returning false leaves the event unconsumed, so
        // the layout's own touch handling still runs.
        guideLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                playHighlight();
            }
            return false;
        });
    }

    /**
     * Views are looked up through container rather than guideView, so each id must resolve to the
     * view in this layout.
     */
    private void inflateViews() {
        guideView = View.inflate(context, R.layout.layout_quiz_guide1, null);
        container.addView(guideView);
        rule1View = container.findViewById(R.id.quizRule1);
        rule2View = container.findViewById(R.id.quizRule2);
        rule3View = container.findViewById(R.id.quizRule3);
        questionView = container.findViewById(R.id.quizQuestion);
        completeIcon1 = container.findViewById(R.id.completeIcon1);
        completeIcon2 = container.findViewById(R.id.completeIcon2);
        completeIcon3 = container.findViewById(R.id.completeIcon3);
        questionCompleteIcon = container.findViewById(R.id.questionCompleteIcon);
        loadCompleteIcons();
        fingerTip = container.findViewById(R.id.fingerTipIv);
        TextView guideText = container.findViewById(R.id.quizGuideText);
        guideLayout = container.findViewById(R.id.quizLayout);
        // This is the same quizLayout view as guideLayout and only receives the gradient
        // background.
        ConstraintLayout layout = container.findViewById(R.id.quizLayout);
        // The skip text appears only when AppInfo.isSkipEnabled(), and tapping it ends the whole
        // guide through finishAll rather than just this step.
        if (AppInfo.isSkipEnabled()) {
            TextView skipText = container.findViewById(R.id.skipText);
            skipText.setVisibility(View.VISIBLE);
            skipText.setOnClickListener(v -> controller.finishAll());
        }

        // Two theme colours form a bottom-to-top gradient for the whole guide layout.
        int[] colors = {
                ThemeManager.getInstance().getColor(R.attr.quizBgStartColor),
                ThemeManager.getInstance().getColor(R.attr.quizBgEndColor)
        };
        GradientDrawable bgDrawable = new GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP, colors
        );
        layout.setBackground(bgDrawable);
        float cornerRadius = WindowUtil.dimenToPx(context, R.dimen.dp_2);
        // One drawable instance backs all three rule views, so any change to it would show on all
        // three.
        GradientDrawable ruleBgDrawable = new GradientDrawable();
        ruleBgDrawable.setCornerRadius(cornerRadius);
        ruleBgDrawable.setColor(ThemeManager.getInstance().getColor(R.attr.quizRuleBgColor));
        rule1View.setBackground(ruleBgDrawable);
        rule2View.setBackground(ruleBgDrawable);
        rule3View.setBackground(ruleBgDrawable);
        // The question has its own drawable because playHighlight recolours it, and that must not
        // affect the rules.
        GradientDrawable questionBgDrawable = new GradientDrawable();
        questionBgDrawable.setCornerRadius(cornerRadius);
        questionBgDrawable.setColor(ThemeManager.getInstance().getColor(R.attr.quizQuestionBgColor));
        questionView.setBackground(questionBgDrawable);
        guideText.setText(context.getString(R.string.quiz_step1_guide_text));
    }

    /**
     * Any running hint is cancelled first, so only one loop drives the finger. Both translations
     * run from (x, y) to 0 and reverse forever, at 750 ms per leg.
     */
    private void animateHint(final View v, float x, float y) {
        if (handAnimator != null && handAnimator.isRunning()) {
            handAnimator.cancel();
        }
        this.handAnimator = new AnimatorSet();
        final ObjectAnimator translateY = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, y, 0);
        translateY.setRepeatMode(ObjectAnimator.REVERSE);
        translateY.setRepeatCount(ObjectAnimator.INFINITE);

        final ObjectAnimator translateX = ObjectAnimator.ofFloat(v, View.TRANSLATION_X, x, 0);
        translateX.setRepeatMode(ObjectAnimator.REVERSE);
        translateX.setRepeatCount(ObjectAnimator.INFINITE);
        handAnimator.playTogether(translateY, translateX);
        handAnimator.setDuration(750);
        handAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        handAnimator.start();

    }

    /**
     * The finger is anchored to the question's top-start corner with margins equal to the start
     * position plus a quarter of the first cell. Example: an 80×80 cell gives indents of 20, so
     * the translation swings the finger between start+20 and start+40 on each axis.
     */
    private void positionFinger() {
        questionView.post(() -> {
            // The finger hint is only shown on the first guide step
            if (controller.getCurrentIndex() != 0) {
                return;
            }
            Pair<Float, Float> point = questionView.getStartPosition();
            RectF rectF = questionView.getFirstCellRect();
            // Without a first-cell rect there is nothing to size the finger from, so no hint is
            // shown.
            if (rectF == null) {
                return;
            }
            int width = (int) rectF.width();
            int height = (int) rectF.height();
            if (fingerTip == null) {
                return;
            }
            fingerTip.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fingerTip.getLayoutParams();
            params.topToTop = R.id.quizQuestion;
            params.startToStart = R.id.quizQuestion;
            params.width = width;
            params.height = height;
            int baseHeight = (int) point.second.floatValue();
            int animateIndent = height / 4;
            params.topMargin = baseHeight + animateIndent;
            int baseStart = (int) point.first.floatValue();
            int animateStartIndent = width / 4;
            params.setMarginStart(baseStart + animateStartIndent);
            fingerTip.setLayoutParams(params);
            animateHint(fingerTip, animateStartIndent, animateIndent);
        });
    }

    /**
     * A touch during a running pulse is ignored. The value goes 0→1→0 over 500 ms, blending the
     * question background and scaling text by (1 + value). For example, a size of 30 reaches 60 at
     * the peak. On the last frame the background is set back to the theme colour instead of the
     * blended one.
     */
    private void playHighlight() {
        if (colorAnimator != null && colorAnimator.isRunning()) {
            return;
        }
        if (colorAnimator == null) {
            colorAnimator = ValueAnimator.ofFloat(0, 1, 0);
            colorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            // Base sizes are captured once when the animator is built, so later pulses scale from
            // these same values.
            int questionSize = questionView.getTextSize();
            int ruleSize = rule1View.getTextSize();
            ArgbEvaluator argbEvaluator = new ArgbEvaluator();
            final int questionBgColor = ThemeManager.getInstance().getColor(R.attr.quizQuestionBgColor);
            colorAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                int currentColor = animation.getAnimatedFraction() < 1f
                        ? (int) argbEvaluator.evaluate(value, startColor, endColor) : questionBgColor;
                ((GradientDrawable) questionView.getBackground()).setColor(currentColor);
                questionView.setTextSize((int) (questionSize * (1 + value)));
                questionView.invalidate();
                int ruleValue = (int) (ruleSize * (1 + value));
                rule1View.setTextSize(ruleValue);
                rule2View.setTextSize(ruleValue);
                rule3View.setTextSize(ruleValue);
                rule1View.invalidate();
                rule2View.invalidate();
                rule3View.invalidate();
            });
            colorAnimator.setDuration(500);
        }
        colorAnimator.start();
    }

    /**
     * Callbacks are cleared first so a late fill or finish cannot act on a step that is being torn
     * down.
     */
    @Override
    public void stop() {
        if (questionView != null) {
            questionView.setFinishFillCallback(null);
            questionView.setFillCallback(null);
        }
        if (handAnimator != null) {
            handAnimator.cancel();
        }
        if (container != null) {
            container.removeView(guideView);
        }
    }

    /**
     * Order matters: inflateViews assigns the views that setupAnswers configures. The screen event
     * is logged with the page tag after both.
     */
    @Override
    public void start() {
        inflateViews();
        setupAnswers();
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("quiz_1_scr", pageName);
    }
}
