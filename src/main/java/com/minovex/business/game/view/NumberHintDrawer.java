/*
 * Draws a helper icon with a number centered on it, placed above a given cell. The icon is loaded
 * on a background thread. helperIcon is volatile, and its bounds are set under the iconRect lock,
 * so a layout call and the loader cannot interleave their bound updates. setNumber makes the
 * drawer visible and measures the text, and must run before drawHint paints anything; hide turns
 * it off again.
 */
package com.minovex.business.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.utils.WindowUtil;

/**
 * 数字辅助类
 */
public class NumberHintDrawer {
    private boolean visible;
    private volatile Drawable helperIcon;
    private final float iconOffset;
    private final Paint textPaint;

    private final int iconWidth, iconHeight;
    private final RectF iconRect = new RectF();

    private String numberText;
    private float numberWidth;

    private Rect textBounds;

    public NumberHintDrawer(Context context) {
        iconWidth = WindowUtil.dimenToPx(context, R.dimen.dp_34);
        iconHeight = WindowUtil.dimenToPx(context, R.dimen.dp_34);
        iconOffset = WindowUtil.dimenToPx(context, R.dimen.dp_50);
        iconRect.set(0, 0, iconWidth, iconHeight);

        new Paint().setColor(Color.parseColor("#7fff0000"));
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#0088FF"));
        textPaint.setTextSize(WindowUtil.dimenToPx(context, R.dimen.dp_14));
        textPaint.setAntiAlias(true);

        // The loader copies iconRect's current bounds, so a layout done before the icon finished
        // loading still applies to it.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Drawable icon = ResourcesCompat.getDrawable(context.getResources(), R.mipmap.ic_number_helper, null);
                if (icon != null) {
                    synchronized (iconRect) {
                        icon.setBounds((int)iconRect.left, (int)iconRect.top, (int)iconRect.right, (int)iconRect.bottom);
                        helperIcon = icon;
                    }
                }
            }
        }.start();
    }


    public void hide() {
        visible = false;
    }

    public void drawHint(Canvas c, boolean show) {
        if (!visible) return;
        if (!show) return;

        if(helperIcon != null) {
            helperIcon.draw(c);
        }

        // x centers the measured text width on the icon. y sets the baseline half the text bounds
        // height below the icon's center, which roughly centers the glyphs vertically.
        float x = iconRect.left + iconRect.width() / 2 - numberWidth / 2;
        float y = iconRect.top + iconRect.height() / 2 + textBounds.height() / 2f;
        c.drawText(numberText, x, y, textPaint);
    }

    /**
     * hPadding is used both as the left offset and as the top offset after moving up by
     * iconOffset. Example: a 60 px tall cell, a 34 px icon and a 50 px offset give hPadding 13, so
     * the icon sits 13 px right of the cell's left edge and its top is 37 px above the cell's top.
     */
    public void layout(RectF cellRect) {
        float hPadding = cellRect.height() / 2 - iconHeight / 2f;
        float iconLeft = cellRect.left + hPadding;
        float iconTop = cellRect.top - iconOffset + hPadding;
        float iconRight = iconLeft + iconWidth;
        float iconBottom = iconTop + iconHeight;
        synchronized (iconRect) {
            iconRect.set(iconLeft, iconTop, iconRight, iconBottom);
            if(helperIcon != null) {
                helperIcon.setBounds((int)iconLeft, (int)iconTop, (int)iconRight, (int)iconBottom);
            }
        }
    }

    public void setNumber(int number) {
        visible = true;
        numberText = number + "";
        numberWidth = textPaint.measureText(numberText);
        if(textBounds == null) {
            textBounds = new Rect();
        }
        textPaint.getTextBounds(numberText, 0, numberText.length(), textBounds);
    }
}
