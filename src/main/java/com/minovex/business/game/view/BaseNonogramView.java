/*
 * Lays out and draws a nonogram board as a custom Android View: a grid of cell renderers, with row
 * clue renderers on the left and column clue renderers above, grouped into 5 x 5 blocks that are
 * separated by wider gaps. setCellFilled builds the grid and renderers for a board size.
 * setGameData binds puzzle data to the cells and recomputes clue states. onMeasure sizes the view
 * through computeSize, which also fixes cellSize; onLayout then places cells first, then clues and
 * block rectangles derived from those cell rects. Theme changes re-read colors, pause requests
 * made before the grid exists are replayed once it is built, and subclasses extend it through the
 * protected hooks and the empty input methods.
 */
package com.minovex.business.game.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import base.util.log.Logger;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.AppInfo;
import com.minovex.common.theme.SudokuTheme;
import com.minovex.common.theme.ThemeListener;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.callback.Callback;
import com.minovex.data.bean.GameData;
import com.minovex.data.bean.Grid;
import com.minovex.data.bean.LineClue;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with ThemeManager only while attached to a window, so theme callbacks stop
 * after detach.
 */
public abstract class BaseNonogramView extends View implements GameBoardView, ThemeListener {
    /**
     * Cell renderers indexed [row][column]; null until setCellFilled builds the board (or init in
     * edit mode), and most methods return early while it is null.
     */
    protected Grid<CellRenderer> cellDrawGrid;
    /**
     * One clue renderer per board row, in row order; layoutHeads places each beside the first cell
     * of its row.
     */
    protected List<ClueRenderer> rowHeadDrawables;
    protected List<ClueRenderer> colHeadDrawables;
    /**
     * Rectangles covering each 5 x 5 block, cell gaps included, rebuilt by buildBlockRects after
     * every cell layout and painted by onDraw.
     */
    private List<RectF> blockRects;
    /**
     * Hint animation created for the current board size; setCellHint does nothing but log while it
     * is null.
     */
    protected HintPlayer gameAnim;
    /**
     * Set through setLevel and exposed through getInputType; this class only stores it.
     */
    protected int inputType;

    private CellStyle cellDrawableViewStyle;

    protected GameData gameData;

    private HeadStyle headViewStyle;
    /**
     * Side length of one cell in pixels, written by computeSize during measure and read by
     * layoutCells.
     */
    private int cellSize;
    /**
     * Board dimensions and block counts; its null state makes measure, layout and draw fall back
     * or skip.
     */
    private DataGrid dataGrid;

    /**
     * Head sizes, gaps, padding and margin are pixel values refreshed by loadDimens whenever the
     * board size changes.
     */
    private int headWidth;
    private int headHeight;
    private int cellSpace;
    protected int blockSpace;
    private int padding;
    private int headMargin;

    private Paint blockLinePaint;
    private Paint cellSpacePaint;

    /**
     * Receives true after each layout pass that reports a change, so observers know the cell rects
     * are ready.
     */
    private MutableLiveData<Boolean> layoutFinishLiveData;
    /**
     * Plain callbacks invoked alongside layoutFinishLiveData after a changed layout; created on
     * first addLayoutListener.
     */
    private List<Callback> layoutListeners;

    /**
     * Tinted bitmap rendered from the hint drawable; null until the asynchronous image load
     * finishes.
     */
    private Bitmap hintPlaceHolder;

    /**
     * When false, onDraw skips the background, the block rectangles and both clue columns.
     */
    private boolean drawBg = true;

    private int gridRows;
    private int gridCols;
    private Drawable hintDrawable;
    /**
     * A pause request that arrives before the grid exists is recorded here and replayed by
     * setCellFilled; only the latest state is kept.
     */
    private boolean pendingPause;
    private boolean pendingPauseState;
    /**
     * Only stored and returned by its accessors in this class; defaults to true.
     */
    private boolean placeHolderHintState = true;
    /**
     * Coordinate pairs handed in through setTempDrawXList for subclasses to read.
     */
    protected List<Pair<Integer, Integer>> tempDrawXList;

    public BaseNonogramView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs inside the constructor, so any subclass override of isCompactLayout called from
     * loadDimens sees the subclass fields still at their default values.
     */
    public BaseNonogramView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Subclasses return true for the compact head sizes and to skip clue highlighting.
     */
    protected boolean isCompactLayout() {
        return false;
    }

    /**
     * Hook called from setCellFilled, only for compact layouts or a 5 x 5 board, after the cells
     * exist but before the clue renderers are created.
     */
    protected void onGridCreated() {

    }

    void log(String msg) {
        Logger.log("BaseNonogramView", msg);
    }

    /**
     * Animates the text alpha of every clue from 0 to 255 over 400 ms; does nothing until the grid
     * and both clue lists exist.
     */
    public void fadeInHeadDrawables() {
        if (cellDrawGrid == null) {
            return;
        }
        if ((colHeadDrawables == null || rowHeadDrawables == null)) {
            return;
        }
        // Each animation frame applies the same alpha to every clue and redraws the whole view.
        ValueAnimator alphaAnim = ValueAnimator.ofInt(0, 255);
        alphaAnim.addUpdateListener(animation -> {
            Object value = animation.getAnimatedValue();
            for (ClueRenderer clueRenderer : colHeadDrawables) {
                clueRenderer.setTextAlpha((int) value);
            }

            for (ClueRenderer clueRenderer : rowHeadDrawables) {
                clueRenderer.setTextAlpha((int) value);
            }
            invalidate();
        });
        alphaAnim.setDuration(400);
        alphaAnim.start();
    }

    /**
     * Called from setGameData when a previous game was set and the new one differs by id or by
     * instance, before the new data is stored.
     */
    protected void onGameChanged() {
    }

    private HintPlayer createGameAnim(int row, int column) {
        return new WaveHintPlayer(row, column);
    }

    /**
     * x is a row index and y a column index; the matching row and column clues are marked filled,
     * every other clue cleared, and when isAnswer is true all of them are cleared.
     */
    protected void highlightHeads(int x, int y, boolean isAnswer) {
        if (gameData == null) {
            return;
        }
        if (isCompactLayout()) {
            return;
        }
        for (int i = 0; i < rowHeadDrawables.size(); i++) {
            ClueRenderer rowHeadDrawable = rowHeadDrawables.get(i);
            rowHeadDrawable.setFilled(i == x && !isAnswer);
        }

        for (int i = 0; i < colHeadDrawables.size(); i++) {
            ClueRenderer colHeadDrawable = colHeadDrawables.get(i);
            colHeadDrawable.setFilled(i == y && !isAnswer);
        }
    }

    /**
     * Tints the loaded hint drawable with the theme's defaultFillXColor using SRC_IN (keeping its
     * alpha) and draws it at its intrinsic size into a new bitmap, replacing any earlier one.
     */
    protected void prepareHintPlaceHolder() {
        this.hintDrawable.setColorFilter(ThemeManager.getInstance().getColor(R.attr.defaultFillXColor), PorterDuff.Mode.SRC_IN);
        int width = this.hintDrawable.getIntrinsicWidth();
        int height = this.hintDrawable.getIntrinsicHeight();

        // Drawable.getOpacity reports PixelFormat.OPAQUE as -1; opaque images use the smaller
        // RGB_565 format, and any other opacity keeps an alpha channel.
        Bitmap.Config config = this.hintDrawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        this.hintPlaceHolder = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(this.hintPlaceHolder);
        this.hintDrawable.setBounds(0, 0, width, height);
        this.hintDrawable.draw(canvas);
    }

    /**
     * Stores the value into inputType despite the parameter name, then redraws.
     */
    @Override
    public void setLevel(int inputType) {
        this.inputType = inputType;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().removeListener(this);
    }

    /**
     * Style colors and paints are refreshed even before a board exists; renderers are refreshed
     * only once the grid has been built, and the placeholder is only re-tinted once the hint image
     * has loaded.
     */
    @Override
    public void onThemeChanged(SudokuTheme theme) {
        headViewStyle.loadColors();
        cellDrawableViewStyle.loadColors();
        this.blockLinePaint.setColor(ThemeManager.getInstance().getColor(R.attr.nonogramBlockLineColor));
        this.cellSpacePaint.setColor(ThemeManager.getInstance().getColor(R.attr.nonogrameCellSpaceColor));
        if (cellDrawGrid == null) {
            return;
        }
        for (ClueRenderer row : rowHeadDrawables) {
            row.refreshColors();
        }
        for (ClueRenderer col : colHeadDrawables) {
            col.refreshColors();
        }
        // Every cell re-reads its paints from the shared CellStyle that was just reloaded.
        cellDrawGrid.forEach((x, y) -> {
            CellRenderer cell = cellDrawGrid.get(x, y);
            cell.refreshPaints();
        });

        if (this.hintDrawable != null) {
            prepareHintPlaceHolder();
        }
        invalidate();
    }

    public Grid<CellRenderer> getCellDrawGrid() {
        return cellDrawGrid;
    }

    public CellStyle getCellDrawableViewStyle() {
        return cellDrawableViewStyle;
    }

    public void drawHeads(Canvas canvas, List<ClueRenderer> headDrawableList) {
        for (ClueRenderer headDrawable : headDrawableList) {
            headDrawable.draw(canvas);
        }
    }

    public int getCellSize() {
        return cellSize;
    }

    /**
     * Adds the board's top-left offset within the view to the view's window position; the float
     * offsets are truncated when added to the int array.
     */
    public int[] getCheckerboardInWindow() {
        int[] location = new int[2];
        getLocationInWindow(location);
        RectF checkerboardRect = getCheckerboardRect();
        location[0] += checkerboardRect.left;
        location[1] += checkerboardRect.top;
        return location;
    }

    /**
     * 获取任务盘部分Rect
     */
    public RectF getCheckerboardRect() {
        // The board rectangle spans from the top-left of cell (0,0) to the bottom-right of the
        // last cell; before layoutCells has run the rects are null and an empty rect is returned.
        CellRenderer firstCell = this.cellDrawGrid.get(0, 0);
        CellRenderer lastCell = this.cellDrawGrid.get(this.cellDrawGrid.getRows() - 1, this.cellDrawGrid.getColumns() - 1);
        RectF firstRect = firstCell.getRect();
        RectF lastRect = lastCell.getRect();
        if (firstRect == null || lastRect == null) {
            return new RectF(0, 0, 0, 0);
        }
        return new RectF(firstRect.left, firstRect.top, lastRect.right, lastRect.bottom);
    }


    public List<ClueRenderer> getColHeadDrawableList() {
        return colHeadDrawables;
    }

    public DataGrid getDataGrid() {
        return dataGrid;
    }

    public Bitmap getHintPlaceHolder() {
        return hintPlaceHolder;
    }

    public int getInputType() {
        return inputType;
    }

    public LiveData<Boolean> getIsLayoutFinishLiveData() {
        return this.layoutFinishLiveData;
    }

    public HeadStyle getNonogramHeadViewStyle() {
        return headViewStyle;
    }

    public List<ClueRenderer> getRowHeadDrawableList() {
        return rowHeadDrawables;
    }

    /**
     * Derives a cell size that fits a square space of size pixels and returns the resulting view
     * width and height. For each axis the cell size is the space left after padding, head, margin
     * and gaps, divided by the cell count. The larger of the two candidates is tried first and
     * kept only if both dimensions overshoot size by less than 10% and the width fits the screen;
     * otherwise the smaller one is used. Either way the choice is stored in cellSize.
     */
    protected int[] computeSize(int size) {

        // getBlockRowCount is the number of 5-column blocks across (columns / 5 rounded up), and
        // getBlockColCount the number of 5-row blocks down.
        int colBlockSize = dataGrid.getBlockRowCount();
        int rowBlockSize = dataGrid.getBlockColCount();

        final int cellSpace = this.cellSpace;
        final int blockSpace = this.blockSpace;
        int nonogramColNum = dataGrid.getCellCols();
        int nonogramRowNum = dataGrid.getCellRows();
        int headWidth = this.headWidth;
        int headHeight = this.headHeight;

        // Between n columns there are n - 1 gaps; blocks - 1 of them are block gaps and the
        // remaining n - blocks are cell gaps. For 10 columns, 1 block gap and 8 cell gaps.
        int wBlockGap = (colBlockSize - 1) * blockSpace;
        int wCellGap = (nonogramColNum - colBlockSize) * cellSpace;
        int wHead = headWidth;
        // Example: size 1000, 10 x 10 board, blockSpace 4, cellSpace 2, padding 4, headMargin 3,
        // headWidth 200: (1000 - 4 - 8 - 3 - 16 - 200) / 10 = 76.9, rounded to 77.
        int spaceW = Math.round((size - wBlockGap - padding * 2 - headMargin - wCellGap - wHead) / (float) nonogramColNum);

        int hBlockGap = (rowBlockSize - 1) * blockSpace;
        int hCellGap = (nonogramRowNum - rowBlockSize) * cellSpace;
        int hHead = headHeight;
        int spaceH = Math.round((size - hBlockGap - padding * 2 - headMargin - hCellGap - hHead) / (float) nonogramRowNum);

        int finalSize;
        int finalCellSpace;
        int[] sizeArray = new int[2];
        // Continuing the example with headHeight 150: spaceH is round(819 / 10) = 82, so 82 is
        // tried; w = 820 + 16 + 4 + 200 + 8 + 3 = 1051 and h = 1001.
        finalSize = Math.max(spaceH, spaceW);
        finalCellSpace = finalSize;
        int w = finalCellSpace * nonogramColNum + wCellGap + wBlockGap + headWidth + padding * 2 + headMargin;
        int h = finalCellSpace * nonogramRowNum + hCellGap + hBlockGap + headHeight + padding * 2 + headMargin;

        // Both overshoots (51 and 1) are under the 100 px tolerance, so 1051 x 1001 is kept when
        // the screen is at least 1051 px wide. The measured size may therefore exceed the size
        // passed in.
        int misZone = (int) (size * 0.1f);
        if (w - size < misZone && h - size < misZone && w <= WindowUtil.getScreenWidth(getContext())) {
            sizeArray[0] = w;
            sizeArray[1] = h;
        } else {
            // Fallback to the smaller candidate, which leaves both dimensions no larger than size,
            // apart from rounding.
            finalSize = Math.min(spaceH, spaceW);
            finalCellSpace = finalSize;
            w = finalCellSpace * nonogramColNum + wCellGap + wBlockGap + headWidth + padding * 2 + headMargin;
            h = finalCellSpace * nonogramRowNum + hCellGap + hBlockGap + headHeight + padding * 2 + headMargin;
            sizeArray[0] = w;
            sizeArray[1] = h;
        }

        // cellSize is set as a side effect here, so onMeasure must run before layoutCells uses it.
        cellSize = finalCellSpace;
        log("w:" + w + " h:" + h + "cellSize:" + finalCellSpace
                + " head w:" + headWidth + " head h:" + headHeight + " padding:" + padding + " blockSpace:" + blockSpace + "  cellSpace:" + cellSpace + " headMarginSpace:" + headMargin);
        return sizeArray;
    }

    /**
     * Null data is ignored. The data is stored even when no grid exists yet, but cells and clues
     * are only bound when the grid is present; if the grid is built later, setGameData has to be
     * called again.
     */
    @Override
    public void setGameData(GameData gameData) {
        if (gameData == null) {
            return;
        }

        if (this.gameData != null && (this.gameData.getId() != gameData.getId() || this.gameData != gameData)) {
            onGameChanged();
        }
        this.gameData = gameData;
        if (this.cellDrawGrid == null) {
            return;
        }
        this.cellDrawGrid.forEach((x, y) -> {
            CellRenderer cell = this.cellDrawGrid.get(x, y);
            cell.bindData(gameData);
        });
        // Column clues come first in applyHeadData, then row clues, matching its heads1 / heads2
        // order.
        List<List<LineClue>> colHeadData = gameData.getColHeadData();
        List<List<LineClue>> rowHeadData = gameData.getRowHeadData();
        applyHeadData(colHeadData, rowHeadData);


        // Each column clue gets the row count as its line length and each row clue the column
        // count. The clue data must not have more lines than there are renderers.
        for (int i = 0; i < colHeadData.size(); i++) {
            colHeadDrawables.get(i).setClues(colHeadData.get(i), this.gameData.getRowCount());
        }

        for (int i = 0; i < rowHeadData.size(); i++) {
            rowHeadDrawables.get(i).setClues(rowHeadData.get(i), this.gameData.getColCount());
        }

        invalidate();
    }

    public boolean getHintEnable() {
        return false;
    }

    @Override
    public void setFillListener(FillListener fillListener) {

    }

    /**
     * Listeners are kept for the life of the view; there is no removal method, and adding the same
     * callback twice runs it twice.
     */
    public void addLayoutListener(Callback callback) {
        if (layoutListeners == null) {
            layoutListeners = new ArrayList<>();
        }

        layoutListeners.add(callback);
    }

    @Override
    public void clearBoard() {

    }



    /**
     * Only the background, block rectangles and clues are painted here; cells are not drawn in
     * this method.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getDataGrid() == null) {
            return;
        }
        if (!drawBg) {
            return;
        }
        // Fills everything right of and below the heads with the block line color, so after the
        // block rectangles are painted over it, only the gaps between blocks keep that color.
        canvas.drawRect(headWidth + headMargin, headHeight + headMargin, getWidth(), getHeight(), blockLinePaint);
        for (RectF rectF : blockRects) {
            canvas.drawRect(rectF, cellSpacePaint);
        }

        drawHeads(canvas, rowHeadDrawables);
        drawHeads(canvas, colHeadDrawables);
    }

    /**
     * Cell rects are computed here from cellSize, so measurement must already have happened.
     * layoutCells must run before layoutHeads and buildBlockRects, because both read the rects it
     * assigns.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (AppInfo.isBetaBuild()) {
            log("onLayout w " + (right - left) + " h:" + (bottom - top) + "   changed:" + changed);
        }
        if (getDataGrid() == null) {
            return;
        }

        // An unchanged layout still lays out cells when the first cell has no rect yet, for
        // example after setCellFilled built a new grid of the same view size.
        if (changed) {
            layoutCells();
            layoutHeads();
            buildBlockRects();
        } else {
            // cells have not been laid out yet
            if (this.cellDrawGrid != null && this.cellDrawGrid.get(0, 0).getRect() == null) {
                layoutCells();
                layoutHeads();
                buildBlockRects();
            }
        }

        // Notification is posted so listeners run after the current layout pass, and only when the
        // bounds changed.
        if (changed) {
            post(() -> {
                layoutFinishLiveData.postValue(true);
                if (layoutListeners != null) {
                    for (Callback layoutListener : layoutListeners) {
                        layoutListener.invoke();
                    }
                }
            });
        }
    }

    /**
     * Custom sizing only applies when both dimensions are EXACTLY; any other mode, or no board
     * yet, uses the default View measurement.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        if (getDataGrid() == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (!(wMode == MeasureSpec.EXACTLY && hMode == MeasureSpec.EXACTLY)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The smaller side is treated as a square budget for computeSize, whose result may be
        // wider or taller than it.
        wSize = Math.min(wSize, hSize);

        int[] sizeArray = computeSize(wSize);
        this.setMeasuredDimension(sizeArray[0], sizeArray[1]);
        if (AppInfo.isBetaBuild()) {
            log("onLayout onMeasure w " + sizeArray[0] + " h:" + sizeArray[1]);
        }
    }

    /**
     * Pausing disables every cell and hides every clue; resuming reverses both.
     */
    @Override
    public void pause(boolean isPause) {
        // Without a grid the request is deferred; only the last call before setCellFilled takes
        // effect.
        if (this.cellDrawGrid == null) {
            pendingPause = true;
            pendingPauseState = isPause;
        } else {
            this.cellDrawGrid.forEach((x, y) -> {
                CellRenderer cell = this.cellDrawGrid.get(x, y);
                cell.setDisabled(isPause);
            });
            for (ClueRenderer colHeadDrawable : colHeadDrawables) {
                colHeadDrawable.setHidden(isPause);
            }
            for (ClueRenderer rowHeadDrawable : rowHeadDrawables) {
                rowHeadDrawable.setHidden(isPause);
            }

            invalidate();
        }
    }

    /**
     * Builds the board for a row x column size rather than marking a cell. A zero in either
     * argument does nothing, and repeating the current size returns early, keeping the existing
     * renderers.
     */
    @Override
    public void setCellFilled(int row, int col) {
        if (row != 0 && col != 0 && this.gridRows == row && this.gridCols == col) {
            return;
        }
        if (row != 0 && col != 0) {
            this.dataGrid = new DataGrid(row, col);
            this.gridRows = row;
            this.gridCols = col;
            // Dimensions are reloaded before the renderers are created so the compact head sizes
            // are in place.
            loadDimens();

            this.cellDrawGrid = new Grid<>(row, col);
            // Cells receive a row-major index, i * col + j; on a 10-column board, cell (2,3) gets
            // 23.
            int index = 0;
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < col; j++) {

                    final CellRenderer cellRenderer = new CellRenderer(this, index, cellDrawableViewStyle);
                    this.cellDrawGrid.set(cellRenderer, i, j);
                    index++;
                }
            }
            this.rowHeadDrawables = new ArrayList<>(row);
            if (isCompactLayout() || (5 == row && 5 == col)) {
                onGridCreated();
            }
            for (int i = 0; i < row; i++) {
                final ClueRenderer clueRenderer = new ClueRenderer(getContext(), this, headViewStyle, true, isCompactLayout());
                this.rowHeadDrawables.add(clueRenderer);
            }


            this.colHeadDrawables = new ArrayList<>(col);
            for (int i = 0; i < col; i++) {
                final ClueRenderer clueRenderer = new ClueRenderer(getContext(), this, headViewStyle, false, isCompactLayout());
                this.colHeadDrawables.add(clueRenderer);
            }

            // The hint animation is recreated for every new size; the game data is not rebound
            // here.
            this.gameAnim = createGameAnim(row, col);

            if (pendingPause) {
                pendingPause = false;
                pause(pendingPauseState);
            }
            // requestLayout triggers a new measure with the new cell counts, after which onLayout
            // positions the new renderers.
            requestLayout();
        }
    }

    /**
     * x is a row index and y a column index. The clue flash is bounds-checked, but the animation
     * itself receives the indices unchecked.
     */
    @Override
    public void setCellHint(int x, int y, boolean isRow, boolean isCol) {
        if (this.gameAnim == null) {
            log("applyFilledAnim gameAnim is null");
            return;
        }
        this.gameAnim.play(this.cellDrawGrid, x, y, isRow, isCol);

        if (isRow && rowHeadDrawables != null && x < rowHeadDrawables.size()) {
            rowHeadDrawables.get(x).flashHighlight();
        }
        if (isCol && colHeadDrawables != null && y < colHeadDrawables.size()) {
            colHeadDrawables.get(y).flashHighlight();
        }
    }

    @Override
    public void setOnClickListener(ClickListener listener) {

    }

    public void setHintState(GameState gameState) {

    }

    /**
     * Produces one rectangle per 5 x 5 block, row blocks outer and column blocks inner, from the
     * rects of its first and last cells; requires layoutCells to have run.
     */
    private void buildBlockRects() {
        int row = dataGrid.getCellRows();
        int col = dataGrid.getCellCols();

        // Despite the getter names, blockRowNum counts 5-row bands (rows / 5 rounded up) and
        // blockColNum counts 5-column bands.
        int blockRowNum = dataGrid.getBlockColCount();
        int blockColNum = dataGrid.getBlockRowCount();
        blockRects.clear();
        for (int i = 0; i < blockRowNum; i++) {
            for (int j = 0; j < blockColNum; j++) {
                int startX = i * dataGrid.getBlockColSize();
                int startY = j * dataGrid.getBlockRowSize();
                int endX = startX + dataGrid.getBlockColSize();
                int endY = startY + dataGrid.getBlockRowSize();

                // Edge blocks are clipped to the board. On a 10 x 12 board, block (1,2) starts at
                // cell (5,10) and ends at (9,11) instead of (9,14).
                if (endX >= row) {
                    endX = row;
                }

                if (endY >= col) {
                    endY = col;
                }

                CellRenderer leftTop = cellDrawGrid.get(startX, startY);
                CellRenderer rightBottom = cellDrawGrid.get(endX - 1, endY - 1);
                RectF leftTopRect = leftTop.getRect();
                RectF rightBottomRect = rightBottom.getRect();

                RectF blockRect = new RectF(leftTopRect.left, leftTopRect.top, rightBottomRect.right, rightBottomRect.bottom);
                blockRects.add(blockRect);

            }

        }
    }


    /**
     * Places cells row by row from the top-left corner just past the padding, heads and head
     * margin, adding a cell gap after each cell and a block gap after every fifth.
     */
    private void layoutCells() {

        float top = padding + headHeight + headMargin;
        float left;

        int row = dataGrid.getCellRows();
        int col = dataGrid.getCellCols();

        for (int i = 0; i < row; i++) {
            left = padding + headWidth + headMargin;
            for (int j = 0; j < col; j++) {
                CellRenderer cell = cellDrawGrid.get(i, j);
                RectF rectF = new RectF(left, top, left + cellSize, top + cellSize);
                // 计算新的边界
                cell.setCellRect(rectF, cellSpace);
                // Example with cellSize 82, cellSpace 2, blockSpace 4: the first five columns
                // start at offsets 0, 84, 168, 252 and 336, and the sixth at 336 + 82 + 4 = 422.
                float space = (j + 1) % dataGrid.getBlockRowSize() == 0 ? blockSpace : cellSpace;
                left += (cellSize + space);
            }

            float space = (i + 1) % dataGrid.getBlockColSize() == 0 ? blockSpace : cellSpace;

            top += cellSize + space;

        }
    }

    /**
     * Writes the row and column of the first cell whose outer rect contains the point into out[0]
     * and out[1], or -1 for both when none does. Edges are inclusive, so a point on a shared
     * border goes to the earlier cell. out needs at least two slots.
     */
    protected void findCellAt(float x, float y, int[] out) {
        int row = cellDrawGrid.getRows();
        int col = cellDrawGrid.getColumns();
        int xC = -1;
        int yC = -1;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                CellRenderer cellRenderer = cellDrawGrid.get(i, j);
                RectF rectF = cellRenderer.getOuterRect();
                // A missing outer rect ends the scan of the current row only; later rows are still
                // checked.
                if (rectF == null) {
                    break;
                }
                float minX = rectF.left;
                float maxX = rectF.right;
                float minY = rectF.top;
                float maxY = rectF.bottom;

                if (x >= minX && x <= maxX && y >= minY && y <= maxY) {
                    xC = i;
                    yC = j;
                    break;
                }
            }

            if (yC != -1) {
                break;
            }
        }

        out[0] = xC;
        out[1] = yC;
    }

    protected void findCellAtEvent(MotionEvent event, int[] out) {
        findCellAt(event.getX(), event.getY(), out);
    }

    /**
     * Each row clue spans from x = 0 to headWidth at its row's height, and each column clue spans
     * from y = 0 to headHeight at its column's x range, all taken from the laid-out cell rects.
     */
    private void layoutHeads() {

        List<ClueRenderer> items = this.rowHeadDrawables;
        for (int i = 0; i < items.size(); i++) {
            Rect rect = new Rect();
            CellRenderer cell = cellDrawGrid.get(i, 0);
            RectF rectF = cell.getRect();
            float top = rectF.top;
            rect.set(0, (int) top, headWidth, (int) (top + rectF.height()));
            items.get(i).setBounds(rect);
        }


        items = this.colHeadDrawables;
        for (int i = 0; i < items.size(); i++) {
            Rect rect = new Rect();
            CellRenderer cell = cellDrawGrid.get(0, i);
            RectF rectF = cell.getRect();
            float left = rectF.left;
            rect.set((int) left, 0, (int) (left + rectF.width()), headHeight);

            items.get(i).setBounds(rect);
        }
    }

    /**
     * Returns runs of consecutive cells whose filled state is 2 along row startX when isRow is
     * true, or along column startY otherwise, as inclusive index ranges. Example: states
     * 2,2,0,2,1,2 give ranges 0-1, 3-3 and 5-5. An empty list means the line has no such cell.
     */
    private List<BlockRange> findBlocks(Grid<CellRenderer> cellDrawGrid, int startX, int startY, boolean isRow) {
        int size;
        if (isRow) {
            size = cellDrawGrid.getColumns();
        } else {
            size = cellDrawGrid.getRows();
        }

        List<BlockRange> blockRanges = new ArrayList<>();

        boolean findStart = false;

        for (int i = 0; i < size; i++) {
            CellRenderer cellRenderer = null;
            if (isRow) {
                cellRenderer = cellDrawGrid.get(startX, i);
            } else {
                cellRenderer = cellDrawGrid.get(i, startY);
            }

            int state = cellRenderer.getCellData().getFilledNum();
            if (state == 2) {
                if (!findStart) {
                    BlockRange blockRange = new BlockRange();
                    blockRange.start = i;
                    findStart = true;
                    blockRanges.add(blockRange);
                }
                // A run reaching the last cell is closed here, because no later cell of another
                // state will end it.
                if (i == size - 1) {
                    BlockRange blockRange = blockRanges.get(blockRanges.size() - 1);
                    blockRange.end = i;
                }

            } else {
                if (findStart) {
                    if (blockRanges.size() > 0) {
                        BlockRange blockRange = blockRanges.get(blockRanges.size() - 1);
                        blockRange.end = i - 1;
                        findStart = false;
                    } else {
                        //重置
                        findStart = false;
                    }
                }
            }

        }
        return blockRanges;
    }

    /**
     * heads1 holds column clues (list index is the column) and heads2 row clues; each line's
     * filled runs are computed once and shared by all of its clues. Classic mode matches clues
     * against those runs; otherwise each clue updates from the line's cells alone.
     */
    protected void applyHeadData(List<List<LineClue>> heads1, List<List<LineClue>> heads2) {

        for (int i = 0; i < heads1.size(); i++) {
            List<LineClue> heads = heads1.get(i);
            List<BlockRange> blockRanges = findBlocks(cellDrawGrid, 0, i, false);
            for (int j = 0; j < heads.size(); j++) {
                LineClue lineClue = heads.get(j);
                if (isClassicMode()) {
                    lineClue.updateFromHints(heads, cellDrawGrid, 0, i, false, blockRanges);
                } else {
                    lineClue.updateState(cellDrawGrid, 0, i, false);
                }
            }
        }

        for (int i = 0; i < heads2.size(); i++) {
            List<LineClue> heads = heads2.get(i);
            List<BlockRange> blockRanges = findBlocks(cellDrawGrid, i, 0, true);
            for (int j = 0; j < heads.size(); j++) {
                LineClue lineClue = heads.get(j);
                if (isClassicMode()) {
                    lineClue.updateFromHints(heads, cellDrawGrid, i, 0, true, blockRanges);
                } else {
                    lineClue.updateState(cellDrawGrid, i, 0, true);
                }
            }
        }
    }

    /**
     * Throws if no game data was set; within this class it is only reached from setGameData after
     * the data is assigned.
     */
    public boolean isClassicMode() {
        return gameData.isClassicMode();
    }

    /**
     * Sets up paints, dimensions and styles, then starts loading the hint image asynchronously. In
     * the layout editor, theme colors are not read and a placeholder 9 x 9 grid with empty clue
     * lists is built so the preview can draw.
     */
    protected void init(Context context) {
        this.blockLinePaint = new Paint();
        this.blockLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.blockLinePaint.setStrokeWidth(cellSpace);

        Paint paint = new Paint();


        this.cellSpacePaint = new Paint();
        this.cellSpacePaint.setColor(Color.GRAY);

        layoutFinishLiveData = new MutableLiveData<>();
        blockRects = new ArrayList<>();
        if (!isInEditMode()) {
            blockLinePaint.setColor(ThemeManager.getInstance().getColor(R.attr.nonogramBlockLineColor));
            cellSpacePaint.setColor(ThemeManager.getInstance().getColor(R.attr.nonogrameCellSpaceColor));
            paint.setColor(ThemeManager.getInstance().getColor(R.attr.commonColor));
        }


        // Runs before the styles are created; setCellFilled calls it again once the board size is
        // known.
        loadDimens();


        if (headViewStyle == null) {
            headViewStyle = new HeadStyle(context);
        }

        if (cellDrawableViewStyle == null) {
            cellDrawableViewStyle = new CellStyle(context);
        }

        if (isInEditMode()) {
            dataGrid = new DataGrid(5, 5);
            gameAnim = createGameAnim(5, 5);
            int row = 9;
            int col = 9;
            int size = 0;

            cellDrawGrid = new Grid<>(row, col);
            for (int i = 0; i < row; i++) {
                for (int j = 0; j < col; j++) {

                    final CellRenderer cellRenderer = new CellRenderer(this, size, cellDrawableViewStyle);
                    cellDrawGrid.set(cellRenderer, i, j);
                }
            }
            rowHeadDrawables = new ArrayList<>();
            colHeadDrawables = new ArrayList<>();
        }
        // Glide delivers the drawable later, so getHintPlaceHolder returns null until
        // onResourceReady has run.
        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                BaseNonogramView.this.hintDrawable = resource;
                prepareHintPlaceHolder();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        };

        Glide.with(this).asDrawable().load(R.mipmap.ic_hint_placeholder).into(target);
    }

    /**
     * Converts dimension resources to pixels; compact layouts replace the head sizes, and padding
     * is forced to at least 1 px when it rounds to 0.
     */
    void loadDimens() {
        this.headWidth = WindowUtil.dimenToPx(getContext(), R.dimen.nonogramViewHeadWidth);
        this.headHeight = WindowUtil.dimenToPx(getContext(), R.dimen.nonogramViewHeadHeight);
        if (isCompactLayout()) {
            headHeight = WindowUtil.dimenToPx(getContext(), R.dimen.dp_50);
            headWidth = WindowUtil.dimenToPx(getContext(), R.dimen.dp_59);
        }
        this.cellSpace = WindowUtil.dimenToPx(getContext(), R.dimen.dp_0_8f);
        this.padding = WindowUtil.dimenToPx(getContext(), R.dimen.dp_1_5f);
        this.headMargin = WindowUtil.dimenToPx(getContext(), R.dimen.dp_1);
        if (this.padding == 0) {
            this.padding = 1;
        }

        this.blockSpace = WindowUtil.dimenToPx(getContext(), R.dimen.dp_1_5f);

    }

    /**
     * Shows or hides the numbers in every clue; calls before the grid and clue lists exist are
     * dropped, not remembered.
     */
    public void setIsAllowDrawHead(boolean drawHead) {
        if (cellDrawGrid == null) {
            return;
        }
        if ((colHeadDrawables == null || rowHeadDrawables == null)) {
            return;
        }
        for (ClueRenderer clueRenderer : colHeadDrawables) {
            clueRenderer.setShowClues(drawHead);
        }

        for (ClueRenderer clueRenderer : rowHeadDrawables) {
            clueRenderer.setShowClues(drawHead);
        }
        invalidate();
    }

    /**
     * Does not invalidate, so the change appears at the next redraw.
     */
    public void setIsNeedDrawBg(boolean isDrawBg) {
        this.drawBg = isDrawBg;
    }
    public void setPlaceHolderHintState(boolean hintState) {
        this.placeHolderHintState = hintState;
    }

    public boolean isPlaceHolderHintState() {
        return placeHolderHintState;
    }

    public void setTempDrawXList(List<Pair<Integer, Integer>> tempDrawList) {
        tempDrawXList = tempDrawList;
    }

    /**
     * Subclasses override this; the base returns null.
     */
    protected Bitmap getFillCompleteBitmap() {
        return null;
    }


    /**
     * Board size and its 5 x 5 block partition. getCellRows and getCellCols return the row and
     * column counts passed in; getBlockColCount returns the number of 5-row bands and
     * getBlockRowCount the number of 5-column bands, both rounded up; getBlockRowSize and
     * getBlockColSize both return 5. Example: DataGrid(10, 12) gives 10 rows, 12 columns, 2 row
     * bands and 3 column bands.
     */
    protected static class DataGrid {
        private int cellCols;
        private int cellRows;
        private int blockColCount;
        private int blockRowCount;
        private final int blockColSize;
        private final int blockRowSize;

        private DataGrid(int row, int col) {
            this.blockColSize = row;
            this.blockRowSize = col;
            // cells are grouped into blocks of 5 x 5
            int colblockSize = 5;
            // Partial bands count as whole ones: 12 / 5 gives 2 with a remainder, so 3.
            int rowblockSize = 5;

            int cellCol = blockColSize / colblockSize;
            if (blockColSize % colblockSize != 0) {
                cellCol += 1;
            }

            int cellRow = blockRowSize / rowblockSize;
            if (blockRowSize % rowblockSize != 0) {
                cellRow += 1;
            }

            setBlockInfo(cellCol, cellRow, colblockSize, rowblockSize);
        }

        private void setBlockInfo(int cellCol, int cellRow, int blockColSize, int blockRowSize) {
            this.cellCols = cellCol;
            this.cellRows = cellRow;
            this.blockColCount = blockColSize;
            this.blockRowCount = blockRowSize;
        }

        public int getCellCols() {
            return blockRowSize;
        }

        public int getCellRows() {
            return blockColSize;
        }


        public int getBlockRowCount() {
            return cellRows;
        }

        public int getBlockColCount() {
            return cellCols;
        }


        public int getBlockRowSize() {
            return blockRowCount;
        }

        public int getBlockColSize() {
            return blockColCount;
        }


    }

    /**
     * Pixel dimensions are fixed at construction, while colors are re-read from the current theme
     * on every theme change; one instance is shared by all cells.
     */
    public static class CellStyle {
        // 填充后的画笔样式
        // X颜色
        private int fillXColor;
        // O颜色
        private int fillOColor;
        // 填充画X颜色
        private int tempXColor;
        // 填充画O颜色
        private int tempOColor;
        private int fillStrokeColor;
        private int tempStrokeColor;
        private int errorColor;
        private int cellOAnimBeginColor;
        private int cellOAnimEndColor;
        private int cellXAnimBeginColor;
        private int cellXAnimEndColor;
        private int[] cellAnimColors;
        // 正常状态下的背景色
        private int bgNormalStateColor;
        private int defaultFillXColor;
        private final int cellStrokeWidth;
        private final int cellInset;
        private final int cellRadius;
        private final int tempStrokeWidth;

        CellStyle(Context context) {
            this.cellStrokeWidth = WindowUtil.dimenToPx(context, R.dimen.dp_3);
            WindowUtil.dimenToPx(context, R.dimen.dp_5);
            this.cellInset = WindowUtil.dimenToPx(context, R.dimen.dp_2);
            this.cellRadius = WindowUtil.dimenToPx(context, R.dimen.dp_4_5f);
            this.tempStrokeWidth = WindowUtil.dimenToPx(context, R.dimen.dp_1_5f);

            loadColors();
        }

        private void loadColors() {
            this.fillXColor = ThemeManager.getInstance().getColor(R.attr.fillXColor);
            this.fillOColor = ThemeManager.getInstance().getColor(R.attr.fillOColor);
            this.tempXColor = ThemeManager.getInstance().getColor(R.attr.tempXColor);
            this.tempOColor = ThemeManager.getInstance().getColor(R.attr.tempOColor);
            this.fillStrokeColor = ThemeManager.getInstance().getColor(R.attr.fillStrokeColor);
            this.tempStrokeColor = ThemeManager.getInstance().getColor(R.attr.tempStrokeColor);
            this.errorColor = ThemeManager.getInstance().getColor(R.attr.errorColor);
            this.cellOAnimBeginColor = ThemeManager.getInstance().getColor(R.attr.cellOAnimBeginColor);
            this.cellOAnimEndColor = ThemeManager.getInstance().getColor(R.attr.cellOAnimEndColor);
            this.cellXAnimBeginColor = ThemeManager.getInstance().getColor(R.attr.cellXAnimBeginColor);
            this.cellXAnimEndColor = ThemeManager.getInstance().getColor(R.attr.cellXAnimEndColor);
            // Three colors returned in the order the attributes are listed here.
            this.cellAnimColors = ThemeManager.getInstance().getColors(new int[]{R.attr.nonogramBgColor, R.attr.errorColor, R.attr.cellAnimColor});

            ThemeManager.getInstance().getColor(R.attr.commonColor);
            this.bgNormalStateColor = ThemeManager.getInstance().getColor(R.attr.bgNormalStateColor);
            this.defaultFillXColor = ThemeManager.getInstance().getColor(R.attr.defaultFillXColor);
        }

        public int getBgNormalStateColor() {
            return bgNormalStateColor;
        }

        public int getCellOAnimBeginColor() {
            return cellOAnimBeginColor;
        }

        public int getCellOAnimEndColor() {
            return cellOAnimEndColor;
        }

        public int getCellXAnimBeginColor() {
            return cellXAnimBeginColor;
        }

        public int getCellXAnimEndColor() {
            return cellXAnimEndColor;
        }

        public int[] getCellAnimColors() {
            return cellAnimColors;
        }

        public int getDefaultFillXColor() {
            return defaultFillXColor;
        }

        public int getTempStrokeWidth() {
            return tempStrokeWidth;
        }

        public int getCellInset() {
            return cellInset;
        }

        public int getCellStrokeWidth() {
            return cellStrokeWidth;
        }

        public int getCellRadius() {
            return cellRadius;
        }

        public int getErrorColor() {
            return errorColor;
        }

        public int getFillOColor() {
            return fillOColor;
        }

        public int getFillStrokeColor() {
            return fillStrokeColor;
        }

        public int getFillXColor() {
            return fillXColor;
        }

        public int getTempOColor() {
            return tempOColor;
        }

        public int getTempStrokeColor() {
            return tempStrokeColor;
        }

        public int getTempXColor() {
            return tempXColor;
        }

    }

    /**
     * Clue styling shared by all clue renderers: spacing and stroke sizes in pixels fixed at
     * construction, colors reloaded from the theme on each theme change.
     */
    public static class HeadStyle {
        public int getHeadBgColor() {
            return headBgColor;
        }

        public int getHeadBgFillAllColor() {
            return headBgFillAllColor;
        }

        public int getHeadBgStrokeColor() {
            return headBgStrokeColor;
        }

        public int getHeadDefaultTextColor() {
            return headDefaultTextColor;
        }

        public int getHeadHairline() {
            return headHairline;
        }

        public int getHeadStrokeWidth() {
            return headStrokeWidth;
        }

        public int getHeadMinSize() {
            return headMinSize;
        }

        public int getHeadStrokeWidthBold() {
            return headStrokeWidthBold;
        }

        public int getHeadPadding() {
            return headPadding;
        }

        public int getHeadTextMargin() {
            return headTextMargin;
        }

        public int getErrorColor() {
            return errorColor;
        }

        public int getFillTextAllColor() {
            return this.fillTextAllColorValue;
        }

        public int getHeadHighlightTextColor() {
            return headHighlightTextColor;
        }

        public int getHeadHighlightTextFillAllColor() {
            return headHighlightTextFillAllColor;
        }

        public int getNonogramGuideHighlightColor() {
            return nonogramGuideHighlightColor;
        }

        public int getNonogramSelectColor() {
            return nonogramSelectColor;
        }

        // 线索画笔样式
        // 非选中状态下的线索数字颜色
        private int headDefaultTextColor;
        // 选中下的线索数字颜色
        private int headHighlightTextColor;
        // 所有格子填充后的线索数字颜色
        private int headHighlightTextFillAllColor;
        private int headStrokeWidth;
        private int headStrokeWidthBold;
        private int headMinSize;
        // 头部背景色
        private int headBgColor;
        private int headBgStrokeColor;
        private int headBgFillAllColor;
        private int headPadding;
        private int errorColor;
        private int headTextMargin;
        private int headHairline;
        private int nonogramSelectColor;
        private int nonogramGuideHighlightColor;
        private int fillTextAllColorValue;

        HeadStyle(Context context) {
            this.headPadding = WindowUtil.dimenToPx(context, R.dimen.dp_3);

            WindowUtil.dimenToPx(context, R.dimen.dp_1_3f);
            this.headMinSize = WindowUtil.dimenToPx(context, R.dimen.dp_15);
            this.headStrokeWidth = WindowUtil.dimenToPx(context, R.dimen.dp_1);
            this.headStrokeWidthBold = WindowUtil.dimenToPx(context, R.dimen.dp_2);
            this.headHairline = WindowUtil.dimenToPx(context, R.dimen.dp_0_67f);
            this.headTextMargin = WindowUtil.dimenToPx(context, R.dimen.dp_4);
            loadColors();
        }

        private void loadColors() {
            this.headDefaultTextColor = ThemeManager.getInstance().getColor(R.attr.headDefaultTextColor);
            this.headHighlightTextColor = ThemeManager.getInstance().getColor(R.attr.headHighlightTextColor);
            this.headHighlightTextFillAllColor = ThemeManager.getInstance().getColor(R.attr.headHighlightTextFillAllColor);
            this.headBgColor = ThemeManager.getInstance().getColor(R.attr.headBgColor);
            this.headBgStrokeColor = ThemeManager.getInstance().getColor(R.attr.headBgStrokeColor);
            this.headBgFillAllColor = ThemeManager.getInstance().getColor(R.attr.headBgFillAllColor);
            this.errorColor = ThemeManager.getInstance().getColor(R.attr.errorColor);
            this.nonogramSelectColor = ThemeManager.getInstance().getColor(R.attr.nonogramSelectColor);
            this.nonogramGuideHighlightColor = ThemeManager.getInstance().getColor(R.attr.nonogramGuideHighlightColor);
            this.fillTextAllColorValue = ThemeManager.getInstance().getColor(R.attr.fillTextAllColor);
        }
    }

    /**
     * Inclusive index range of a run of cells in one line; getLength gives end - start + 1, so
     * start 3 and end 5 is a length of 3.
     */
    public static class BlockRange {
        int start;
        int end;

        public int getEnd() {
            return end;
        }

        public int getStart() {
            return start;
        }

        public int getLength() {
            return end - start + 1;
        }
    }
}
