/*
 * Builds ObjectAnimators for views and sets up a radial light effect on a
 * ValueUpdateAnimateLayout. pulseProperty returns a looping animator on one float property.
 * addRippleCircle gives the layout a RadialShapeGroup whose background paints a gradient-filled
 * circle at the same center. The three transition methods form a chain that fills in defaults (no
 * kept scale, then no alpha) before createViewTransitionAnimator computes the scale and
 * translation that carry a view's box from one recorded bounds to another. Every animator is
 * returned unstarted, so callers start and cancel it themselves.
 */
package com.minovex.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.animator.ValueUpdateAnimateLayout;
import com.minovex.animator.background.Background;
import com.minovex.animator.group.RadialShapeGroup;
import com.minovex.common.theme.ThemeManager;
import com.minovex.data.bean.ViewTranslucentBean;

public class AnimationUtils {
    /**
     * Returns an unstarted animator that sweeps the named float property from from to to over 1500
     * ms, then jumps back and repeats without end, so it stops only when the caller cancels or
     * ends it.
     */
    public static ObjectAnimator pulseProperty(View view, float from, float to, String property) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to).setDuration(1500);
        // Cancelling hides the view with INVISIBLE, which keeps its layout space; end() does not
        // call onAnimationCancel, so stopping the pulse that way leaves the view visible.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                view.setVisibility(View.INVISIBLE);
            }
        });
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }


    public static void addRippleCircle(ValueUpdateAnimateLayout animateLayout, int radius, int circleRadius,
                                       int centerX, int centerY, @Nullable int[] rippleColor) {
        // A null rippleColor selects four theme colors for the light shapes; a non-null array is
        // used both here and for the circle gradient below.
        int[] lightColors = rippleColor;
        if (lightColors == null) {
            lightColors = new int[]{
                    ThemeManager.getInstance().getColor(R.attr.gameResultLightFirstColor),
                    ThemeManager.getInstance().getColor(R.attr.gameResultLightSecondColor),
                    ThemeManager.getInstance().getColor(R.attr.gameResultLightThirdColor),
                    ThemeManager.getInstance().getColor(R.attr.gameResultLightFourthColor)};
        }


        RadialShapeGroup radialShapeGroup = new RadialShapeGroup(centerX, centerY, radius, lightColors, 20, 16000, 10);
        Paint radialPaint = new Paint();
        int[] colors;
        if (rippleColor != null) {
            colors = rippleColor;
        } else {
            colors = new int[]{ThemeManager.getInstance().getColor(R.attr.gameResultCircleStartColor),
                    ThemeManager.getInstance().getColor(R.attr.gameResultCircleEndColor)};
        }
        // RadialGradient needs at least two colors, so a caller-supplied rippleColor must hold two
        // or more entries; with null positions the colors are spread evenly from the center out to
        // circleRadius.
        RadialGradient radialGradient = new RadialGradient(centerX, centerY, circleRadius, colors, null,
                Shader.TileMode.CLAMP);
        radialPaint.setShader(radialGradient);
        // The background runs the base draw first, then paints the filled circle over it with the
        // gradient's own center and radius, so the gradient's last color lands exactly on the
        // circle edge.
        Background radialBg = new Background() {
            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                canvas.drawCircle(centerX, centerY, circleRadius, radialPaint);
            }
        };
        radialShapeGroup.setBackground(radialBg);
        // The group, now carrying this background, becomes the layout's animation data; the Paint
        // and gradient are built once here and reused on every draw.
        animateLayout.setAnimateData(radialShapeGroup);
    }

    @Nullable
    public static ObjectAnimator createViewTransition(final View view, final ViewTranslucentBean from,
                                                      final ViewTranslucentBean to) {

        return createViewTransitionWithScale(view, from, to, false);
    }

    @Nullable
    public static ObjectAnimator createViewTransitionWithScale(final View view, final ViewTranslucentBean from,
                                                               final ViewTranslucentBean to, final boolean keepScale) {
        // Passes a null alpha holder, so only scale and translation animate.
        return createViewTransitionAnimator(view, from, to, keepScale, null);
    }

    @Nullable
    public static ObjectAnimator createViewTransitionAnimator(final View view, final ViewTranslucentBean from,
                                                              final ViewTranslucentBean to, final boolean keepScale,
                                                              PropertyValuesHolder alphaHolder) {
        float startScreenWidth = from.getWidth();
        float startScreenHeight = from.getHeight();
        float endScreenWidth = to.getWidth();
        float endScreenHeight = to.getHeight();
        // Target scale is end size over start size, multiplied by the view's current scale when
        // keepScale is true. Example: from 100x50 to 200x100 gives 2.0 on both axes, or 3.0 on X
        // if scaleX is already 1.5 and keepScale is true.
        float scaleW = endScreenWidth / startScreenWidth * (keepScale ? view.getScaleX() : 1.0f);
        float scaleH = endScreenHeight / startScreenHeight * (keepScale ? view.getScaleY() : 1.0f);
        // A zero-sized start and end give 0/0, which is NaN, and the method returns null, so
        // callers must handle null; a zero start width with a non-zero end width gives infinity
        // instead, which this check does not catch.
        if (Float.isNaN(scaleW) || Float.isNaN(scaleH)) {
            return null;
        }
        // Centers are compared rather than corners because scaling about the default pivot, the
        // view's center, leaves the center in place; shifting the center by the difference then
        // puts the scaled box on the target.
        float startCenterX = from.getInWindowX() + from.getWidth() / 2f;
        float startCenterY = from.getInWindowY() + from.getHeight() / 2f;
        float endCenterX = to.getInWindowX() + to.getWidth() / 2f;
        float endCenterY = to.getInWindowY() + to.getHeight() / 2f;
        // Start values are read from the view now, so the animator should be started before
        // anything else changes the view's scale or translation.
        PropertyValuesHolder scaleWHolder = PropertyValuesHolder.ofFloat(View.SCALE_X.getName(),
                view.getScaleX(), scaleW);
        PropertyValuesHolder scaleHHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y.getName(),
                view.getScaleY(), scaleH);
        // The offset is added to the current translation. Example: a start box at (0,0) sized
        // 100x50 has center (50,25); an end box at (300,400) sized 200x100 has center (400,450),
        // so translationX grows by 350 and translationY by 425.
        PropertyValuesHolder transitionXHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X.getName(),
                view.getTranslationX(), view.getTranslationX() - (startCenterX - endCenterX));
        PropertyValuesHolder transitionYHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y.getName(),
                view.getTranslationY(), view.getTranslationY() - (startCenterY - endCenterY));

        ObjectAnimator animator;
        // An alpha holder, when given, runs in the same animator with the same duration and
        // interpolator.
        if (alphaHolder != null) {
            animator =  ObjectAnimator.
                    ofPropertyValuesHolder(view, scaleWHolder, scaleHHolder, transitionXHolder,
                            transitionYHolder, alphaHolder);
        } else {
            animator = ObjectAnimator.
                    ofPropertyValuesHolder(view, scaleWHolder, scaleHHolder, transitionXHolder,
                            transitionYHolder);
        }

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1000);
        return animator;
    }
}
