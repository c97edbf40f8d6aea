/*
 * Draws a guide-level mask over a row of five nonogram cells: a bordered row with some cells
 * filled, and above each filled run a coloured bracket with an upward pointer and its length. To
 * the left of the row it shows a hint string of run lengths, with a box around each digit.
 * setHighlightAreas turns the given runs into parallel lists of rectangles and paths, and onDraw
 * reads them back entry by entry with the same index. applyStyles sets the text size that
 * setHighlightAreas measures with, so it should run first. Until setHighlightAreas is called,
 * onDraw draws only the border and an empty hint string.
 */
package com.minovex.business.guide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.game.view.BaseNonogramView;
import com.minovex.business.guide.GuideArea;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.FontUtils;
import com.minovex.common.utils.WindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂格子引导关卡，遮罩效果view
 */
public class GuideTeachView extends View {
    private int topY; // 格子顶部Y
    private int bottomY; // 指示线条Y
    private int gridLeft; // 格子左距离
    private int cellSize; // 格子大小
    /**
     * Holds five entries, indexed by column 0 to 4. Each is inset by the border stroke width on
     * every side, so the border colour shows between neighbouring cells as grid lines.
     */
    private List<RectF> cellRects;  // 每个格子的绘制区域

    private RectF bounds; // 格子区域边框
    private Paint borderPaint;  // 边框画笔
    private Paint fillPaint;    // 填充色画笔
    private Paint gridPaint;    // 背景地色画笔
    private Paint countPaint;   // 数量画笔
    private Paint textPaint;    // 文字画笔
    private Paint highlightTextPaint;   // 高亮文字画笔
    private Paint outlinePaint; //带状标示边框画笔
    private Paint highlightPaint;   //带状标示
    private Paint touchPaint;   // 数字框画笔
    private String text = "";    // 提示文字
    private List<RectF> highlightRects; // 标记指示矩形
    private List<Path> frameOutlines;   // 标记指示带状线条
    private List<Path> pointerPaths;    // 带状指向
    private List<RectF> labelBounds;    // 数量文字区域
    private List<RectF> digitTouchAreas;    // 数字框区域

    private List<GuideArea> highlightAreas; // 高亮区间
    /**
     * Baseline of the hint string, not its top.
     */
    private int textY;   // 文字Y
    private int textX;   // 文字X
    private int[] highlightColors;  // 标示颜色

    /**
     * Shift applied to the run rectangles and bracket legs, both right and, for the rectangles,
     * down.
     */
    private int offset; //局部平移
    private int tickOffset; // 指示线条超出格子顶部的长度
    /**
     * Despite its name, this is the full base width and side length of the pointer triangle.
     */
    private float halfPointerWidth; // 指向三角形边长
    private float pointerHeight;    // 指向三角形高度
    private int textPadding;    // 数字框边距
    private boolean useHighlightText;   // 高亮文字

    public GuideTeachView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideTeachView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        bottomY = WindowUtil.dimenToPx(context, R.dimen.dp_17);
        topY = WindowUtil.dimenToPx(context, R.dimen.dp_23);
        gridLeft = WindowUtil.dimenToPx(context, R.dimen.dp_33);
        cellSize = WindowUtil.dimenToPx(context, R.dimen.dp_31);
        cellRects = new ArrayList<>(5);
        int padding = WindowUtil.dimenToPx(context, R.dimen.dp_0_8f);
        // x advances by one cellSize per column, while each rect is inset by padding. With
        // cellSize 31 and padding 1, column 1 spans 65 to 94.
        int x = gridLeft;
        //获取五个方格可以点涂的区域
        for (int i = 0; i < 5; ++i) {
            RectF cellRect = new RectF(
                    x + padding,
                    topY + padding,
                    x + cellSize - padding,
                    topY + cellSize - padding);
            x += cellSize;
            cellRects.add(i, cellRect);
        }

        // Covers the five cells edge to edge. onDraw fills it with the border colour before
        // drawing the inset cells on top.
        bounds = new RectF(gridLeft, topY, gridLeft + cellSize * 5, topY + cellSize);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        gridPaint = new Paint();

        borderPaint = new Paint();
        // FILL_AND_STROKE paints the whole bounds rectangle solid, not just an outline.
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        borderPaint.setStrokeWidth(padding);
        borderPaint.setColor(ThemeManager.getInstance().getColor(R.attr.nonogramBlockLineColor));

        highlightTextPaint = new Paint();
        highlightTextPaint.setAntiAlias(true);
        highlightTextPaint.setTypeface(FontUtils.getTypeface());
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(FontUtils.getTypeface());

        highlightColors = new int[3];
        highlightColors[0] = ThemeManager.getInstance().getColor(R.attr.nonogramGuideMaskHighlightColor1);
        highlightColors[1] = ThemeManager.getInstance().getColor(R.attr.nonogramGuideMaskHighlightColor2);
        highlightColors[2] = ThemeManager.getInstance().getColor(R.attr.nonogramGuideMaskHighlightColor3);

        outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(WindowUtil.dimenToPx(this.getContext(), R.dimen.dp_2));
        offset = WindowUtil.dimenToPx(this.getContext(), R.dimen.dp_1);

        int strokeTick = WindowUtil.dimenToPx(context, R.dimen.dp_3);
        tickOffset = WindowUtil.dimenToPx(this.getContext(), R.dimen.dp_2);

        highlightPaint = new Paint();
        int highlightColor = ThemeManager.getInstance().getColor(R.attr.nonogramGuideHighlightColor);
        highlightPaint.setStrokeWidth(strokeTick);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(highlightColor);

        halfPointerWidth = WindowUtil.dimenToPx(context, R.dimen.dp_3);
        // Height of an equilateral triangle whose side equals halfPointerWidth: sqrt(s² − (s/2)²).
        // For example, s = 6 gives sqrt(36 − 9) ≈ 5.2.
        pointerHeight = (float) Math.sqrt(halfPointerWidth * halfPointerWidth - halfPointerWidth / 2 * (halfPointerWidth / 2));

        countPaint = new Paint();
        countPaint.setTextSize(WindowUtil.dimenToPx(context, R.dimen.dp_10));
        countPaint.setTypeface(Typeface.DEFAULT_BOLD);
        touchPaint = new Paint();
        touchPaint.setAntiAlias(true);
        touchPaint.setStyle(Paint.Style.STROKE);
        touchPaint.setStrokeWidth(WindowUtil.dimenToPx(context, R.dimen.dp_1));
        textPadding = WindowUtil.dimenToPx(context, R.dimen.dp_2);
    }

    public void applyStyles(BaseNonogramView.CellStyle cellStyle, BaseNonogramView.HeadStyle headStyle) {
        // The plain and highlight text paints get the same size and typeface and differ only in
        // colour. Switching paints with setTextPaint therefore keeps the digit boxes aligned.
        textPaint.setTextSize(headStyle.getHeadMinSize());
        highlightTextPaint.setTextSize(headStyle.getHeadMinSize());
        int fillColor = cellStyle.getFillOColor();
        fillPaint.setColor(fillColor);

        int bgNormalStateColor = cellStyle.getBgNormalStateColor();
        gridPaint.setColor(bgNormalStateColor);

        int headHighlightTextColor = headStyle.getHeadHighlightTextColor();
        highlightTextPaint.setColor(headHighlightTextColor);

        int hintDefaultTextColor = headStyle.getHeadDefaultTextColor();
        textPaint.setColor(hintDefaultTextColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制边框
        canvas.drawRect(bounds, borderPaint);

        // text starts empty and is filled in setHighlightAreas, so nothing shows before that call.
        if (useHighlightText) {
            canvas.drawText(text, textX, textY, highlightTextPaint);
        } else {
            canvas.drawText(text, textX, textY, textPaint);
        }

        // Before any runs are set, only the border and the hint string are drawn.
        if (null == highlightAreas) {
            return;
        }

        // 绘制格子背景色
        for (int i = 0; i < 5; ++i) {
            canvas.drawRect(cellRects.get(i), gridPaint);
        }

        // 遮罩
        for (GuideArea highlightArea : highlightAreas) {
            // Both run ends are inclusive column indices and must lie within 0 to 4, or
            // cellRects.get throws.
            for (int i = highlightArea.getLeft(), end = highlightArea.getRight(); i <= end; ++i) {
                canvas.drawRect(cellRects.get(i), fillPaint);
            }
        }

        // Index i selects the matching entry in every geometry list built by setHighlightAreas, so
        // those lists must stay the same length and order as highlightAreas.
        for (int i = 0; i < highlightAreas.size(); ++i) {
            // 轮询颜色，将颜色最后一位作为默认值
            int color = i < highlightColors.length ? highlightColors[i] : highlightColors[highlightColors.length - 1];
            highlightPaint.setColor(color);
            outlinePaint.setColor(color);
            countPaint.setColor(color);
            touchPaint.setColor(color);
            // 标示线遮罩
            canvas.drawRect(highlightRects.get(i), highlightPaint);

            outlinePaint.setStyle(Paint.Style.STROKE);
            //draw string, strokes, pointers
            canvas.drawPath(frameOutlines.get(i), outlinePaint);
            // highlightPaint is STROKE, so the pointer triangle is outlined, not filled.
            canvas.drawPath(pointerPaths.get(i), highlightPaint);
            GuideArea area = highlightAreas.get(i);
            // Run length, for example left 1 and right 3 give "3".
            String countStr = String.valueOf(area.getRight() - area.getLeft() + 1);
            RectF rectF = labelBounds.get(i);
            int countY = (int) ((rectF.top + rectF.bottom) / 2);
            // The y used as the baseline is the vertical middle of the label box, so the digit
            // sits partly above its computed box.
            canvas.drawText(countStr, rectF.left, countY, countPaint);
            canvas.drawRect(digitTouchAreas.get(i), touchPaint);
        }
    }

    /**
     * 给定坐标区间
     */
    public void setHighlightAreas(List<GuideArea> highlightAreas) {

        // Only rebuilds geometry and the hint string; the new state appears on the next onDraw.
        // The list must not be null, since the loop below iterates it.
        this.highlightAreas = highlightAreas;
        if (highlightRects == null) {
            highlightRects = new ArrayList<>();
        } else {
            highlightRects.clear();
        }

        if (frameOutlines == null) {
            frameOutlines = new ArrayList<>();
        } else {
            frameOutlines.clear();
        }

        if (pointerPaths == null) {
            pointerPaths = new ArrayList<>();
        } else {
            pointerPaths.clear();
        }

        if (labelBounds == null) {
            labelBounds = new ArrayList<>();
        } else {
            labelBounds.clear();
        }

        if (digitTouchAreas == null) {
            digitTouchAreas = new ArrayList<>();
        } else {
            digitTouchAreas.clear();
        }

        // Rebuilt as the run lengths joined by single spaces, such as "1 3".
        text = "";

        for (GuideArea highlightArea : highlightAreas) {

            if (!text.isEmpty()) {
                text += " ";
            }

            int top = topY;
            // Pixel edges of the run. With gridLeft 33, cellSize 31, left 1 and right 3, this
            // gives left 64 and right 157.
            int left = gridLeft + highlightArea.getLeft() * cellSize;
            int right = gridLeft + (highlightArea.getRight() + 1) * cellSize;
            int bottom = topY + cellSize;

            hightlightRectF:
            {
                highlightRects.add(new RectF(
                        left + offset,
                        top + offset,
                        right + offset,
                        bottom + offset));
            }

            stroke:
            {
                Path path = new Path();
                // bottomY is smaller than topY, so it lies above the grid. The bracket legs run
                // from tickOffset above the cells' top up to bottomY, and a horizontal bar joins
                // them there.
                path.moveTo(left + offset, top - tickOffset);
                path.lineTo(left + offset, bottomY);
                path.lineTo(right + offset, bottomY);
                path.lineTo(right + offset, top - tickOffset);

                frameOutlines.add(path);
            }

            int centerX = (left + right) / 2;
            // The pointer apex sits pointerHeight above the bracket bar, centred on the run.
            int pointerY = (int) (bottomY - pointerHeight);

            pointer:
            {
                Path path = new Path();

                path.moveTo((int) (centerX + halfPointerWidth / 2), bottomY);
                path.lineTo(centerX, pointerY);
                path.lineTo((int) (centerX - halfPointerWidth / 2), bottomY);

                pointerPaths.add(path);
            }

            count:
            {
                Rect rect = new Rect();
                String digit = "8";
                // “8”作为最大宽度文字，计算其bound，大小一致，便于计算文字位置
                countPaint.getTextBounds(digit, 0, 1, rect);
                labelBounds.add(new RectF(
                        centerX - rect.width() / 2,
                        pointerY - rect.height(),
                        centerX + rect.width() / 2,
                        pointerY));
            }

            // Assumes each run fits within the five cells, so its length is a single digit 1 to 5.
            // The digit-box loop relies on that.
            text += String.valueOf(highlightArea.getRight() - highlightArea.getLeft() + 1);
        }

        Rect textBounds = new Rect();
        // This measurement depends on the text size set in applyStyles.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // 设置文字标示
        textY = cellSize / 2 + textBounds.height() / 2 + topY;
        // Centres the string in the margin left of the grid. With gridLeft 33 and width 13, textX
        // = 16 − 6 = 10.
        textX = gridLeft / 2 - textBounds.width() / 2;

        // 初始化文字区域
        int startX = textX;
        int startY = textY;
        float widths[] = new float[text.length()];
        textPaint.getTextWidths(text, widths);

        // 每个数字后跟一个空格，只处理数字
        for (int i = 0; i < text.length(); i += 2) {
            // 计算文字大小
            textPaint.getTextBounds(text, i, i + 1, textBounds);
            // Each box is the digit's own glyph bounds, offset from the current pen position and
            // grown by textPadding on all sides.
            RectF textRect = new RectF(
                    startX + textBounds.left - textPadding,
                    startY + textBounds.top - textPadding,
                    startX + textBounds.right + textPadding,
                    startY + textBounds.bottom + textPadding);
            digitTouchAreas.add(textRect);
            // 计算下一次文字位置标示
            startX = (int) (startX + textPaint.measureText(" 8"));
            startY = textY;
        }
    }

    // 修改字体paint设置
    public void setTextPaint(boolean highlightTextPaint) {
        // Only chooses which paint onDraw uses for the hint string. The digit boxes are always
        // laid out with textPaint.
        this.useHighlightText = highlightTextPaint;
    }
}
