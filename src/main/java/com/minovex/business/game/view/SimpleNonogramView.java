/*
 * Renders a puzzle answer as a grid of solid squares whose colours come from a QuestionBean, and
 * turns such grids into rectangular or circular bitmaps. loadQuestion fixes the grid size: each
 * logical cell is split into multiple × multiple sub-cells, and each sub-cell's colour is taken in
 * row-major order from colorList through colorMap. In coloured mode every sub-cell gets its own
 * Cell and Paint that start transparent. playRipple fades them in ring by ring from a chosen cell,
 * on a worker thread that posts animations to the UI thread, and reset makes them transparent
 * again. Otherwise onDraw paints all sub-cells into an offscreen rectBitmap, repainting on a new
 * question id or size change, and then only copies it; ViewBitmaps lays out a view off screen,
 * draws it and caches the result on that view.
 */
package com.minovex.business.game.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.minovex.business.game.question.bean.QuestionBean;
import com.minovex.common.utils.BitmapUtils;
import com.minovex.common.utils.ColorUtils;
import com.minovex.crash.CrashReporter;
import com.minovex.crash.callback.Callback;
import com.minovex.data.bean.Grid;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimpleNonogramView extends View {
    private int rows;
    private int cols;
    /**
     * Number of sub-cells along each side of one logical cell; scaledRows and scaledCols are rows
     * and cols multiplied by it.
     */
    private int multiple;
    private int scaledRows;
    private int scaledCols;
    /**
     * Colour keys for every sub-cell in row-major order, index row * scaledCols + col, resolved
     * through colorMap into a hex string without the leading '#'.
     */
    private List<String> colorList;
    private Map<String, String> colorMap;
    private Paint paint;
    /**
     * Chooses between per-cell painting with ripple animation (true) and the cached rectBitmap
     * path (false); set by loadQuestion.
     */
    public boolean colored = false;

    private int questionId;
    /**
     * When true, the next uncoloured onDraw repaints every square into rectBitmap before copying
     * it; cleared once that repaint is done.
     */
    public boolean needsRedraw;
    private boolean bitmapReady;
    private Bitmap circleBitmap;
    private Bitmap rectBitmap;
    private Canvas bitmapCanvas;

    /**
     * One sub-cell in coloured mode: its screen rectangle, its own Paint whose colour the
     * animation changes, and the start and target colours it fades between.
     */
    private static class Cell {

        private RectF rect;
        private int targetColor;
        private int startColor;
        private Paint paint;

        /**
         * The start colour keeps the RGB of the target with alpha 0, so ArgbEvaluator changes only
         * the alpha channel while fading.
         */
        public void setColors(int color) {
            targetColor = color;
            startColor = ColorUtils.withAlpha(color, 0);
        }

        public void setPaint(Paint paint) {
            this.paint = paint;
        }

        public void setRect(RectF rect) {
            this.rect = rect;
        }
    }

    /**
     * Sized scaledRows × scaledCols by loadQuestion; only in coloured mode does it put Cell
     * objects into it, which is why playRipple and reset check each cell for null.
     */
    private Grid<Cell> cells;

    private void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取row col 对应的所有的小格子 index
     */
    private void collectCellIndices(List<Integer> rows, List<Integer> cols, int row, int col) {
        // For example multiple 2, row 1, col 3 yields the pairs (2,6), (2,7), (3,6), (3,7); entry
        // i of rows pairs with entry i of cols, and both lists are cleared first so the caller can
        // reuse them for each cell.
        rows.clear();
        cols.clear();
        for (int r = 0; r < multiple; r++) {
            for (int c = 0; c < multiple; c++) {
                rows.add(row * multiple + r);
                cols.add(col * multiple + c);
            }
        }
    }

    public SimpleNonogramView(Context context) {
        this(context, null);
    }

    public SimpleNonogramView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleNonogramView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
    }

    private void layoutCells() {
        if (cells == null) {
            return;
        }
        Cell topLeft = cells.get(0, 0);
        // loadQuestion creates a fresh grid whose cells have no rect, so a set top-left rect means
        // this question is already laid out.
        if (topLeft.rect != null) {
            return;
        }

        float left = 0;
        float top = 0;
        // Cells are square and sized from the width only: 300 px with 5 columns and multiple 2
        // gives 30 px per sub-cell, ten across; the view height is not used.
        float cellWidth = (float) getWidth() / cols / multiple;
        float cellHeight = cellWidth;

        for (int row = 0; row < scaledRows; row++) {
            left = 0;
            for (int col = 0; col < scaledCols; col++) {
                Cell cell = cells.get(row, col);

                RectF cellRect = cell.rect == null ? new RectF() : cell.rect;
                cellRect.set(left, top, left + cellWidth, top + cellHeight);
                cell.setRect(cellRect);
                cells.set(cell, row, col);

                left += cellWidth;
            }
            top += cellHeight;
        }
    }

    public void recycleBitmaps() {
        if (rectBitmap != null) {
            rectBitmap.recycle();
            rectBitmap = null;
        }
        if (circleBitmap != null) {
            circleBitmap.recycle();
            circleBitmap = null;
        }
    }

    public Bitmap getCircleBitmap() {
        return circleBitmap;
    }

    public void setCircleBitmap(Bitmap circleBitmap) {
        this.circleBitmap = circleBitmap;
    }

    public Bitmap getRectBitmap() {
        return rectBitmap;
    }

    public void setRectBitmap(Bitmap rectBitmap) {
        this.rectBitmap = rectBitmap;
        // Keeps bitmapCanvas pointing at the new bitmap, so the uncoloured onDraw paints into the
        // bitmap supplied here.
        this.bitmapCanvas = rectBitmap == null ? null : new Canvas(rectBitmap);
    }

    /**
     * Posted to the UI thread because ValueAnimator needs a Looper thread and playRipple calls
     * this from its worker thread; each call fades its cells over 200 ms.
     */
    public void animateColors(List<Cell> animCells) {
        post(() -> {
            ArgbEvaluator colorEvaluator = new ArgbEvaluator();
            ValueAnimator colorAnimator = ValueAnimator.ofFloat(0, 1);
            colorAnimator.addUpdateListener(animation -> {
                for (Cell cell : animCells) {
                    // The fraction runs from 0 to 1, taking each Paint from alpha 0 to the target
                    // colour; one postInvalidate per frame then redraws all cells of this ring.
                    int color = (int) colorEvaluator.evaluate(animation.getAnimatedFraction(), cell.startColor, cell.targetColor);
                    cell.paint.setColor(color);
                }
                postInvalidate();
            });
            colorAnimator.setDuration(200);
            colorAnimator.start();
        });
    }

    /**
     * row and col are logical cell coordinates. Each level starts every cell at Chebyshev distance
     * level together, with a pause between rings, so the picture fills outward in square rings.
     * Levels reach max(rows, cols) - 1, so every logical cell falls into some ring wherever the
     * start lies.
     */
    public void playRipple(int row, int col, Callback onFinish) {
        new Thread() {
            @Override
            public void run() {
                long sleepTime = 30;
                if (cols == 5 && rows == 5) {
                    // 5 * 5 的题目使用更长的间隔
                    sleepTime = 100;
                }
                List<Integer> eRows = new ArrayList<>();
                List<Integer> eCols = new ArrayList<>();
                int max = Math.max(rows, cols);
                for (int level = 0; level < max; level++) {
                    List<Cell> colorCells = new ArrayList<>();
                    for (int r = 0; r < rows; r++) {
                        for (int c = 0; c < cols; c++) {
                            // True when the larger of the row and column distances equals level;
                            // from (2,2), level 0 selects only the start cell and level 1 the
                            // eight cells around it.
                            if (Math.abs(row - r) == level && Math.abs(col - c) <= level || Math.abs(col - c) == level && Math.abs(row - r) <= level) {
                                collectCellIndices(eRows, eCols, r, c);
                                for (int i = 0; i < eRows.size(); i++) {
                                    Cell cell = cells.get(eRows.get(i), eCols.get(i));
                                    if (cell != null) {
                                        colorCells.add(cell);
                                    }
                                }
                            }
                        }
                    }

                    // Rings lying wholly outside the grid, such as levels 3 and 4 from the centre
                    // of a 5 × 5 grid, add no pause.
                    if (colorCells.size() > 0) {
                        animateColors(colorCells);
                        SimpleNonogramView.this.sleep(sleepTime);
                    }
                }
                // onFinish runs on the UI thread one pause after the last ring was started.
                postDelayed(onFinish::invoke, sleepTime);
            }
        }.start();

    }

    /**
     * Puts every coloured cell back to its start colour, so the next playRipple fades the picture
     * in again.
     */
    public void reset() {
        if (cells != null) {
            cells.forEach((row, col) -> {
                Cell cell = cells.get(row, col);
                if (cell != null) {
                    cell.paint.setColor(cell.startColor);
                }
            });
        }
        invalidate();
    }

    public void resizeLayout(int height, int width) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    public void setQuestionBean(QuestionBean questionBean) {
        loadQuestion(questionBean, false);
    }

    /**
     * Each call builds a new grid, dropping earlier animation state and laid-out rectangles. A new
     * id clears the cached rectBitmap and marks it for repaint; loading the same id keeps the
     * bitmap already drawn.
     */
    public void loadQuestion(QuestionBean questionBean, boolean colored) {
        if (questionBean == null) {
            CrashReporter.getInstance().recordError(new Throwable("questionBean is null"));
            return;
        }
        if (questionId != questionBean.getId()) {
            needsRedraw = questionId != questionBean.getId() || !bitmapReady;
            bitmapReady = false;
            questionId = questionBean.getId();
            // 清空原有的bitmap, 确保画出新的题目
            if (rectBitmap != null) {
                rectBitmap.eraseColor(Color.TRANSPARENT);
            }
        }
        this.colored = colored;
        rows = questionBean.getHeight();
        cols = questionBean.getWidth();
        colorMap = questionBean.getColorMap();
        colorList = questionBean.getColorList();

        multiple = questionBean.getMultiple();
        cells = new Grid<>(rows * multiple, cols * multiple);
        scaledRows = rows * multiple;
        scaledCols = cols * multiple;

        // No Cell objects are needed in uncoloured mode, since onDraw paints straight from
        // colorList and colorMap.
        if (!colored) {
            return;
        }
        int index = 0;
        for (int row = 0; row < scaledRows; row++) {
            for (int col = 0; col < scaledCols; col++) {
                Paint cellPaint = new Paint();
                Cell cell = new Cell();
                cell.setPaint(cellPaint);

                // colorList must hold at least scaledRows × scaledCols keys, e.g. 100 for 5 × 5
                // cells with multiple 2. Each Paint starts at the transparent start colour, so
                // nothing shows until playRipple or animateColors runs.
                String key = colorList.get(index);
                cell.setColors(Color.parseColor("#" + colorMap.get(key)));
                cellPaint.setColor(cell.startColor);
                cells.set(cell, row, col);
                index++;
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No question loaded yet, so there is nothing to paint.
        if (colorMap == null) {
            return;
        }
        if (colored) {
            // Coloured mode draws every sub-cell on each frame, since the animation changes Paint
            // colours frame by frame.
            layoutCells();
            for (int row = 0; row < scaledRows; row++) {
                for (int col = 0; col < scaledCols; col++) {
                    Cell cell = cells.get(row, col);
                    canvas.drawRect(cell.rect, cell.paint);
                }
            }
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A missing bitmap, or one whose size no longer matches the view, is replaced, forcing a
        // full repaint at the new size.
        if (rectBitmap == null || rectBitmap.getWidth() != getWidth() || rectBitmap.getHeight() != getHeight()) {
            rectBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(rectBitmap);
            needsRedraw = true;
        }

        if (needsRedraw) {
            int tempIndex = 0;
            float cellHeight = (float) getWidth() / cols / multiple;
            float cellWidth = cellHeight;

            float eTop = 0;
            float eLeft;
            // These loops only count repetitions; tempIndex, eTop and eLeft advance from the
            // top-left, matching the row-major order of colorList.
            for (int row = scaledRows; row > 0; row--) {
                eLeft = 0;
                for (int col = scaledCols; col > 0; col--) {
                    String key = colorList.get(tempIndex);
                    String colorStr = colorMap.get(key);
                    paint.setColor(Color.parseColor("#" + colorStr));
                    bitmapCanvas.drawRect(eLeft, eTop, eLeft + cellWidth, eTop + cellHeight, paint);
                    tempIndex++;
                    eLeft = eLeft + cellWidth;
                }
                eTop = eTop + cellHeight;
            }
            needsRedraw = false;
        }
        bitmapReady = true;
        canvas.drawBitmap(rectBitmap, 0, 0, paint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        String desc = "changed:" + changed + " l:" + l + " t:" + t + " r:" + r + " b:" + b + " size:" + (r - l);
    }

    /**
     * Renders a view off screen into bitmaps and caches them on that view, so later calls for the
     * same view only rescale the cached bitmap.
     */
    public static class ViewBitmaps {

        @Nullable
        public static Bitmap createCircleBitmap(Context context, int width, int height, QuestionBean questionBean) {
            SimpleNonogramView simpleNonogramView = createView(context, width, height, questionBean);
            return circleBitmapOf(simpleNonogramView, width, height);
        }

        @Nullable
        public static Bitmap circleBitmapOf(SimpleNonogramView simpleNonogramView, int width, int height) {
            if (simpleNonogramView.getCircleBitmap() != null) {
                return BitmapUtils.scale(simpleNonogramView.getCircleBitmap(), width, height);
            }
            // 这里的目的是 离屏绘制 生成一个圆形的bitmap
            PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            Paint paint = new Paint();
            paint.setAntiAlias(true); // 打开抗锯齿

            int realWidth = simpleNonogramView.getWidth();
            int realHeight = simpleNonogramView.getHeight();
            // A view that is not laid out falls back to the requested size; null is returned when
            // that also has a zero side.
            if (realHeight == 0 || realWidth == 0) {
                realHeight = height;
                realWidth = width;
            }

            if (realHeight == 0 || realWidth == 0) {
                CrashReporter.getInstance().recordError(new Throwable("createCircleBitmap realHeight or realWidth is 0"));
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            simpleNonogramView.draw(canvas);

            Bitmap circleBitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
            Canvas circleCanvas = new Canvas(circleBitmap);

            Paint maskPaint = new Paint();
            maskPaint.setAntiAlias(true); // 打开抗锯齿
            maskPaint.setColor(Color.BLACK);
            // An opaque disc centred in the bitmap with radius half the width; with DST_IN only
            // pixels under the disc keep their alpha, so the corners turn transparent.
            circleCanvas.drawCircle(realWidth / 2f, realHeight / 2f, realWidth / 2f, maskPaint);

            canvas.drawBitmap(bitmap, 0, 0, paint);
            paint.setXfermode(mXfermode);
            canvas.drawBitmap(circleBitmap, 0, 0, paint);
            // The full-size masked bitmap, not the scaled copy, is cached for later calls.
            simpleNonogramView.setCircleBitmap(bitmap);
            if (width == realWidth && height == realHeight) {
                return bitmap;
            }
            return BitmapUtils.scale(bitmap, width, height);
        }


        private static SimpleNonogramView createView(Context context, int width, int height, QuestionBean questionBean) {
            SimpleNonogramView simpleNonogramView = new SimpleNonogramView(context);
            // View's default measuring takes the given size for AT_MOST, so after layout the view
            // is exactly width × height.
            int specWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            int specHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            simpleNonogramView.measure(specWidth, specHeight);
            simpleNonogramView.layout(0, 0, simpleNonogramView.getMeasuredWidth(), simpleNonogramView.getMeasuredHeight());
            // Loaded after layout in uncoloured mode, so the following draw paints through
            // rectBitmap.
            simpleNonogramView.setQuestionBean(questionBean);
            return simpleNonogramView;
        }

        public static Bitmap createRectBitmap(Context context, int width, int height, QuestionBean questionBean) {
            SimpleNonogramView simpleNonogramView = createView(context, width, height, questionBean);
            return rectBitmapOf(simpleNonogramView, width, height);
        }

        public static Bitmap rectBitmapOf(SimpleNonogramView simpleNonogramView, int width, int height) {
            // As in circleBitmapOf, a stored bitmap is only rescaled.
            if (simpleNonogramView.getRectBitmap() != null) {
                return BitmapUtils.scale(simpleNonogramView.getRectBitmap(), width, height);
            }
            int realWidth = simpleNonogramView.getWidth();
            int realHeight = simpleNonogramView.getHeight();

            Bitmap bitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            simpleNonogramView.draw(canvas);
            // setRectBitmap also makes this bitmap the view's own cache, so later uncoloured
            // onDraw calls reuse it.
            simpleNonogramView.setRectBitmap(bitmap);
            if (width == realWidth && height == realHeight) {
                return bitmap;
            }
            return BitmapUtils.scale(bitmap, width, height);
        }

    }
}
