/*
 * Draws the spanned characters at a fixed text size and color while keeping the host paint's other
 * attributes. The reported width uses the scaled size, and drawing recenters the scaled glyphs
 * vertically in the line.
 */
package com.minovex.business.game.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScaledTextSpan extends ReplacementSpan {
    private final int textSize;
    private final int color;

    public ScaledTextSpan(int scaledTextSize, int color) {
        this.textSize = scaledTextSize;
        this.color = color;
    }

    /**
     * Works on a copy, so the host paint's size stays unchanged for the surrounding text.
     */
    private TextPaint copyPaintWithSize(Paint paint) {
        TextPaint sizedPaint = new TextPaint(paint);
        sizedPaint.setTextSize(textSize);
        return sizedPaint;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        CharSequence span = charSequence.subSequence(start, end);
        Paint scaledPaint = copyPaintWithSize(paint);
        return (int) scaledPaint.measureText(span.toString());
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        CharSequence span = charSequence.subSequence(start, end);
        Paint scaledPaint = copyPaintWithSize(paint);
        Paint.FontMetricsInt metrics = scaledPaint.getFontMetricsInt();

        scaledPaint.setColor(color);
        // Shifts the baseline so the middle of the scaled glyphs lines up with the middle of the
        // line. With top 0, bottom 40, y 30, ascent -20 and descent 5, the glyph middle is 22.5
        // and the line middle is 20, giving 27.5.
        float adjustedY = y - ((y + metrics.descent + y + metrics.ascent) / 2.f - ((bottom + top) / 2.f));
        canvas.drawText(span.toString(), x, adjustedY, scaledPaint);
    }
}
