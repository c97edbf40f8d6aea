/*
 * Draws two concentric filled circles with this view's text on top, coloured from theme attributes
 * that depend on the chosen state. setChooseState swaps the colours and runs a 200 ms scale
 * animation: up to 1.1 when the view becomes chosen, back to 1.0 when it stops being chosen. The
 * expanded flag records which scale the view was last sent to, so repeated calls with the same
 * state neither restart nor reverse an animation.
 */
package com.minovex.business.game.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;

public class CancelAreaView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * chosen picks the colour set in updateColors; expanded is true after the scale-up was started
     * and false after the scale-down.
     */
    private boolean chosen;
    private int insetPx;
    private Paint innerPaint;
    private Paint outerPaint;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    private boolean expanded;

    public CancelAreaView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor, which builds the paints and
        // animators.
        this(context, attrs, -1);
    }


    private void drawInnerCircle(Canvas canvas) {
        // The radius is half the width minus insetPx, so the outer circle shows as a band insetPx
        // wide around this one; the radius comes from the width alone, so a view taller or wider
        // than it is square is not fitted by height.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - insetPx, innerPaint);
    }

    private void drawOuterCircle(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, outerPaint);
    }

    private void initPaintsAndAnimators() {
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        outerPaint = new Paint();
        outerPaint.setAntiAlias(true);
        insetPx = WindowUtil.dimenToPx(getContext(), R.dimen.dp_6);
        // The paints must exist before updateColors runs; chosen is still false here, so the
        // unchosen colours are applied first.
        updateColors();

        showAnimator = new AnimatorSet();
        showAnimator.setDuration(200);
        hideAnimator = new AnimatorSet();
        hideAnimator.setDuration(200);

        // Both animators drive this view's own scaleX and scaleY, so the text and circles scale
        // together.
        ObjectAnimator showX =
                ObjectAnimator.ofFloat(CancelAreaView.this, "scaleX", 1.0F, 1.1F);
        ObjectAnimator showY =
                ObjectAnimator.ofFloat(CancelAreaView.this, "scaleY", 1.0F, 1.1F);
        showAnimator.playTogether(showX, showY);

        ObjectAnimator hideX =
                ObjectAnimator.ofFloat(CancelAreaView.this, "scaleX", 1.1F, 1.0F);
        ObjectAnimator hideY =
                ObjectAnimator.ofFloat(CancelAreaView.this, "scaleY", 1.1F, 1.0F);

        hideAnimator.playTogether(hideX, hideY);
    }

    private void updateColors() {
        if (chosen) {
            innerPaint.setColor(ThemeManager.getInstance().getColor(R.attr.nonogramCancelChooseInCircleColor));
            outerPaint.setColor(ThemeManager.getInstance().getColor(R.attr.nonogramCancelChooseOutCircleColor));
            setTextColor(ThemeManager.getInstance().getColor(R.attr.nonogramCancelChooseTextColor));
        } else {
            innerPaint.setColor(ThemeManager.getInstance().getColor(R.attr.nonogramCancelUnChooseInCircleColor));
            outerPaint.setColor(ThemeManager.getInstance().getColor(R.attr.nonogramCancelUnChooseOutCircleColor));
            setTextColor(ThemeManager.getInstance().getColor(R.attr.nonogramCancelUnChooseTextColor));
        }
    }

    public CancelAreaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaintsAndAnimators();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outer circle first, inner circle over it, then super.onDraw paints the text on top of
        // both.
        drawOuterCircle(canvas);
        drawInnerCircle(canvas);
        super.onDraw(canvas);
    }

    public void setChooseState(boolean chosen) {
        this.chosen = chosen;
        updateColors();
        invalidate();
        // Example: setChooseState(true) twice starts the scale-up once; the second call matches
        // neither branch. Calling end() on the opposite set first jumps it to its final values, so
        // the two never run at the same time.
        if (chosen && !expanded) {
            expanded = true;
            hideAnimator.end();
            showAnimator.start();
        } else if (expanded && !chosen) {
            expanded = false;
            showAnimator.end();
            hideAnimator.start();
        }
    }
}
