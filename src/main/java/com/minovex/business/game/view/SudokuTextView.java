/*
 * Draws one string centred in the view with a TextPaint built by setupPaint, treating empty text
 * and "0" as nothing to show. Text positions come from the measured size and glyph bounds and are
 * kept in a static cache shared by all instances, keyed by text size and then by text and measured
 * size. onDraw calls ensureCacheMap first so the inner map for the current size exists. setupPaint
 * must run before non-empty text is drawn or bold is changed, except in edit mode, where the
 * constructor calls it.
 */
package com.minovex.business.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;

public class SudokuTextView extends View {

        //用cache map 缓存文字的绘制位置，不用二次计算position
        private Paint paint;
        private int textColor;
        private String text;
        private Integer textSize;
        private boolean bold;
        /**
         * Keyed by text size, then by text and measured size. A position also depends on typeface and
         * bold, yet views with the same text size and measured size reuse whichever position was computed first.
         */
        private static HashMap<Integer, HashMap<String, Float[]>> boundsCache;

        public SudokuTextView(Context context) {
            this(context, null);
        }

        public SudokuTextView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public SudokuTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            if (isInEditMode()){
                setupPaint(10,false,null);
            }
        }

        private Float[] computeTextPosition(String text) {
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);

            float textWidth = paint.measureText(text);
            // The baseline sits half the glyph height below the centre, centring glyphs that rest
            // on the baseline: a 100 px tall view with 20 px bounds gives a baseline at 60.
            float textHeight = getMeasuredHeight()/2f + bounds.height()/2f;
            // Integer division halves the width first, so a 101 px wide view with 30 px of text
            // gives x = 50 - 15 = 35.
            float xStart = getMeasuredWidth() / 2 - textWidth / 2;
            float yStart = textHeight;
            return new Float[] {xStart, yStart};
        }

        /**
         * Only ever adds maps, so getTextPosition can read the inner map for textSize without a
         * null check.
         */
        private void ensureCacheMap() {
            if (null == boundsCache) {
                boundsCache = new HashMap<>();
            }
            HashMap<String, Float[]> map = boundsCache.get(textSize);
            map = null == map ? new HashMap<>() : map;
            boundsCache.put(textSize, map);
        }

        private Float[] getTextPosition(String text) {
            HashMap<String, Float[]> map = boundsCache.get(textSize);
            // Including the measured size keeps views of different sizes from sharing a position
            // for the same text.
            String key = text + "|" + getMeasuredWidth() + "x" + getMeasuredHeight();
            Float[] res = map.get(key);
            if (null == res) {
                 res = computeTextPosition(text);
                map.put(key, res);
            }
            return res;
        }

        public void setupPaint(Integer textSize, boolean bold, Typeface typeface) {
            this.textSize = textSize;
            paint = new TextPaint();
            if (null != typeface) {
                paint.setTypeface(typeface);
            }
            this.bold = bold;
            paint.setFakeBoldText(bold);
            paint.setTextSize(textSize);
            paint.setColor(0 != textColor ? textColor : Color.parseColor("#FF0000"));
            paint.setAntiAlias(true);
        }

        public String getText() {
            return text;
        }

        public int getTextColor() {
            return textColor;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (TextUtils.isEmpty(text)) {
                canvas.drawColor(Color.TRANSPARENT);
            } else {
                ensureCacheMap();
                Float[] positions = getTextPosition(text);
                canvas.drawText(text, positions[0], positions[1], paint);
            }
        }

        public void setBold(boolean bold) {
            if (this.bold == bold) {
                return;
            }
            this.bold = bold;
            paint.setFakeBoldText(bold);
            invalidate();
        }

        public void setText(String text) {
            // Invalidates only when the text actually changes, handling null on either side.
            if (null == text ? null != this.text : !text.equals(this.text)) {
                // "0" is stored as null, so an empty cell and a zero value both draw nothing.
                if (TextUtils.isEmpty(text) || text.equals("0")){
                    this.text = null;
                    invalidate();
                }else {
                    this.text = text;
                    invalidate();
                }
            }
        }

        /**
         * If paint does not exist yet, the colour is only recorded. setupPaint later applies it, or
         * its own red colour if none was recorded.
         */
        public void setTextColor(int textColor) {
            if (textColor != this.textColor) {
                this.textColor = textColor;
                if (null != paint) {
                    paint.setColor(textColor);
                    invalidate();
                }
            }
        }
    }
