/*
 * Draws one row or column of cells with clue numbers beside or above them, and lets the user drag
 * across cells to fill or clear a range. onMeasure fixes the aspect ratio, and onLayout computes
 * the cell and clue rects that drawing and hit-testing share. Touches pass through TouchDispatcher
 * and its TouchStateMachine, which mark a selection while dragging and call applySelection on
 * release. When the user's cells match the answers from setCellAnswer, the view fires the finish
 * callback, locks input and runs a color wave across the cells.
 */
package com.minovex.business.guide.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.SettingStyles;
import com.minovex.business.guide.GuideArea;
import com.minovex.common.utils.FontUtils;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class QuizAnswerView extends View {

    private final Context context;
    /**
     * Per-cell user state, sized to cellCount: 2 is a filled cell and 0 an empty one;
     * applySelection writes it and isAllCorrect compares it with correctAnswers.
     */
    private List<Integer> userAnswers;
    /**
     * Cell rects shrunk by half the border width, used for fills so they stay inside the border
     * stroke.
     */
    private List<RectF> cellInnerRects;
    /**
     * Solution per cell in the same 0/2 encoding, all 0 until setCellAnswer marks ranges; it is
     * drawn instead of userAnswers when canEdit is false.
     */
    private List<Integer> correctAnswers;
    /**
     * Drag highlight per cell: 2 while the cell lies in the current drag range, otherwise 0; it is
     * cleared on every release.
     */
    private List<Integer> selectedFlags;
    private int borderWidth;
    private Paint answerPaint;
    private Paint selectedPaint;
    private Paint emptyPaint;
    private Paint borderPaint;
    /**
     * When false, the view only shows the solution and ignores touches.
     */
    private boolean canEdit;
    private int cellCount;
    private boolean horizontal;
    private RectF boundsRect;
    // one cell rect
    private List<RectF> cellRects;
    /**
     * Three slots for clue rects; headValues must not hold more entries than this, since layout
     * and drawing index it by clue position.
     */
    private List<RectF> headRects;
    private List<Integer> headValues;
    private int headGap;
    private int editHeadGap;
    /**
     * Top-left corner of the first cell, computed in onLayout and returned by getStartPosition.
     */
    private float startX;
    private float startY;
    private Paint textPaint;
    /**
     * Half the bounds of the glyph "8" at the current text size, used to centre each clue in its
     * rect.
     */
    private int textHalfWidth;
    private int textHalfHeight;
    private TouchDispatcher touchDispatcher;
    private Callback fillCallback;
    private Callback finishFillCallback;
    private Paint highlightTextPaint;
    /**
     * Set when all cells match the solution, or by setFinish; while true, onTouchEvent rejects
     * input.
     */
    private boolean finished;

    public QuizAnswerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuizAnswerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
    }

    /**
     * Runs a color wave outward from leftIndex. A worker thread steps through distances 0 to
     * cellCount-1 and posts an animator that fades the paints of the cells at that distance, then
     * sleeps so the steps spread over about 250 ms. With 5 cells and leftIndex 1, the steps hit
     * {1}, {2,0}, {3}, {4} and {}, 50 ms apart, and ResetColorListener restores each paint when
     * its animator ends.
     */
    private void animateFromCell(int leftIndex) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                int totalDuration = 250;
                long delay = totalDuration / cellCount;
                int fromColor = Color.parseColor("#3E6CD5");
                int toColor = Color.parseColor("#3A5A82");
                for (int i = 0; i < cellCount; i++) {
                    // A fresh list for each step, because the posted lambda and the listener read
                    // it later on the UI thread.
                    final List<Integer> listIndices = new ArrayList<>();
                    if (i == 0) {
                        listIndices.add(leftIndex);
                    } else {
                        if (leftIndex + i >= 0 && leftIndex + i < cellCount) {
                            listIndices.add(leftIndex + i);
                        }
                        if (leftIndex - i >= 0 && leftIndex - i < cellCount) {
                            listIndices.add(leftIndex - i);
                        }
                    }

                    // The animator is created and started on the UI thread, which drives the
                    // view's redraws, rather than on this worker.
                    post(() -> {
                        ValueAnimator animator = ValueAnimator.ofInt(fromColor, toColor);
                        animator.setDuration(300);
                        animator.setEvaluator(new ArgbEvaluator());
                        animator.addUpdateListener(animation -> {
                            for (int index : listIndices) {
                                Paint paint = cellPaints.get(index);
                                paint.setColor((Integer) animation.getAnimatedValue());
                            }
                            invalidate();
                        });

                        animator.addListener(new ResetColorListener(QuizAnswerView.this, listIndices));
                        animator.start();
                    });
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * In read-only mode the solution is drawn with one shared paint. In edit mode each filled user
     * cell uses its own entry in cellPaints, so the finish wave can recolor cells one by one.
     * Values other than 0 or 2 draw no fill, and the selection overlay comes after the fill so
     * dragged cells show the highlight over any state.
     */
    private void drawCells(final Canvas canvas) {
        for (int i = 0; i < cellCount; i++) {
            int cell = userAnswers.get(i);
            int answer = correctAnswers.get(i);
            RectF rectF = cellInnerRects.get(i);
            if (!canEdit) {
                if (answer == 2) {
                    canvas.drawRect(rectF, answerPaint);
                } else if (answer == 0) {
                    canvas.drawRect(rectF, emptyPaint);
                }
            } else {
                if (cell == 2) {
                    Paint paint = cellPaints.get(i);
                    canvas.drawRect(rectF, paint);
                } else if (cell == 0) {
                    canvas.drawRect(rectF, emptyPaint);
                }
                if (selectedFlags.get(i) == 2) {
                    canvas.drawRect(rectF, selectedPaint);
                }
            }
        }
    }

    /**
     * Offsets each clue from its rect centre by half the "8" glyph size, putting the baseline
     * below centre so the digit looks centred; clues whose text is "5" use the highlight paint.
     */
    private void drawHeadTexts(Canvas canvas) {
        for (int index = 0; index < headValues.size(); index++) {
            int head = headValues.get(index);
            String text = String.valueOf(head);
            RectF rectF = headRects.get(index);
            float centerX = (rectF.left + rectF.right) / 2;
            float centerY = (rectF.top + rectF.bottom) / 2;
            float textX = centerX - textHalfWidth;
            float textY = centerY + textHalfHeight;
            if (text.equals("5")) {
                canvas.drawText(text, textX, textY, highlightTextPaint);
            } else {
                canvas.drawText(text, textX, textY, textPaint);
            }
        }
    }

    /**
     * Creates the dispatcher on the first touch and then reuses it, so the drag indices persist
     * across the events of one gesture.
     */
    private TouchDispatcher getTouchDispose() {
        if (touchDispatcher == null) {
            touchDispatcher = new TouchDispatcher(this);
        }
        return touchDispatcher;
    }

    /**
     * Reads the cell count (attribute index 1, default 5) and the orientation (index 0, default
     * horizontal), then fills every per-cell list with cellCount zeroed entries. It must finish
     * before initPaints, which sizes cellPaints from cellCount.
     */
    private void readAttributes(@Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, SettingStyles.QuizAnswerView);
        cellCount = ta.getInt(1, 5);
        horizontal = ta.getBoolean(0, true);
        ta.recycle();
        userAnswers = new ArrayList<>(cellCount);
        cellInnerRects = new ArrayList<>(cellCount);
        cellRects = new ArrayList<>(cellCount);
        correctAnswers = new ArrayList<>();
        selectedFlags = new ArrayList<>(cellCount);
        headRects = new ArrayList<>(3);
        headValues = new ArrayList<>();
        boundsRect = new RectF();
        // One dp of slack, used by onLayout to decide whether the given bounds already match the
        // measured size.
        layoutTolerance = WindowUtil.dimenToPx(getContext(), R.dimen.dp_1);
        for (int i = 0; i < cellCount; i++) {
            userAnswers.add(0);
            correctAnswers.add(0);
            cellInnerRects.add(new RectF());
            cellRects.add(new RectF());
            selectedFlags.add(0);
        }
        for (int i = 0; i < 3; i++) {
            headRects.add(new RectF());
        }
        headGap = WindowUtil.dimenToPx(context, R.dimen.dp_2);
        editHeadGap = WindowUtil.dimenToPx(context, R.dimen.dp_4);
        initPaints(context);
    }

    /**
     * Creates one fill paint per cell, all starting at defaultColor, plus shared paints for
     * solution fills, selection, empty cells, borders and clue text; text size is set later
     * through setTextSize.
     */
    private void initPaints(final Context context) {
        borderWidth = WindowUtil.dimenToPx(context, R.dimen.dp_0_8f);
        cellPaints = new ArrayList<>(cellCount);
        defaultColor = Color.parseColor("#3A5A82");
        for (int i = 0; i < cellCount; i++) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            int index = defaultColor;
            paint.setColor(index);
            cellPaints.add(paint);
        }
        answerPaint = new Paint();
        answerPaint.setAntiAlias(true);
        int color = Color.parseColor("#3A5A82");
        answerPaint.setColor(color);
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        int colorSelected = Color.parseColor("#A7CEFF");
        selectedPaint.setColor(colorSelected);
        emptyPaint = new Paint();
        int empty = Color.parseColor("#FAFAFA"); //#FAFAFA
        emptyPaint.setColor(empty);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        int colorBorder = Color.parseColor("#BFC2D2");
        borderPaint.setColor(colorBorder);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(FontUtils.getTypeface());

        int colorShiftStickerInvalid = Color.parseColor("#060D24");

        textPaint.setColor(colorShiftStickerInvalid);
        highlightTextPaint = new Paint();
        highlightTextPaint.setAntiAlias(true);
        highlightTextPaint.setTypeface(FontUtils.getTypeface());
        int textHighlight = Color.parseColor("#0088FF");
        highlightTextPaint.setColor(textHighlight);
    }

    private int layoutTolerance;
    /**
     * When true, onMeasure shrinks the long side to keep the ratio, instead of letting the short
     * side exceed its spec.
     */
    private boolean needAgainCalculate;
    private int textSize;
    /**
     * Per-cell fill paints used in edit mode, package-visible so that ResetColorListener can
     * restore them.
     */
    List<Paint> cellPaints;
    /**
     * Color that each cell paint goes back to after the finish animation.
     */
    int defaultColor;

    /**
     * Turns raw touch actions into down, move and up callbacks. A down that the callback rejects
     * switches to STATE_EXCLUSIVE. After that, moves and further downs are swallowed until UP or
     * CANCEL resets the state to 0 and reports the gesture as exclusive, so nothing is applied.
     */
    private static class TouchStateMachine {
        private static final int STATE_MOVE = 1;
        private static final int STATE_DOWN = 2;
        private static final int STATE_EXCLUSIVE = 3;

        private final TouchCallback callback;
        private int state;

        /**
         * Always reports the event as consumed, so the view redraws after each action.
         */
        boolean handleTouch(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (state == STATE_EXCLUSIVE) {
                        return true;
                    }
                    state = STATE_DOWN;
                    log("ACTION_DOWN");
                    boolean dispatchDown = callback.onDown(event);
                    if (!dispatchDown) {
                        state = STATE_EXCLUSIVE;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (state == STATE_EXCLUSIVE) {
                        return true;
                    }
                    state = STATE_MOVE;
                    log("ACTION_MOVE");
                    float moveX = event.getX();
                    float moveY = event.getY();
                    callback.onMove(moveX, moveY);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // CANCEL is reported as exclusive, so the drag is cleared but not applied.
                    callback.onUp(event, true);
                    state = 0;
                    log("ACTION_CANCEL");
                    break;

                case MotionEvent.ACTION_UP:
                    log("ACTION_UP");
                    // A drag that began on a cell is applied; an exclusive gesture is only
                    // cleared.
                    callback.onUp(event, state == STATE_EXCLUSIVE);
                    state = 0;
                    break;
            }
            return true;
        }

        private TouchStateMachine(TouchCallback callback) {
            this.callback = callback;
        }

        public static void log(String msg) {
        }

        private interface TouchCallback {
            boolean onDown(MotionEvent event);

            void onUp(MotionEvent event, boolean exclusiveDown);

            void onMove(float moveX, float moveY);
        }
    }

    /**
     * Tracks one drag: startIndex is the cell under the down event and stays fixed, endIndex
     * follows the last cell the finger moved over, and currentIndex is the cell under the latest
     * event or -1.
     */
    private static class TouchDispatcher {
        private final TouchStateMachine stateMachine;
        private int startIndex;
        private int endIndex;
        private int currentIndex = -1;

        public TouchDispatcher(final QuizAnswerView view) {
            stateMachine = new TouchStateMachine(new TouchStateMachine.TouchCallback() {
                @Override
                public boolean onDown(MotionEvent event) {
                    // Returning false for a down outside every cell makes the state machine ignore
                    // the rest of the gesture.
                    currentIndex = view.eventCellIndex(event);
                    startIndex = currentIndex;
                    endIndex = currentIndex;
                    if (currentIndex != -1) {
                        view.setSelectedFlag(currentIndex, 2);
                        return true;
                    }
                    return false;
                }

                @Override
                public void onUp(MotionEvent event, boolean exclusiveDown) {
                    if (!exclusiveDown) {
                        if (startIndex != -1) {
                            view.applySelection(startIndex, endIndex);
                        }
                    }
                    // Selection flags are cleared after every gesture, whether applied or not.
                    view.clearSelection();
                }

                @Override
                public void onMove(float moveX, float moveY) {
                    // Moves off the cells leave endIndex at the last cell touched, so releasing
                    // outside still applies the drag up to that cell.
                    currentIndex = view.cellIndexAt(moveX, moveY);
                    if (currentIndex != -1) {
                        endIndex = currentIndex;
                        selectRange(startIndex, currentIndex);
                    }
                }

                // Marks every cell between start and end inclusive as selected and clears the
                // rest, whichever way the drag runs; dragging from 3 back to 1 flags cells 1, 2
                // and 3.
                private void selectRange(int start, int end) {
                    if (start == -1 || end == -1) {
                        return;
                    }

                    if (start > end) {
                        int temp = start;
                        start = end;
                        end = temp;
                    }

                    for (int i = 0; i < view.getQuizCellSize(); i++) {
                        if (i >= start && i <= end) {
                            view.setSelectedFlag(i, 2);
                        } else {
                            view.setSelectedFlag(i, 0);
                        }
                    }
                }
            });
        }

        public boolean dispatchTouch(MotionEvent event) {
            return stateMachine.handleTouch(event);
        }
    }

    /**
     * True only when every cell's user state equals its solution state, so surplus fills also
     * count as wrong.
     */
    private boolean isAllCorrect() {
        for (int index = 0; index < cellCount; index++) {
            int answer = correctAnswers.get(index);
            int user = userAnswers.get(index);
            if (user != answer) {
                return false;
            }
        }
        return true;
    }

    protected void clearSelection() {
        for (int i = 0; i < cellCount; i++) {
            selectedFlags.set(i, 0);
        }
    }

    @Nullable
    public RectF getFirstCellRect() {
        if (cellInnerRects == null || cellInnerRects.size() < 1) {
            return null;
        }
        return cellInnerRects.get(0);
    }

    public int getQuizCellSize() {
        return cellCount;
    }

    public Pair<Float, Float> getStartPosition() {
        return new Pair<>(startX, startY);
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Applies a finished drag, and the first call fires the fill callback once. The new state is
     * the opposite of the start cell's: with cells [0,2,2,0,0], dragging from 1 to 3 clears cells
     * 1 to 3, while dragging from 3 to 1 fills them. If the result matches the solution, the
     * finish callback fires once, input is locked and the wave starts from the release cell.
     */
    protected void applySelection(int startIndex, int endIndex) {

        if (fillCallback != null) {
            fillCallback.invoke();
            fillCallback = null;
        }

        int left;
        int right;
        if (startIndex >= endIndex) {
            left = endIndex;
            right = startIndex;
        } else {
            left = startIndex;
            right = endIndex;
        }

        int fillState;
        if (userAnswers.get(startIndex) == 2) {
            fillState = 0;
        } else {
            // fill
            fillState = 2;
        }

        for (int i = left; i <= right; i++) {
            userAnswers.set(i, fillState);
        }

        if (isAllCorrect()) {
            if (finishFillCallback != null) {
                finishFillCallback.invoke();
                finishFillCallback = null;
            }

            finished = true;
            animateFromCell(endIndex);
        }
    }

    /**
     * Hit-tests against the full cell rects with inclusive edges, so a point on a shared edge goes
     * to the lower index; returns -1 when no rect contains the point.
     */
    protected int cellIndexAt(float x, float y) {
        for (int index = 0; index < cellCount; index++) {
            RectF rectF = cellRects.get(index);
            float left = rectF.left;
            float right = rectF.right;
            float top = rectF.top;
            float bottom = rectF.bottom;
            if (x >= left && x <= right && y >= top && y <= bottom) {
                return index;
            }
        }

        return -1;
    }

    protected int eventCellIndex(MotionEvent event) {
        return cellIndexAt(event.getX(), event.getY());
    }

    /**
     * Indices at or beyond the list size are ignored.
     */
    protected void setSelectedFlag(int index, int state) {
        if (selectedFlags != null && index < selectedFlags.size()) {
            selectedFlags.set(index, state);
        }
    }

    /**
     * Draws fills first, then borders on the full cell rects so the stroke surrounds the inset
     * fills, then the clue numbers.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCells(canvas);
        for (RectF rectF : cellRects) {
            canvas.drawRect(rectF, borderPaint);
        }
        drawHeadTexts(canvas);
    }

    /**
     * If the parent's bounds differ from the measured size by more than layoutTolerance, the view
     * re-lays itself centred inside them and returns, and that layout call runs onLayout again
     * with matching bounds. With 400 px given and 300 measured, 50 px is trimmed from each side.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int height = bottom - top;
        int paddingVertical = (height - getMeasuredHeight()) / 2;
        int paddingHorizontal = (right - left - getMeasuredWidth()) / 2;

        if (Math.abs(right - left - getMeasuredWidth()) > layoutTolerance
                || Math.abs(height - getMeasuredHeight()) > layoutTolerance) {
            layout(left + paddingHorizontal, top + paddingVertical, right - paddingHorizontal,
                    bottom - paddingVertical);
            return;
        }

        float startLeft;
        float cellSize;
        // In a row, cells start 17.1% across the width and are each 14% of it wide. At width 500
        // the five default cells span x from 85.5 to 435.5, leaving the left strip for clues. A
        // column is centred horizontally with cells 14% of the height, and it starts lower when
        // read-only.
        if (horizontal) {
            startLeft = getMeasuredWidth() * 0.171f;
            cellSize = getMeasuredWidth() * 0.14f;
            startX = getMeasuredWidth() * 0.171f;
            startY = getMeasuredHeight() / 2f - cellSize / 2;
        } else {
            startLeft = getMeasuredWidth() / 2f - getMeasuredHeight() * 0.14f / 2;
            cellSize = getMeasuredHeight() * 0.14f;
            startX = getMeasuredWidth() / 2f - cellSize / 2;
            if (canEdit) {
                startY = getMeasuredHeight() * 0.207f;
            } else {
                startY = getMeasuredHeight() * 0.24f;
            }
        }

        float startTop = startY;
        float endLeft = startLeft + cellSize;
        float endTop = startTop + cellSize;

        if (horizontal) {
            boundsRect.set(startLeft, startTop, cellCount * cellSize + startLeft, endTop);
        } else {
            boundsRect.set(startLeft, startTop, endLeft, cellCount * cellSize + startTop);
        }

        // The inset is half the border stroke, which is centred on the cell edge.
        float inset = borderWidth / 2;
        for (int i = 0; i < cellCount; i++) {
            cellInnerRects.get(i).set(startLeft + inset, startTop + inset, endLeft - inset, endTop - inset);
            cellRects.get(i).set(startLeft, startTop, endLeft, endTop);

            if (horizontal) {
                startLeft += cellSize;
                endLeft += cellSize;
            } else {
                startTop += cellSize;
                endTop += cellSize;
            }
        }

        {
            // Clue rects are placed from the last clue backwards, moving away from the cells. In a
            // row they split the strip left of the first cell into equal widths, so three clues at
            // startX 85.5 get 28.5 each. In a column they stack above the first cell after a fixed
            // gap.
            float headSize;
            float headStartLeft;
            float headEndLeft;
            float headStartTop;
            float headEndTop;
            if (horizontal) {
                headSize = startX;
                if (headValues.size() != 0) {
                    headSize /= headValues.size();
                }
                headStartTop = startY;
                headEndTop = headStartTop + cellSize;
                headEndLeft = startX;
                headStartLeft = headEndLeft - headSize;
            } else {
                if (canEdit) {
                    headSize = getMeasuredHeight() * 0.071f;
                    headEndTop = startY - editHeadGap;
                } else {
                    headSize = getMeasuredHeight() * 0.066f;
                    headEndTop = startY - headGap;
                }
                headStartTop = headEndTop - headSize;
                headStartLeft = startX;
                headEndLeft = headStartLeft + cellSize;
            }

            for (int i = headValues.size() - 1; i >= 0; i--) {
                headRects.get(i).set(headStartLeft, headStartTop, headEndLeft, headEndTop);
                if (horizontal) {
                    headStartLeft -= headSize;
                    headEndLeft -= headSize;
                } else {
                    headStartTop -= headSize;
                    headEndTop -= headSize;
                }
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The aspect ratio is forced only when both dimensions are exact. A row's height becomes 22.7%
     * of the width: at 1000 x 200 that is 227, but if needAgainCalculate is set the width shrinks
     * to 880 so the height of 200 fits. A column works the same way with width at 39.4% of height.
     * Text size is then 28% (row) or 6% (column) of the final height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            if (horizontal) {
                int size = (int) (width * 0.227f);
                if (size > height && needAgainCalculate) {
                    width = (int) (height * 4.4);
                } else {
                    height = size;
                }
                int textSize = (int) (height * 0.28);
                if (this.textSize != textSize) {
                    setTextSize(textSize);
                }
            } else {
                int size = (int) (height * 0.394f);
                if (size > width && needAgainCalculate) {
                    height = (int) (width * 2.538f);
                } else {
                    width = size;
                }
                int textSize = (int) (height * 0.06);
                if (this.textSize != textSize) {
                    setTextSize(textSize);
                }
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Returning false while read-only or finished lets touches go to other views. Otherwise every
     * event is consumed and, since the dispatcher always returns true, followed by a redraw.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canEdit || finished) {
            return false;
        }
        boolean dispatchTouch = getTouchDispose().dispatchTouch(event);
        if (dispatchTouch) {
            invalidate();
        }
        return true;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * Marks each area's span as filled in the solution, using left/right for a row and top/bottom
     * for a column, with the end clamped to the last cell. Marks accumulate across calls and are
     * never reset to 0.
     */
    public void setCellAnswer(List<GuideArea> guideAreas) {
        for (GuideArea area : guideAreas) {
            int left;
            int right;
            if (horizontal) {
                left = area.getLeft();
                right = area.getRight();
            } else {
                left = area.getTop();
                right = area.getBottom();
            }
            if (right >= cellCount) {
                right = cellCount - 1;
            }
            for (int index = left; index <= right; index++) {
                correctAnswers.set(index, 2);
            }
        }
    }

    /**
     * Invoked on the first applied drag, then dropped.
     */
    public void setFillCallback(Callback callback) {
        this.fillCallback = callback;
    }

    public void setFinish(boolean finished) {
        this.finished = finished;
    }

    public void setFinishFillCallback(Callback finishFillCallback) {
        this.finishFillCallback = finishFillCallback;
    }

    /**
     * The list is kept as given; clue rects are computed only in onLayout, so it should be set
     * before layout.
     */
    public void setHeadList(List<Integer> headList) {
        this.headValues = headList;
    }

    public void setNeedAgainCalculate(boolean needAgainCalculate) {
        this.needAgainCalculate = needAgainCalculate;
    }

    /**
     * Applies the size to both text paints and re-measures the "8" glyph that drawHeadTexts uses
     * to centre each clue.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        highlightTextPaint.setTextSize(textSize);
        Rect rect = new Rect();
        textPaint.getTextBounds("8", 0, 1, rect);
        textHalfWidth = rect.width() / 2;
        textHalfHeight = rect.height() / 2;
    }
}
