/*
 * Runs the second quiz guide screen. It follows the first step's flow with layout_quiz_guide2,
 * separate text sizes for rules and question, and icons placed from each view's height, but with
 * no finger hint. Finishing the question swaps its icon and calls controller.next() at once.
 * Touching the layout plays the same pulse highlight on the question background and on all text
 * sizes. start() must run before stop(), which clears the question callbacks.
 */
package com.minovex.business.guide.quiz;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.minovex.common.utils.WindowUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class QuizStep2Guide extends QuizGuideBase {
    /**
     * startColor and endColor are the two ends of the colour blend applied to the question
     * background during a highlight.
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
    private ConstraintLayout guideLayout;
    /**
     * Built on the first touch and reused for every later highlight.
     */
    private ValueAnimator colorAnimator;

    public QuizStep2Guide(GuideConfig config) {
        context = config.getContext();
        container = config.getContainer();
        pageName = config.getTag();
        controller = config.getManager();
        startColor = Color.parseColor("#99FFBA35");
        endColor = Color.parseColor("#25FFBA35");
    }

    /**
     * Rule icons load the complete image at once; the question icon shows not-complete until the
     * finish callback replaces it.
     */
    private void loadCompleteIcons() {
        Glide.with(context).load(R.mipmap.quiz_complete_icon).into(completeIcon1);
        Glide.with(context).load(R.mipmap.quiz_complete_icon).into(completeIcon2);
        Glide.with(context).load(R.mipmap.quiz_complete_icon).into(completeIcon3);
        Glide.with(context).load(R.mipmap.quiz_not_complete_icon).into(questionCompleteIcon);
    }

    /**
     * Rules use dp_12 text and the question uses dp_13. The icon offsets come from dimension
     * resources converted to pixels here.
     */
    private void setupAnswers() {
        final int ruleSplineSize = WindowUtil.dimenToPx(context, R.dimen.dp_12);
        final int questionSplineSize = WindowUtil.dimenToPx(context, R.dimen.dp_13);
        // Negated, so it shifts the icons upward along the Y translation.
        final int maxIconIndent = -WindowUtil.dimenToPx(context, R.dimen.dp_9);
        final int questionIconHorizontalIndent = WindowUtil.dimenToPx(context, R.dimen.dp_15);
        configureRule(rule1View, false, ruleSplineSize, new ArrayList<>(Collections.singletonList(5)), new GuideArea(0, 0, 4, 0));
        configureRule(rule2View, false, ruleSplineSize, new ArrayList<>(Arrays.asList(2, 2)), new GuideArea(0, 0, 1, 0), new GuideArea(3, 0, 4, 0));
        configureRule(rule3View, false, ruleSplineSize, new ArrayList<>(Arrays.asList(1, 3)), new GuideArea(0, 0, 0, 0), new GuideArea(2, 0, 4, 0));
        configureRule(questionView, true, questionSplineSize, new ArrayList<>(Arrays.asList(3, 1)), new GuideArea(0, 0, 2, 0), new GuideArea(4, 0, 4, 0));
        // Unlike the first step, the guide advances immediately with no delay after the icon swap.
        questionView.setFinishFillCallback(() -> {
            if (questionCompleteIcon != null) {
                Glide.with(context).load(R.mipmap.quiz_complete_icon).into(questionCompleteIcon);
            }
            controller.next();
        });
        questionView.invalidate();
        // The touch listener is attached through the question view's queue, so it is set only once
        // that view is attached.
        questionView.post(this::setupTouchListener);
        // Sizes are read after layout. Example: width 300 and height 100 give iconSize (int)(12.8)
        // = 12, X = indent + 150 - 6, and Y = maxIconIndent - 50 + 6. All three rule icons share
        // these values, taken from rule1View.
        rule1View.post(() -> {
            int width = rule1View.getWidth();
            int height = rule1View.getHeight();
            int iconSize = (int) (height * 0.128);
            float translationIconsX = questionIconHorizontalIndent + width / 2f - iconSize / 2f;
            float translationIconsY = maxIconIndent - height / 2f + iconSize / 2f;
            placeIcon(completeIcon1, iconSize, iconSize, translationIconsX, translationIconsY);
            placeIcon(completeIcon2, iconSize, iconSize, translationIconsX, translationIconsY);
            placeIcon(completeIcon3, iconSize, iconSize, translationIconsX, translationIconsY);
        });
        // The question icon is sized from the question's own measurements rather than rule1View's,
        // using the same formulas.
        questionView.post(() -> {
            int questionWidth = questionView.getWidth();
            int questionHeight = questionView.getHeight();
            int iconSize = (int) (questionHeight * 0.128);
            float translationIconX = questionIconHorizontalIndent + questionWidth / 2f - iconSize / 2f;
            float translationIconY = maxIconIndent - questionHeight / 2f + iconSize / 2f;
            placeIcon(questionCompleteIcon, iconSize, iconSize, translationIconX, translationIconY);
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        // Only ACTION_DOWN triggers the highlight. Returning false lets the layout's own touch
        // handling still run.
        guideLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                playHighlight();
            }
            return false;
        });
    }

    /**
     * Views are found through container, so each id must resolve to this layout's view.
     */
    private void inflateViews() {
        View guideView = View.inflate(context, R.layout.layout_quiz_guide2, null);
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
        TextView guideText = container.findViewById(R.id.quizGuideText);
        guideLayout = container.findViewById(R.id.quizLayout);
        // The skip text appears only when AppInfo.isSkipEnabled(), and tapping it ends the entire
        // guide through finishAll.
        if (AppInfo.isSkipEnabled()) {
            TextView skipText = container.findViewById(R.id.skipText);
            skipText.setVisibility(View.VISIBLE);
            skipText.setOnClickListener(v -> controller.finishAll());
        }
        // Two theme colours form a bottom-to-top gradient behind the whole guide.
        int[] colors = {
                ThemeManager.getInstance().getColor(R.attr.quizBgStartColor),
                ThemeManager.getInstance().getColor(R.attr.quizBgEndColor)
        };

        GradientDrawable bgDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, colors
        );
        guideLayout.setBackground(bgDrawable);

        float cornerRadius = WindowUtil.dimenToPx(context, R.dimen.dp_2);
        // One drawable instance backs all three rule views, so a change to it shows on every rule.
        GradientDrawable ruleBgDrawable = new GradientDrawable();
        ruleBgDrawable.setCornerRadius(cornerRadius);
        ruleBgDrawable.setColor(ThemeManager.getInstance().getColor(R.attr.quizRuleBgColor));

        rule1View.setBackground(ruleBgDrawable);
        rule2View.setBackground(ruleBgDrawable);
        rule3View.setBackground(ruleBgDrawable);

        // The question has its own drawable because playHighlight recolours it independently of
        // the rules.
        GradientDrawable questionBgDrawable = new GradientDrawable();
        questionBgDrawable.setCornerRadius(cornerRadius);
        questionBgDrawable.setColor(ThemeManager.getInstance().getColor(R.attr.quizQuestionBgColor));

        questionView.setBackground(questionBgDrawable);
        guideText.setText(context.getString(R.string.quiz_step2_guide_text));
    }

    /**
     * A touch during a running pulse is ignored. The value goes 0→1→0 over 500 ms, blending the
     * background and scaling text by (1 + value); the final frame restores the theme background
     * colour. The base sizes are captured when the animator is first built.
     */
    private void playHighlight() {
        if (colorAnimator != null && colorAnimator.isRunning()) {
            return;
        }
        if (colorAnimator == null) {
            colorAnimator = ValueAnimator.ofFloat(0, 1, 0);
            colorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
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
     * Clearing the callbacks stops a late finish from calling controller.next() after the step has
     * ended.
     */
    @Override
    public void stop() {
        if (questionView != null) {
            questionView.setFinishFillCallback(null);
            questionView.setFillCallback(null);
        }
    }

    /**
     * inflateViews must come first because setupAnswers uses the views it assigns; the screen
     * event is logged afterwards with the page tag.
     */
    @Override
    public void start() {
        inflateViews();
        setupAnswers();
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("quiz_2_scr", pageName);
    }
}
