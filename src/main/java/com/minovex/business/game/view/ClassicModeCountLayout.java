/*
 * Shows a "count / max" text in an inflated layout and can colour the count part with the theme's
 * error colour, optionally pulsing the text. applyTheme sets the text, sign and background colours
 * at construction and can be called again to reapply them. setCount is updateCount with type 0,
 * which highlights without the pulse.
 */
package com.minovex.business.game.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.theme.ThemeManager;

public class ClassicModeCountLayout extends android.widget.LinearLayout {

    private final TextView countText;
    private final View signBg;
    private final LinearLayout bgLayout;

    public ClassicModeCountLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ClassicModeCountLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_classic_count, this);
        countText = findViewById(R.id.fillONumber);
        signBg = findViewById(R.id.classicSignBg);
        bgLayout = findViewById(R.id.classicBg);
        applyTheme();
    }

    /**
     * regex is matched as a literal substring through indexOf. Example: count "3", content "3 / 5"
     * gives start 0 and end 1, so only "3" takes the error colour; because content always begins
     * with count, the match is at index 0. Exceptions from building the span are printed, and the
     * plain text set earlier stays.
     */
    private void highlightMatch(String regex, String content, int type) {
        try {
            int start = content.indexOf(regex);
            int end = start + regex.length();

            ForegroundColorSpan span = new ForegroundColorSpan(ThemeManager.getInstance().getColor(R.attr.classicDeathDialogErrorTextColor));

            SpannableStringBuilder spannableString = new SpannableStringBuilder(content);

            spannableString.setSpan(span,
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            countText.setText(spannableString);
            // Only type 2 adds the pulse; setCount always passes 0.
            if (type == 2) {
                playPulseAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playPulseAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Scales the text 1 → 1.2 → 1 on both axes over 300 ms.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(countText, "scaleX", 1f, 1.2f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(countText, "scaleY", 1f, 1.2f, 1f);
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    public void setCount(String count, String maxCount, boolean updateWithFade) {
        updateCount(count, maxCount, updateWithFade, 0);
    }

    @SuppressLint("SetTextI18n")
    public void updateCount(String count, String maxCount, boolean updateWithFade, int type) {
        countText.setText(count + " / " + maxCount);
        // maxCount must parse as an int, since parseInt is outside any try; when it is "0" or
        // updateWithFade is false, the plain uncoloured text stays.
        if (Integer.parseInt(maxCount) != 0 && updateWithFade) {
            highlightMatch(count, countText.getText().toString(), type);
        }
    }

    public void applyTheme() {
        countText.setTextColor(ThemeManager.getInstance().getColor(R.attr.fillXColor));
        signBg.setBackgroundColor(ThemeManager.getInstance().getColor(R.attr.fillXColor));

        // Assumes the classicBg background from the layout is a GradientDrawable; the cast fails
        // otherwise.
        GradientDrawable gradientDrawable = (GradientDrawable) bgLayout.getBackground();
        gradientDrawable.setColor(ThemeManager.getInstance().getColor(R.attr.classicTopViewBgColor));
        bgLayout.setBackground(gradientDrawable);
    }
}
