/*
 * Draws one nonogram cell on a canvas and holds that cell's drawing state. A renderer gets its
 * geometry from setCellRect, its fill count from bindData or setCellData, and its mode, marked and
 * highlighted flags from applyState, highlight and reset. drawCellFull then chooses what to paint
 * from those flags and from the owning view's classic mode, hint and input settings. Each renderer
 * builds its own CellPaints, and drawCellFull recolors those paints on every call. rectPaint is
 * recolored from outside through setBackgroundColor, and bgPaint by animateFade; both are drawn
 * over the cell by drawCellFull.
 */
package com.minovex.business.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;

import com.minovex.business.smarthint.bean.SmartHintStepType;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;

/**
 * 每个方格的绘制类封装
 */
public class CellRenderer implements Cloneable {

    /**
     * Paints and style values for one renderer. init must run before refresh or updateStrokeWidth,
     * because it creates the Paint objects those methods set. refresh copies the current CellStyle
     * values into the fields and paints, and can be run again to pick up style changes.
     */
    static class CellPaints {

        BaseNonogramView view;
        Paint basePaint;
        Paint bgPaint;
        Paint hintPaint;
        Paint crossPaint;
        Paint capPaint;
        Paint fillPaint;
        Paint strokePaint;
        Paint rectPaint;

        /**
         * These four ints and cornerSize take values from the style's animation and error color
         * getters. getFillColor, getHintColor and animateFade use them as ARGB start or end
         * values.
         */
        int outlineWidth;
        int lineWidth;
        int thinWidth;
        int thickWidth;
        int cornerSize;
        private PorterDuffColorFilter hintFilter;
        private BaseNonogramView.CellStyle config;
        private int markColor;
        private int hintFillColor;
        private int filledColor;
        private int blankColor;
        private int hintStrokeColor;
        private int blankStrokeColor;

        public void init(BaseNonogramView view, BaseNonogramView.CellStyle style) {
            this.view = view;
            this.config = style;
            basePaint = new Paint();
            hintPaint = new Paint();
            crossPaint = new Paint();
            fillPaint = new Paint();
            capPaint = new Paint();
            strokePaint = new Paint();
            // Stroke style makes drawRect on outerRect paint only an outline, never a filled box.
            strokePaint.setStyle(Paint.Style.STROKE);
            crossPaint.setAntiAlias(true);
            fillPaint.setAntiAlias(true);
            capPaint.setAntiAlias(true);
            crossPaint.setStrokeCap(Paint.Cap.ROUND);
            capPaint.setStrokeCap(Paint.Cap.ROUND);

            bgPaint = new Paint();
            bgPaint.setAntiAlias(true);
            rectPaint = new Paint();
            // rectPaint starts transparent, so the background overlay shows nothing until
            // setBackgroundColor is called.
            rectPaint.setColor(Color.TRANSPARENT);

            refresh();
        }

        public void refresh() {
            int cellAnimate = config.getCellAnimColors()[2];
            basePaint.setColor(config.getBgNormalStateColor());

            outlineWidth = config.getCellOAnimBeginColor();
            lineWidth = config.getCellOAnimEndColor();
            thinWidth = config.getCellXAnimBeginColor();
            thickWidth = config.getCellXAnimEndColor();

            bgPaint.setColor(Color.TRANSPARENT);
            cornerSize = config.getErrorColor();
            markColor = config.getFillXColor();
            hintFillColor = config.getFillOColor();
            filledColor = config.getTempXColor();
            blankColor = config.getTempOColor();
            hintStrokeColor = config.getFillStrokeColor();
            blankStrokeColor = config.getTempStrokeColor();

            crossPaint.setColor(markColor);
            strokePaint.setColor(hintStrokeColor);
            capPaint.setColor(config.getDefaultFillXColor());
            fillPaint.setColor(hintFillColor);
            // SRC_IN keeps the bitmap's alpha and replaces its color with filledColor, so a
            // highlighted cell shows the icon's shape in that color.
            hintFilter = new PorterDuffColorFilter(filledColor, PorterDuff.Mode.SRC_IN);
        }

        /**
         * Chooses the X stroke width by board size: 5x5, 10x10 and 20x20 boards each take their
         * own style value, while 15x15 and every other size use getCellInset. Only square sizes
         * match, so a 10x15 board, for example, uses getCellInset.
         */
        public void updateStrokeWidth(int rowCount, int columnCount) {
            int strokeWidth = config.getCellInset();
            if(rowCount == 5 && columnCount == 5) {
                strokeWidth = config.getCellRadius();
            } else if(rowCount == 10 && columnCount == 10) {
                strokeWidth = config.getCellStrokeWidth();
            } else if(rowCount == 15 && columnCount == 15) {
                strokeWidth = config.getCellInset();
            } else if(rowCount == 20 && columnCount == 20) {
                strokeWidth = config.getTempStrokeWidth();
            }
            crossPaint.setStrokeWidth(strokeWidth);
            capPaint.setStrokeWidth(strokeWidth);
        }
    }

    private final BaseNonogramView view;
    private final int index;
    private final CellPaints paints;
    private final BaseNonogramView.CellStyle style;
    /**
     * Read once from the view at construction. When true, the cap-colored X that input type 1
     * draws on empty cells is not drawn.
     */
    private final boolean noInput;
    private boolean disabled;

    /**
     * Holds the fade running from animateFade, or null when no fade runs.
     */
    private ValueAnimator animator;

    private int mode; //cell状态，正常，标记，填充
    private int fillCount; //子格子的填充数，0空，1填充x，2填充o

    private boolean marked;
    private boolean highlighted;
    /**
     * rect is the caller's RectF, kept by reference. outerRect is a new RectF built from it in
     * setCellRect and does not follow later changes to rect.
     */
    private RectF rect;

    private RectF outerRect;

    private CellData cellData;
    private SmartHintStepType hintStep;
    /**
     * Starts at the style's cell stroke width and is overwritten with the X inset on each
     * drawCrossMark call.
     */
    private float crossInset;
    /**
     * Corner radius used by drawRoundBorder and drawInnerRound.
     */
    private final int cornerRadius;
    private Matrix hintMatrix;

    /**
     * Builds the paints right away, so the style must already hold its values. The cell starts
     * empty (fillCount 0) with the DEFAULT hint step and no rect, so drawing does nothing until
     * setCellRect is called.
     */
    public CellRenderer(BaseNonogramView view, int index, BaseNonogramView.CellStyle style) {
        this.view = view;
        this.noInput = view.isCompactLayout();
        this.style = style;
        this.paints = new CellPaints();
        this.paints.init(view, style);
        this.index = index;
        this.fillCount = 0;
        this.hintStep = SmartHintStepType.DEFAULT;
        this.crossInset = style.getCellStrokeWidth();
        this.cornerRadius = style.getCellStrokeWidth();
    }

    /**
     * Removes the highlight tint from hintPaint; the call is skipped when no filter is set.
     */
    private void clearColorFilter() {
        if(paints.hintPaint.getColorFilter() == null) {
            return;
        }
        paints.hintPaint.setColorFilter(null);
    }

    private Paint basePaint() {
        return paints.basePaint;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Returns 0 before setCellRect. Fractional widths are truncated, so 49.8 gives 49.
     */
    public int getWidth() {
        if (rect == null) {
            return 0;
        }
        return (int) (rect.right - rect.left);
    }

    public void drawCell(Canvas canvas) {
        drawCellFull(canvas, true, null, false);
    }

    /**
     * errorItem becomes shouldCrossDraw, so an empty cell that matches no other help-line case
     * still gets the cap-colored X.
     */
    public void drawCellWithPaint(Canvas canvas, Paint outer, boolean errorItem) {
        drawCellFull(canvas, true, outer, errorItem);
    }

    public void drawCellHint(Canvas canvas, boolean hint) {
        drawCellFull(canvas, hint, null, false);
    }

    public void drawCellStyled(Canvas canvas, boolean hint, Paint outer) {
        drawCellFull(canvas, hint, outer, false);
    }

    /**
     * Draws the cell. Outside classic mode a non-null paint replaces the default overlay
     * drawn over the cell at the end.
     *
     * @param canvas
     * @param drawHelpLine
     * @param paint
     * @param shouldCrossDraw
     */
    public void drawCellFull(Canvas canvas, boolean drawHelpLine, Paint paint, boolean shouldCrossDraw) {
        // Nothing is drawn until setCellRect has supplied a rect.
        if (rect == null || basePaint() == null) {
            return;
        }
        // The base fill is painted first so every later layer lies on top of it. A disabled cell
        // stops here and shows only this base.
        canvas.drawRect(rect, basePaint());
        if(disabled) {
            return;
        }

        // Drops any tint left by an earlier highlighted draw, so the placeholder icon below keeps
        // its own colors.
        clearColorFilter();
        // Help-line layer. When hints are enabled and the view is in placeholder hint state, an
        // empty cell gets the placeholder icon. Otherwise input type 1 draws a cap-colored X on an
        // empty cell unless noInput is set. Failing both, shouldCrossDraw forces that X for any
        // fill count.
        if (drawHelpLine) {
            if (view.getHintEnable() && fillCount == 0 && view.isPlaceHolderHintState()) {
                drawHintIcon(canvas, paints.hintPaint);
            } else if (view.getInputType() == 1 && fillCount == 0 && !noInput) {
                drawCrossMark(canvas, paints.capPaint);
            } else if (shouldCrossDraw) {
                drawCrossMark(canvas, paints.capPaint);
            }
        }

        clearColorFilter();
        // Classic mode checks highlighted, then mode 1, mode 2, fillCount 1 and fillCount 2, and
        // draws only the first match. It returns before the final overlay, so neither the passed
        // paint nor bgPaint is drawn.
        if(view.isClassicMode()) {
            if (highlighted) {
                canvas.drawRect(rect, paints.rectPaint);
                paints.hintPaint.setColorFilter(paints.hintFilter);
                drawHintIcon(canvas, paints.hintPaint);
            }  else if(mode == 1) {
                canvas.drawRect(rect, paints.rectPaint);
                // A marked cell in mode 1 draws its X with a transparent paint, so only the
                // rectPaint overlay is visible.
                if(marked) {
                    paints.crossPaint.setColor(Color.TRANSPARENT);
                } else {
                    paints.crossPaint.setColor(paints.filledColor);
                }
                drawCrossMark(canvas, paints.crossPaint);
            } else if(mode == 2) {
                // In mode 2 a marked cell draws nothing more. An unmarked one gets the blank fill,
                // then the overlay, then the blank outline on outerRect.
                if(marked) {
                    paints.fillPaint.setColor(Color.TRANSPARENT);
                } else {
                    paints.fillPaint.setColor(paints.blankColor);
                    paints.strokePaint.setColor(paints.blankStrokeColor);
                    canvas.drawRect(getRect(), paints.fillPaint);
                    canvas.drawRect(rect, paints.rectPaint);
                    canvas.drawRect(outerRect, paints.strokePaint);
                }
            } else if(fillCount == 1) {
                canvas.drawRect(rect, paints.rectPaint);
                paints.crossPaint.setColor(paints.markColor);
                drawCrossMark(canvas, paints.crossPaint);
            } else if(fillCount == 2) {
                paints.fillPaint.setColor(paints.hintFillColor);
                paints.strokePaint.setColor(paints.hintStrokeColor);
                canvas.drawRect(getRect(), paints.fillPaint);
                canvas.drawRect(rect, paints.rectPaint);
                canvas.drawRect(outerRect, paints.strokePaint);
            }
            return;
        }

        // Outside classic mode the fill count outranks mode. A highlighted cell shows the tinted
        // icon only while it is empty, and fillCount 1 or 2 draws with the mark or hint colors
        // even when a mode is also set.
        if (highlighted && fillCount == 0) {
            canvas.drawRect(rect, paints.rectPaint);
            paints.hintPaint.setColorFilter(paints.hintFilter);
            drawHintIcon(canvas, paints.hintPaint);
        }  else if(fillCount == 1 || mode == 1) {
            canvas.drawRect(rect, paints.rectPaint);
            if(fillCount == 1) {
                paints.crossPaint.setColor(paints.markColor);
            } else {
                if(marked) {
                    paints.crossPaint.setColor(Color.TRANSPARENT);
                } else {
                    paints.crossPaint.setColor(paints.filledColor);
                }
            }
            drawCrossMark(canvas, paints.crossPaint);

        } else if(fillCount == 2 || mode == 2) {
            if(fillCount == 2) {
                paints.fillPaint.setColor(paints.hintFillColor);
                paints.strokePaint.setColor(paints.hintStrokeColor);
            } else {
                // A marked mode-2 cell uses a transparent fill and outline, so of the three
                // drawRect calls below only the rectPaint overlay can show.
                if(marked) {
                    paints.fillPaint.setColor(Color.TRANSPARENT);
                    paints.strokePaint.setColor(Color.TRANSPARENT);
                } else {
                    paints.fillPaint.setColor(paints.blankColor);
                    paints.strokePaint.setColor(paints.blankStrokeColor);
                }
            }
            // The order matters: the fill goes inside rect, then the overlay, then the outline on
            // outerRect, whose inner edge meets the cell border.
            canvas.drawRect(getRect(), paints.fillPaint);
            canvas.drawRect(rect, paints.rectPaint);
            canvas.drawRect(outerRect, paints.strokePaint);

        }
        if (paint != null) {
            canvas.drawRect(rect, paint);
        } else {
            canvas.drawRect(rect, paints.bgPaint);
        }
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Fades bgPaint from cornerSize to 0, which is fully transparent, over duration ms.
     * ArgbEvaluator interpolates each color channel, and AccelerateInterpolator makes the fade
     * start slowly and speed up. Any earlier fade is cancelled first, so only one animator writes
     * bgPaint at a time.
     */
    public void animateFade(long duration) {
        cancelAnimation();
        animator = ValueAnimator.ofInt(paints.cornerSize, 0);
        animator.setDuration(duration);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setInterpolator(new AccelerateInterpolator());

        // Each frame recolors bgPaint and redraws the whole view. Outside classic mode,
        // drawCellFull draws bgPaint as the last layer when no paint is passed.
        animator.addUpdateListener(animation -> {
            Object value = animation.getAnimatedValue();
            paints.bgPaint.setColor((Integer) value);
            this.view.invalidate();
        });

        // A cancelled fade forces the overlay to transparent. A normal end needs no handler,
        // because the last animated value is already 0.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                paints.bgPaint.setColor(0);
                view.invalidate();
                animator = null;
            }
        });

        animator.start();
    }

    /**
     * Builds outerRect by growing rect by half the stroke width on each side. A stroke is centered
     * on its path, so the outline drawn on outerRect has its inner edge on the cell border.
     * Example: rect (10,10,50,50) with strokeWidth 4 gives inset 2 and outerRect (8,8,52,52), and
     * the left stroke then covers 6 to 10.
     */
    public void setCellRect(RectF rect, int strokeWidth) {
        this.rect = rect;
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;

        float inset = ((float) strokeWidth) / 2;
        top -= inset;
        right += inset;
        bottom += inset;
        outerRect = new RectF(left - inset, top, right, bottom);
        paints.strokePaint.setStrokeWidth((float) strokeWidth);
    }

    public void setHintStep(SmartHintStepType hintStep) {
        this.hintStep = hintStep;
    }


    /**
     * cancel runs the onAnimationCancel handler set in animateFade, which resets bgPaint and
     * redraws the view.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    protected void refreshPaints() {
        paints.refresh();
    }

    /**
     * Sets rectPaint, the overlay drawn over crossed, filled and highlighted cells. WaveHintPlayer
     * animates it, and HintEndListener resets it to transparent.
     */
    public void setBackgroundColor(int bgColor) {
        paints.rectPaint.setColor(bgColor);
    }


    /**
     * Editable cells show the player's fill count and non-editable cells show the answer. cellData
     * must be non-null.
     */
    public void setCellData(CellData cellData) {
        this.cellData = cellData;
        if(cellData.isCanEdit()) {
            fillCount = cellData.getFilledNum();
        } else {
            fillCount = cellData.getAnswerNum();
        }
    }

    /**
     * Looks up this cell's data by index in the flat cell list, so the list needs at least index+1
     * entries. It then sets the X stroke width for the board size.
     */
    public void bindData(GameData data) {
        setCellData(data.getCellDataList().get(getIndex()));
        paints.updateStrokeWidth(data.getRowCount(), data.getColCount());
    }

    /**
     * Sets the mode and marked flag; outside classic mode only an empty cell takes the mode.
     */
    public void applyState(int mode, boolean marked) {
        // highlighted is cleared on every call, so applyState always undoes highlight.
        this.marked = marked;
        highlighted = false;
        if(view.isClassicMode()) {
            this.mode = mode;
            return;
        }
        // A cell that already has a fill count keeps its previous mode.
        if(this.fillCount == 0) {
            this.mode = mode;
        }
    }

    /**
     * Clears the mode and sets the highlighted state
     */
    public void highlight() {
        mode = 0;
        highlighted = true;
    }

    /**
     * Returns to the unhighlighted mode-0 state; marked and fillCount keep their values.
     */
    public void reset() {
        highlighted = false;
        mode = 0;
        clearColorFilter();
    }

    @NonNull
    @Override
    public CellRenderer clone() {
        // The copy gets fresh paints and its own copy of rect. It keeps no cell data, fill count,
        // flags, background color or animator. rect must already be set, or this throws
        // NullPointerException.
        CellRenderer copy = new CellRenderer(view, index, style);
        RectF rectF = new RectF();
        rectF.set(rect.left, rect.top, rect.right, rect.bottom);
        // Reuses the stroke width last given to setCellRect, read back from strokePaint and
        // truncated to int.
        copy.setCellRect(rectF, (int) paints.strokePaint.getStrokeWidth());
        return copy;
    }

    /**
     * Draws the cell rect with rounded corners.
     *
     * @param c
     * @param p
     */
    public void drawRoundBorder(Canvas c, Paint p) {
        RectF r = getRect();
        float radius = cornerRadius;
        c.drawRoundRect(r, radius, radius, p);
    }

    /**
     * Scales the view's placeholder bitmap to 60% of the cell width and centers it. Example: a 50
     * px cell and a 100 px bitmap give width 30, scale 0.3 and a margin of 10 on each side. The
     * scale uses only the bitmap width, and the vertical margin assumes the scaled icon is as tall
     * as it is wide.
     */
    public void drawHintIcon(Canvas c, Paint p) {
        Bitmap bitmap = view.getHintPlaceHolder();
        if (bitmap == null) return;
        // The matrix is reused across draws and reset each time, so earlier scales and
        // translations don't stack.
        if (hintMatrix == null) {
            hintMatrix = new Matrix();
        }
        hintMatrix.reset();
        int size = bitmap.getWidth();
        float width = rect.width() * 0.6f, hMargin = (rect.width() - width) / 2, vMargin = (rect.height() - width) / 2;
        float scale = width / size;
        hintMatrix.postScale(scale, scale);
        float left = rect.left + hMargin, top = rect.top + vMargin;
        hintMatrix.postTranslate(left, top);
        c.drawBitmap(bitmap, hintMatrix, p);
    }

    /**
     * Draws a round rect inset from the cell, storing its bounds in r.
     *
     * @param c
     * @param r
     * @param p
     */
    public void drawInnerRound(Canvas c, RectF r, Paint p) {
        // The inset is 20.35% of the cell width on each side, so a 100 px cell gives r a width of
        // 59.3 px.
        RectF rect = getRect();
        float unit = rect.width() * 0.2035f;

        r.set(rect.left + unit, rect.top + unit, rect.right - unit, rect.bottom - unit);

        float x = cornerRadius;
        c.drawRoundRect(r, x, x, p);
    }

    /**
     * Draws an X like shape inside the cell.
     *
     * @param c
     * @param p
     */
    public void drawCross(Canvas c, Paint p) {
        RectF rect = getRect();

        // Each stroke runs corner to corner, inset by 23.35% of the cell width; for a 60 px cell
        // that is about 14 px.
        float unit = rect.width() * 0.2335f;

        c.drawLine(rect.left + unit, rect.top + unit, rect.right - unit, rect.bottom - unit, p);
        c.drawLine(rect.left + unit, rect.bottom - unit, rect.right - unit, rect.top + unit, p);
    }

    public void drawCrossMark(Canvas c, Paint p) {
        RectF rect = getRect();

        float unit = rect.width() * 0.2335f;
        // Draws the same X as drawCross, but also keeps the inset in crossInset.
        crossInset = unit;

        c.drawLine(rect.left + unit, rect.top + unit, rect.right - unit, rect.bottom - unit, p);
        c.drawLine(rect.left + crossInset, rect.bottom - crossInset, rect.right - crossInset, rect.top + crossInset, p);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Start value for the WaveHintPlayer color animation: thinWidth for fillCount 1, outlineWidth
     * for 2, and 0 for any other count.
     */
    public int getFillColor() {
        int color = 0;
        if(fillCount == 1) {
            color = paints.thinWidth;
        } else if(fillCount == 2) {
            color = paints.outlineWidth;
        }
        return color;
    }


    public CellData getCellData() {
        return cellData;
    }

    /**
     * End value of that animation: thickWidth for fillCount 1, lineWidth for 2, and 0 otherwise.
     * An empty cell therefore animates from 0 to 0.
     */
    public int getHintColor() {
        int color = 0;
        if(fillCount == 1) {
            color = paints.thickWidth;
        } else if(fillCount == 2) {
            color = paints.lineWidth;
        }
        return color;
    }

    public int getFillNum() {
        return fillCount;
    }

    public int getHeight() {
        if (rect == null) {
            return 0;
        }
        return (int) (rect.bottom - rect.top);
    }

    public BaseNonogramView getView() {
        return view;
    }

    public RectF getRect() {
        return rect;
    }

    public SmartHintStepType getHintStep() {
        return hintStep;
    }

    public RectF getOuterRect() {
        return outerRect;
    }
}
