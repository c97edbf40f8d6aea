/*
 * Renders a nonogram board and turns drag gestures into batch cell fills. A touch goes from
 * onTouchEvent through TouchDispose into GestureTracker, which sorts the drag into a row or column
 * run and reports each cell step back. TouchDispose keeps a stack of the selected cells, previews
 * them through markCell and, on release, hands the stack to fillCells. fillCells pushes values to
 * the FillListener, logs analytics and pushes a record step. In classic mode, actionState is
 * chosen from the first touched cell and decides whether the drag fills, overwrites or clears; in
 * the other mode a wrong fill blocks touch until its fade ends.
 */
package com.minovex.business.game.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.minovex.business.game.CellPos;
import com.minovex.business.game.nonogram.assist.GameRecordManager;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.DelayUtils;
import com.minovex.common.utils.EventTracker;
import com.minovex.common.utils.SoundUtil;
import com.minovex.common.utils.VibrationHelper;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.CrashReporter;
import com.minovex.crash.callback.BiCallback;
import com.minovex.crash.callback.Callback;
import com.minovex.crash.callback.ValueCallback;
import com.minovex.crash.ui.ImageTarget;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.Grid;
import com.minovex.save.KvStore;
import base.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public class NonogramView extends BaseNonogramView implements GameBoardView {

    /**
     * Set while a wrong-fill fade is playing; onTouchEvent drops every event until unblockRunnable
     * clears it after the delay.
     */
    private boolean touchBlocked = false;
    /**
     * Posted through DelayUtils by fillCells and also run directly by releaseResources, so a game
     * change never leaves touch blocked.
     */
    private final Runnable unblockRunnable = () -> touchBlocked = false;
    /**
     * Drag mode for the current gesture: 0 means not yet decided. updateActionState picks 1 (start
     * cell empty), 2 (start cell holds another value), 3 (start cell holds the input value and it
     * is 1) or 4 (start cell holds the input value and it is not 1). resetActionState returns it
     * to 0 on release.
     */
    private int actionState = 0;
    private NumberHintDrawer fillEffect;
    /**
     * Run length last shown by updateFillProgress, used to play the fill sound only when the run
     * grows.
     */
    private int lastFillCount;
    private GameBoardView.GameState hintState;
    private GameRecordManager sudokuRecord;
    private TouchDispose touchHelper;
    /**
     * Cleared by TouchDispose.onMove while the finger is inside cancelViewRect, which makes onDraw
     * ask fillEffect to leave its overlay out.
     */
    private boolean drawOverlay = true;
    private ValueCallback<Integer> changeChessboardListener;
    private Callback touchDownListener;
    private BiCallback<String, String> touchUpListener;
    private BiCallback<Float, Float> touchMoveListener;
    private Paint highlightPaint;
    private boolean highlightRows;
    private int highlightIndex;
    private boolean highlightActive;
    private Bitmap fillCompleteBitmap;
    /**
     * Two-element x/y offset added to raw touch coordinates in cursor mode, so the cell under the
     * cursor is picked rather than the one under the finger.
     */
    private float[] chooseLocationOffset;
    private boolean cursorMode;
    /**
     * Release area that aborts a drag: lifting inside it skips fillBatch, and moving inside it
     * switches the selection to highlight-only previews.
     */
    private Rect cancelViewRect;
    private Callback firstFillCallback;
    private GameBoardView.FillListener fillListener;
    /**
     * Last cell that triggered a tap vibration in the near-complete check, so one cell vibrates
     * only once while the finger stays on it.
     */
    private int lastRow, lastCol;

    public NonogramView(Context context,
                        @Nullable
                                AttributeSet attrs) {
        super(context, attrs);
    }

    public NonogramView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hint mode is on only when a hint state has been set and reports itself enabled; TouchDispose
     * then routes a tap to fillHintCell instead of starting a drag.
     */
    private boolean canHint() {
        if (hintState == null) {
            return false;
        }
        return hintState.isEnabled();
    }

    private boolean canSmartHint() {
        if (hintState == null) {
            return false;
        }
        return hintState.isLocked();
    }

    /**
     * Draws the clue header picked by startHighlight, with highlightPaint whose alpha the animator
     * keeps changing.
     */
    private void drawHighlight(Canvas canvas) {
        ClueRenderer drawable = (highlightRows ? rowHeadDrawables : colHeadDrawables)
                .get(highlightIndex);
        if (drawable != null) {
            drawable.drawClues(canvas, true, null, null, highlightPaint, null);
        }

    }

    /**
     * Fills the cells collected during a drag with the current input type; the false flag makes
     * fillCells log the batch as an ordinary fill, not a smart hint.
     */
    private void fillBatch(Stack<CellPos> allmarks) {
        fillCells(allmarks, inputType, false);
    }

    /**
     * Spends one hint on the cell at (x, y). With zero hints left and the hint state not finished,
     * it only resets the hint state and plays a button sound, so nothing is filled.
     */
    private void fillHintCell(int x, int y) {
        if (hintState == null) {
            return;
        }
        if (getHintCount() == 0 && !hintState.isFinished()) {
            hintState.resetState();
            SoundUtil.play(SoundUtil.SoundType.SOUND_BUTTON);
        } else {
            // The cell's stored answer is written as the fill value, so a hint always places the
            // correct number.
            CellRenderer cellDrawable = cellDrawGrid.get(x, y);
            CellData cellData = cellDrawable.getCellData();
            fillListener.onFill(x, y, cellData.getAnswerNum(), "fill_hint");
            SoundUtil.play(SoundUtil.SoundType.SOUND_FILL_CORRECT);
            // A single-cell record step is used here, unlike fillCells, which stores lists of rows
            // and columns.
            if (sudokuRecord != null) {
                final GameRecordManager.RecordStep recordStep = new GameRecordManager.RecordStep();
                recordStep.type = 1;
                recordStep.value = cellData.getAnswerNum();
                recordStep.startX = x;
                recordStep.startY = y;
                sudokuRecord.pushStep(recordStep);
            }
            // Only classic mode informs the board listener of the value that was placed.
            if (changeChessboardListener != null && isClassicMode()) {
                changeChessboardListener.accept(cellData.getAnswerNum());
            }

            EventTracker.countColorClick();
            String pos = String.format(Locale.US, "(%d,%d)", x, y);
            NonogramPuzzleAnalyze.getInstance().logAnswerCheck("hint", pos, true);
            fillListener.onClear(x,y);
        }
    }

    /**
     * Stops all running animations on the clue headers and cells and lifts any touch block, so a
     * new game does not inherit fades from the old one.
     */
    private void releaseResources() {
        // Running the runnable first clears touchBlocked at once; cancelling it afterwards removes
        // the delayed copy that is still pending.
        unblockRunnable.run();
        DelayUtils.cancel(unblockRunnable);
        if (rowHeadDrawables != null) {
            for (ClueRenderer drawable : rowHeadDrawables) {
                drawable.cancelAnimation();
            }
        }
        if (colHeadDrawables != null) {
            for (ClueRenderer drawable : colHeadDrawables) {
                drawable.cancelAnimation();
            }
        }
        if (cellDrawGrid != null) {
            cellDrawGrid.forEach((x, y) -> cellDrawGrid.get(x,y).cancelAnimation());
        }
    }

    /**
     * Zero when no hint state is set, which makes fillHintCell return early through its own null
     * check first.
     */
    private int getHintCount() {
        if(hintState==null){
            return 0;
        }
        return hintState.getCount();
    }

    /**
     * Persisted flag, true until the first wrong fill in the non-classic mode clears it through
     * clearFirstError.
     */
    private boolean isFirstError() {
        return KvStore.getInstance().getBoolean("is_first_error", true);
    }

    /**
     * Fades the highlight of the clue headers for both the row and the column of a wrong cell over
     * the same delay as the cell's fade, so all three clear together.
     */
    private void delayCells(int rowIndex, int colIndex, long duration) {
        rowHeadDrawables.get(rowIndex).fadeOutHighlight(duration);
        colHeadDrawables.get(colIndex).fadeOutHighlight(duration);
    }

    private void clearFirstError() {
        KvStore.getInstance().putBoolean("is_first_error", false);
    }

    /**
     * Reports whether a classic-mode fill drag should stop adding cells. It counts cells whose
     * mode or fill value is 2 and compares that with the number of cells the puzzle says should be
     * filled. It is true only when that count has been reached, the drag started on an empty cell
     * (actionState 1) and the input type is 2. For example, with 12 cells to fill and 12 already
     * counted, a fill drag no longer grows its selection and each new cell only vibrates.
     */
    private boolean isNearComplete() {
        if (!isClassicMode()) {
            return false;
        }
        Grid<CellRenderer> grid = getCellDrawGrid();
        int count = 0;
        for (int i = 0; i < grid.getRows(); i++) {
            for (int j = 0; j < grid.getColumns(); j++) {
                CellRenderer cell = grid.get(i, j);
                if (cell.getMode() == 2 || cell.getFillNum() == 2) {
                    count++;
                }
            }
        }
        // All three conditions must hold; in any other action state or input type the drag behaves
        // normally even on a full board.
        return gameData.getShouldFillOCount() <= count && actionState == 1 && inputType == 2;
    }

    @Override
    void log(String text) {
        Logger.log("NonogramView", text);
    }

    @Override
    protected void onGameChanged() {
        releaseResources();
    }

    /**
     * Loads the completion icon once per view, sized to 16dp; later grid rebuilds reuse the cached
     * bitmap.
     */
    @Override
    protected void onGridCreated() {
        if (fillCompleteBitmap != null) {
            return;
        }
        RequestBuilder<Bitmap> target = Glide
                .with(this).asBitmap().load(R.mipmap.guide_fill_complete)
                .override(WindowUtil.dimenToPx(getContext(), R.dimen.dp_16));
        target.into(new ImageTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource,
                          @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                // The bitmap arrives asynchronously, so the view is redrawn to show it once it is
                // ready.
                fillCompleteBitmap = resource;
                invalidate();
            }
        });
    }

    /**
     * Reverts every cell renderer to state 0 without animation; it does nothing before a grid
     * exists.
     */
    public void clearAllMarks() {
        if (null == cellDrawGrid) {
            return;
        }

        cellDrawGrid.forEach((X, Y) -> {
            markCell(X, Y, true, false);
        });
    }

    /**
     * Returns every cell renderer to its own reset state; onUp calls it after a drag so the
     * previews do not stay on screen.
     */
    public void resetAllCells() {
        cellDrawGrid.forEach((x,y)->{
            cellDrawGrid.get(x,y).reset();
        });
    }

    public void resetActionState() {
        actionState = 0;
    }

    /**
     * Draws every cell, then draws the cells listed in tempDrawXList a second time through
     * drawCellWithPaint so they appear on top of their neighbours.
     */
    public void drawCells(Canvas canvas) {
        cellDrawGrid.forEach((i,j)->cellDrawGrid.get(i,j).drawCell(canvas));
        if (tempDrawXList != null && tempDrawXList.size() > 0) {
            for (Pair<Integer, Integer> pair : tempDrawXList) {
                CellRenderer cell = cellDrawGrid.get(pair.first, pair.second);
                if (cell != null) {
                    cell.drawCellWithPaint(canvas, null, true);
                }
            }
        }
    }


    /**
     * Turns raw motion events into cell-by-cell steps along one axis. It remembers the down point
     * and the last handled point, locks the drag to horizontal or vertical once it leaves the
     * first cell, and reports interpolated points so a fast drag never skips a cell. In cursor
     * mode every coordinate it uses is shifted by the owning view's location offset.
     */
    public static class GestureTracker {
        private static final int DIRECTION_NONE = 0;
        private static final int DIRECTION_HORIZONTAL = 1;
        private static final int DIRECTION_VERTICAL = 2;

        /**
         * STATE_DISABLED holds from a rejected ACTION_DOWN until the next ACTION_UP or
         * ACTION_CANCEL, and while it holds, down and move events are ignored.
         */
        private static final int STATE_NONE = 0;
        private static final int STATE_DISABLED = 3;
        private static final int STATE_PRESSED = 2;
        private static final int STATE_DRAGGING = 1;

        private final GestureCallback callback;

        private final BaseNonogramView boardView;
        private final int[] cellPos;
        /**
         * Movement under one dp since the last handled point is ignored, so finger jitter does not
         * count as a drag.
         */
        private final int touchSlop;

        private float downX;
        private float downY;

        private float lastX;
        private float lastY;

        /**
         * Cell under the down point, or -1 when the press landed off the grid; direction changes
         * are measured from this cell.
         */
        private int downRow = -1;
        private int downCol = -1;

        private int direction = DIRECTION_NONE;
        private int state;

        public GestureTracker(Context context, BaseNonogramView boardView, GestureCallback callback) {
            this.boardView = boardView;
            cellPos = new int[2];
            this.callback = callback;
            touchSlop = WindowUtil.dimenToPx(context, R.dimen.dp_1);
        }

        /**
         * Always consumes the event. The cast is needed because the cursor fields live on
         * NonogramView, while the tracker only holds a BaseNonogramView; for any other board type
         * the offsets are skipped.
         */
        public boolean onTouchEvent2(MotionEvent event) {
            NonogramView nonogramView = null;
            if(boardView instanceof NonogramView){
                nonogramView= (NonogramView) boardView;
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A gesture that was already rejected stays rejected until it is released.
                    if (state == STATE_DISABLED) {
                        return true;
                    }
                    logAction("ACTION_DOWN");
                    state = STATE_PRESSED;
                    downX = event.getX();
                    downY = event.getY();
                    lastX = event.getX();
                    lastY = event.getY();
                    // In cursor mode both the down point and the last point are shifted by the
                    // offset, so every later delta is measured in cursor space.
                    if(nonogramView!=null) {
                        if (nonogramView.cursorMode) {
                            if (nonogramView.chooseLocationOffset != null) {
                                downX = event.getX() + nonogramView.chooseLocationOffset[0];
                                downY = event.getY() + nonogramView.chooseLocationOffset[1];
                                lastX = event.getX() + nonogramView.chooseLocationOffset[0];
                                lastY = event.getY() + nonogramView.chooseLocationOffset[1];
                            }
                        }
                    }
                    boardView.findCellAt(downX, downY, cellPos);
                    downRow = cellPos[0];
                    downCol = cellPos[1];
                    // When the callback rejects the press (off grid or hint tap), the rest of the
                    // gesture is ignored and onUp later receives disabled as true.
                    if (!callback.onDown(event)) {
                        state = STATE_DISABLED;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (state == STATE_DISABLED) {
                        return true;
                    }
                    // A press that started off the grid never produces moves.
                    if (downRow == -1 || downCol == -1) {
                        return true;
                    }
                    float x = event.getX();
                    float y = event.getY();
                    if(nonogramView!=null) {
                        if (nonogramView.cursorMode && nonogramView.chooseLocationOffset != null) {
                            x = event.getX() + nonogramView.chooseLocationOffset[0];
                            y = event.getY() + nonogramView.chooseLocationOffset[1];
                        }
                    }
                    // Deltas are taken from the last handled point, not the down point, so they
                    // measure only the motion since the last step.
                    float deltaX = Math.abs(lastX - x);
                    float deltaY = Math.abs(lastY - y);

                    if (deltaX > touchSlop || deltaY > touchSlop) {
                        // The cell under the down point is looked up again here and compared with
                        // the current cell to pick the first direction.
                        boardView.findCellAt(downX, downY, cellPos);
                        int oldRow = cellPos[0];
                        int oldCol = cellPos[1];
                        boardView.findCellAt(x, y, cellPos);
                        int newRow = cellPos[0];
                        int newCol = cellPos[1];
                        // With an axis already locked, the drag switches axis when the cell offset
                        // from the down cell grows more along the other axis. For example, a
                        // horizontal drag from (2,2) that reaches (5,3) has dx 1 and dy 3, so it
                        // becomes vertical and onDirectionLock(5, 2, VERTICAL) rebuilds the run
                        // down column 2.
                        if (newRow != -1 && newCol != -1) {
                            if (direction == DIRECTION_VERTICAL) {
                                final int dy = Math.abs(newRow - downRow);
                                final int dx = Math.abs(newCol - downCol);
                                if (dx > dy) {
                                    direction = DIRECTION_HORIZONTAL;
                                    callback.onDirectionLock(downRow, newCol, DIRECTION_HORIZONTAL);
                                    lastX = x;
                                    lastY = y;
                                    return true;
                                }
                            } else if (direction == DIRECTION_HORIZONTAL) {
                                final int dx = Math.abs(newCol - downCol);
                                final int dy = Math.abs(newRow - downRow);
                                // A switch returns right after the lock callback and skips the
                                // stepping below, because onDirectionLock has already rebuilt the
                                // selection.
                                if (dy > dx) {
                                    direction = DIRECTION_VERTICAL;
                                    callback.onDirectionLock(newRow, downCol, DIRECTION_VERTICAL);
                                    lastX = x;
                                    lastY = y;
                                    return true;
                                }
                            }
                        }
                        // The first direction is set only after the finger reaches a different
                        // cell. When both row and column changed, the larger pixel distance from
                        // the down point decides, for example 60px across against 20px down gives
                        // horizontal.
                        if (direction == DIRECTION_NONE) {
                            int rowDelta = oldRow - newRow;
                            int colDelta = oldCol - newCol;
                            if (Math.abs(rowDelta) == 0 && Math.abs(colDelta) == 0) {
                                return true;
                            }
                            if (Math.abs(rowDelta) > 0 && Math.abs(colDelta) > 0) {
                                if (Math.abs(downX - x) > Math.abs(downY - y)) {
                                    direction = DIRECTION_HORIZONTAL;
                                } else {
                                    direction = DIRECTION_VERTICAL;
                                }
                            } else if (Math.abs(rowDelta) > 0) {
                                direction = DIRECTION_VERTICAL;
                            } else if (Math.abs(colDelta) > 0) {
                                direction = DIRECTION_HORIZONTAL;
                            }
                        }
                        // Anything past this point counts as a drag, even when no direction has
                        // been found yet; in that case the vertical branch below is used.
                        state = STATE_DRAGGING;
                        float tempX = lastX;
                        float tempY = lastY;
                        // Horizontal steps keep y at downY, so every reported point stays in the
                        // row the drag started in.
                        if (direction == DIRECTION_HORIZONTAL) {
                            // When the finger moved more than one cell since the last event,
                            // intermediate points are reported one cell apart. For example, with
                            // cellSize 40, lastX 100 and x 190: tempX becomes 140 (remaining 50),
                            // then 180 (remaining 10), and then the loop stops.
                            while (deltaX > boardView.getCellSize()) {
                                if (lastX < x) {
                                    tempX += boardView.getCellSize();
                                } else {
                                    tempX -= boardView.getCellSize();
                                }
                                if(nonogramView!=null) {
                                    if (nonogramView.cursorMode && nonogramView.chooseLocationOffset != null) {
                                        callback.onMove(tempX, downY, event.getX() + nonogramView.chooseLocationOffset[0],
                                                event.getY() + nonogramView.chooseLocationOffset[1]);
                                    } else {
                                        callback.onMove(tempX, downY, event.getX(), event.getY());
                                    }
                                }else{
                                    callback.onMove(tempX, downY, event.getX(), event.getY());
                                }
                                // The remaining distance is measured from the stepped point, so
                                // the loop ends once less than one cell is left.
                                deltaX = Math.abs(x - tempX);
                            }
                            // After the steps, the actual touch position is reported, still pinned
                            // to the down row.
                            if(nonogramView!=null) {
                                if (nonogramView.cursorMode && nonogramView.chooseLocationOffset != null) {
                                    callback.onMove(event.getX() + nonogramView.chooseLocationOffset[0], downY, event.getX() + nonogramView.chooseLocationOffset[0],
                                            event.getY() + nonogramView.chooseLocationOffset[1]);
                                } else {
                                    callback.onMove(event.getX(), downY, event.getX(), event.getY());
                                }
                            }else{
                                callback.onMove(event.getX(), downY, event.getX(), event.getY());
                            }
                        } else {
                            // The vertical run mirrors the horizontal one: x stays at downX while
                            // y moves one cell at a time.
                            while (deltaY > boardView.getCellSize()) {
                                if (lastY < y) {
                                    tempY += boardView.getCellSize();
                                } else {
                                    tempY -= boardView.getCellSize();
                                }
                                if(nonogramView!=null) {
                                    if (nonogramView.cursorMode && nonogramView.chooseLocationOffset != null) {
                                        callback.onMove(downX, tempY, event.getX() + nonogramView.chooseLocationOffset[0],
                                                event.getY() + nonogramView.chooseLocationOffset[1]);
                                    } else {
                                        callback.onMove(downX, tempY, event.getX(), event.getY());
                                    }
                                }else{
                                    callback.onMove(downX, tempY, event.getX(), event.getY());
                                }
                                deltaY = Math.abs(y - tempY);
                            }
                            if(nonogramView!=null) {
                                if (nonogramView.cursorMode && nonogramView.chooseLocationOffset != null) {
                                    callback.onMove(downX, event.getY() + nonogramView.chooseLocationOffset[1],
                                            event.getX() + nonogramView.chooseLocationOffset[0], event.getY() + nonogramView.chooseLocationOffset[1]);
                                } else {
                                    callback.onMove(downX, event.getY(), event.getX(), event.getY());
                                }
                            }else{
                                callback.onMove(downX, event.getY(), event.getX(), event.getY());
                            }
                        }
                        // The point is stored only after a handled step, so small moves below the
                        // slop add up until they pass it.
                        lastX = x;
                        lastY = y;
                    }
                    break;
                // The up callback learns whether the gesture was rejected so it can skip the fill.
                // Direction and the down cell are cleared, so the next press starts fresh.
                case MotionEvent.ACTION_UP:
                    logAction("ACTION_UP");
                    callback.onUp(event, state == STATE_DISABLED);
                    downRow = -1;
                    downCol = -1;
                    state = STATE_NONE;
                    direction = DIRECTION_NONE;
                    break;
                // A cancelled gesture is always reported as disabled, so the cells selected so far
                // are never filled.
                case MotionEvent.ACTION_CANCEL:
                    callback.onUp(event, true);
                    downRow = -1;
                    downCol = -1;
                    state = STATE_NONE;
                    direction = DIRECTION_NONE;
                    logAction("ACTION_CANCEL");
                    break;
            }
            return true;
        }

        public static void logAction(String msg) {
        }

        /**
         * Hooks that TouchDispose implements to turn gesture steps into cell selections.
         */
        public interface GestureCallback {

            /**
             * Returning false rejects the whole gesture until release.
             */
            boolean onDown(MotionEvent event);

            void onUp(MotionEvent event, boolean cancel);

            /**
             * x and y are the point used to find the cell, which may be a stepped point pinned to
             * one axis; touchX and touchY are the real finger position used for the cancel-area
             * test.
             */
            void onMove(float x, float y, float touchX, float touchY);

            /**
             * Called when an already locked drag changes axis; currentRow and currentCol name the
             * end cell of the new straight run.
             */
            void onDirectionLock(int currentRow, int currentCol, int direction);

        }
    }

    /**
     * Keeps the drag selection for one NonogramView as a stack of pooled CellPos objects and
     * applies it through the view's mark, fill and progress methods. cellPos is shared across the
     * callbacks and holds the last selected cell, while lockAxis keeps the run straight.
     */
    public static class TouchDispose {
        /**
         * Fires 200 ms after a press that is still held, but only outside cursor mode and hint
         * mode; onUp cancels it, so a quick tap never triggers it.
         */
        private final Runnable holdRunnable = new Runnable() {
            @Override
            public void run() {
                if (view.touchDownListener != null && !view.cursorMode && !view.canHint()) {
                    view.touchDownListener.invoke();
                }
            }
        };
        private final int[] cellPos;
        private final GestureTracker gestureTracker;
        /**
         * Cells in the order they were dragged over; the bottom is the start cell and the top is
         * the current end of the run.
         */
        private final Stack<CellPos> selectedCells;
        private int firstRow;
        private int firstCol;
        private final Handler handler;
        private NonogramView view;
        /**
         * Axis that onMove keeps fixed: horizontal keeps the row, vertical keeps the column.
         */
        private int lockAxis = GestureTracker.DIRECTION_NONE;

        public TouchDispose(NonogramView view) {
            this.view = view;
            cellPos = new int[2];
            selectedCells = new Stack<>();
            handler = new Handler();
            gestureTracker = new GestureTracker(view.getContext(), view, new GestureTracker.GestureCallback() {
                // Adds a cell to the run, or shortens the run when the finger moved back. The
                // first call in a gesture also sets actionState from this cell. In both cases the
                // cell is marked and the run-length badge is updated from the stack size.
                // highlightOnly is passed on to markCell.
                private void selectCell(int row, int col, boolean highlightOnly) {
                    if (firstRow == -1) {
                        firstRow = row;
                    }
                    if (firstCol == -1) {
                        firstCol = col;
                    }
                    CellPos cellPos = CellPos.obtain(row, col);

                    view.updateActionState(row, col);

                    // Reaching the cell already on top re-marks the whole run, which restores
                    // previews that a move into the cancel area changed.
                    if (!selectedCells.empty()) {
                        CellPos lastCellPos = selectedCells.peek();
                        if (lastCellPos.getRow() == row && lastCellPos.getCol() == col) {
                            for (CellPos c : selectedCells) {
                                view.markCell(c.getRow(), c.getCol(), false, highlightOnly);
                            }
                            return;
                        }
                        // The search starts below the top, so only earlier cells count as going
                        // back. For example, with [(0,0),(0,1),(0,2)] and the finger back on
                        // (0,1), index is 1 and one cell, (0,2), is removed.
                        int index = -1;
                        for (int j = selectedCells.size() - 2; j >= 0; --j) {
                            CellPos c = selectedCells.elementAt(j);
                            if (c.getRow() == row && c.getCol() == col) {
                                index = j;
                                break;
                            }
                        }
                        // A new cell is added only while the board is not near complete, so a
                        // finished classic fill drag cannot grow.
                        if (index == -1) {
                            if (!view.isNearComplete()) {
                                selectedCells.push(cellPos);
                            }
                        } else {
                            // moved back onto an earlier cell: drop everything selected after it
                            int times = selectedCells.size() - index - 1;
                            // Popped cells are reverted to state 0 and returned to the CellPos
                            // pool.
                            while (times-- > 0) {
                                CellPos c = selectedCells.pop();
                                view.markCell(c.getRow(), c.getCol(), true, highlightOnly);
                                CellPos.recycle(c);
                            }
                        }
                    } else if (!view.isNearComplete()) {
                        selectedCells.push(cellPos);
                    }
                    view.markCell(row, col, false, highlightOnly);
                    view.updateFillProgress(row, col, selectedCells.size(), false);
                }

                // Finds the pressed cell, using the cursor offset in cursor mode, and starts a run
                // there. Off-grid presses and hint taps return false, so the tracker ignores the
                // rest of the gesture.
                @Override
                public boolean onDown(MotionEvent event) {
                    if (view.cursorMode && view.chooseLocationOffset != null) {
                        view.findCellAt(event.getX() + view.chooseLocationOffset[0], event.getY() + view.chooseLocationOffset[1], cellPos);
                    } else {
                        view.findCellAtEvent(event, cellPos);
                    }
                    if (cellPos[0] == -1 || cellPos[1] == -1) {
                        return false;
                    }
                    // In hint mode a press spends a hint at once and never starts a drag.
                    if (view.canHint()) {
                        view.fillHintCell(cellPos[0], cellPos[1]);
                        return false;
                    }
                    selectCell(cellPos[0], cellPos[1], false);
                    // The hold callback is not scheduled when the board is near complete.
                    if (!view.isNearComplete()) {
                        handler.postDelayed(holdRunnable, 200L);
                    }
                    return true;
                }

                // Reports the run to touchUpListener, fills it unless the gesture was disabled or
                // released inside cancelViewRect, then clears the stack, cell previews, action
                // state and progress badge. That cleanup order runs on every release, so nothing
                // carries over to the next gesture.
                @Override
                public void onUp(MotionEvent event, boolean disabled) {
                    float x = event.getX();
                    float y = event.getY();
                    // Removing the pending hold callback first keeps a release before 200 ms from
                    // firing it.
                    handler.removeCallbacks(holdRunnable);
                    if (view.cursorMode) {
                        if (view.chooseLocationOffset != null) {
                            x = x + view.chooseLocationOffset[0];
                            y = y + view.chooseLocationOffset[1];
                        }
                    }
                    // The listener receives the start and end cells as "(r,c),(r,c)" and a mode
                    // name from inputType: 2 gives cube, 1 gives mark, anything else void. It is
                    // skipped in cursor mode and for an empty run.
                    if (view.cancelViewRect != null && view.touchUpListener != null && !view.cursorMode) {
                        if (selectedCells.size() != 0) {
                            CellPos sCellPos = selectedCells.get(0);
                            CellPos elementAt = selectedCells.get(selectedCells.size() - 1);
                            String pos = String.format(Locale.US, "(%d,%d),(%d,%d)", sCellPos.getRow(), sCellPos.getCol(), elementAt.getRow(), elementAt.getCol());

                            String mode = view.inputType == 2 ? "cube" :
                                    view.inputType == 1 ? "mark" : "void";
                            view.touchUpListener.accept(pos, mode);
                        }
                    }
                    // firstRow and firstCol go back to -1 so the next gesture records its own
                    // start cell.
                    lockAxis = GestureTracker.DIRECTION_NONE;
                    firstRow = -1;// reset;
                    firstCol = -1;
                    if (!disabled) {
                        // Release on the cancel rectangle's edge counts as inside (the comparisons
                        // are strict), so only a release fully outside it fills the run.
                        if (view.cancelViewRect != null && (x < view.cancelViewRect.left || x > view.cancelViewRect.right || y < view.cancelViewRect.top || y > view.cancelViewRect.bottom)) {
                            view.fillBatch(selectedCells);
                        } else if (view.cancelViewRect == null) {
                            view.fillBatch(selectedCells);
                        }
                    }
                    while (!selectedCells.empty()) {
                        CellPos cellPos = selectedCells.pop();
                        CellPos.recycle(cellPos);
                    }
                    // Renderer previews are dropped after the fill so the cells show the values
                    // the listener committed.
                    view.resetAllCells();
                    view.resetActionState();
                    view.updateFillProgress(0, 0, 0, true);
                }

                // Maps a tracker point to a cell and extends the run along the locked axis. Moving
                // into cancelViewRect hides the overlay and passes true as highlightOnly.
                @Override
                public void onMove(float x, float y, float touchX, float touchY) {
                    // Strictly inside the rectangle counts as in the cancel area, which is the
                    // same edge rule onUp uses in reverse.
                    boolean noInArea = view.cancelViewRect != null && touchX > view.cancelViewRect.left && touchX < view.cancelViewRect.right && touchY > view.cancelViewRect.top && touchY < view.cancelViewRect.bottom;
                    view.drawOverlay = !noInArea;
                    if (view.touchMoveListener != null && !view.cursorMode) {
                        view.touchMoveListener.accept(touchX, touchY);
                    }
                    // cellPos still holds the last cell from onDown or the previous move; it is
                    // kept so that an off-grid point can fall back to it.
                    int oldR = cellPos[0];
                    int oldC = cellPos[1];
                    view.findCellAt(x, y, cellPos);
                    // A locked axis pins the row or column to the previous cell, so small drift
                    // across the line never changes it.
                    if (lockAxis == GestureTracker.DIRECTION_HORIZONTAL) {
                        cellPos[0] = oldR;
                    } else if (lockAxis == GestureTracker.DIRECTION_VERTICAL) {
                        cellPos[1] = oldC;
                    }
                    // Off the grid, the top of the stack is selected again, which keeps the run
                    // unchanged while the cursor position is restored.
                    if (cellPos[0] == -1 || cellPos[1] == -1) {
                        int row = oldR;
                        int col = oldC;
                        if (selectedCells.size() != 0) {
                            CellPos lastCellPos = selectedCells.elementAt(selectedCells.size() - 1);
                            row = lastCellPos.getRow();
                            col = lastCellPos.getCol();
                        }
                        cellPos[0] = oldR;
                        cellPos[1] = oldC;
                        selectCell(row, col, noInArea);
                    } else {
                        int row = cellPos[0];
                        int col = cellPos[1];
                        // When the row and column both changed and no axis is locked, neither
                        // branch runs, so a diagonal jump selects nothing on that move.
                        if (row == oldR && col == oldC) {
                            selectCell(row, col, noInArea);
                        } else {
                            // The first step into a neighbouring cell in the same row or column
                            // sets lockAxis for the rest of the gesture.
                            if (oldR == row) {
                                lockAxis = GestureTracker.DIRECTION_HORIZONTAL;
                                selectCell(oldR, col, noInArea);
                                cellPos[0] = oldR;
                            } else if (oldC == col) {
                                lockAxis = GestureTracker.DIRECTION_VERTICAL;
                                selectCell(row, oldC, noInArea);
                                cellPos[1] = oldC;
                            }
                        }
                    }
                }

                // Rebuilds the run as a straight line from its first cell to (currentRow,
                // currentCol) along the new axis. The old previews are reverted, the stack is
                // emptied and refilled in order, and the new run is previewed. For example, with
                // first cell (3,1) and horizontal to column 4, it pushes (3,1), (3,2), (3,3),
                // (3,4).
                @Override
                public void onDirectionLock(int currentRow, int currentCol, int direction) {
                    lockAxis = direction;
                    // With nothing selected there is no start cell, so only the axis is stored.
                    if (selectedCells.size() == 0) {
                        return;
                    }
                    CellPos firstCell = selectedCells.firstElement();
                    for (CellPos cellPos : selectedCells) {
                        view.markCell(cellPos.getRow(), cellPos.getCol(), true, false);
                    }
                    // The shared cellPos is pinned to the start cell's row or column, so the next
                    // onMove compares against the new line.
                    if (lockAxis == GestureTracker.DIRECTION_HORIZONTAL) {
                        cellPos[0] = firstCell.getRow();
                    } else if (lockAxis == GestureTracker.DIRECTION_VERTICAL) {
                        cellPos[1] = firstCell.getCol();
                    }
                    while (!selectedCells.empty()) {
                        CellPos cellPos = selectedCells.pop();
                        CellPos.recycle(cellPos);
                    }
                    // When the end cell has the same column as the start, neither loop runs and
                    // the stack stays empty.
                    if (lockAxis == GestureTracker.DIRECTION_HORIZONTAL) {
                        int col1 = firstCell.getCol();
                        int startRow = firstCell.getRow();
                        if (col1 < currentCol) {
                            while (col1 <= currentCol) {
                                CellPos newCell = CellPos.obtain(startRow, col1);
                                selectedCells.push(newCell);
                                col1++;
                            }
                        } else if (col1 > currentCol) {
                            while (col1 >= currentCol) {
                                CellPos newCell = CellPos.obtain(startRow, col1);
                                selectedCells.push(newCell);
                                col1--;
                            }
                        }

                    } else if (lockAxis == GestureTracker.DIRECTION_VERTICAL) {
                        int row1 = firstCell.getRow();
                        int startCol = firstCell.getCol();
                        if (row1 < currentRow) {
                            while (row1 <= currentRow) {
                                CellPos newCell = CellPos.obtain(row1, startCol);
                                selectedCells.push(newCell);
                                row1++;
                            }
                        } else if (row1 > currentRow) {
                            while (row1 >= currentRow) {
                                CellPos newCell = CellPos.obtain(row1, startCol);
                                selectedCells.push(newCell);
                                row1--;
                            }
                        }
                    }
                    // Applies the input type's preview state to every cell of the rebuilt run.
                    view.unmarkCells(selectedCells);
                    view.updateFillProgress(currentRow, currentCol, selectedCells.size(), false);
                }
            });
        }

        /**
         * Entry point from onTouchEvent; every event goes to the gesture tracker.
         */
        public boolean onTouch(MotionEvent event) {
            return gestureTracker.onTouchEvent2(event);
        }
    }

    /**
     * Runs no animation: both callback methods are posted together to the UI thread, so the caller
     * sees start and completion back to back.
     */
    @Override
    public void animateHint(int row, int column, GameBoardView.AnimationCallback callback) {
        if(callback==null){
            return;
        }
        post(()->{
            callback.onStart();
            callback.onComplete();
        });
    }

    /**
     * Commits a run of cells to the FillListener and records it. In classic mode actionState
     * decides which cells change. In the other mode only editable cells that do not yet hold their
     * answer are filled, and the first wrong one is cleared, faded and ends the loop. After the
     * loop it updates fill counts, logs one analytics event, clears each cell up to a wrong one,
     * then redraws, pushes a record step and informs the board listener.
     */
    public void fillCells(Stack<CellPos> rectList, int targetValue,
                          boolean maybeSmartHint) {

        // Without a listener nothing is filled, counted or logged.
        if (fillListener == null) {
            return;
        }

        // The first fill after startHighlight ends the header highlight and runs the first-fill
        // callback exactly once.
        if (highlightActive) {
            highlightActive = false;
            if (firstFillCallback != null) {
                firstFillCallback.invoke();
                firstFillCallback = null;
            }

        }
        final String typeStr;
        if (maybeSmartHint) {
            typeStr = "fill_smart_hint";
        } else {
            typeStr = "fill_batch";
        }
        gameData.addFillStep();
        int fillValue;
        // Drags that began on a filled cell of the same input type (states 3 and 4) clear cells
        // instead of filling them.
        if (actionState == 3 || actionState == 4) {
            fillValue = 0;
        } else {
            fillValue = targetValue;
        }

        int count = 0;
        int index = -1;
        String pos = null;
        boolean wrong = false;

        // A missing renderer stops the whole fill early: the error is recorded and no counts,
        // logging or record step follow, even for cells already sent.
        for (int i = 0; i < rectList.size(); i++) {
            CellPos position = rectList.get(i);
            CellRenderer cellDrawable = cellDrawGrid.get(position.getRow(), position.getCol());
            if (cellDrawable == null) {
                CrashReporter.getInstance().recordError(new Throwable("cellDrawable is null when fill in" +
                        position.getRow() + "row and " +
                        position.getCol() + "col."));
                return;
            }
            CellData data = cellDrawable.getCellData();

            // Classic rules by action state: 1 fills only empty cells, 2 overwrites only cells
            // holding another non-zero value, 3 clears only cells holding 1 and 4 clears only
            // cells holding 2. Only fills with value 1 add to count.
            if (isClassicMode()) {
                switch (actionState) {
                    case 1: {
                        if (data.getFilledNum() == 0) {
                            fillListener.onFill(position.getRow(), position.getCol(),
                                    fillValue, "fill_batch");
                            if (fillValue == 1) {
                                count++;
                            }

                        }
                        break;
                    }
                    case 2: {
                        if (data.getFilledNum() != fillValue && data.getFilledNum() != 0) {
                            fillListener.onFill(position.getRow(), position.getCol(),
                                    fillValue, "fill_batch");
                            if (fillValue == 1) {
                                count++;
                            }
                        }
                        break;
                    }
                    case 3: {
                        if (data.getFilledNum() == 1) {
                            fillListener.onFill(position.getRow(), position.getCol(),
                                    fillValue, "fill_batch");
                        }
                        break;
                    }
                    case 4: {
                        if (data.getFilledNum() == 2) {
                            fillListener.onFill(position.getRow(), position.getCol(),
                                    fillValue, "fill_batch");
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                // Cells that already hold their answer or are not editable are skipped without any
                // event.
                if (!(data.getFilledNum() == data.getAnswerNum()) && data.isCanEdit()) {
                    fillListener.onFill(position.getRow(), position.getCol(),
                            targetValue, typeStr);
                    // The wrong value is sent first and then replaced with 0, so the listener sees
                    // the attempt before the cell is cleared again.
                    if (data.getAnswerNum() != targetValue) {
                        index = i;
                        pos = String.format(Locale.US, "(%d,%d)", rectList.get(i).getRow(), rectList.get(i).getCol());
                        wrong = true;
                        if (isFirstError()) {
                            clearFirstError();
                        }
                        // Touch stays blocked for the same delay as the fade; 333 ms more are
                        // added when the game is already finished.
                        touchBlocked = true;
                        fillListener.onFill(position.getRow(), position.getCol(),
                                0, typeStr);
                        long delay;
                        if (gameData.isGameFinished()) {
                            delay = 1000 + 333L;
                        } else {
                            delay = 1000;
                        }
                        cellDrawable.animateFade(delay);
                        delayCells(position.getRow(), position.getCol(), delay);
                        DelayUtils.postDelayed(unblockRunnable, delay);
                        // This break leaves the for loop, so cells after the wrong one are never
                        // filled.
                        break;
                    } else {
                        if (targetValue == 1) {
                            count++;
                        }
                    }
                }
            }
        }
        // count includes only cells filled with value 1, for example 3 of a 4-cell batch when one
        // was already correct.
        gameData.addFillXCount(count);

        // A single cell is logged as a click with its position and result. Longer runs are logged
        // as a scroll with the start and end cells and the wrong position, or "void" when every
        // cell was right.
        if (rectList.size() == 1) {
            CellPos cellPos = rectList.get(0);

            String mode = "mark";
            if (2 == targetValue) {
                mode = "cube";
            }
            String posString = String.format(Locale.US, "(%d,%d)", cellPos.getRow(), cellPos.getCol());
            EventTracker.countColorClick();
            NonogramPuzzleAnalyze.getInstance().logAnswerCheck(mode, posString, !wrong);
        } else if (rectList.size() > 0) {
            CellPos sCellPos = rectList.get(0);
            CellPos elementAt = rectList.get(rectList.size() - 1);
            String mode = "mark";
            if (2 == targetValue) {
                mode = "cube";
            }
            EventTracker.countColorScroll();
            String rangePos = String.format(Locale.US, "(%d,%d),(%d,%d)", sCellPos.getRow(), sCellPos.getCol(), elementAt.getRow(), elementAt.getCol());
            NonogramPuzzleAnalyze.getInstance().logShareEvent(mode, rangePos, wrong ? pos : "void", wrong ? "wrong" : "right");
        }
        // Each cell up to and including the wrong one is cleared at the listener. Reaching the
        // wrong index returns at once, so a batch with an error never redraws here, never pushes a
        // record step and never informs the board listener.
        for (int i = 0; i <= rectList.size() - 1; i++) {
            CellPos cellPos1 = rectList.get(i);
            fillListener.onClear(cellPos1.getRow(), cellPos1.getCol());

            if (targetValue == 1) {
                EventTracker.countFillX();
            }
            // stop at the wrong cell, nothing after it is recorded
            if (i == index) {
                return;
            }
        }

        // Reached only when no cell in the run was wrong.
        invalidate();

        // The record step stores the rows and columns of the whole run with the single value used
        // for all of them.
        if (sudokuRecord != null) {
            final GameRecordManager.RecordStep recordStep = new GameRecordManager.RecordStep();
            List<Integer> listX = new ArrayList<>();
            List<Integer> listY = new ArrayList<>();
            for (CellPos cellPos1 : rectList) {
                listX.add(cellPos1.getRow());
                listY.add(cellPos1.getCol());
            }
            recordStep.type = 1;
            recordStep.value = fillValue;
            recordStep.listX = listX;
            recordStep.listY = listY;
            sudokuRecord.pushStep(recordStep);
        }
        if (changeChessboardListener != null && isClassicMode()) {
            changeChessboardListener.accept(fillValue);
        }
    }

    /**
     * Prepares a pulsing highlight for one row or column clue header and turns on highlight
     * drawing. The caller has to start the returned animator. Each frame sets the animated value
     * as the paint alpha and redraws, repeating every 1500 ms with no end until it is cancelled.
     * The highlight stops being drawn at the next fillCells.
     */
    public ValueAnimator startHighlight(boolean isRow, int index) {
        this.highlightRows = isRow;
        this.highlightIndex = index;
        int headBgColor = ThemeManager.getInstance().getColor(R.attr.teachFirstHighLightColor);
        highlightPaint.setColor(headBgColor);
        ValueAnimator fadeAnimator = ValueAnimator.ofInt(0, 255, 0);
        fadeAnimator.setEvaluator(new ArgbEvaluator());
        fadeAnimator.addUpdateListener(animation -> {
            highlightPaint.setAlpha((int) animation.getAnimatedValue());
            invalidate();
        });
        fadeAnimator.setDuration(1500);
        fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.highlightActive = true;
        return fadeAnimator;
    }

    public Rect getCancelViewRect() {
        return cancelViewRect;
    }

    @Override
    public Bitmap getFillCompleteBitmap() {
        return fillCompleteBitmap;
    }

    @Override
    public boolean getHintEnable() {
        return canHint();
    }

    public boolean getSmartHintEnable() {
        return canSmartHint();
    }

    public TouchDispose getTouchDispose() {
        if (touchHelper == null) {
            touchHelper = new TouchDispose(this);
        }
        return touchHelper;
    }

    /**
     * Builds one rectangle from the first cell's top-left corner to the last cell's bottom-right
     * corner of a row or column. It returns null when either end cell has no rect yet.
     */
    @Nullable
    public RectF getHighlightRect(boolean isRow, int index) {

        List<CellRenderer> list;
        if (isRow) {
            list = cellDrawGrid.getRow(index);
        } else {
            list = cellDrawGrid.getColumn(index);
        }
        int count = list.size();
        RectF startRect = list.get(0).getRect();
        RectF endRect = list.get(count - 1).getRect();
        if (startRect != null && endRect != null) {
            return new RectF(startRect.left, startRect.top, endRect.right, endRect.bottom);
        } else {
            return null;
        }
    }

    /**
     * Draws nothing of its own until a data grid exists. The order is cells, then the run-length
     * badge, then the header highlight, so the highlight sits on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDataGrid() == null) {
            return;
        }

        drawCells(canvas);
        fillEffect.drawHint(canvas, drawOverlay);
        if (highlightActive) {
            drawHighlight(canvas);
        }
    }

    /**
     * Every event is consumed, including those ignored while no game is loaded or touch is blocked
     * after a wrong fill.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gameData == null) {
            return true;
        }
        if (touchBlocked) {
            return true;
        }
        if (getTouchDispose().onTouch(event)) {
            invalidate();
        }
        return true;
    }

    /**
     * Creates the highlight paint with the theme's header colour; startHighlight later replaces
     * that colour with the teaching colour.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        highlightPaint = new Paint();
        highlightPaint.setColor(ThemeManager.getInstance().getColor(R.attr.headBgColor));
        highlightPaint.setAntiAlias(true);
        fillEffect = new NumberHintDrawer(context);
        highlightActive = false;
    }

    public void setCancelViewRect(Rect cancelViewRect) {
        this.cancelViewRect = cancelViewRect;
    }

    public void setChangeChessboardState(ValueCallback<Integer> listener) {
        this.changeChessboardListener = listener;
    }

    /**
     * The array is used by reference, so later changes to it are picked up by the next touch.
     */
    public void setChooseLocationOffset(float[] offset) {
        this.chooseLocationOffset = offset;
    }

    public void setCursorMode(boolean cursorMode) {
        this.cursorMode = cursorMode;
    }

    @Override
    public void setFillListener(GameBoardView.FillListener fillListener) {
        this.fillListener = fillListener;
    }

    public void setFirstFillCallback(Callback callback) {
        this.firstFillCallback = callback;
    }

    @Override
    public void setHintState(GameBoardView.GameState mGameState) {
        this.hintState = mGameState;
    }

    public void setSudokuRecord(GameRecordManager record) {
        this.sudokuRecord = record;
    }

    public void setTouchDownChessboard(Callback touchDownChessboard) {
        this.touchDownListener = touchDownChessboard;
    }

    public void setTouchMoveChessboard(BiCallback<Float, Float> touchMoveChessboard) {
        this.touchMoveListener = touchMoveChessboard;
    }

    public void setTouchUpChessboard(BiCallback<String, String> touchUpChessboard) {
        this.touchUpListener = touchUpChessboard;
    }

    /**
     * Fixes the drag mode from the first cell of a gesture and keeps it until resetActionState. It
     * reads the cell data from gameData by the renderer's index, not from the renderer. If that
     * lookup throws, the error is reported and the mode stays 0.
     */
    public void updateActionState(int row, int col) {
        if (actionState == 0) {
            CellRenderer cellRender = cellDrawGrid.get(row, col);
            try {
                CellData cellData = gameData.getCellDataList().get(cellRender.getIndex());
                if (cellData.getFilledNum() == 0) {
                    actionState = 1;
                } else if (cellData.getFilledNum() == inputType || cellData.getFilledNum() == 0) {
                    if (cellData.getFilledNum() == 1) {
                        actionState = 3;
                    } else {
                        actionState = 4;
                    }
                } else {
                    actionState = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().recordError(new Throwable("NonogramView setNowActionState Crash" + " in " + row + " row" + " and " + col + " col.", e));
            }
        }

    }

    /**
     * Always passes false as highlightOnly, so the cell either reverts to 0 or takes the input
     * type.
     */
    public void markCell(int x, int y, boolean remove, boolean smoothness) {
        markCellChecked(x, y, remove, smoothness, false);
    }

    /**
     * Previews one cell during a drag. In classic mode, cells that do not match the gesture's
     * action state are left alone, and on a near-complete board the cell only vibrates once per
     * new position. Otherwise remove reverts it to 0, highlightOnly shows a highlight, and any
     * other call applies inputType.
     */
    public void markCellChecked(int x, int y, boolean remove, boolean smoothness, boolean highlightOnly) {
        CellRenderer cellRender = cellDrawGrid.get(x, y);
        if (isClassicMode()) {
            CellData data = cellRender.getCellData();
            switch (actionState) {
                case 1: {
                    if (data.getFilledNum() != 0) {
                        return;
                    }
                    break;
                }
                case 2: {
                    if (data.getFilledNum() == inputType || data.getFilledNum() == 0) {
                        return;
                    }
                    break;
                }
                case 3: {
                    if (data.getFilledNum() != 1) {
                        return;
                    }
                    break;
                }
                case 4: {
                    if (data.getFilledNum() != 2) {
                        return;
                    }
                    break;
                }
                default:
                    break;
            }

            // The near-complete check returns before any state change, so a finished fill drag
            // only gives haptic feedback.
            if (isNearComplete()) {
                if (lastRow != x || lastCol != y) {
                    lastRow = x;
                    lastCol = y;
                    VibrationHelper.vibrateTap();
                }
                return;
            }
        }
        if (cellRender == null) {
            return;
        }
        if (remove) {
            cellRender.applyState(0, smoothness);
        } else if (!highlightOnly) {
            cellRender.applyState(inputType, smoothness);
        } else {
            cellRender.highlight();
        }
        invalidate();
    }

    /**
     * Applies the current input type to every listed cell without animation and skips positions
     * that have no renderer.
     */
    public void unmarkCells(Stack<CellPos> rects) {
        for (CellPos cellPos : rects) {
            CellRenderer cellRender = cellDrawGrid.get(cellPos.getRow(), cellPos.getCol());
            if (cellRender != null) {
                cellRender.applyState(inputType, false);
            }
        }
        invalidate();
    }

    /**
     * Previews only the cell under the touch point and reverts every other cell through
     * markCellChecked, which keeps the classic action-state filters. A point off the grid changes
     * nothing.
     */
    public void selectCellAt(float touchX,
                             float touchY,
                             boolean highlightOnly) {
        if (cellDrawGrid == null) {
            return;
        }

        int[] currentPos = new int[2];
        findCellAt(touchX, touchY, currentPos);
        if (currentPos[0] == -1 || currentPos[1] == -1) {
            return;
        }
        cellDrawGrid.forEach((x, y) -> markCellChecked(x, y, currentPos[0] != x || currentPos[1] != y,
                false, highlightOnly));
    }

    /**
     * Shows the run length badge at the end cell while dragging and hides it on release. A release
     * (animateFade true) also resets the stored count and lets the clue headers fade out.
     */
    public void updateFillProgress(int row, int col, int count,
                                   boolean animateFade) {
        if (animateFade) {
            fillEffect.hide();
            lastFillCount = 0;
            highlightHeads(row, col, true);
            return;
        }
        highlightHeads(row, col, false);
        // A single cell shows no badge; from two cells on, the badge is placed over the end cell.
        if (count > 1) {
            RectF rect = cellDrawGrid.get(row, col).getRect();
            fillEffect.layout(rect);
            fillEffect.setNumber(count);
            // Sound plays only when the run grows, for example from 2 to 3. Shrinking from 3 to 2
            // by moving back stays silent.
            if (lastFillCount != count && count > lastFillCount) {
                SoundUtil.play(SoundUtil.SoundType.SOUND_FILL_CORRECT);
            }
        } else {
            fillEffect.hide();
        }
        lastFillCount = count;
    }

}
