/*
 * Overlays a draggable cursor on a NonogramView and turns drags on the cursor's two handles into
 * cell selection and fill gestures on the board. showCursor binds the board and the vertical
 * offset, places the cursor and turns cursor mode on. Until it has done so, onTouchEvent hands
 * every event to the default FrameLayout handling. Dragging the move handle shifts the cursor area
 * by translation and reselects the cell under it through updateCursorPosition. Dragging the fill
 * handle shifts the cursor the same way and also sends synthesized touch events to the board. The
 * cursor area's translation is the shared state read by the hit tests, the bounds checks and
 * saveCursorLocation.
 */
package com.minovex.business.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.minovex.common.theme.SudokuTheme;
import com.minovex.common.theme.ThemeManager;
import com.minovex.data.bean.GameData;

public class NonogramCursorView extends FrameLayout {
    private View touchMoveView, touchFillView;
    private ConstraintLayout cursorTouchArea;
    private ImageView chooseTypeImage, bigCheckerboardCursorImage;
    private NonogramView nonogramView;
    /**
     * Translation pair handed in from outside and read only by showCursor; null, or a zero in
     * either component, makes showCursor place the cursor on the current cell instead.
     */
    private float[] cursorLastLocation;
    /**
     * Last touch point in this overlay's coordinates; it is moved forward after every handled
     * move, so each move works on the delta since the previous event, and it is zeroed on
     * ACTION_UP.
     */
    private float lastTouchX, lastTouchY;
    /**
     * Drag distance that the bounds checks refused to apply during a fill drag; it is subtracted
     * from forwarded points so the board follows the clamped cursor rather than the finger.
     */
    private float accumulatedOffsetX, accumulatedOffsetY;
    private boolean cursorActive;
    private boolean fillHintActive;
    private boolean draggingCursor;
    private boolean draggingFill;
    /**
     * Subtracted when mapping overlay points into board coordinates and added when placing the
     * cursor on a cell, so the two mappings cancel out.
     */
    private int verticalOffset;

    public NonogramCursorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NonogramCursorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated before initViews, because findViewById only finds children
        // of the inflated layout.
        inflate(context, R.layout.layout_cursor_view, this);
        initViews();
    }

    private void dispatchNonogramTouch(int action, float x, float y) {
        // Maps the point into the board's local coordinates by subtracting the board's left and
        // top and, for y, the vertical offset; for example, (300, 500) with left 20, top 100 and
        // offset 40 is sent as (280, 360). The pooled event is recycled once dispatch returns.
        MotionEvent downEvent = MotionEvent.obtain(
                0, 0, action,
                x - nonogramView.getLeft(), y - verticalOffset - nonogramView.getTop(), 0
        );
        nonogramView.dispatchTouchEvent(downEvent);
        downEvent.recycle();
    }

    /**
     * Hit test in this overlay's coordinates. Left and top come from the checkerboard rect, while right
     * and bottom use the full view size. All edges are exclusive.
     */
    private boolean isInCheckerboard(float x, float y) {
        int[] viewLocation = new int[2];
        nonogramView.getLocationInWindow(viewLocation);
        int[] overlayLocation = new int[2];
        getLocationInWindow(overlayLocation);
        // Subtracting the overlay's own window position turns the board's window position into
        // this view's coordinates, which are what event.getX() and getY() use.
        viewLocation[0] -= overlayLocation[0];
        viewLocation[1] -= overlayLocation[1];
        RectF checkerboardRect = nonogramView.getCheckerboardRect();
        int left = viewLocation[0] + (int) checkerboardRect.left;
        int right = viewLocation[0] + nonogramView.getWidth();
        int top = viewLocation[1] + (int) checkerboardRect.top;
        int bottom = viewLocation[1] + nonogramView.getHeight();
        return x > left && x < right && y < bottom && y > top;
    }

    private void initViews() {
        touchMoveView = findViewById(R.id.touchMove);
        touchFillView = findViewById(R.id.touchFill);
        bigCheckerboardCursorImage = findViewById(R.id.bigCheckerboardCursor);
        cursorTouchArea = findViewById(R.id.cursorTouchArea);
        chooseTypeImage = findViewById(R.id.chooseTypeImg);
        chooseTypeImage.setColorFilter(
                ThemeManager.getInstance().getColor(R.attr.fillOColor),
                PorterDuff.Mode.SRC_IN
        );
        if (ThemeManager.getInstance().getTheme() == SudokuTheme.WHITE) {
            Glide.with(getContext()).load(R.mipmap.big_checkerboard_cursor_white_icon)
                    .into(bigCheckerboardCursorImage);
        } else if (ThemeManager.getInstance().getTheme() == SudokuTheme.BLACK) {
            Glide.with(getContext()).load(R.mipmap.big_checkerboard_cursor_black_icon)
                    .into(bigCheckerboardCursorImage);
        }
    }

    private boolean isInTouchFill(float x, float y) {
        // The handle's layout bounds are relative to the cursor area, so they are shifted by the
        // area's current translation; all four edges are exclusive.
        float viewX = cursorTouchArea.getTranslationX();
        float viewY = cursorTouchArea.getTranslationY();
        return x > touchFillView.getLeft() + viewX && x < touchFillView.getRight() + viewX
                && y > touchFillView.getTop() + viewY && y < touchFillView.getBottom() + viewY;
    }

    private boolean isInTouchMove(float x, float y) {
        float viewX = cursorTouchArea.getTranslationX();
        float viewY = cursorTouchArea.getTranslationY();
        return x > touchMoveView.getLeft() + viewX && x < touchMoveView.getRight() + viewX
                && y > touchMoveView.getTop() + viewY && y < touchMoveView.getBottom() + viewY;
    }

    /**
     * The argument is a proposed drag delta, not a position. It tests whether the cursor area's
     * top, after moving by that delta and removing the vertical offset, stays inside the
     * checkerboard's vertical span, with both edges inclusive. For example, a rect from 50 to 650
     * on a board at top 100 gives the range 150..750; top 0, translation 400, offset 40 and delta
     * 20 give 380, which is inside.
     */
    private boolean isWithinVerticalBounds(float y) {
        RectF checkerboardRect = nonogramView.getCheckerboardRect();
        float top = checkerboardRect.top + nonogramView.getTop();
        float bottom = checkerboardRect.bottom + nonogramView.getTop();
        float targetY = cursorTouchArea.getTop()
                + cursorTouchArea.getTranslationY()
                + y
                - verticalOffset;
        return targetY >= top && targetY <= bottom;
    }

    /**
     * Same test on the horizontal axis, using the cursor area's horizontal center. For example, a
     * rect from 10 to 610 on a board at left 20 gives 30..630; area left 0, width 120, translation
     * 500 and delta 30 give 590, which is inside.
     */
    private boolean isWithinHorizontalBounds(float x) {
        RectF checkerboardRect = nonogramView.getCheckerboardRect();
        float left = checkerboardRect.left + nonogramView.getLeft();
        float right = checkerboardRect.right + nonogramView.getLeft();
        float targetX = cursorTouchArea.getLeft()
                + cursorTouchArea.getWidth() / 2f
                + cursorTouchArea.getTranslationX()
                + x;
        return targetX >= left && targetX <= right;
    }

    private boolean isOutsideCheckerboard(float x, float y) {
        RectF checkerboardRect = nonogramView.getCheckerboardRect();
        float left = checkerboardRect.left;
        float right = checkerboardRect.right;
        float top = checkerboardRect.top + nonogramView.getTop();
        float bottom = checkerboardRect.bottom + nonogramView.getTop();
        float targetX = cursorTouchArea.getLeft()
                + cursorTouchArea.getWidth() / 2f
                + cursorTouchArea.getTranslationX()
                + x;
        float targetY = cursorTouchArea.getTop()
                + cursorTouchArea.getTranslationY()
                + y
                - verticalOffset;
        return targetX < left && targetX > right && targetY < top && targetY > bottom;
    }

    /**
     * Clears the drag and fill-hint flags and, when a board is bound, clears its marks and cells.
     * The bound board, the cursor's translation and the stored last location are left unchanged.
     */
    public void reset() {
        cursorActive = false;
        draggingCursor = false;
        draggingFill = false;
        fillHintActive = false;
        if (nonogramView != null) {
            nonogramView.clearAllMarks();
            nonogramView.resetAllCells();
        }
    }

    public void saveCursorLocation(@Nullable GameData gameData) {
        if (gameData == null) {
            return;
        }
        // Stores a fresh array in the same translation order that showCursor reads back from
        // cursorLastLocation.
        gameData.setCursorLocation(new float[]{
                cursorTouchArea.getTranslationX(),
                cursorTouchArea.getTranslationY()
        });
    }

    public void showCursor(
            NonogramView nonogramView,
            @Nullable GameData gameData,
            RectF currentCellRect,
            int verticalOffset
    ) {
        // Without cursor mode, only the passed board has cursor mode turned off. The fields keep
        // any board bound earlier, but the cleared flag already makes onTouchEvent ignore it.
        if (gameData == null || !gameData.isCursorMode()) {
            cursorActive = false;
            nonogramView.setCursorMode(false);
            return;
        }
        this.nonogramView = nonogramView;
        this.verticalOffset = verticalOffset;
        cursorActive = true;
        nonogramView.setCursorMode(true);
        cursorTouchArea.setVisibility(VISIBLE);
        // Integer half of the cell size, used to aim at the middle of the cell; a cell of 45 gives
        // 22.
        int cellSize = nonogramView.getCellSize() / 2;
        float translationX;
        float translationY;
        // A stored zero in either axis counts as unset, so a cursor saved at exactly zero
        // translation on one axis is placed on the current cell instead.
        if (cursorLastLocation == null || cursorLastLocation[0] == 0 || cursorLastLocation[1] == 0) {
            // Centers the cursor area horizontally over the cell's middle; for example, cell left
            // 90, board left 20, cursor width 120 and half cell 22 give 90 + 20 - 60 + 22 = 72.
            translationX = currentCellRect.left
                    + nonogramView.getLeft()
                    - cursorTouchArea.getWidth() / 2f
                    + cellSize;
            // updateCursorPosition later subtracts the board top and the offset again, so y maps
            // back to cell top plus half a cell.
            translationY = currentCellRect.top
                    + nonogramView.getTop()
                    + cellSize
                    + this.verticalOffset;
        } else {
            translationX = cursorLastLocation[0];
            translationY = cursorLastLocation[1];
        }
        cursorTouchArea.setTranslationX(translationX);
        cursorTouchArea.setTranslationY(translationY);
        updateCursorPosition();
    }

    /**
     * Only WHITE and BLACK change anything; any other theme leaves both images as they are. The
     * fill color is read again from ThemeManager so it matches the new theme.
     */
    public void applyTheme(SudokuTheme theme) {
        if (theme == SudokuTheme.WHITE) {
            chooseTypeImage
                    .setColorFilter(
                            ThemeManager.getInstance().getColor(R.attr.fillOColor),
                            PorterDuff.Mode.SRC_IN
                    );
            Glide.with(getContext()).load(R.mipmap.big_checkerboard_cursor_white_icon)
                    .into(bigCheckerboardCursorImage);
        } else if (theme == SudokuTheme.BLACK) {
            chooseTypeImage.setColorFilter(
                    ThemeManager.getInstance().getColor(R.attr.fillOColor),
                    PorterDuff.Mode.SRC_IN
            );
            Glide.with(getContext()).load(R.mipmap.big_checkerboard_cursor_black_icon)
                    .into(bigCheckerboardCursorImage);
        }
    }

    public void updateCursorPosition() {
        if (nonogramView == null) {
            return;
        }
        // The cursor's reference point is the horizontal center of the cursor area and its
        // translationY alone, converted into the board's coordinates before the cell lookup.
        float x = cursorTouchArea.getLeft()
                + cursorTouchArea.getWidth() / 2f
                + cursorTouchArea.getTranslationX()
                - nonogramView.getLeft();
        float y = cursorTouchArea.getTranslationY() - nonogramView.getTop() - verticalOffset;
        // The fill-hint flag is passed along so the board handles this selection in hint mode
        // while showFillHint is in effect.
        nonogramView.selectCellAt(x, y, fillHintActive);
    }

    /**
     * Code 2 shows the O icon and code 1 the X icon, the same codes NonogramInputView uses for its
     * two modes. Any other value keeps the current icon but still ends the fill hint.
     */
    public void updateChooseIcon(int selectedInput) {
        fillHintActive = false;
        if (selectedInput == 2) {
            Glide.with(getContext()).load(R.mipmap.big_checkerboard_cursor_o_icon)
                    .into(chooseTypeImage);
        } else if (selectedInput == 1) {
            Glide.with(getContext()).load(R.mipmap.big_checkerboard_cursor_x_icon)
                    .into(chooseTypeImage);
        }
    }

    public void showFillHint() {
        // The flag is read by each later updateCursorPosition until updateChooseIcon clears it.
        fillHintActive = true;
        Glide.with(getContext()).load(R.mipmap.cursor_fill_hint_icon).into(chooseTypeImage);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (!cursorActive || nonogramView == null) {
            return super.onTouchEvent(event);
        }
        float x;
        float y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // The two handles are tested separately, so both flags are set if the press lands
                // where their bounds overlap.
                draggingCursor = isInTouchMove(lastTouchX, lastTouchY);
                draggingFill = isInTouchFill(lastTouchX, lastTouchY);
                if (draggingFill) {
                    float viewCenterX = cursorTouchArea.getLeft()
                            + cursorTouchArea.getWidth() / 2f
                            + cursorTouchArea.getTranslationX();
                    float viewCenterY = cursorTouchArea.getTranslationY();
                    // Gives the board the vector from the finger to the cursor's reference point
                    // before the down event is forwarded; for example, center x 200, translationY
                    // 500 and a touch at (230, 560) give (-30, -60).
                    float[] offset = {viewCenterX - lastTouchX, viewCenterY - lastTouchY};
                    nonogramView.setChooseLocationOffset(offset);
                    dispatchNonogramTouch(event.getAction(), event.getX(), event.getY());
                }
                // Returning true on a handle or inside the board region claims the gesture, so the
                // following move and up events come back to this view.
                return draggingCursor
                        || draggingFill
                        || isInCheckerboard(lastTouchX, lastTouchY)
                        || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                // A move inside the board that did not start on a handle is consumed and does
                // nothing.
                if (!draggingCursor && !draggingFill && isInCheckerboard(x, y)) {
                    return true;
                }
                if (draggingCursor) {
                    float distanceX = x - lastTouchX;
                    float distanceY = y - lastTouchY;
                    if (isOutsideCheckerboard(distanceX, distanceY)) {
                        return true;
                    }
                    // Each axis is checked on its own, so a drag that runs past one edge still
                    // slides the cursor along the other axis.
                    if (!isWithinHorizontalBounds(distanceX)) {
                        distanceX = 0;
                    }
                    if (!isWithinVerticalBounds(distanceY)) {
                        distanceY = 0;
                    }
                    float translationX = cursorTouchArea.getTranslationX();
                    float translationY = cursorTouchArea.getTranslationY();
                    cursorTouchArea.setTranslationX(translationX + distanceX);
                    cursorTouchArea.setTranslationY(translationY + distanceY);
                    // The last touch point advances even when a delta was zeroed, so finger travel
                    // past an edge is dropped rather than saved for later.
                    lastTouchX = x;
                    lastTouchY = y;
                    updateCursorPosition();
                }
                if (draggingFill) {
                    float distanceX = x - lastTouchX;
                    float distanceY = y - lastTouchY;
                    if (isOutsideCheckerboard(distanceX, distanceY)) {
                        accumulatedOffsetX = 0;
                        accumulatedOffsetY = 0;
                        return true;
                    }
                    // The refused distance is added up per axis, and clamping one axis resets the
                    // other axis's total. For example, two moves of 15 right past the right edge
                    // make accumulatedOffsetX 30, so the board receives x minus 30.
                    if (!isWithinHorizontalBounds(distanceX)) {
                        accumulatedOffsetX += distanceX;
                        accumulatedOffsetY = 0;
                        distanceX = 0;
                    }
                    if (!isWithinVerticalBounds(distanceY)) {
                        accumulatedOffsetY += distanceY;
                        accumulatedOffsetX = 0;
                        distanceY = 0;
                    }
                    float translationX = cursorTouchArea.getTranslationX();
                    float translationY = cursorTouchArea.getTranslationY();
                    cursorTouchArea.setTranslationX(translationX + distanceX);
                    cursorTouchArea.setTranslationY(translationY + distanceY);
                    lastTouchX = x;
                    lastTouchY = y;
                    dispatchNonogramTouch(
                            event.getAction(),
                            event.getX() - accumulatedOffsetX,
                            event.getY() - accumulatedOffsetY
                    );
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Tracking state is cleared, and only a fill drag forwards the up event so the
                // board can end its stroke; the drag flags are set again on the next down.
                lastTouchX = 0;
                lastTouchY = 0;
                accumulatedOffsetX = 0;
                accumulatedOffsetY = 0;
                if (draggingFill) {
                    dispatchNonogramTouch(event.getAction(), event.getX(), event.getY());
                }
                return true;
        }
        // Actions other than down, move and up, such as ACTION_CANCEL, get the default handling
        // and are not forwarded to the board.
        return super.onTouchEvent(event);
    }

    public void setCursorLastLocation(float[] cursorLastLocation) {
        this.cursorLastLocation = cursorLastLocation;
    }
}
