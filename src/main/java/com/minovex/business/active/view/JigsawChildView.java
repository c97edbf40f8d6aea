/*
 * Draws one jigsaw piece as a rounded, colored tile with an optional circular progress ring and a
 * centered lock image, and pulses it while it is the chosen piece. bind must run first because it
 * creates the paints, rects and animator set that the other methods use. configure then sizes the
 * stroke, ring, padded bounds and corner radii for a given cell size, and starts the lock image
 * load. setChoose swaps the fill color and starts or stops the pulse, and onDraw paints the fill,
 * ring and lock in that order.
 */
package com.minovex.business.active.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.business.active.bean.ActiveJigsawBean;
import com.minovex.business.active.bean.ActiveQuestionBean;
import com.minovex.business.game.GameMode;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;

public class JigsawChildView extends View {
    /**
     * Holds eight values: an x and a y radius for the top-left, top-right, bottom-right and
     * bottom-left corners, in that order. It stays null until configure runs, and while it is null
     * drawBackgroundFill draws nothing.
     */
    private float[] cornerRadii;
    private ActiveJigsawBean bean;
    private ActiveQuestionBean question;
    private Paint fillPaint, bitmapPaint;
    private Paint borderPaint;
    private AnimatorSet animatorSet;
    private Bitmap lockBitmap;

    private Path clipPath;
    private int cornerRadius;
    private int filterColor;

    private Paint progressOutPaint, progressInPaint;

    private RectF progressRect;
    private RectF bounds;

    public JigsawChildView(Context context) {
        this(context, null);
    }

    public JigsawChildView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JigsawChildView(Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Ending the set and each child leaves scaleX and scaleY at the end value of 1.0, so the piece
     * returns to normal size. It expects animatorSet to exist, which bind guarantees.
     */
    private void stopAnimation() {
        if (animatorSet.isRunning()) {
            animatorSet.end();
            for (Animator animator : animatorSet.getChildAnimations()) {
                animator.end();
            }
        }
    }

    /**
     * Created once by updateCornerRadii and reused as the view's own background, with the same
     * corners as the fill.
     */
    private GradientDrawable background;

    /**
     * Scales the piece from 1.0 to 1.12 and back in every 1300 ms cycle, repeating until
     * stopAnimation. Any earlier pulse is ended first, so two sets never drive the same
     * properties. bringToFront moves the piece to the end of its parent's child order, so the
     * enlarged piece draws over its neighbours.
     */
    private void startPulseAnimation() {
        stopAnimation();
        animatorSet = new AnimatorSet();
        bringToFront();
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.12f, 1.0f);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.12f, 1.0f);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(1300);
        animatorSet.start();
    }

    /**
     * Calling bind again replaces every paint and rect, so the colors, strokes and sizes from an
     * earlier configure are lost until configure runs again.
     */
    public void bind(ActiveJigsawBean bean) {
        this.bean = bean;
        this.question = bean.getQuestion();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);

        animatorSet = new AnimatorSet();

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        clipPath = new Path();
        cornerRadius = WindowUtil.dimenToPx(getContext(), R.dimen.dp_9);

        filterColor = ThemeManager.getInstance().getColor(R.attr.commonFilterColor);

        progressOutPaint = new Paint();
        progressOutPaint.setAntiAlias(true);
        progressOutPaint.setColor(
            ThemeManager.getInstance().getColor(R.attr.activeJigsawProgressOutColor));
        progressOutPaint.setStyle(Paint.Style.STROKE);

        progressInPaint = new Paint();
        progressInPaint.setAntiAlias(true);
        progressInPaint.setColor(
            ThemeManager.getInstance().getColor(R.attr.activeJigsawProgressInColor));
        progressInPaint.setStyle(Paint.Style.STROKE);

        progressRect = new RectF();
        bounds = new RectF();
    }

    /**
     * Must follow bind. updateBounds may call setChoose, and updateCornerRadii fills cornerRadii,
     * without which the fill is skipped. The lock bitmap is requested only while none has loaded,
     * at about half the cell size, and the view redraws when it arrives.
     */
    public void configure(float width, float height, int positionType) {
        updateStrokeAndRect(width);
        updateBounds(width, height);
        updateCornerRadii(positionType);

        if (lockBitmap == null) {
            Glide.with(this.getContext())
                .asBitmap()
                .load(R.mipmap.active_jigsaw_lock)
                .override((int) (width / 2f), (int) (height / 2f))
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        //ignore
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        lockBitmap = resource;
                        invalidate();

                    }
                });
        }
    }

    /**
     * The clip stays in force for the rest of onDraw, so the ring and lock drawn after this are
     * also cut to the rounded shape.
     */
    private void drawBackgroundFill(Canvas canvas) {
        if (cornerRadii == null) {
            return;
        }
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
        canvas.clipPath(clipPath);
        canvas.drawRect(bounds, fillPaint);
    }


    /**
     * Draws a full track circle, then a clockwise arc that starts at the top (270 degrees) and
     * sweeps progress times 360. For example, progress 0.25 sweeps 90 degrees, from 12 to 3
     * o'clock. A progress of exactly zero draws neither.
     */
    private void drawProgress(Canvas canvas) {
        if (bean.getProgress() == 0f) {
            return;
        }
        canvas.drawArc(progressRect, 0, 360, false, progressOutPaint);
        canvas.drawArc(progressRect, 270, bean.getProgress() * 360, false, progressInPaint);
    }

    private void drawLockImage(Canvas canvas) {
        if (lockBitmap != null) {
            canvas.drawBitmap(lockBitmap, getWidth() / 2f - lockBitmap.getWidth() / 2f,
                getHeight() / 2f - lockBitmap.getHeight() / 2f, bitmapPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackgroundFill(canvas);
        drawProgress(canvas);
        drawLockImage(canvas);
        super.onDraw(canvas);
    }

    /**
     * Compares the mode name case-insensitively. The literal "choose" selects the chosen-piece
     * color, and any other name, null included, falls through to the statisticsPieBeginner color.
     */
    private int getModeColor(String mode) {
        if (GameMode.MEDIUM.getName().equalsIgnoreCase(mode)) {
            return ThemeManager.getInstance().getColor(R.attr.statisticsPieEasy);
        } else if (GameMode.HARD.getName().equalsIgnoreCase(mode)) {
            return ThemeManager.getInstance().getColor(R.attr.statisticsPieMedium);
        } else if (GameMode.EXPERT.getName().equalsIgnoreCase(mode)) {
            return ThemeManager.getInstance().getColor(R.attr.statisticsPieHard);
        } else if ("choose".equalsIgnoreCase(mode)) {
            return ThemeManager.getInstance().getColor(R.attr.activeJigsawChooseColor);
        } else {
            return ThemeManager.getInstance().getColor(R.attr.statisticsPieBeginner);
        }
    }

    /**
     * Changes only how this piece looks; the bean's own choose flag is left to the caller.
     */
    public void setChoose(boolean isChoose) {
        if (isChoose) {
            startPulseAnimation();
            fillPaint.setColor(getModeColor("choose"));
        } else {
            stopAnimation();
            fillPaint.setColor(getModeColor(question.getGameMode()));
        }
        invalidate();
    }

    private void applyCornerBackground() {
        background.setCornerRadii(cornerRadii);
        background.setColor(ThemeManager.getInstance().getColor(R.attr.commonFilterColor));
        setBackground(background);
    }

    /**
     * The stroke is 3% of the width, and the ring's square is 74% of the width, offset equally on
     * both axes. For width 100 the stroke is 3 and the ring spans 13 to 87. Height is not used, so
     * in a cell taller than it is wide the ring sits nearer the top.
     */
    private void updateStrokeAndRect(float width) {
        final float stroke = width * 0.03f;
        progressOutPaint.setStrokeWidth(stroke);
        progressInPaint.setStrokeWidth(stroke);

        final float rectSize = width * 0.74f;
        final float rectOffset = (width - rectSize) / 2f;
        progressRect.set(rectOffset, rectOffset, rectSize + rectOffset, rectSize + rectOffset);
    }

    /**
     * Insets the fill rectangle by 3% of the width on every side; width 100 and height 120 give
     * (3, 3, 97, 117). A piece whose bean is already chosen gets the choose color and restarts its
     * pulse on every configure.
     */
    private void updateBounds(float width, float height) {
        final float padd = width * 0.03f;
        bounds.set(padd, padd, width - padd, height - padd);
        if (bean.isChoose()) {
            setChoose(true);
        } else {
            fillPaint.setColor(getModeColor(question.getGameMode()));
        }

        borderPaint.setColor(filterColor);
    }

    private void updateCornerRadii(int positionType) {
        if (cornerRadii == null) {
            cornerRadii = new float[8];
        }

        if (background == null) {
            background = new GradientDrawable();
        }

        // positionType 1 to 4 rounds only the one outer corner of that grid cell, so the four
        // corner cells together give the grid rounded outer corners. Any other value leaves all
        // four corners square.
        switch (positionType) {
            case 1: // left top
            {
                cornerRadii[0] = cornerRadius;
                cornerRadii[1] = cornerRadius;
                cornerRadii[2] = 0;
                cornerRadii[3] = 0;
                cornerRadii[4] = 0;
                cornerRadii[5] = 0;
                cornerRadii[6] = 0;
                cornerRadii[7] = 0;
                applyCornerBackground();
                return;
            }
            case 2: // right top
            {
                cornerRadii[0] = 0;
                cornerRadii[1] = 0;
                cornerRadii[2] = cornerRadius;
                cornerRadii[3] = cornerRadius;
                cornerRadii[4] = 0;
                cornerRadii[5] = 0;
                cornerRadii[6] = 0;
                cornerRadii[7] = 0;
                applyCornerBackground();
                return;
            }
            case 3: // left bottom
            {
                cornerRadii[0] = 0;
                cornerRadii[1] = 0;
                cornerRadii[2] = 0;
                cornerRadii[3] = 0;
                cornerRadii[4] = 0;
                cornerRadii[5] = 0;
                cornerRadii[6] = cornerRadius;
                cornerRadii[7] = cornerRadius;
                applyCornerBackground();
                return;
            }
            case 4: // right bottom
            {
                cornerRadii[0] = 0;
                cornerRadii[1] = 0;
                cornerRadii[2] = 0;
                cornerRadii[3] = 0;
                cornerRadii[4] = cornerRadius;
                cornerRadii[5] = cornerRadius;
                cornerRadii[6] = 0;
                cornerRadii[7] = 0;
                applyCornerBackground();
                return;
            }
            default: {
                cornerRadii[0] = 0;
                cornerRadii[1] = 0;
                cornerRadii[2] = 0;
                cornerRadii[3] = 0;
                cornerRadii[4] = 0;
                cornerRadii[5] = 0;
                cornerRadii[6] = 0;
                cornerRadii[7] = 0;
                applyCornerBackground();
            }
        }
    }
}
