/*
 * Draws a smart-hint overlay for a single nonogram row or column and collects the cells the player
 * marks in it. Callers configure it through the setters: cell grid, line index, row or column
 * mode, tip areas, step lists, clue renderers and callbacks. onDraw then paints fixed layers: line
 * cells, X/O step marks, framed tip areas, the clue indicator, shifted copies of step groups, the
 * finger icon and a shaded reveal. Touch handling is built on the first touch, and presses or
 * drags inside touch areas mark cells O or X, counted in filledCount and filledCells. When
 * drawCellState sees that count reach getAllNeedFillNumber, it hands filledCells to the finish
 * callback 300 ms later. flashBackground chains into startSolveClip and animateSolveArea, and
 * resetState clears per-hint state between hints.
 */
package com.minovex.business.smarthint.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.minovex.business.game.CellPos;
import com.minovex.business.game.view.BaseNonogramView;
import com.minovex.business.game.view.CellRenderer;
import com.minovex.business.game.view.ClueRenderer;
import com.minovex.business.game.view.GameBoardView;
import com.minovex.business.game.view.NonogramView;
import com.minovex.business.guide.GuideArea;
import com.minovex.business.smarthint.bean.SmartHintStep;
import com.minovex.business.smarthint.bean.SmartHintStepType;
import com.minovex.business.smarthint.rule.SmartHintAlgorithmType;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.DelayUtils;
import com.minovex.common.utils.FontUtils;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.callback.Callback;
import com.minovex.crash.callback.ValueCallback;
import com.minovex.data.bean.Grid;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * nonogram smart hint view
 */
public class NonogramSmartHintView extends BaseNonogramView {

    /**
     * Stroke for rounded frames; drawHighlightAreas recolours it for each tip area on every frame,
     * so the theme colour set in updatePaintColors only holds until the first frame.
     */
    private Paint strokePaint;
    /**
     * highlightCol and highlightRow are taken from the area's top and left in startSolveClip;
     * drawCellsLayer compares a line cell's computed position against them.
     */
    private int highlightCol;
    private int highlightRow;
    //用于绘制步骤路径
    private RectF highlightBounds;
    /**
     * Scratch rect reused for every tip-area frame, so drawing allocates no rects per frame.
     */
    private RectF highlightRect;
    /**
     * Scratch rect handed to drawInnerRound for the O markers.
     */
    private RectF tempRect;
    private Paint smarthintFillOPaint;
    private Paint fillOPaint;
    private Paint smarthintFillHighOPaint;
    /**
     * Cloned and shifted cells built on the first drawSolveSteps pass and redrawn from this cache
     * on later frames.
     */
    private List<List<CellRenderer>> solveStepCells;
    private DrawStepDirection stepDirection;
    /**
     * Gap added to a cell's size for every group shift in drawSolveSteps.
     */
    private int cornerGap;
    /**
     * Clue indexes passed to drawClues so those numbers of the solved line are emphasised.
     */
    private List<Integer> solveNumberIndexes;
    //消除帽子背景颜色动画
    private boolean mistakeColorChange;
    //绘制X
    private boolean drawXEnabled;
    /**
     * Gates the LOW_O markers in drawOSolveSteps, the O counterpart of drawXEnabled.
     */
    private boolean drawOEnabled;
    //是否绘制圆角矩形框(智能提示正在绘制的步骤)
    private boolean drawStepHighlight;
    //X算法步骤
    private List<SmartHintStep> xSolveSteps;
    //O算法步骤
    private List<SmartHintStep> oSolveSteps;
    //提示步骤框
    private List<GuideArea> tipAllCells;
    //未标记的提示步骤框
    private List<GuideArea> tipCells;

    /**
     * Lazily cached bounds of the whole solve line; clearClipState nulls it so the next line
     * recomputes it.
     */
    private Rect solveAreaRect;
    private Grid<CellRenderer> cellGrid;
    /**
     * One rect per highlightTipAreas entry, built by computeTouchAreas on the first touch; presses
     * outside all of them mark nothing.
     */
    private List<RectF> touchAreas;

    /**
     * Line width passed to setCellRect when the step clones are repositioned.
     */
    private int lineWidth;
    /**
     * Cells of the solve line, reassigned by drawCellsLayer every frame; the step-drawing and
     * touch-area code index into it, so drawCellsLayer must run first.
     */
    private List<CellRenderer> currentLine;
    /**
     * 0 means no axis lock, 1 keeps gridPosition[0] from the previous cell, and 2 keeps
     * gridPosition[1]; onUp sets it back to 0.
     */
    private int dragMode = 0;
    /**
     * Holds [column, row] from the last findCellAt call, so onMove can compare the new cell with
     * the previous one.
     */
    private int[] gridPosition;
    private int dragCol;
    private int dragRow;

    /**
     * Five theme colours; in drawHighlightAreas frame i takes entry i unless the X algorithm is
     * active.
     */
    private int [] solveNumberColors;

    // for finger animation
    private ValueAnimator fingerAnimator;
    private boolean showFingerImg;
    /**
     * Filled asynchronously by Glide; it stays null until the image is ready, and drawFingerIcon
     * draws nothing until then.
     */
    private Drawable fingerIcon;
    private Rect fingerBounds;
    /**
     * Areas the player must fill; they drive the touch areas, the fill target and the finger's
     * start position.
     */
    private List<GuideArea> highlightTipAreas;
    private int fingerIconSize;
    /**
     * Areas that get a coloured frame in drawHighlightAreas.
     */
    private List<GuideArea> highlightAllTipAreas;
    private NonogramView.GestureTracker gestureTracker;
    /**
     * Cells visited by the current drag, in order, so moving back along the path can pop and
     * unmark later cells.
     */
    private Stack<CellPos> touchedCells;

    /**
     * Direction in which drawSolveSteps pushes each step group away from the solve line.
     */
    public enum DrawStepDirection {
        LEFT, RIGHT, TOP, BOTTOM
    }

    private Callback viewClickCallback;

    // for clip animation
    private ValueAnimator clipAnimator;
    /**
     * Set by clearClipState and cleared when a new clip animation starts, so a clip animation that
     * ends after a reset skips its final invalidate.
     */
    private boolean resetPending;
    private int solveLineIndex;
    private boolean isRowSolve; // true=solving row, false=solving column
    /**
     * Radius of the rounded frames, also the downward travel of the finger animation.
     */
    private int cornerRadius;
    /**
     * When set, the redraw pulse after a clip animation lasts 1000 ms instead of 200 ms.
     */
    private boolean clipAnimCancelled;
    private ValueAnimator flashAnimator;
    private boolean flashCancelled;
    /**
     * When false, drawHighlightAreas still assigns pending markers but neither draws cell states
     * nor prunes tipCells.
     */
    private boolean drawGridInHighlight;

    /**
     * Shade laid over the solve line outside the animated clip rect.
     */
    private Paint shadePaint;
    /**
     * Count of cells newly marked NORMAL_O or NORMAL_X; reaching getAllNeedFillNumber completes
     * the fill.
     */
    private int filledCount;
    /**
     * Marked positions, taken from the CellPos pool, handed to fillFinishCallback on completion.
     */
    private Stack<CellPos> filledCells;
    private Paint nonogramPaint;
    /**
     * One-shot guard so the finish callback is scheduled at most once per hint; resetState clears
     * it.
     */
    private boolean fillFinished;
    private SmartHintAlgorithmType algorithmType;
    private List<List<SmartHintStep>> solveStepGroups;
    /**
     * Clue background; flashBackground animates its colour and drawHeadIndicator may overwrite it
     * with the error colour.
     */
    private Paint headBgPaint;
    private Paint textPaint;
    private Paint smarthintFillXPaint;

    /**
     * Null means drawSolveAreaClip paints no shade.
     */
    private ClipState clipState;

    private Paint questionPaint;

    private ValueCallback<Stack<CellPos>> fillFinishCallback;

    protected List<ClueRenderer> hintRowHeadDrawables;
    protected List<ClueRenderer> hintColHeadDrawables;

    /**
     * Cleared during flashBackground so drawCellsLayer skips the line cells while the clue blinks.
     */
    private boolean drawCells = true;
    private Paint errorTempPaint;
    private float touchY, touchX;

    /**
     * Start rect of the reveal, stored as xRange and yRange pairs, plus the current animated clip
     * rect that drawSolveAreaClip cuts out of the shade.
     */
    public static class ClipState {
        private float[] xRange;
        private float[] yRange;
        private Rect clipRect;
    }

    public NonogramSmartHintView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Paints, lists and the finger image load are all set up here; touch handling waits for the
     * first touch event.
     */
    public NonogramSmartHintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Strokes the union of completed shifted step cells, built by expandHighlightBounds in
     * drawSolveSteps.
     */
    private void drawHighlightBounds(Canvas canvas) {
        if (drawStepHighlight) {
            if (highlightBounds != null) {
                canvas.drawRoundRect(highlightBounds, cornerRadius, cornerRadius, strokePaint);
            }
        }
    }

    /**
     * The caller has already checked that solveLineIndex is within rowDrawables. Unless
     * mistakeColorChange is set, the clue background switches to the theme error colour before
     * drawing.
     */
    private void drawHeadIndicator(Canvas canvas, List<ClueRenderer> rowDrawables) {
        ClueRenderer clueRenderer = rowDrawables.get(solveLineIndex);
        if (clueRenderer == null) {
            return;
        }
        if (!mistakeColorChange) {
            headBgPaint.setColor(ThemeManager.getInstance().getColor(R.attr.errorColor));
        }
        clueRenderer.drawClues(canvas, true, solveNumberIndexes, textPaint, headBgPaint, solveNumberColors);
    }

    /**
     * Step i maps to cell i of currentLine, so the list is read as running along the solve line.
     * Question marks are drawn whatever the flags, and LOW_X crosses only when drawXEnabled is
     * set.
     */
    private void drawXSolveSteps(Canvas canvas) {
        if (xSolveSteps == null || xSolveSteps.size() == 0) {
            return;
        }
        for (int i = 0; i < xSolveSteps.size(); i++) {
            SmartHintStep step = xSolveSteps.get(i);
            if (step.getStepType() == SmartHintStepType.QUESTION_MARK) {
                currentLine.get(i).drawHintIcon(canvas, questionPaint);
            }
            if (drawXEnabled && step.getStepType() == SmartHintStepType.LOW_X) {
                currentLine.get(i).drawCross(canvas, smarthintFillXPaint);
            }
        }
    }


    /**
     * Computed once while fingerBounds is null: a fingerIconSize square centred horizontally on the
     * first area's first cell, with its top half a size below that cell's centre. Example: centre
     * (200, 300) and size 105 give (148, 352, 252, 457).
     */
    private void prepareFingerPosition() {
        if (highlightTipAreas == null || highlightTipAreas.size() == 0) {
            return;
        }
        int offsetSize = fingerIconSize / 2;
        // Computed only once; resetState nulls fingerBounds so the next hint places the finger
        // again.
        if (fingerBounds == null) {
            fingerBounds = new Rect();
            GuideArea guideArea = highlightTipAreas.get(0);
            int x = guideArea.getLeft();
            int y = guideArea.getTop();
            RectF rectF = cellGrid.get(x, y).getRect();
            float startIndexX = rectF.left;
            float endIndexX = rectF.right;
            int xCenter = (int) (startIndexX + (endIndexX - startIndexX) / 2);

            float startIndexY = rectF.top;
            float endIndexY = rectF.bottom;
            int yCeneer = (int) (startIndexY + (endIndexY - startIndexY) / 2);

            int left = xCenter - fingerIconSize / 2;
            int right = xCenter + fingerIconSize / 2;
            int top = yCeneer + offsetSize;
            int b = top + fingerIconSize;
            fingerBounds.set(left, top, right, b);
        }
    }

    /**
     * The result spans from the top-left of cell (r1, c1) to the bottom-right of cell (r2, c2).
     * drawHighlightAreas passes (left, right, top, bottom), so a tip area from (2,4) to (2,6)
     * frames cells (2,4) through (2,6).
     */
    private void computeRectBetween(int r1, int r2, int c1, int c2, RectF result) {
        // Rect from the first cell's top-left to the second cell's bottom-right
        CellRenderer startCell = cellGrid.get(r1, c1);
        CellRenderer endCell = cellGrid.get(r2, c2);
        RectF cell1 = startCell.getRect();
        RectF cell2 = endCell.getRect();
        result.set(
                cell1.left,
                cell1.top,
                cell2.right,
                cell2.bottom
        );
    }

    /**
     * Runs from the constructor. Every paint must exist before updatePaintColors assigns their
     * colours.
     */
    private void initPaints() {
        //init strokePaint
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(WindowUtil.dimenToPx(getContext(), R.dimen.dp_4));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        highlightRect = new RectF();
        tempRect = new RectF();
        smarthintFillOPaint = new Paint();
        smarthintFillOPaint.setAntiAlias(true);
        shadePaint = new Paint();
        shadePaint.setColor(Color.parseColor("#7F000000"));
        errorTempPaint = new Paint();
        errorTempPaint.setAntiAlias(true);
        smarthintFillHighOPaint = new Paint();
        smarthintFillHighOPaint.setAntiAlias(true);

        // filledOPaint
        fillOPaint = new Paint();
        fillOPaint.setAntiAlias(true);
        // nonogramPaint
        nonogramPaint = new Paint();
        nonogramPaint.setAntiAlias(true);
        nonogramPaint.setStrokeCap(Paint.Cap.ROUND);
        nonogramPaint.setStrokeWidth(WindowUtil.dimenToPx(getContext(), R.dimen.dp_5));

        smarthintFillXPaint = new Paint();
        smarthintFillXPaint.setAntiAlias(true);
        smarthintFillXPaint.setStrokeCap(Paint.Cap.ROUND);
        smarthintFillXPaint.setStrokeWidth(WindowUtil.dimenToPx(getContext(), R.dimen.dp_3));

        // textPaint
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(FontUtils.getTypeface());
        headBgPaint = new Paint();
        headBgPaint.setAntiAlias(true);

        questionPaint = new Paint();

        new Paint().setAntiAlias(true);

        cornerGap = WindowUtil.dimenToPx(getContext(), R.dimen.dp_5);
        lineWidth = WindowUtil.dimenToPx(getContext(), R.dimen.dp_0_8f);

        highlightTipAreas = new ArrayList<>();
        highlightAllTipAreas = new ArrayList<>();
        solveNumberIndexes = new ArrayList<>();
        this.cornerRadius = WindowUtil.dimenToPx(getContext(), R.dimen.dp_5);
        touchAreas = new ArrayList<>();
        filledCells = new Stack<>();

        solveStepGroups = new ArrayList<>();
        xSolveSteps = new ArrayList<>();
        oSolveSteps = new ArrayList<>();

        hintColHeadDrawables = new ArrayList<>();
        hintRowHeadDrawables = new ArrayList<>();
        tipCells = new ArrayList<>();
        tipAllCells = new ArrayList<>();

        solveNumberColors = ThemeManager.getInstance().getColors(new int[] {
                R.attr.solveNumberColor1, R.attr.solveNumberColor2,
                R.attr.solveNumberColor3, R.attr.solveNumberColor4, R.attr.solveNumberColor5
        });
        // 初始化各paint画笔的颜色
        updatePaintColors();

        //获取手指图标
        fingerIconSize = WindowUtil.dimenToPx(getContext(), R.dimen.dp_35);
        // The icon is decoded at fingerIconSize and arrives later on a callback. Until then
        // drawFingerIcon skips drawing, though startFingerAnimation can already run.
        RequestBuilder<Drawable> tempBuilder = Glide.with(getContext()).asDrawable();
        tempBuilder.override(fingerIconSize, fingerIconSize)
                .load(R.mipmap.smart_hint_finger_icon)
                .into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                            @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        fingerIcon = resource;
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

    }

    /**
     * Called lazily from onTouchEvent. The callbacks share gridPosition, touchedCells and dragMode
     * across one gesture, and onUp resets them.
     */
    private void initTouchHandler() {
        gridPosition = new int[2];
        touchedCells = new Stack<>();
        gestureTracker = new NonogramView.GestureTracker(getContext(), this,
                new NonogramView.GestureTracker.GestureCallback() {
            @Override
            public void onDirectionLock(int gesture, int col, int row) {
            }

            // The click callback fires for any press once touchAreas exists. Cells are marked only
            // when the press lands inside a touch area, and a press inside an area also hides the
            // finger.
            @Override
            public boolean onDown(MotionEvent e) {
                // ============================ 提示状态下的拖动ing ============================
                touchX = e.getX();
                touchY = e.getY();
                if (touchAreas == null) {
                    return false;
                }
                if (viewClickCallback != null) {
                    viewClickCallback.invoke();
                }
                for (RectF touchArea : touchAreas) {
                    if (touchX <= touchArea.right && touchX >= touchArea.left
                            && touchY <= touchArea.bottom && touchY >= touchArea.top) {

                        findCellAtEvent(e, gridPosition);
                        int colIndex0 = gridPosition[0];
                        int rowIndex0 = gridPosition[1];
                        if (colIndex0 != -1 && rowIndex0 != -1) {
                            fillDragCell(colIndex0, rowIndex0);
                        }

                        showFingerImg = false;
                    }
                }

                return true;
            }

            // Unless the gesture is ignored, every grid cell is reset. The drag positions go back
            // to the CellPos pool, and the finger restarts unless the fill is already finished.
            @Override
            public void onUp(MotionEvent e, boolean isIgnore) {
                dragMode = 0;
                dragCol = -1;
                dragRow = -1;
                if (!isIgnore) {
                    resetCells();
                }
                while (!touchedCells.empty()) {
                    CellPos cellPos = touchedCells.pop();
                    CellPos.recycle(cellPos);
                }
                if (fillFinished) {
                    return;
                }
                showFingerImg = true;
                startFingerAnimation();
            }

            // gridPosition still holds the previous cell here. Example: previous (3,5) and new
            // (3,6) share index 0, so dragMode becomes 1 and (3,6) is marked. A later move to
            // (4,7) is forced back to (3,7).
            @Override
            public void onMove(float touchX, float touchY, float dx, float dy) {
                for (RectF touchArea : touchAreas) {
                    //检测是否有点点击事件
                    if (touchX <= touchArea.right && touchX >= touchArea.left
                            && touchY <= touchArea.bottom && touchY >= touchArea.top) {
                        int colIndex0 = gridPosition[0];
                        int rowIndex0 = gridPosition[1];

                        // get cell pos and apply mark for consecutive cells
                        findCellAt(touchX, touchY, gridPosition);
                        if (dragMode == 1) {
                            // row fixed
                            gridPosition[0] = colIndex0;
                        } else if (dragMode == 2) {
                            // col fixed
                            gridPosition[1] = rowIndex0;
                        }

                        // An off-grid position restores the previous cell, so the drag continues
                        // from there.
                        if (gridPosition[0] == -1 || gridPosition[1] == -1) {
                            gridPosition[0] = colIndex0;
                            gridPosition[1] = rowIndex0;
                            continue;
                        }
                        int colIndex = gridPosition[0];
                        int rowIndex = gridPosition[1];

                        // Staying on the same cell reaches fillDragCell, which returns early
                        // because that cell is already the stack top.
                        if (colIndex == colIndex0 && rowIndex == rowIndex0) {
                            fillDragCell(colIndex, rowIndex);
                            continue;
                        }

                        // Only moves that keep one index are marked. A diagonal step while
                        // unlocked marks nothing but keeps the new cell in gridPosition.
                        if (colIndex0 == colIndex) {
                            dragMode = 1; // enter row drag mode
                            fillDragCell(colIndex0, rowIndex);
                            gridPosition[0] = colIndex0;
                            continue;
                        }

                        if (rowIndex0 == rowIndex) {
                            dragMode = 2; // enter col drag mode
                            fillDragCell(colIndex, rowIndex0);
                            gridPosition[1] = rowIndex0;
                        }
                    }
                }
            }


            // Stack entries are compared with getRow() against colIndex and getCol() against
            // rowIndex, and applyCellMark receives the indexes in that same order.
            private void fillDragCell(int colIndex, int rowIndex) {
                if (dragRow == -1) {
                    dragRow = colIndex;
                }
                if (dragCol == -1) {
                    dragCol = rowIndex;
                }

                CellPos touchedCell = CellPos.of(colIndex, rowIndex);
                if (!touchedCells.empty()) {
                    // 最小锚点为stack的top
                    CellPos topIndex = touchedCells.peek();
                    if (topIndex.getRow() == colIndex && topIndex.getCol() == rowIndex) {
                        return;
                    }
                    // check touched cell in stack
                    int findIndex = -1;
                    // The search starts one below the top, since the top was checked just above.
                    for (int i = touchedCells.size() - 2; i >= 0; i--) {
                        CellPos p = touchedCells.elementAt(i);
                        if (p.getRow() == colIndex && p.getCol() == rowIndex) {
                            findIndex = i;
                            break;
                        }
                    }
                    if (findIndex == -1) {
                        // new index
                        touchedCells.push(touchedCell);
                    } else {
                        // remove touched cells from stack
                        int removeCount = touchedCells.size() - findIndex - 1;
                        while (removeCount > 0) {
                            --removeCount;
                            CellPos cellPos = touchedCells.pop();
                            //取消之前的标记
                            applyCellMark(cellPos.getRow(), cellPos.getCol(), true);
                            CellPos.recycle(cellPos);
                        }
                    }
                } else {
                    touchedCells.push(touchedCell);
                }
                //标记新的步骤
                applyCellMark(colIndex, rowIndex, false);
            }

            public void resetCells() {
                cellGrid.forEach((x, y) -> cellGrid.get(x, y).reset());
            }

            // Marking a cell already in the target state changes nothing, so a cell crossed twice
            // is counted once. The reset branch only clears the cell's state.
            public void applyCellMark(int colIndex, int rowIndex, boolean isReset) {
                CellRenderer cellDrawable = cellGrid.get(colIndex, rowIndex);
                if (isReset) {
                    cellDrawable.applyState(0, false);
                } else {
                    if (!drawXEnabled && cellDrawable.getHintStep() != SmartHintStepType.NORMAL_O) {
                        cellDrawable.setHintStep(SmartHintStepType.NORMAL_O);
                        filledCount++;
                        CellPos cellPos = CellPos.obtain(colIndex, rowIndex);
                        filledCells.push(cellPos);
                        invalidate();
                        return;
                    }
                    if (drawXEnabled && cellDrawable.getHintStep() != SmartHintStepType.NORMAL_X) {
                        cellDrawable.setHintStep(SmartHintStepType.NORMAL_X);
                        filledCount++;
                        CellPos cellPos = CellPos.obtain(colIndex, rowIndex);
                        filledCells.push(cellPos);
                    }
                }
                invalidate();
            }
        });
    }


    /**
     * A side equal to 0f counts as unset and takes the new value. Example: (0,0,0,0) plus
     * (10,20,50,60) gives (10,20,50,60), and adding (40,20,80,60) widens it to (10,20,80,60).
     */
    private void expandHighlightBounds(RectF rectF) {
        if (highlightBounds == null) {
            highlightBounds = new RectF();
        }
        if (highlightBounds.left != 0f) {
            if (highlightBounds.left > rectF.left) {
                highlightBounds.left = rectF.left;
            }
        } else {
            highlightBounds.left = rectF.left;
        }
        if (highlightBounds.right != 0f) {
            if (highlightBounds.right < rectF.right) {
                highlightBounds.right = rectF.right;
            }
        } else {
            highlightBounds.right = rectF.right;
        }
        if (highlightBounds.top != 0f) {
            if (highlightBounds.top > rectF.top) {
                highlightBounds.top = rectF.top;
            }
        } else {
            highlightBounds.top = rectF.top;
        }
        if (highlightBounds.bottom != 0f) {
            if (highlightBounds.bottom < rectF.bottom) {
                highlightBounds.bottom = rectF.bottom;
            }
        } else {
            highlightBounds.bottom = rectF.bottom;
        }
    }


    /**
     * Sums the cell span of every area along the line axis: bottom-top+1 for row solve,
     * right-left+1 otherwise. Example: areas spanning rows 2..5 and 7..7 give 4 + 1 = 5.
     */
    private int getAllNeedFillNumber() {
        int needFillNumber = 0;
        for (GuideArea highlightTipArea : highlightTipAreas) {
            int startIndex;
            int endIndex;
            if (isRowSolve) {
                startIndex = highlightTipArea.getBottom();
                endIndex = highlightTipArea.getTop();
            } else {
                startIndex = highlightTipArea.getRight();
                endIndex = highlightTipArea.getLeft();
            }
            int count = startIndex - endIndex + 1;
            needFillNumber += count;
        }
        return needFillNumber;
    }

    /**
     * Spans from the first line cell's left and top to the last cell's right and bottom, truncated
     * to int. It is cached until clearClipState.
     */
    private Rect getSolveAreaRect() {
        if (solveAreaRect != null) {
            return solveAreaRect;
        }
        solveAreaRect = new Rect();
        List<CellRenderer> cellDrawables;
        if (isRowSolve) {
            cellDrawables = cellGrid.getRow(solveLineIndex);
        } else {
            cellDrawables = cellGrid.getColumn(solveLineIndex);
        }
        int endCellIndex = cellDrawables.size() - 1;
        solveAreaRect.left = (int) cellDrawables.get(0).getRect().left;
        solveAreaRect.right = (int) cellDrawables.get(endCellIndex).getRect().right;
        solveAreaRect.top = (int) cellDrawables.get(0).getRect().top;
        solveAreaRect.bottom = (int) cellDrawables.get(endCellIndex).getRect().bottom;
        return solveAreaRect;
    }

    /**
     * Each area becomes the list of line indexes it covers, and each list becomes the union rect
     * of those currentLine cells. Indexes outside currentLine are skipped, but the area still adds
     * a rect, so touchAreas keeps one entry per area.
     */
    private void computeTouchAreas() {
        if (highlightTipAreas == null || highlightTipAreas.size() == 0) {
            return;
        }
        List<List<Integer>> touchAreaCoordinates = new ArrayList<>();
        for (GuideArea highlightTipArea : highlightTipAreas) {
            List<Integer> coordinates = new ArrayList<>();
            if (isRowSolve) {
                int rowArea = highlightTipArea.getTop();
                for (int i = rowArea; i <= highlightTipArea.getBottom(); i++) {
                    coordinates.add(i);
                }
            } else {
                int colArea = highlightTipArea.getLeft();
                for (int i = colArea; i <= highlightTipArea.getRight(); i++) {
                    coordinates.add(i);
                }
            }
            touchAreaCoordinates.add(coordinates);
        }

        for (List<Integer> touchAreaCoordinate : touchAreaCoordinates) {
            RectF touchRect = new RectF(); // 初始化触摸区域
            for (int j : touchAreaCoordinate) {
                if (currentLine == null || j >= currentLine.size() || j < 0) {
                    continue;
                }
                CellRenderer cellDrawable = currentLine.get(j);
                RectF individualRect = cellDrawable.getRect();
                //计算出横向或者列向完美框的4个坐标值
                if (touchRect.left == 0f || touchRect.left > individualRect.left) {
                    touchRect.left = individualRect.left;
                }
                if (touchRect.right == 0f || touchRect.right < individualRect.right) {
                    touchRect.right = individualRect.right;
                }
                if (touchRect.top == 0f || touchRect.top > individualRect.top) {
                    touchRect.top = individualRect.top;
                }
                if (touchRect.bottom == 0f || touchRect.bottom < individualRect.bottom) {
                    touchRect.bottom = individualRect.bottom;
                }
            }
            touchAreas.add(touchRect);
        }
    }

    private void cancelFingerAnimation() {
        if (fingerAnimator == null) {
            return;
        }
        fingerAnimator.cancel();
        fingerAnimator = null;
    }



    /**
     * Draws only while the finger is shown, the image has loaded and a position could be computed.
     */
    private void drawFingerIcon(Canvas canvas) {
        if (!showFingerImg) {
            return;
        }
        if (fingerIcon == null) {
            return;
        }
        prepareFingerPosition();
        if (fingerBounds == null) {
            return;
        }
        fingerIcon.setBounds(fingerBounds);
        fingerIcon.draw(canvas);
    }

    /**
     * 绘制网格
     */
    private void drawCellsLayer(Canvas canvas) {
        if (null == cellGrid) {
            return;
        }
        if (isRowSolve) {
            currentLine = cellGrid.getRow(solveLineIndex);
        } else {
            currentLine = cellGrid.getColumn(solveLineIndex);
        }
        if (!drawCells) {
            return;
        }

        for (CellRenderer cellRenderer : currentLine) {
            int index = currentLine.indexOf(cellRenderer);
            if (mistakeColorChange) {
                cellRenderer.drawCellHint(canvas, false);
            }
            else {
                int colIndex1 = index;
                int rowIndex1 = solveLineIndex;
                if (isRowSolve) {
                    colIndex1 = solveLineIndex;
                    rowIndex1 = index;
                }
                if (colIndex1 == highlightRow && rowIndex1 == highlightCol) {
                    cellRenderer.drawCellStyled(canvas, false, errorTempPaint);
                } else {
                    cellRenderer.drawCellHint(canvas, false);
                }
            }
        }
    }

    /**
     * clipOutRect needs API 26, so older devices get no shade. Everything outside the animated
     * clip rect but inside the solve line is darkened, so the line appears to be uncovered as the
     * rect grows. Running last in onDraw keeps the clip from affecting earlier layers.
     */
    private void drawSolveAreaClip(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && clipState != null) {
            if (clipState.clipRect != null) {
                canvas.clipOutRect(clipState.clipRect);
            }
            Rect solveAreaRect = getSolveAreaRect();
            canvas.drawRect(solveAreaRect, shadePaint);
        }
    }


    /**
     * The switch needs a non-null hint step. A NORMAL state also checks for completion: once
     * filledCount equals the target, the finger stops, and filledCells is delivered 300 ms later
     * from the live stack.
     */
    private void drawCellState(Canvas canvas, CellRenderer cellDrawable) {
        switch (cellDrawable.getHintStep()) {
            case LOW_O:
                cellDrawable.drawInnerRound(canvas, tempRect, smarthintFillOPaint);
                break;
            case LOW_X:
                cellDrawable.drawCross(canvas, smarthintFillXPaint);
                break;
            // 问号标记
            case QUESTION_MARK:
                cellDrawable.drawHintIcon(canvas, questionPaint);
                break;
            case NORMAL_O:
                cellDrawable.drawRoundBorder(canvas, fillOPaint);
                if (filledCount == getAllNeedFillNumber()
                        && fillFinishCallback != null && !fillFinished) {
                    cancelFingerAnimation();
                    fillFinished = true;
                    DelayUtils.runDelayed(() -> fillFinishCallback.accept(filledCells), 300);
                }
                break;
            case HIGH_O:
                cellDrawable.drawInnerRound(canvas, tempRect, smarthintFillHighOPaint);
                break;
            case NORMAL_X:
                cellDrawable.drawCrossMark(canvas, nonogramPaint);
                if (filledCount == getAllNeedFillNumber()
                        && fillFinishCallback != null && !fillFinished) {
                    cancelFingerAnimation();
                    fillFinished = true;
                    DelayUtils.runDelayed(() -> fillFinishCallback.accept(filledCells), 300);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cells still at DEFAULT or null get a pending LOW_X or LOW_O marker, matching the current
     * mode.
     */
    private void drawHighlightAreas(Canvas canvas) {
        if (highlightAllTipAreas == null || highlightAllTipAreas.size() == 0) {
            return;
        }
        for (GuideArea cell : tipAllCells) {
            int x = cell.getLeft();
            int y = cell.getTop();
            CellRenderer drawable = cellGrid.get(x, y);
            if (null == drawable.getHintStep() || drawable.getHintStep() == SmartHintStepType.DEFAULT) {
                if (drawXEnabled) {
                    drawable.setHintStep(SmartHintStepType.LOW_X);
                } else {
                    drawable.setHintStep(SmartHintStepType.LOW_O);
                }
            }

            // Filled cells leave tipCells, so startFingerAnimation's tipCells.get(0) moves the
            // finger to the next unfilled cell. remove(cell) matches because setHighLightTipArea
            // put these same objects in both lists.
            if (drawGridInHighlight) {
                if (drawable.getHintStep() == SmartHintStepType.NORMAL_O || drawable.getHintStep() == SmartHintStepType.NORMAL_X) {
                    tipCells.remove(cell);
                }
                drawCellState(canvas, drawable);
            }
        }

        for (int i = 0; i < highlightAllTipAreas.size(); i++) {
            // draw highlight rect
            GuideArea tipArea = highlightAllTipAreas.get(i);
            int x1 = tipArea.getLeft();
            int y1 = tipArea.getTop();
            int x2 = tipArea.getRight();
            int y2 = tipArea.getBottom();

            computeRectBetween(x1, x2, y1, y2, highlightRect);
            // The X algorithm frames every area in the first colour, and otherwise frame i takes
            // colour i.
            if (algorithmType == SmartHintAlgorithmType.X_ALGORITHM) {
                strokePaint.setColor(solveNumberColors[0]);
            } else {
                strokePaint.setColor(solveNumberColors[i]);
            }
            canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, strokePaint);
        }

    }

    /**
     * Mirrors drawXSolveSteps. Step i is drawn on cell i of currentLine, and LOW_O markers appear
     * only when drawOEnabled is set.
     */
    private void drawOSolveSteps(Canvas canvas) {
        if (oSolveSteps == null || oSolveSteps.size() == 0) {
            return;
        }
        for (int i = 0; i < oSolveSteps.size(); i++) {
            SmartHintStep step = oSolveSteps.get(i);
            if (step.getStepType() == SmartHintStepType.QUESTION_MARK) {
                currentLine.get(i).drawHintIcon(canvas, questionPaint);
            }
            if (drawOEnabled && step.getStepType() == SmartHintStepType.LOW_O) {
                currentLine.get(i).drawInnerRound(canvas, tempRect, smarthintFillOPaint);
            }
        }
    }

    /**
     * The row list is used whenever solveLineIndex fits it, and the column list only as a
     * fallback.
     */
    private void drawHeadDrawables(Canvas canvas) {
        if (solveLineIndex < 0) {
            return;
        }
        if (hintRowHeadDrawables != null && solveLineIndex < hintRowHeadDrawables.size()) {
            drawHeadIndicator(canvas, hintRowHeadDrawables);
        } else if (hintColHeadDrawables != null && solveLineIndex < hintColHeadDrawables.size()) {
            drawHeadIndicator(canvas, hintColHeadDrawables);
        }
    }

    /**
     * The first call clones and places the cells, and later frames redraw the cache. Group k is
     * shifted by the sum of (cell size + cornerGap) over the first k groups. Example: a row solve
     * with cell height 40 and gap 5 shifts group 1 by 45 and group 2 by 90.
     */
    private void drawSolveSteps(Canvas canvas) {
        if (solveStepGroups == null || solveStepGroups.size() == 0) {
            return;
        }

        if (solveStepCells != null && solveStepCells.size() != 0) {
            for (List<CellRenderer> cells : solveStepCells) {
                for (CellRenderer cell : cells) {
                    cell.drawCellHint(canvas, false);
                    drawCellState(canvas, cell);
                }
            }
            return;
        }

        solveStepCells = new ArrayList<>();
        int totalScroll = 0;              //累计的步骤滚动位移量
        for (List<SmartHintStep> solveStepGroup : solveStepGroups) {
            List<CellRenderer> cellGroup = new ArrayList<>();
            boolean isFirstStep = true;
            for (int j = 0; j < solveStepGroup.size(); j++) {
                SmartHintStep solveStepBean = solveStepGroup.get(j);
                CellRenderer originCell = currentLine.get(solveStepBean.getIndex());
                CellRenderer cellDrawable = originCell.clone();

                int scroll = 0;
                if (isFirstStep) {
                    isFirstStep = false;
                    if (isRowSolve) {
                        scroll = cellDrawable.getHeight() + cornerGap;
                    } else {
                        scroll = cellDrawable.getWidth() + cornerGap;
                    }
                    totalScroll += scroll;
                }

                RectF estimateRect = cellDrawable.getRect();

                // Returns before caching any cell of the first group, so the build is retried on a
                // later frame once a direction is set.
                if (stepDirection == null) {
                    return;
                }

                switch (stepDirection) {
                    case LEFT:
                        estimateRect.set(estimateRect.left - totalScroll, estimateRect.top,
                                estimateRect.right - totalScroll, estimateRect.bottom);
                        break;
                    case TOP:
                        estimateRect.set(estimateRect.left, estimateRect.top - totalScroll,
                                estimateRect.right, estimateRect.bottom - totalScroll);
                        break;
                    case RIGHT:
                        estimateRect.set(estimateRect.left + totalScroll, estimateRect.top,
                                estimateRect.right + totalScroll, estimateRect.bottom);
                        break;
                    case BOTTOM:
                        estimateRect.set(estimateRect.left, estimateRect.top + totalScroll,
                                estimateRect.right, estimateRect.bottom + totalScroll);
                        break;
                    default:
                        break;
                }

                // Completed steps widen highlightBounds using their shifted rect.
                if (solveStepBean.isCompleted()) {
                    expandHighlightBounds(estimateRect);
                }

                cellDrawable.setCellRect(estimateRect, lineWidth);
                cellDrawable.setHintStep(solveStepBean.getStepType());
                cellDrawable.drawCellHint(canvas, false);
                drawCellState(canvas, cellDrawable);
                // The cached clone switches to HIGH_O after its first draw, so later frames show
                // completed steps in the high O colour.
                if (solveStepBean.isCompleted()) {
                    cellDrawable.setHintStep(SmartHintStepType.HIGH_O);
                }
                cellGroup.add(cellDrawable);
            }
            solveStepCells.add(cellGroup);
        }
    }

    /**
     * clip section aera
     */
    public void startSolveClip(@Nullable GuideArea area) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            drawCells = true;
            return;
        }
        drawCells = true;
        clipState = new ClipState();
        Rect solveAreaRect = getSolveAreaRect();
        clipState.xRange = new float[2];
        clipState.yRange = new float[2];
        Rect originalRect = new Rect();
        if (null == area) {
            // Row solve starts with a zero-width rect at the cell's left edge, and column solve
            // with a zero-height rect at its top edge.
            if (isRowSolve) {
                CellRenderer cellRenderer = cellGrid.get(solveLineIndex, 0);
                originalRect.left = (int) cellRenderer.getRect().left;
                originalRect.right = (int) cellRenderer.getRect().left;
                originalRect.top = (int) cellRenderer.getRect().top;
                originalRect.bottom = (int) cellRenderer.getRect().bottom;
            } else {
                CellRenderer cellRenderer = cellGrid.get(0, solveLineIndex);
                originalRect.left = (int) cellRenderer.getRect().left;
                originalRect.right = (int) cellRenderer.getRect().right;
                originalRect.top = (int) cellRenderer.getRect().top;
                originalRect.bottom = (int) cellRenderer.getRect().top;
            }

        } else {
            // Remembers the area's cell so drawCellsLayer paints it with errorTempPaint.
            highlightRow = area.getLeft();
            highlightCol = area.getTop();
            int x1 = area.getLeft();
            int y1 = area.getTop();
            CellRenderer cellRenderer = cellGrid.get(x1, y1);
            originalRect.left = (int) cellRenderer.getRect().left;
            originalRect.right = (int) cellRenderer.getRect().right;
            originalRect.top = (int) cellRenderer.getRect().top;
            originalRect.bottom = (int) cellRenderer.getRect().bottom;
        }

        int xDuration = (originalRect.right - originalRect.left) / 2;
        int yDuration = (originalRect.bottom - originalRect.top) / 2;
        clipState.xRange[0] = originalRect.left;
        clipState.yRange[0] = originalRect.top;
        //计算取整误差
        clipState.xRange[1] = originalRect.left + 2 * xDuration;
        clipState.yRange[1] = originalRect.top + 2 * yDuration;
        // The end rect is a copy, so the animation does not depend on the cached solveAreaRect,
        // which clearClipState nulls.
        animateSolveArea(new Rect(solveAreaRect), clipState);
    }

    /**
     * Hides the line cells and blinks the clue background between the theme colour and transparent
     * twice over one second. ArgbEvaluator blends the channels, where plain int interpolation
     * would not.
     */
    public void flashBackground() {
        int originColor = ThemeManager.getInstance().getColor(R.attr.headBgColor);
        int targetColor = Color.parseColor("#00000000");
        drawCells = false;
        flashAnimator = ValueAnimator.ofInt(originColor, targetColor, originColor, targetColor, originColor);
        flashAnimator.setEvaluator(new ArgbEvaluator());
        flashAnimator.addUpdateListener(animation -> {
            headBgPaint.setColor((Integer) animation.getAnimatedValue());
            invalidate();
        });
        flashAnimator.setDuration(1000);
        flashAnimator.addListener(new AnimatorListenerAdapter() {
            // cancel() also ends the animation, so this runs in both cases. A normal end chains
            // into the reveal, and a cancelled flash restores the background colour.
            @Override
            public void onAnimationEnd(Animator animation) {
                drawCells = true;
                if (!flashCancelled) {
                    startSolveClip(null);
                } else {
                    headBgPaint.setColor(originColor);
                    invalidate();
                }
            }
        });
        flashAnimator.start();
    }

    /**
     * Clears resetPending so a reset after this point can suppress the end redraw. clipRect moves
     * over 800 ms from the start rect to originRect.
     */
    private void animateSolveArea(Rect originRect, ClipState clipState) {
        if (null == clipState) {
            return;
        }
        resetPending = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (originRect == null) {
            return;
        }

        clipAnimator = ValueAnimator.ofObject(new RectEvaluator(), new Rect((int) clipState.xRange[0], (int) clipState.yRange[0], (int) clipState.xRange[1], (int) clipState.yRange[1]), originRect);
        clipAnimator.addUpdateListener(valueAnimator -> {
            clipState.clipRect = (Rect) valueAnimator.getAnimatedValue();
            invalidate();
        });

        clipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!resetPending) {
                    invalidate();
                }
            }
        });
        // After the reveal ends, a throwaway 0..1 animator keeps invalidating: for 200 ms
        // normally, or 1000 ms after a cancel.
        clipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                long flashTime = 200;
                if (clipAnimCancelled) {
                    flashTime = 1000;
                }
                ValueAnimator param = ValueAnimator.ofFloat(0, 1);
                param.addUpdateListener(animator -> invalidate());
                param.setDuration(flashTime);
                param.start();
            }
        });


        clipAnimator.setDuration(800).start();
    }

    /**
     * Public so theme changes can reapply colours. strokePaint's colour is overwritten per frame
     * by drawHighlightAreas.
     */
    public void updatePaintColors() {
        smarthintFillOPaint.setColor(ThemeManager.getInstance().getColor(R.attr.smarthintFillOColor));
        smarthintFillHighOPaint
                .setColor(ThemeManager.getInstance().getColor(R.attr.smarthintFillHighOColor));
        fillOPaint.setColor(ThemeManager.getInstance().getColor(R.attr.fillOColor));
        errorTempPaint.setColor(ThemeManager.getInstance().getColor(R.attr.smarthintFillErrorTempColor));
        nonogramPaint.setColor(ThemeManager.getInstance().getColor(R.attr.nonogramColor));
        strokePaint.setColor(ThemeManager.getInstance().getColor(R.attr.solveNumberColor1));
        headBgPaint.setColor(ThemeManager.getInstance().getColor(R.attr.headBgColor));
        smarthintFillXPaint.setColor(ThemeManager.getInstance().getColor(R.attr.smarthintFillXColor));
    }

    /**
     * The flag is set before cancel() because cancelling runs the end listeners, which read it.
     */
    public void cancelClipAnimation() {
        if (clipAnimator != null && clipAnimator.isRunning()) {
            clipAnimCancelled = true;
            clipAnimator.cancel();
        }
    }

    /**
     * The flag must be set before cancel() so the end listener restores the colour instead of
     * starting the reveal.
     */
    public void cancelFlashAnimation() {
        if (flashAnimator != null && flashAnimator.isRunning()) {
            flashCancelled = true;
            flashAnimator.cancel();
        }
    }

    /**
     * Clears per-hint state; cellGrid must already be set. Step lists, cached clones,
     * highlightBounds and filledCells are cleared only when algoChanged is true. The step lists
     * are the caller's own list objects, so clearing them empties the caller's lists too.
     */
    public void resetState(boolean algoChanged) {
        drawStepHighlight = false;
        drawGridInHighlight = false;
        drawXEnabled = false;
        drawOEnabled = false;
        fillFinished = false;
        if (highlightTipAreas != null && highlightTipAreas.size() != 0) {
            highlightTipAreas.clear();
        }

        if (highlightAllTipAreas != null && highlightAllTipAreas.size() != 0) {
            highlightAllTipAreas.clear();
        }

        if (solveNumberIndexes != null && solveNumberIndexes.size() != 0) {
            solveNumberIndexes.clear();
        }

        showFingerImg = false;
        filledCount = 0;
        cellGrid.forEach((row, col) -> cellGrid.get(row, col)
                .setHintStep(SmartHintStepType.DEFAULT));
        if (solveStepGroups != null && solveStepGroups.size() != 0) {
            solveStepGroups.clear();
        }

        if (touchAreas != null && touchAreas.size() != 0) {
            touchAreas.clear();
        }

        if (hintRowHeadDrawables != null && hintRowHeadDrawables.size() != 0) {
            hintRowHeadDrawables.clear();
        }

        if (hintColHeadDrawables != null && hintColHeadDrawables.size() != 0) {
            hintColHeadDrawables.clear();
        }

        if (fingerBounds != null) {
            fingerBounds = null;
        }

        if (tipCells != null) {
            tipCells.clear();
        }

        if (tipAllCells != null) {
            tipAllCells.clear();
        }

        if (fingerAnimator != null) {
            fingerAnimator.cancel();
        }
        if (headBgPaint != null) {
            headBgPaint.setColor(ThemeManager.getInstance().getColor(R.attr.headBgColor));
        }

        // With this set, drawCellsLayer draws plain cells and drawHeadIndicator leaves the clue
        // background colour alone.
        mistakeColorChange = true;
        clearClipState();

        if (!algoChanged) {
            return;
        }

        if (xSolveSteps != null && xSolveSteps.size() != 0) {
            xSolveSteps.clear();
        }

        if (oSolveSteps != null && oSolveSteps.size() != 0) {
            oSolveSteps.clear();
        }

        if (solveStepCells != null && solveStepCells.size() != 0) {
            solveStepCells.clear();
        }

        if (highlightBounds != null) {
            highlightBounds = null;
        }

        if (filledCells != null && !filledCells.empty()) {
            filledCells.clear();
        }
    }

    /**
     * The order matters. drawCellsLayer sets currentLine for the later layers, and the clip shade
     * comes last so it covers the other layers and its clipOutRect limits nothing else.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCellsLayer(canvas); // draw cells
        drawOSolveSteps(canvas);
        drawXSolveSteps(canvas);
        drawHighlightAreas(canvas);
        drawHeadDrawables(canvas);
        drawSolveSteps(canvas);
        drawHighlightBounds(canvas);
        drawFingerIcon(canvas);
        drawSolveAreaClip(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (null == gestureTracker) {
            initTouchHandler();
        }
        if (null == touchAreas || touchAreas.size() == 0) {
            computeTouchAreas();
        }
        if (gestureTracker.onTouchEvent2(e)) {
            invalidate();
        }
        return true;
    }




    /**
     * The finger bobs vertically, forever, 700 ms per cycle, over the first unfilled tip cell.
     * fingerBounds is only used for its height. Example: fingerIconSize = 105 gives an offset of 26
     * right and 35 up, a width of 104 (integer halves), and a downward travel of cornerRadius
     * pixels.
     */
    public void startFingerAnimation() {

        if (fingerBounds == null) {
            prepareFingerPosition();
        }
        if (fingerBounds == null) {
            return;
        }

        cancelFingerAnimation();

        // No unfilled tip cells remain, so the finger stays still.
        if (tipCells.size() == 0) {
            return;
        }

        int cellWidth = this.fingerIconSize;
        int cellWidthDiv = cellWidth / 4;
        int cellWidthDiv2 = cellWidth / 3;

        GuideArea firstHint = tipCells.get(0);
        int xIndex = firstHint.getLeft();
        int yIndex = firstHint.getTop();
        RectF rectF = cellGrid.get(xIndex, yIndex).getRect();
        float startIndexX = rectF.left;
        float endIndexX = rectF.right;
        int xCenter = (int) (startIndexX + (endIndexX - startIndexX) / 2);

        float startIndexY = rectF.top;
        float endIndexY = rectF.bottom;
        int yCeneer = (int) (startIndexY + (endIndexY - startIndexY) / 2);


        int left = xCenter - fingerIconSize / 2 + cellWidthDiv;
        int right = xCenter + fingerIconSize / 2 + cellWidthDiv;
        int top = yCeneer - cellWidthDiv2;
        int h = fingerBounds.bottom - fingerBounds.top;

        fingerAnimator = ValueAnimator.ofFloat((float) top, (float) yCeneer + (float) cornerRadius - (float) cellWidthDiv2, (float) top);
        fingerAnimator.addUpdateListener(valueAnimator -> {
            if (valueAnimator == null) {
                return;
            }
            float newPos = (Float) valueAnimator.getAnimatedValue();
            if (fingerBounds != null) {
                fingerBounds.set(left, (int) newPos, right, (int) newPos + h);
            }
            invalidate();
        });
        fingerAnimator.setDuration(700);
        fingerAnimator.setRepeatCount(-1);
        fingerAnimator.start();
    }


    public void setAlgorithmType(SmartHintAlgorithmType solveModeXO) {
        algorithmType = solveModeXO;
    }

    /**
     * Index into cellGrid's rows or columns, depending on isRowSolve, and into the clue lists.
     */
    public void setCanSolveRowOrColNumber(int currentSolveNumber) {
        solveLineIndex = currentSolveNumber;
    }

    public void setCellDrawableGrid(Grid<CellRenderer> cellDrawableGrid) {
        cellGrid = cellDrawableGrid;
    }

    /**
     * Appends rather than replaces; resetState clears the list between hints.
     */
    public void setColHeadDrawableList(List<ClueRenderer> clueRenderers) {
        hintColHeadDrawables.addAll(clueRenderers);
    }

    public void setDrawXView(boolean drawX) {
        drawXEnabled = drawX;
    }

    public void setFillFinishCallback(ValueCallback<Stack<CellPos>> fillFinishCallback) {
        this.fillFinishCallback = fillFinishCallback;
    }

    public void setHighLightAllTipArea(List<GuideArea> highlights) {
        if (null == highlights) {
            return;
        }
        highlightAllTipAreas.addAll(highlights);
    }

    /**
     * Each area is split into single-cell areas. Example: (2,4)-(2,6) yields (2,4,2,4), (2,5,2,5)
     * and (2,6,2,6). Every call copies all of tipAllCells into tipCells, so a second call without
     * resetState adds the earlier cells again.
     */
    public void setHighLightTipArea(List<GuideArea> highlights) {
        if (null == highlights) {
            return;
        }
        highlightTipAreas.addAll(highlights);
        for (GuideArea area : highlights) {
            int startX = area.getLeft();
            int startY = area.getTop();
            int endX = area.getRight();
            int endY = area.getBottom();
            for (int i = startX; i <= endX; i++) {
                for (int j = startY; j <= endY; j++) {
                    GuideArea allTipArea = new GuideArea(i, j, i, j);
                    tipAllCells.add(allTipArea);
                }
            }
        }
        tipCells.addAll(tipAllCells);
    }

    public void setIsCanDrawStepHighLightTipArea(boolean canDraw) {
        drawStepHighlight = canDraw;
    }

    public void setIsRowSolve(boolean isRowSolve) {
        this.isRowSolve = isRowSolve;
    }

    /**
     * When true, cells are drawn without the error-coloured highlight and the clue background
     * keeps its colour.
     */
    public void setMistakeColorChange(boolean mistakeColorChange) {
        this.mistakeColorChange = mistakeColorChange;
    }

    public void setNeedDrawGridInHighLightArea(boolean needDrawGridInHighLightArea) {
        drawGridInHighlight = needDrawGridInHighLightArea;
    }

    public void setOSolveBeanList(List<SmartHintStep> solveBeanList) {
        oSolveSteps = solveBeanList;
    }

    public void setOnViewClickCallback(Callback callback) {
        this.viewClickCallback = callback;
    }

    public void setRowHeadDrawableList(List<ClueRenderer> clueRenderers) {
        hintRowHeadDrawables.addAll(clueRenderers);
    }

    public void setShowBigFingerImg(boolean showFingerImg) {
        this.showFingerImg = showFingerImg;
    }

    public void setSolveNumberIndexList(List<Integer> solveNumberIndexList) {
        if (null == solveNumberIndexList) {
            return;
        }
        solveNumberIndexes.addAll(solveNumberIndexList);
    }

    public void setSolveStepBeanList(List<List<SmartHintStep>> solveStepBeans) {
        if (null == solveStepBeans) {
            return;
        }
        solveStepGroups.addAll(solveStepBeans);
    }

    public void setStepDirection(DrawStepDirection stepDirection) {
        this.stepDirection = stepDirection;
    }

    public void setXSolveBeanList(List<SmartHintStep> solveBeanList) {
        xSolveSteps = solveBeanList;
    }


    @Override
    public void animateHint(int col, int cell, GameBoardView.AnimationCallback callback) {

    }

    /**
     * Drops the reveal and the cached line bounds, marks a pending reset for any running clip
     * animation, and clears both cancel flags.
     */
    public void clearClipState() {
        clipState = null;
        resetPending = true;
        solveAreaRect = null;
        clipAnimCancelled = false;
        flashCancelled = false;
        invalidate();
    }

    /**
     * Interpolates each side linearly, truncated to int. Example: left 100 to 300 at fraction 0.5
     * gives 200. The same Rect instance is returned every time, so clipState.clipRect keeps
     * pointing at one mutable object.
     */
    private static class RectEvaluator implements TypeEvaluator<Rect> {

        private Rect evalRect;

        @Override
        public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
            if (evalRect == null) {
                evalRect = new Rect();
            }
            evalRect.left = (int) (startValue.left + (endValue.left - startValue.left) * fraction);
            evalRect.right = (int) (startValue.right + (endValue.right - startValue.right) * fraction);
            evalRect.top = (int) (startValue.top + (endValue.top - startValue.top) * fraction);
            evalRect.bottom = (int) (startValue.bottom + (endValue.bottom - startValue.bottom) * fraction);
            return evalRect;
        }
    }
}
