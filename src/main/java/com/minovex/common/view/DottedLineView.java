/*
 * Draws one dashed line across the view. Its color, dash length, gap length and stroke width come
 * from styled attributes, and the three lengths default to the dp_2 dimension.
 */
package com.minovex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.SettingStyles;
import com.minovex.common.utils.WindowUtil;

/***
 * 虚线
 */
public class DottedLineView extends View {

    private Paint paint;

    public DottedLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DottedLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(attrs);
    }

    private void initPaint(AttributeSet attr) {
        TypedArray attributes = getContext().obtainStyledAttributes(attr, SettingStyles.DottedLineView);
        float defDotLen = WindowUtil.dimenToPx(getContext(), R.dimen.dp_2);
        // Attribute indices are 0 color, 1 dash length, 2 gap length and 3 stroke width, and they
        // must match the SettingStyles.DottedLineView array.
        float dotLen = attributes.getDimension(1, defDotLen);
        float defSpaceLen = WindowUtil.dimenToPx(getContext(), R.dimen.dp_2);
        float spaceLen = attributes.getDimension(2, defSpaceLen);
        float defLineWidth = WindowUtil.dimenToPx(getContext(), R.dimen.dp_2);
        float lineWidth = attributes.getDimension(3, defLineWidth);
        int lineColor = attributes.getColor(0, 0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        // The pattern repeats a dash and then a gap, starting at phase 0, so a 4px dash with a 4px
        // gap gives an 8px period.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dotLen, spaceLen}, 0);
        paint.setPathEffect(dashPathEffect);
        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line runs from the top-left corner to the bottom-right corner, so it is horizontal
        // only when the height is 0 and otherwise slopes across the view.
        canvas.drawLine(0, 0, getWidth(), getHeight(), paint);
    }
}
