/*
 * Shows a row of heart images inflated from a layout and marks mistakes from the right end: the
 * last `mistakes` hearts get the lost drawable and the rest get the active one. updateMistakes can
 * first shake the leftmost newly lost heart for 350 ms and swap the drawables only when the shake
 * ends. While attached, the view listens to ThemeManager and retints every heart when the theme
 * changes.
 */
package com.minovex.business.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.theme.SudokuTheme;
import com.minovex.common.theme.ThemeListener;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;

import java.util.ArrayList;

public class MistakeLayout extends LinearLayout implements ThemeListener {


    private Drawable activeHeart;
    private Drawable lostHeart;

    /**
     * Filled from every child of the inflated layout, so each child must be an ImageView or the
     * cast fails.
     */
    private ArrayList<ImageView> heartViews;
    public MistakeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MistakeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHearts(context);
    }

    /**
     * Returns the heart at index size - mistakes. Example with 3 hearts: mistakes 1 gives index 2,
     * mistakes 3 gives index 0, larger counts still give index 0, and mistakes 0 or less gives
     * null.
     */
    private ImageView getHeartAt(int mistakes) {
        for (int i = 0; i < heartViews.size(); i++) {
            ImageView heart = heartViews.get(i);
            if (i >= heartViews.size() - mistakes) {
               return heart;
            }
        }
        return null;
    }


    private void initHearts(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_mistake, this);
        heartViews = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            heartViews.add((ImageView) child);
        }

        activeHeart = new GradientDrawable();
        activeHeart = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_mistake_heart, null);
        lostHeart = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_mistake_heart2, null);

        int themeColor = ThemeManager.getInstance().getColor(R.attr.commonFilterColor);
        // The two drawable instances are shared by all hearts, so this MULTIPLY tint with
        // commonFilterColor applies to every heart that shows them.
        activeHeart.setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
        lostHeart.setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
    }

    private void refreshHearts(int mistakes) {
        for (int i = 0; i < heartViews.size(); i++) {
            ImageView heart = heartViews.get(i);
            // Example: 3 hearts with 2 mistakes leaves index 0 active and indices 1 and 2 lost.
            if (i >= heartViews.size() - mistakes) {
                heart.setImageDrawable(lostHeart);
            } else {
                heart.setImageDrawable(activeHeart);
            }
        }
    }

    @Override
    public void onThemeChanged(SudokuTheme theme) {
        int themeColor = ThemeManager.getInstance().getColor(R.attr.commonFilterColor);
        for (ImageView heartView : heartViews) {
            // Sets the filter on each ImageView, while the two drawables keep the filter given to
            // them in initHearts.
            heartView.setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    public void updateMistakes(int mistakes, boolean updateWithFade) {
        if (updateWithFade) {
            ImageView heart = getHeartAt(mistakes);
            // With no heart to shake (mistakes 0 or less), the drawables are set at once.
            if (heart == null) {
                refreshHearts(mistakes);
                return;
            }
            int distance = WindowUtil.dimenToPx(getContext(),R.dimen.dp_4);
            // Keyframes 0, -d, 0, d, 0 move the heart left, back, right and back by dp_4.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(heart, View.TRANSLATION_X, 0, -distance, 0,distance, 0);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The drawables change only after the shake, using the mistakes value captured
                    // when it started.
                    refreshHearts(mistakes);
                }
            });
            objectAnimator.setDuration(350);
            objectAnimator.start();
        } else {
            refreshHearts(mistakes);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and removing on detach limits theme callbacks to the time the view
        // is in a window.
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().removeListener(this);
    }

}
