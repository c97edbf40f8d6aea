/*
 * Runs a guided nonogram board that accepts touches only inside given areas and fills the dragged
 * stroke when the finger lifts. Touch events pass from onTouchEvent to a lazily built
 * TouchDispose. Its DragHandler turns finger moves into cell-sized steps along one axis, and its
 * callback keeps a stack of selected cells with previews and backtracking. On release, fillSteps
 * writes the stroke into the cell data, stopping at a gap or at the first wrong cell, then
 * refreshes the clues and fires the completion callback once the required areas match their
 * answers. Registered clue renderers pulse until their row or column becomes valid.
 */
package com.minovex.business.guide.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.business.game.CellPos;
import com.minovex.business.game.GameBoard;
import com.minovex.business.game.nonogram.rule.RuleChecker;
import com.minovex.business.game.nonogram.rule.RuleFactory;
import com.minovex.business.game.view.BaseNonogramView;
import com.minovex.business.game.view.CellRenderer;
import com.minovex.business.game.view.ClueRenderer;
import com.minovex.business.game.view.GameBoardView;
import com.minovex.business.game.view.WaveHintPlayer;
import com.minovex.business.guide.GuideArea;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.SoundUtil;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.callback.Callback;
import com.minovex.crash.ui.ImageTarget;
import com.minovex.data.bean.CellData;
import com.minovex.data.bean.GameData;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class GuideNonogramView extends BaseNonogramView implements LifecycleObserver {
    /**
     * Regions where a touched cell is accepted, bounds inclusive on both axes; when null or empty,
     * every touch is rejected.
     */
    private List<GuideArea> canSelectAreas;
    /**
     * Regions whose editable cells must all match their answers; set to null once that happens, so
     * the completion callback is scheduled only once.
     */
    private List<GuideArea> needFillAreas;
    private Callback fillAreasCompleteCallback;
    private Callback touchSelectAreaCallback;
    /**
     * One-shot callback, cleared after it first fires from setFilledNum.
     */
    private Callback fingerCancelCallback;
    private Callback onTouchCallback;
    private GuideNonogramView.TouchDispose touchDispose;
    private RuleChecker rowColHelper;
    private WaveHintPlayer fillHint;
    /**
     * Stack size at the previous selection step, used to play a sound only when the stroke grows.
     */
    private int lastFilledCount;
    /**
     * When true, each hit test also starts or hides the highlight pulse, depending on where the
     * touch lands.
     */
    private boolean checkShowHighLight;
    private Paint highlightPaint;
    /**
     * Gates the drawing of highlightItems in onDraw; startHighlightAnimation sets it and
     * clearHighlights clears it.
     */
    private boolean highlightActive;
    private ValueAnimator highlightAnimator;
    /**
     * Clue renderers drawn with highlightPaint; setFilledNum drops an entry when its row or column
     * validates.
     */
    private List<ClueRenderer> highlightItems;
    private GameBoard gameDataHelp;
    /**
     * Stays null until the Glide load completes, so getFillCompleteBitmap can return null before
     * then.
     */
    private Bitmap fillCompleteBitmap;

    public GuideNonogramView(@NonNull  Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideNonogramView(@NonNull  Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isCompactLayout() {
        return true;
    }

    /**
     * Starts the image load only while no bitmap has been kept, so later grid rebuilds reuse the
     * first result.
     */
    @Override
    protected void onGridCreated() {
        if (fillCompleteBitmap != null) {
            return;
        }

        Glide.with(this)
                .asBitmap()
                .load(R.mipmap.guide_fill_complete)
                .override(WindowUtil.dimenToPx(getContext(), R.dimen.dp_16))
                .into(new ImageTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        // Keeps the bitmap for getFillCompleteBitmap, and invalidate redraws the
                        // board now that the image exists.
                        fillCompleteBitmap = resource;
                        invalidate();
                    }
                });
    }

    /**
     * Calls reset on the renderer at every grid position; onSelectEnd uses this to drop the
     * previews left by a finished stroke.
     */
    public void resetAllCells() {
        cellDrawGrid.forEach((row, col) -> {
            CellRenderer cell = cellDrawGrid.get(row, col);
            cell.reset();
        });
    }

    /**
     * Left empty so hint requests produce no animation on this board.
     */
    @Override
    public void animateHint(int row, int col, GameBoardView.AnimationCallback animationEndListener) {
    }

    /**
     * Returns whether cell (x, y) lies in any allowed area. With checkShowHighLight set, it also
     * drives the pulse: it starts the pulse when the cell is outside every area or already has a
     * nonzero filledNum, and hides it when the filledNum is 0.
     */
    private boolean isInCanSelectArea(int x, int y) {
        if (canSelectAreas == null || canSelectAreas.size() == 0) {
            if (checkShowHighLight) {
                startHighlightAnimation();
            }
            return false;
        }

        boolean ret = false;
        for (GuideArea canSelectArea : canSelectAreas) {
            int left = canSelectArea.getLeft();
            int top = canSelectArea.getTop();
            int right = canSelectArea.getRight();
            int bottom = canSelectArea.getBottom();
            // Both bounds are inclusive; for an area with left=2 and right=4, x values 2, 3 and 4
            // all match.
            if (x >= left && x <= right && y >= top && y <= bottom) {
                // Without highlight checks the first matching area is enough, so the loop ends
                // early.
                if (!checkShowHighLight) {
                    return true;
                }

                CellRenderer cell = cellDrawGrid.get(x, y);
                if (cell != null && cell.getCellData() != null) {
                    // Overlapping areas reach this branch once per match, so a cell can trigger
                    // the pulse more than once.
                    if (cell.getCellData().getFilledNum() == 0) {
                        hideHighlight();
                    } else {
                        startHighlightAnimation();
                    }
                }

                ret = true;
            }
        }

        if (!ret) {
            if (checkShowHighLight) {
                startHighlightAnimation();
            }
        }

        return ret;
    }

    /**
     * Scans every cell of every required area, with the first index running left..right and the
     * second top..bottom. Cells that are not editable are ignored, and the scan returns false at
     * the first editable cell whose filledNum differs from its answer. Null or empty areas count
     * as not complete.
     */
    private boolean isNeedFillComplete() {
        if (needFillAreas == null || needFillAreas.size() == 0) {
            return false;
        }

        for (GuideArea needFillArea : needFillAreas) {
            int left = needFillArea.getLeft();
            int top = needFillArea.getTop();
            int right = needFillArea.getRight();
            int bottom = needFillArea.getBottom();
            for (int i = left; i <= right; i++) {
                for (int j = top; j <= bottom; j++) {
                    CellData cellData = cellDrawGrid.get(i, j).getCellData();
                    if (cellData.isCanEdit() && cellData.getFilledNum() != cellData.getAnswerNum()) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Writes filledNum to the cell data, then reacts to a correct value of 2 and to rows or
     * columns that now validate.
     */
    private void setFilledNum(int x, int y, int filledNum) {
        CellRenderer cell = cellDrawGrid.get(x, y);
        CellData cellData = cell.getCellData();
        cellData.setFilledNum(filledNum);
        cell.setCellData(cellData);
        // Only a correct value of 2 is recorded with addFillOrder and can fire the one-shot finger
        // callback.
        if (cellData.getFilledNum() == cellData.getAnswerNum() && cellData.getFilledNum() == 2) {
            gameData.addFillOrder(x, y);
            if (fingerCancelCallback != null) {
                fingerCancelCallback.invoke();
                fingerCancelCallback = null;
            }
        }
        // Any row or column that now passes the checker loses its highlight. The wave hint and
        // sound play only when the value just written is 2.
        if (rowColHelper != null) {
            boolean col = rowColHelper.isColumnValid(y);
            boolean row = rowColHelper.isRowValid(x);
            if (col) {
                ClueRenderer clueRenderer = colHeadDrawables.get(y);
                highlightItems.remove(clueRenderer);
            }
            if (row) {
                ClueRenderer clueRenderer = rowHeadDrawables.get(x);
                highlightItems.remove(clueRenderer);
            }

            if ((col || row) && filledNum == 2) {
                fillHint.play(cellDrawGrid, x, y, row, col);
                SoundUtil.play(SoundUtil.SoundType.SOUND_FILL_ROW_COL);
            }
        }
    }

    /**
     * Applies the selected stroke in order, skipping cells that already hold their answer. The
     * first wrong cell gets its answer written back, fades over 1000 ms and ends the stroke.
     * Afterwards it updates the counters and clues, checks the required areas and re-applies
     * gameData.
     */
    private void fillSteps(Stack<CellPos> selectedCells) {
        gameData.addFillStep();

        int paintedXCellCount = 0;
        for (int i = 0; i < selectedCells.size(); i++) {
            CellPos cellPos = selectedCells.get(i);
            CellRenderer cell = cellDrawGrid.get(cellPos.getRow(), cellPos.getCol());
            CellData cellData = cell.getCellData();
            // Each cell must touch the previous one, diagonals included; on the first jump of more
            // than one step on either axis, the rest of the stroke is dropped.
            int preIndex = i - 1;
            if (preIndex >= 0) {
                CellPos prePos = selectedCells.get(preIndex);
                int a = cellPos.getRow() - prePos.getRow();
                int b = cellPos.getCol() - prePos.getCol();
                if (Math.abs(a) > 1 || Math.abs(b) > 1) {
                    break;
                }
            }

            boolean needFill = cellData.getFilledNum() == cellData.getAnswerNum();
            if (needFill) {
                continue;
            }

            // The cell first receives inputType; when that is not its answer, it is set straight
            // to the answer, so a wrong input never stays on the board.
            setFilledNum(cellPos.getRow(), cellPos.getCol(), inputType);
            if (cellData.getAnswerNum() != inputType) {
                setFilledNum(cellPos.getRow(), cellPos.getCol(), cellData.getAnswerNum());
                cell.animateFade(1000);
                break;
            }

            // Only cells written with inputType 1 are counted; the total is passed to
            // addFillXCount.
            if (inputType == 1) {
                paintedXCellCount++;
            }
        }

        gameData.addFillXCount(paintedXCellCount);
        applyHeadData(gameData.getColHeadData(), gameData.getRowHeadData());

        // The callback runs 750 ms later. Clearing needFillAreas first makes later strokes return
        // false here, so the callback is not scheduled twice.
        if (isNeedFillComplete()) {
            needFillAreas = null;
            postDelayed(()-> {
                if (fillAreasCompleteCallback != null) {
                    fillAreasCompleteCallback.invoke();
                }
            }, 750);
        }

        // The same instance is passed again, so setGameData keeps its existing checker and wave
        // player and only the base refresh runs.
        setGameData(gameData);
        invalidate();
    }

    public void setCanSelectAreas(List<GuideArea> canSelectAreas) {
        this.canSelectAreas = canSelectAreas;
    }

    public void setCheckShowHighLight(boolean checkShowHighLight) {
        this.checkShowHighLight = checkShowHighLight;
    }

    public void setFingerCancelCallback(Callback fingerCancelCallback) {
        this.fingerCancelCallback = fingerCancelCallback;
    }

    public void setNeedFillAreas(List<GuideArea> needFillAreas) {
        this.needFillAreas = needFillAreas;
    }

    public void setFillAreasComplete(Callback fillAreasCompleteCallback) {
        this.fillAreasCompleteCallback = fillAreasCompleteCallback;
    }

    /**
     * Turns raw touch events into selection callbacks. A stroke is locked to one axis, and it is
     * stepped one cell at a time so that fast moves still report every cell in between.
     */
    private static class DragHandler {
        private interface DragCallback {
            boolean onSelectStart(MotionEvent event);

            void onSelectEnd(MotionEvent event, boolean extraMove);

            void onSelectMove(float newX, float newY);
        }

        private final GuideNonogramView nonogramView;
        private final int[] cellBuffer;
        private final DragCallback callback;

        private int direction = 0; // 0 none, 1 horizontal, 2 vertical
        private float downX, downY, lastX, lastY;
        /**
         * 0 idle, 2 pressed, 1 moving, 3 rejected; in the rejected state, moves are ignored until
         * UP or CANCEL.
         */
        private int state;
        /**
         * Movement of 1dp or less on both axes since the last handled point is ignored.
         */
        private final int touchSlop;

        private DragHandler(Context c, GuideNonogramView nonogramView, DragCallback callback) {
            this.nonogramView = nonogramView;
            this.cellBuffer = new int[2];
            this.callback = callback;
            touchSlop = WindowUtil.dimenToPx(c, R.dimen.dp_1);
        }

        public static void logAction(String action) {
        }

        /**
         * Always returns true, so the view consumes and redraws on every event.
         */
        boolean handleTouch(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (state == 3) return true;
                    logAction("ACTION_DOWN");
                    state = 2;
                    downX = event.getX();
                    downY = event.getY();
                    lastX = event.getX();
                    lastY = event.getY();

                    // A DOWN outside any allowed cell puts the gesture into the rejected state, so
                    // its UP ends the stroke without filling.
                    if (!callback.onSelectStart(event)) {
                        state = 3;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    logAction("ACTION_CANCEL");
                    // A cancelled gesture ends with extraMove true, so the stroke is discarded
                    // rather than filled.
                    callback.onSelectEnd(event, true);
                    state = 0;
                    direction = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (state == 3) return true;
                    {
                        float currentX = event.getX();
                        float currentY = event.getY();
                        float dx = Math.abs(lastX - currentX);
                        float dy = Math.abs(lastY - currentY);

                        // The slop is measured from the last handled point, and that point does
                        // not move while the check fails, so small moves add up until one passes.
                        if (dx > touchSlop || dy > touchSlop) {
                            // Locks the axis for the whole gesture from the first move that leaves
                            // the starting cell. A change in the first index gives direction 2 and
                            // a change in the second gives direction 1.
                            if (direction==0) {
                                nonogramView.findCellAt(downX, downY, cellBuffer);
                                int x = cellBuffer[0];
                                int y = cellBuffer[1];

                                nonogramView.findCellAt(currentX, currentY, cellBuffer);
                                int x2 = cellBuffer[0];
                                int y2 = cellBuffer[1];

                                int a = x - x2;
                                int b = y - y2;
                                // While still on the starting cell, returning here leaves last
                                // point and state untouched.
                                if (Math.abs(a) == 0 && Math.abs(b) == 0) {
                                    return true;
                                } else if (Math.abs(a) > 0) {
                                    direction = 2;
                                } else if (Math.abs(b) > 0) {
                                    direction = 1;
                                }
                            }

                            // The else branch handles direction 2 and any move that left direction
                            // unset.
                            state = 1;
                            float tempMoveX = lastX;
                            float tempMoveY = lastY;

                            if (direction == 1) {
                                // Example: with cellSize 40, lastX 100 and currentX 190, dx starts
                                // at 90. Steps go to 140 (dx 50) and then to 180 (dx 10), and the
                                // final call uses 190. Each step keeps the down point's y so the
                                // stroke stays on one line.
                                while (dx > nonogramView.getCellSize()) {
                                    if (lastX < currentX) {
                                        tempMoveX += nonogramView.getCellSize();
                                    } else {
                                        tempMoveX -= nonogramView.getCellSize();
                                    }
                                    callback.onSelectMove(tempMoveX, downY);
                                    dx = Math.abs(currentX - tempMoveX);
                                }
                                callback.onSelectMove(event.getX(), downY);
                            } else {
                                while (dy > nonogramView.getCellSize()) {
                                    if (lastY < currentY) {
                                        tempMoveY += nonogramView.getCellSize();
                                    } else {
                                        tempMoveY -= nonogramView.getCellSize();
                                    }
                                    callback.onSelectMove(downX, tempMoveY);
                                    dy = Math.abs(currentY - tempMoveY);
                                }
                                callback.onSelectMove(downX, event.getY());
                            }
                            // Updated only after a handled move, so the next slop check measures
                            // from here.
                            lastX = currentX;
                            lastY = currentY;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    logAction("ACTION_UP");
                    // Fills unless the gesture was rejected at DOWN; both end paths reset state
                    // and direction for the next gesture.
                    callback.onSelectEnd(event, state == 3);
                    state = 0;
                    direction = 0;
                    break;
            }
            return true;
        }
    }

    /**
     * Owns the selection stack for one board and connects DragHandler's callbacks to the view's
     * preview, fill and sound methods. touchedCell holds the current cell between moves.
     */
    private static class TouchDispose {
        private final DragHandler touchHandler;
        private final int[] touchedCell;
        private final Stack<CellPos> selectedCells;
        /**
         * 0 free, 1 first index locked, 2 second index locked; set by the first move to a
         * neighbouring cell and cleared on end.
         */
        private int dragAxis = 0;
        private int anchorX;
        private int anchorY;

        public TouchDispose(GuideNonogramView nonogramView) {
            touchedCell = new int[2];
            selectedCells = new Stack<>();
            touchHandler = new DragHandler(nonogramView.getContext(), nonogramView, new DragHandler.DragCallback() {
                @Override
                public boolean onSelectStart(MotionEvent event) {
                    // A position of -1 means the touch missed the grid or an allowed area, which
                    // rejects the whole gesture.
                    nonogramView.findCellAtEvent(event, touchedCell);

                    if (touchedCell[0] == -1 || touchedCell[1] == -1) {
                        return false;
                    }

                    selectCell(touchedCell[0], touchedCell[1]);
                    return true;
                }

                @Override
                public void onSelectMove(float newX, float newY) {
                    // Remembers the current cell so the locked axis or an invalid hit can restore
                    // it.
                    int oldCellX = touchedCell[0];
                    int oldCellY = touchedCell[1];

                    nonogramView.findCellAt(newX, newY, touchedCell);

                    if (dragAxis == 1) {
                        touchedCell[0] = oldCellX;
                    } else if (dragAxis == 2) {
                        touchedCell[1] = oldCellY;
                    }

                    // A move onto a rejected cell keeps the previous cell, so the stroke neither
                    // changes nor breaks.
                    if (touchedCell[0] == -1 || touchedCell[1] == -1) {
                        touchedCell[0] = oldCellX;
                        touchedCell[1] = oldCellY;
                        return;
                    }

                    int x = touchedCell[0];
                    int y = touchedCell[1];

                    // Staying on the same cell re-selects it, and selectCell returns early when it
                    // is already on top.
                    if (x == oldCellX && y == oldCellY) {
                        selectCell(x, y);
                    } else if (oldCellX == x) {
                        dragAxis = 1;
                        selectCell(oldCellX, y);
                        touchedCell[0] = oldCellX;
                    } else if (oldCellY == y) {
                        dragAxis = 2;
                        selectCell(x, oldCellY);
                        touchedCell[1] = oldCellY;
                    }
                }

                @Override
                public void onSelectEnd(MotionEvent event, boolean extraMove) {
                    dragAxis = 0;
                    anchorX = -1;
                    anchorY = -1;

                    if (!extraMove) {
                        nonogramView.fillSteps(selectedCells);
                    }
                    nonogramView.resetAllCells();

                    while (!selectedCells.empty()) {
                        CellPos cellPos = selectedCells.pop();
                        CellPos.recycle(cellPos);
                    }

                    nonogramView.updateFillCount(0, true);
                }

                // Adds (x, y) to the stroke, or backtracks when the finger returns to a cell
                // already in it. It then previews the cell with inputType and may play the growth
                // sound.
                private void selectCell(int x, int y) {
                    if (anchorX == -1) {
                        anchorX = x;
                    }
                    if (anchorY == -1) {
                        anchorY = y;
                    }

                    CellPos newPos = CellPos.of(x, y);
                    if (!selectedCells.empty()) {
                        CellPos topPos = selectedCells.peek();
                        // Revisiting the top cell changes nothing, so repeated moves inside one
                        // cell do not touch the preview or play the sound.
                        if (topPos.getRow() == x && topPos.getCol() == y) {
                            return;
                        }

                        int existingIndex = -1;
                        // The search starts below the top, because the top was checked just above.
                        for (int i = selectedCells.size() - 2; i >= 0; i--) {
                            CellPos pos = selectedCells.elementAt(i);
                            if (pos.getRow() == x && pos.getCol() == y) {
                                existingIndex = i;
                                break;
                            }
                        }

                        if (existingIndex == -1) {
                            // Does not already contain it, just push
                            selectedCells.push(newPos);
                        } else {
                            // Already contains it, revert moving back to that point
                            int pops = selectedCells.size() - existingIndex - 1;
                            // Example: with stack [A, B, C], returning to A gives pops = 3 - 0 - 1
                            // = 2, so C and B are popped and their previews cleared, leaving A on
                            // top.
                            while (pops > 0) {
                                pops--;
                                CellPos pos = selectedCells.pop();
                                nonogramView.setCellHighlight(pos.getRow(), pos.getCol(), true);
                                CellPos.recycle(pos);
                            }
                        }
                    } else {
                        // Just add it as the first move
                        selectedCells.push(newPos);
                    }

                    nonogramView.setCellHighlight(x, y, false);
                    // Plays the fill sound only when the stack grew, not when backtracking shrank
                    // it.
                    nonogramView.updateFillCount(selectedCells.size(), false);
                }
            });
        }

        public boolean dispatchTouch(MotionEvent e) {
            return touchHandler.handleTouch(e);
        }
    }

    /**
     * Draws every cell renderer; onDraw calls it after the base draw, so cells appear above the
     * base content.
     */
    public void drawCells(final Canvas canvas) {
        cellDrawGrid.forEach((row, col) -> {
            CellRenderer cell = cellDrawGrid.get(row, col);
            cell.drawCell(canvas);
        });
    }

    /**
     * Returns null when the grid has no renderer at (x, y).
     */
    @Nullable
    public RectF getCellRect(int x, int y) {
        CellRenderer cell = cellDrawGrid.get(x, y);
        if (cell == null) {
            return null;
        }

        return cell.getRect();
    }

    /**
     * Indexes past the list size are ignored; the flag is passed to setDrawText.
     */
    public void setRowHighlight(int x, boolean highlight) {
        if (colHeadDrawables != null && colHeadDrawables.size() > x) {
            colHeadDrawables.get(x).setDrawText(highlight);
        }
    }

    public void setColumnHighlight(int y, boolean highlight) {
        if (rowHeadDrawables != null && rowHeadDrawables.size() > y) {
            rowHeadDrawables.get(y).setDrawText(highlight);
        }
    }

    /**
     * After the base fill, text drawing is turned off on every row and column clue renderer.
     */
    @Override
    public void setCellFilled(int x, int y) {
        super.setCellFilled(x, y);
        if (rowHeadDrawables != null && colHeadDrawables != null) {
            for (ClueRenderer rowHeadDrawable : rowHeadDrawables) {
                rowHeadDrawable.setDrawText(false);
            }
            for (ClueRenderer colHeadDrawable : colHeadDrawables) {
                colHeadDrawable.setDrawText(false);
            }
        }
    }

    /**
     * Rebuilds the rule checker and wave player only for a new instance, a different id, or when
     * there was no data before. Passing the same object again, as fillSteps does, keeps the
     * existing checker.
     */
    @Override
    public void setGameData(GameData gameData) {
        if (this.gameData == null || this.gameData.getId() != gameData.getId() || this.gameData != gameData) {
            rowColHelper = RuleFactory.createChecker(gameData.getDescribe());
            rowColHelper.setGameData(gameData);
            fillHint = new WaveHintPlayer(gameData.getRowCount(), gameData.getColCount());
        }
        super.setGameData(gameData);
    }

    @Override
    protected Bitmap getFillCompleteBitmap() {
        return fillCompleteBitmap;
    }

    public void hideHighlight() {
        if (highlightPaint != null) {
            highlightPaint.setAlpha(0);
        }
        if (highlightAnimator != null && highlightAnimator.isRunning()) {
            highlightAnimator.cancel();
        }
    }

    public GameData getGameData() {
        return gameData;
    }

    /**
     * Builds the GameBoard wrapper lazily and rebuilds it whenever it wraps an object other than
     * the current gameData. A board passed to setGameDataHelp is therefore replaced here if its
     * data differs.
     */
    public GameBoard getGameDataHelp() {
        if (gameDataHelp == null) {
            gameDataHelp = new GameBoard(gameData);
        }
        if (gameDataHelp.getGameData() != gameData) {
            gameDataHelp = new GameBoard(gameData);
        }
        return gameDataHelp;
    }

    public void setGameDataHelp(GameBoard gameDataHelp) {
        this.gameDataHelp = gameDataHelp;
    }

    /**
     * Runs the base hit test, then rejects cells outside the allowed areas by writing -1 to both
     * positions. Accepted hits fire touchSelectAreaCallback on every call, including each step of
     * a drag.
     */
    @Override
    protected void findCellAt(float x, float y, int[] posBuffer) {
        super.findCellAt(x, y, posBuffer);

        if (isInCanSelectArea(posBuffer[0], posBuffer[1])) {
            if (touchSelectAreaCallback != null) {
                touchSelectAreaCallback.invoke();
            }
        } else {
            posBuffer[0] = -1;
            posBuffer[1] = -1;
        }
    }

    public void setOnTouchSelectAreaCallback(Callback touchSelectAreaCallback) {
        this.touchSelectAreaCallback = touchSelectAreaCallback;
    }

    /**
     * Needs init to have created highlightItems; the index must be valid for the chosen header
     * list.
     */
    public void addHighlightCell(boolean isRow, int index) {
        if (isRow) {
            highlightItems.add(rowHeadDrawables.get(index));
        } else {
            highlightItems.add(colHeadDrawables.get(index));
        }
    }

    /**
     * Stops drawing highlights and drops every registered renderer, but does not stop the running
     * animator.
     */
    public void clearHighlights() {
        this.highlightActive = false;
        this.highlightItems.clear();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCells(canvas);
        // Highlighted clues are drawn last with the animated paint, so they sit on top of the
        // cells.
        if (highlightActive) {
            for (ClueRenderer highlightItem : highlightItems) {
                highlightItem.drawClues(canvas, true, null, null, highlightPaint, null);
            }
        }
    }

    private TouchDispose getTouchDispose() {
        if (this.touchDispose == null) {
            this.touchDispose = new TouchDispose(this);
        }
        return this.touchDispose;
    }

    /**
     * Returns true for every event so that the view keeps receiving the rest of the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are swallowed with no selection until game data exists.
        if (gameData == null) {
            return true;
        }

        if (onTouchCallback != null) {
            // Compared with getAction, so the callback fires on the UP of a single-finger gesture.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onTouchCallback.invoke();
            }
        }

        if (getTouchDispose().dispatchTouch(event)) {
            invalidate();
        }

        return true;
    }

    /**
     * Sets up highlightPaint from the theme color and creates highlightItems, which the highlight
     * methods and onDraw rely on.
     */
    @Override
    protected void init(Context c) {
        super.init(c);
        Paint selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStrokeJoin(Paint.Join.ROUND);
        selectedPaint.setColor(ContextCompat.getColor(c, R.color.nonogram_select_color));
        selectedPaint.setStrokeCap(Paint.Cap.ROUND);
        selectedPaint.setStrokeWidth(WindowUtil.dimenToPx(getContext(), R.dimen.dp_3));
        highlightPaint = new Paint();
        highlightPaint.setColor(ThemeManager.getInstance().getColor(R.attr.teachFirstHighLightColor));
        highlightPaint.setAntiAlias(true);
        highlightItems = new ArrayList<>();
    }

    public void setOnTouchCallback(Callback onTouchCallback) {
        this.onTouchCallback = onTouchCallback;
    }

    /**
     * With zero set, the counter resets and nothing plays; otherwise the sound plays only when
     * count is above the last value.
     */
    private void updateFillCount(int count, boolean zero) {
        if (zero) {
            lastFilledCount = 0;
            return;
        }

        if (lastFilledCount != count && count > lastFilledCount) {
            SoundUtil.play(SoundUtil.SoundType.SOUND_FILL_CORRECT);
        }
        lastFilledCount = count;
    }

    /**
     * Starts, or restarts from the beginning, a pulse that animates highlightPaint's alpha and
     * marks the highlight as active.
     */
    public void startHighlightAnimation() {
        // The animator is built once and reused; cancel and start make the pulse begin again from
        // 0.
        if (highlightAnimator != null) {
            if (highlightAnimator.isRunning()) {
                highlightAnimator.cancel();
            }
            highlightAnimator.start();
            highlightActive = true;

            return;
        }

        // One cycle goes 0 to 255 and back to 0 in 1500 ms and repeats with no end. With
        // ArgbEvaluator the ints are blended as packed colors whose only nonzero byte is the
        // lowest, so each value stays within 0..255 for setAlpha.
        highlightAnimator = ValueAnimator.ofInt(0, 255, 0);
        highlightAnimator.setEvaluator(new ArgbEvaluator());
        highlightAnimator.addUpdateListener(animation -> {
            highlightPaint.setAlpha((Integer) animation.getAnimatedValue());
            invalidate();
        });

        highlightAnimator.setDuration(1500);
        highlightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        highlightAnimator.start();
        highlightActive = true;
    }

    /**
     * When paint is true the cell's state is set back to 0, clearing its preview; otherwise it
     * shows inputType as the preview.
     */
    public void setCellHighlight(int i, int j, boolean paint) {
        CellRenderer cell = cellDrawGrid.get(i, j);
        if (paint) {
            cell.applyState(0, false);
        } else {
            cell.applyState(inputType, false);
        }
        invalidate();
    }
}
