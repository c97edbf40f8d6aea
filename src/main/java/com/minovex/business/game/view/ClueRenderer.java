/*
 * Draws one line's clue header for a nonogram board: the background box, each run-count number,
 * optional cursor highlights and a completion bitmap. setClues stores the clues, works out whether
 * every clue is finished and whether any has a run count for the grid size, and sizes the text
 * from the grid size and clue count. setBounds derives the inset content rectangle. drawClues
 * draws nothing until both have run. The nested style holder owns every Paint and color, and two
 * animators recolor its fill paints and invalidate the view on each frame.
 */
package com.minovex.business.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.utils.FontUtils;
import com.minovex.common.utils.WindowUtil;
import com.minovex.data.bean.LineClue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClueRenderer {
    private final BaseNonogramView view;
    private final BaseNonogramView.HeadStyle listener;
    private List<LineClue> clues;
    /**
     * One RectF per clue, indexed like clues and overwritten on every draw with that number's box
     * so highlight outlines can be placed around it.
     */
    private final List<RectF> cellRects;
    private float digitHeight;
    private float spaceWidth;
    private Rect bounds;
    private RectF strokeRect;
    /**
     * Space-joined clue text from the last setClues; an identical string makes the next call skip
     * all text sizing.
     */
    private String lastText;
    /**
     * Lets setClues skip re-measuring space and digit metrics when the computed size has not
     * changed.
     */
    private float lastTextSize;
    /**
     * True only when no clue reports itself incomplete; selects the complete text paints and the
     * complete background color.
     */
    private boolean complete;
    /**
     * True when any clue has a run count for the grid size; drawClues then draws every number with
     * a dimmed paint.
     */
    private boolean matched;
    private float textWidth;
    private Rect textBounds;
    private boolean showClues = true;
    private boolean flashing;
    private boolean filled;
    /**
     * Base text dimension by grid size; key -1 is the fallback for any size not listed.
     */
    private static final Map<Integer, Integer> dimenBySize;
    private boolean hidden;
    private RectF contentRect;
    /**
     * Applied to whichever paint draws each number, so it persists on the shared paints between
     * draws.
     */
    private int textAlpha = 255;
    private boolean drawText = true; // 文字是否绘制
    @Nullable
    private ValueAnimator fillAnimator;
    private final Context context;
    private final boolean fullSize;
    public boolean compact;
    private final ClueStyles styles;
    private float digitWidth;

    static {
        dimenBySize = new HashMap<>();
        dimenBySize.put(5, R.dimen.dp_17);
        dimenBySize.put(10, R.dimen.dp_16);
        dimenBySize.put(15, R.dimen.dp_12);
        dimenBySize.put(20, R.dimen.dp_12);
        dimenBySize.put(-1, R.dimen.dp_11);
    }

    private final boolean vertical;

    public ClueRenderer(Context context, BaseNonogramView view,
                        BaseNonogramView.HeadStyle listener, boolean vertical, boolean fullSize) {
        this.context = context;
        this.vertical = vertical;
        this.fullSize = fullSize;
        this.view = view;
        this.listener = listener;
        styles = new ClueStyles();
        // The complete field is still false here, so the default fill starts with the non-complete
        // color until setClues or refreshColors runs.
        styles.init(listener, fullSize, complete);
        cellRects = new ArrayList<>();
    }

    /**
     * Gives two-digit numbers a letter spacing of -0.09 em on API 21 and above. The reset call
     * after each draw sets it back to zero, because the same Paint objects serve every clue. Below
     * API 21 nothing changes.
     */
    private void applyLetterSpacing(Paint textPaint, boolean isDoubleSpace, boolean reset) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (reset) {
                textPaint.setLetterSpacing(0);
            } else {
                if (isDoubleSpace) {
                    textPaint.setLetterSpacing(-0.09f);
                } else {
                    textPaint.setLetterSpacing(0);
                }
            }
        }
    }

    /**
     * Picks the complete pair of paints when the whole line is complete or this clue is valid, and
     * the dimmed member of a pair when isDoubleSpace is true. For example, an invalid clue "12" on
     * an incomplete line gets dimmedTextPaint.
     */
    public Paint pickPaint(boolean valid, boolean isDoubleSpace) {
        if (complete || valid) {
            return isDoubleSpace ? styles.completeDimmedTextPaint : styles.completeTextPaint;
        }
        return isDoubleSpace ? styles.dimmedTextPaint : styles.textPaint;
    }

    public void draw(Canvas canvas) {
        drawClues(canvas, false, null, null, null, null);
    }

    /**
     * highlightColors must hold one color for each match between drawingCursors and a clue index.
     * The colors are taken in order of those matches across all clues.
     */
    public void drawClues(Canvas canvas, boolean highlight,
                          List<Integer> drawingCursors, @Nullable Paint textHighlight,
                          @Nullable Paint highlightPaint, int[] highlightColors) {
        if (clues == null || clues.size() == 0) {
            return;
        }
        if (contentRect == null) {
            return;
        }
        // A filled header gets the selection color plus an outline, with no flash layer or inset
        // stroke.
        if (filled) {
            canvas.drawRoundRect(contentRect, styles.cornerRadius, styles.cornerRadius, styles.fillPaint);
            canvas.drawRoundRect(contentRect, styles.cornerRadius, styles.cornerRadius, styles.borderPaint);
        } else {
            Paint fillPaint = styles.defaultFillPaint;
            if (flashing) {
                fillPaint = styles.completeFillPaint;
            }
            if (highlight) {
                if (highlightPaint != null) {
                    canvas.drawRoundRect(contentRect, styles.cornerRadius, styles.cornerRadius, highlightPaint);
                } else {
                    canvas.drawRoundRect(contentRect, styles.cornerRadius, styles.cornerRadius, styles.backgroundPaint);
                }
            } else {
               canvas.drawRoundRect(contentRect, styles.cornerRadius, styles.cornerRadius, fillPaint);
            }
            // Always drawn over the fill; it is transparent except while fadeOutHighlight animates
            // it.
            canvas.drawRoundRect(contentRect, styles.cornerRadius, styles.cornerRadius, styles.flashPaint);
            if (strokeRect == null) {
                strokeRect = new RectF();
            }
            strokeRect.set(contentRect);
            // In the stacked layout the stroke's top edge moves down by half the stroke width so
            // it lies inside contentRect; a 2 px hairline moves it down 1 px.
            if (vertical == false) {
                strokeRect.top = contentRect.top + styles.strokePaint.getStrokeWidth() / 2.f;
            }
            canvas.drawRoundRect(strokeRect, styles.cornerRadius, styles.cornerRadius, styles.strokePaint);
        }

        if (hidden) {
            // 隐藏了头标 不进行字和框的绘制
            return;
        }

        if (!showClues) {
            return;
        }
        if (vertical) {


            // Gap between numbers: the configured head margin at full size, otherwise the width of
            // one space.
            final float margin = fullSize ? listener.getHeadTextMargin() : spaceWidth;
            // The row starts where the whole measured text would end at the right edge, less
            // styles.digitHeight. Both coordinates are then truncated to whole pixels. The
            // baseline centers the digit height: bounds top 100, height 40 and digitHeight 12 give
            // bottomY 126.
            float rightX = bounds.left + (int) (bounds.width() - textWidth) - styles.digitHeight;
            float bottomY = bounds.top + (bounds.height() / 2.f) + digitHeight / 2.f;
            rightX = (int) rightX;
            bottomY = (int) bottomY;
            int highIndex = 0;

            for (int clueIdx = 0; clueIdx < clues.size(); clueIdx++) {
                LineClue clue = clues.get(clueIdx);
                String n = clue.runCountText();

                // A two-character number gets a box two digit widths wide.
                boolean isDouble = n.length() == 2;
                Paint paint = pickPaint(clue.isValid(), matched || isDouble);
                RectF rectF = cellRects.get(clueIdx);
                if (isDouble) {
                    rectF.set(rightX, bottomY - digitHeight, rightX + digitWidth * 2, bottomY);
                } else {
                    rectF.set(rightX, bottomY - digitHeight, rightX + digitWidth, bottomY);
                }
                // For each cursor equal to this index, the code takes the next highlight color and
                // draws a rounded box around the number. The box is padded by half the padding
                // sideways and the full padding vertically. textHighlight, given the same size,
                // then replaces the paint for this number.
                if (highlight && drawingCursors != null) {
                    for (Integer drawingCursor : drawingCursors) {
                        if (clueIdx == drawingCursor) {
                            styles.highlightPaint.setColor(highlightColors[highIndex]);
                            highIndex++;
                            styles.outlineRect.set(rectF.left - styles.padding / 2.f, rectF.top - styles.padding,
                                rectF.right + styles.padding / 2.f, rectF.bottom + styles.padding);
                            canvas.drawRoundRect(styles.outlineRect, styles.padding, styles.padding, styles.highlightPaint);

                            float textSize = paint.getTextSize();
                            if (textHighlight != null) {
                                textHighlight.setTextSize(textSize);
                                paint = textHighlight;
                            }
                        }
                    }
                }

                applyLetterSpacing(paint, isDouble, false);
                paint.setAlpha(textAlpha);

                if (drawText) {
                    canvas.drawText(n, rightX, bottomY, paint);
                }

                applyLetterSpacing(paint, isDouble, true);

                // Each number advances the pen by its box width plus the margin; with digitWidth
                // 10 and margin 5, "12" moves it 25 and "3" moves it 15.
                if (isDouble) {
                    rightX = rightX + margin + digitWidth * 2;
                } else {
                    rightX = rightX + margin + digitWidth;
                }
            }

        } else {
            final float margin = spaceWidth * 2;
            // The full stack height is each digit height plus the gaps plus styles.digitWidth, and
            // topY is the first baseline, so the stack sits at the bottom. Example: top 0, height
            // 200, digitHeight 10, margin 8, three clues and styles.digitWidth 6 give 52 and
            // baselines 158, 176, 194.
            float textHeight = digitHeight * clues.size() + margin * (clues.size() - 1) + styles.digitWidth;
            float topY = bounds.top + (bounds.height() - textHeight + digitHeight);

            int highIndex = 0;
            for (int clueIdx = 0; clueIdx < clues.size(); clueIdx++) {
                LineClue clue = clues.get(clueIdx);
                String n = clue.runCountText();

                boolean isDouble = n.length() == 2;

                Paint paint = pickPaint(clue.isValid(), matched || isDouble);
                RectF rectF = cellRects.get(clueIdx);
                int topX;
                if (isDouble) {
                    // Each number is centered horizontally on its own width and truncated to a
                    // whole pixel.
                    topX = (int) (bounds.left + (bounds.width() / 2.f - digitWidth * 2 / 2.0f));

                    rectF.set(topX, topY - digitHeight, topX + digitWidth * 2, topY);
                } else {
                    topX = (int) (bounds.left + (bounds.width() / 2.f - digitWidth / 2.0f));
                    rectF.set(topX, topY - digitHeight, topX + digitWidth, topY);
                }
                if (highlight && drawingCursors != null) {
                    for (Integer drawingCursor : drawingCursors) {
                        if (clueIdx == drawingCursor) {
                            styles.highlightPaint.setColor(highlightColors[highIndex]);
                            highIndex++;
                            // In this layout the outline is padded by half the padding on all four
                            // sides.
                            styles.outlineRect.set(rectF.left - styles.padding / 2.f, rectF.top - styles.padding / 2.f,
                                rectF.right + styles.padding / 2.f, rectF.bottom + styles.padding / 2.f);
                            canvas.drawRoundRect(styles.outlineRect, styles.padding, styles.padding, styles.highlightPaint);

                            float textSize = paint.getTextSize();
                            if (textHighlight != null) {
                                textHighlight.setTextSize(textSize);
                                paint = textHighlight;
                            }
                        }
                    }
                }

                applyLetterSpacing(paint, isDouble, false);
                paint.setAlpha(textAlpha);

                if (drawText) {
                    canvas.drawText(n, 0, n.length(), topX, topY, paint);
                }

                applyLetterSpacing(paint, isDouble, true);

                topY = topY + digitHeight + margin;
            }
        }


        // The completion bitmap is drawn only for a complete line, and only when neither hidden
        // nor showClues ended the draw early. It sits at the left and is centered vertically in
        // the row layout, or is centered horizontally at the top when stacked.
        Bitmap fillCompleteBitmap = view.getFillCompleteBitmap();
        if (fillCompleteBitmap != null && complete) {
            float x, y;
            if (vertical) {
                x = contentRect.left;
                y = contentRect.top + (contentRect.height() / 2.f - fillCompleteBitmap.getHeight() / 2.f);
            } else {
                x = contentRect.left + (contentRect.width() / 2.f - fillCompleteBitmap.getWidth() / 2.f);
                y = contentRect.top;

            }
            canvas.drawBitmap(fillCompleteBitmap, x, y, styles.bitmapPaint);
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Fades the flash layer from the error color to transparent. ArgbEvaluator blends each color
     * channel separately instead of the packed int. The animator is kept in fillAnimator so
     * cancelAnimation can stop it; cancelling forces transparency and clears the field.
     */
    public void fadeOutHighlight(long duration) {
        fillAnimator = ValueAnimator.ofInt(styles.highlightColor, Color.TRANSPARENT);

        fillAnimator.setDuration(duration);
        fillAnimator.setEvaluator(new ArgbEvaluator());
        fillAnimator.setInterpolator(new AccelerateInterpolator());
        fillAnimator.addUpdateListener(animation -> {
            Object animatedValue = animation.getAnimatedValue();
            styles.flashPaint.setColor((Integer) animatedValue);
            view.invalidate();
        });
        fillAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                styles.flashPaint.setColor(Color.TRANSPARENT);
                view.invalidate();
                fillAnimator = null;
            }
        });
        fillAnimator.start();
    }

    /**
     * Switches drawClues to completeFillPaint, starting at the default color. After a 250 ms delay
     * it animates to the complete color over 30 ms. The end listener clears flashing so the
     * default fill returns. This animator is not stored, so cancelAnimation does not stop it.
     */
    public void flashHighlight() {
        int startingColor = styles.defaultColor;
        styles.completeFillPaint.setColor(startingColor);
        flashing = true;
        view.invalidate();
        ValueAnimator fadeOutAnimator = ValueAnimator.ofInt(startingColor, styles.completeColor);
        fadeOutAnimator.setDuration(30);
        fadeOutAnimator.setEvaluator(new ArgbEvaluator());
        fadeOutAnimator.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimator.addUpdateListener(animation -> {
            Object animatedValue = animation.getAnimatedValue();
            styles.completeFillPaint.setColor((Integer) animatedValue);
            view.invalidate();
        });
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                flashing = false;
                view.invalidate();
            }
        });
        fadeOutAnimator.setStartDelay(250);
        fadeOutAnimator.start();
    }

    public void setShowClues(boolean showClues) {
        this.showClues = showClues;
    }

    /**
     * clues must be non-null. complete, matched and the default fill color are recomputed on every
     * call, even when the early return below skips resizing.
     */
    public void setClues(List<LineClue> clues, int gridSize) {
        this.clues = clues;
        StringBuilder newText = new StringBuilder();
        matched = false;
        complete = true;
        for (LineClue clue : clues) {
            if (clue.isIncomplete()) {
                complete = false;
            }

            if (clue.hasRunCount(gridSize)) {
                matched = true;
            }

            if (!TextUtils.isEmpty(clue.runCountText())) {
                newText.append(clue.runCountText()).append(" ");
            }
        }
        if (complete) {
            styles.defaultFillPaint.setColor(styles.completeColor);
        } else {
            styles.defaultFillPaint.setColor(styles.defaultColor);
        }

        // The list is rebuilt only when the clue count changes, since drawClues reads one rect per
        // clue index.
        if (clues.size() != cellRects.size()) {
            cellRects.clear();
            for (LineClue clue : clues) {
                cellRects.add(new RectF());
            }
        }

        String textString = newText.toString();

        // Identical joined text skips sizing. A change of gridSize, compact or fullSize with the
        // same text therefore keeps the previous size.
        if (!TextUtils.isEmpty(lastText) && lastText.equals(textString)) {
            return;
        }
        int clueCount = clues.size();
        lastText = textString;

        Integer digitDimen;
        float textSize;
        if (dimenBySize.containsKey(gridSize)) {
            digitDimen = dimenBySize.get(gridSize);
        } else {
            digitDimen = dimenBySize.get(-1);
        }
        if (digitDimen == null) {
            digitDimen = R.dimen.dp_11;
        }

        textSize = WindowUtil.dimenToPx(context, digitDimen);

        // Compact mode shrinks the base size by 3 dp for grid size 20 and 2 dp for grid size 15.
        if (compact) {
            if (gridSize == 20) {
                int dimen = WindowUtil.dimenToPx(context, R.dimen.dp_3);
                textSize -= dimen;
            } else if (gridSize == 15) {
                int dimen = WindowUtil.dimenToPx(context, R.dimen.dp_2);
                textSize -= dimen;
            }
        }

        // More numbers mean smaller text, with the horizontal-row case shrunk less. For example, a
        // 48 px base on grid 10 with five clues becomes 30.72 px in the row layout, or 25.92 px
        // stacked.
        if (gridSize == 10) {
            if (clueCount >= 5) {
                // 10X10 的时候 数字很多
                textSize *= vertical ? 0.64f : 0.54f;
            } else {

                if (clueCount == 4) {
                    textSize *= vertical ? 0.78f : 0.7f;
                }
            }
        } else {
            if (gridSize == 15 || gridSize == 20) {
                if (clueCount == 5) {
                    textSize *= vertical ? 0.81f : 0.77f;
                } else if (clueCount > 5) {
                    textSize *= vertical ? 0.69f : 0.63f;
                }
            }
        }

        // Full size ignores all of the above and uses a fixed 14 dp.
        if (fullSize) {
            textSize = WindowUtil.dimenToPx(context, R.dimen.dp_14);
        }

        styles.textPaint.setTextSize(textSize);
        styles.completeTextPaint.setTextSize(textSize);

        styles.dimmedTextPaint.setTextSize(textSize);
        styles.completeDimmedTextPaint.setTextSize(textSize);
        // Only the row layout positions itself by the full text width. This measurement sits
        // before the size guard, so it tracks every text change.
        if (vertical) {
            textWidth = styles.textPaint.measureText(lastText);
        }

        // Space and digit metrics depend only on text size, so they are reused when it is
        // unchanged.
        if (lastTextSize == textSize) {
            return;
        }

        lastTextSize = textSize;

        spaceWidth = styles.textPaint.measureText(" ");

        // The glyph 8 sets the width and height of every digit cell, so all numbers of the same
        // length get equal boxes.
        digitWidth = styles.textPaint.measureText("8");
        if (textBounds == null) {
            textBounds = new Rect();
        }
        styles.textPaint.getTextBounds("8", 0, 1, textBounds);
        digitHeight = textBounds.height();
    }

    public void setDrawText(boolean drawText) {
        this.drawText = drawText;
    }

    /**
     * Builds contentRect from bounds, inset by the hairline on the top and bottom in the row
     * layout, or on the left and right when stacked. Full size adds 5 dp on the left or 0.33 dp on
     * the top. drawClues also reads bounds directly for text placement.
     */
    public void setBounds(Rect bounds) {
        this.bounds = bounds;
        if (contentRect == null) {
            contentRect = new RectF();
        }


        int strokeAdjustY = listener.getHeadHairline();
        int strokeAdjustX = listener.getHeadHairline();
        if (vertical) {
            strokeAdjustX = 0;
        } else {
            strokeAdjustY = 0;
        }
        float startX = bounds.left + strokeAdjustX;
        float startY = bounds.top + strokeAdjustY;
        float right = bounds.right - strokeAdjustX;
        float bottom = bounds.bottom - strokeAdjustY;
        if (fullSize) {
            if (vertical) {
                startX += WindowUtil.dimenToPx(context, R.dimen.dp_5);
            } else {
                startY += WindowUtil.dimenToPx(context, R.dimen.dp_0_33f);
            }
        }
        contentRect.set(startX, startY, right, bottom);
    }


    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setTextAlpha(int alpha) {
        this.textAlpha = alpha;
    }

    /**
     * cancel() runs the cancel listener, which sets the flash paint to transparent and invalidates
     * the view before the field is cleared here.
     */
    public void cancelAnimation() {
        if (fillAnimator != null) {
            fillAnimator.cancel();
            fillAnimator = null;
        }
    }

    /**
     * Re-reads every color from the config, using the current complete flag for the default fill.
     */
    protected void refreshColors() {
        styles.applyColors(complete);
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }


    /**
     * Holds the Paint objects and colors shared by one renderer. init must run once before any
     * drawing, and applyColors can run again later to pick up new config colors.
     */
    static class ClueStyles {
        private Paint textPaint;
        private Paint dimmedTextPaint;
        private Paint backgroundPaint;
        private Paint completeDimmedTextPaint;
        private Paint completeTextPaint;
        private Paint completeFillPaint;
        private Paint defaultFillPaint;
        private Paint fillPaint;
        private Paint highlightPaint;
        private Paint flashPaint;
        private Paint strokePaint;
        private Paint borderPaint;

        private Paint bitmapPaint;

        private int defaultColor;
        private int completeColor;
        private int highlightColor;
        /**
         * These hold the config's head stroke width and head padding, not measured text, and serve
         * as fixed layout offsets in drawClues.
         */
        private float digitWidth;
        private float digitHeight;
        private int padding;
        private int cornerRadius;
        private RectF outlineRect;
        private BaseNonogramView.HeadStyle config;
        private boolean isLarge;

        private Typeface loadTypeface() {
            return FontUtils.getTypeface();
        }

        /**
         * Large mode fills with the guide highlight color instead of the select color; the default
         * fill follows the complete flag.
         */
        private void applyColors(boolean complete) {
            int defaultTextColor = config.getHeadDefaultTextColor();
            int completeTextColor = config.getFillTextAllColor();
            int dimmedTextColor = config.getHeadHighlightTextColor();
            int completeDimmedColor = config.getHeadHighlightTextFillAllColor();
            highlightColor = config.getErrorColor();
            defaultColor = config.getHeadBgColor();
            int strokeColor = config.getHeadBgStrokeColor();
            completeColor = config.getHeadBgFillAllColor();
            int nonogramSelectColor = config.getNonogramSelectColor();

            if (isLarge) {
                nonogramSelectColor = config.getNonogramGuideHighlightColor();
            }

            if (complete) {
                defaultFillPaint.setColor(completeColor);
            } else {
                defaultFillPaint.setColor(defaultColor);
            }
            borderPaint.setColor(strokeColor);
            strokePaint.setColor(strokeColor);
            fillPaint.setColor(nonogramSelectColor);
            textPaint.setColor(defaultTextColor);
            dimmedTextPaint.setColor(dimmedTextColor);
            completeTextPaint.setColor(completeTextColor);
            completeDimmedTextPaint.setColor(completeDimmedColor);
            highlightPaint.setColor(highlightColor);
        }

        /**
         * Text paints start at the config's minimum head size and share one typeface; setClues
         * later replaces their size.
         */
        public void init(BaseNonogramView.HeadStyle config, boolean isLarge, boolean complete) {
            this.config = config;
            this.isLarge = isLarge;

            padding = config.getHeadPadding();

            float textSize = config.getHeadMinSize();

            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(loadTypeface());
            textPaint.setTextSize(textSize);

            dimmedTextPaint = new Paint();
            dimmedTextPaint.setAntiAlias(true);
            dimmedTextPaint.setTypeface(loadTypeface());
            dimmedTextPaint.setTextSize(textSize);


            outlineRect = new RectF();
            highlightPaint = new Paint();
            highlightPaint.setAntiAlias(true);

            backgroundPaint = new Paint();
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(Color.WHITE);
            backgroundPaint.setAntiAlias(true);

            completeDimmedTextPaint = new Paint();
            completeDimmedTextPaint.setAntiAlias(true);
            completeDimmedTextPaint.setTypeface(loadTypeface());
            completeDimmedTextPaint.setTextSize(textSize);

            completeTextPaint = new Paint();
            completeTextPaint.setAntiAlias(true);
            completeTextPaint.setTypeface(loadTypeface());
            completeTextPaint.setTextSize(textSize);

            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);

            defaultFillPaint = new Paint();
            defaultFillPaint.setStyle(Paint.Style.FILL);
            defaultFillPaint.setColor(defaultColor);

            completeFillPaint = new Paint();
            completeFillPaint.setStyle(Paint.Style.FILL);
            completeFillPaint.setColor(Color.TRANSPARENT);

            flashPaint = new Paint();
            flashPaint.setStyle(Paint.Style.FILL);
            flashPaint.setColor(Color.TRANSPARENT);

            backgroundPaint = new Paint();
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(Color.WHITE);
            backgroundPaint.setAntiAlias(true);

            int strokeWidth = config.getHeadHairline();

            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);

            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(strokeWidth);
            bitmapPaint = new Paint();

            digitHeight = config.getHeadStrokeWidth();
            digitWidth = config.getHeadPadding();
            cornerRadius = config.getHeadStrokeWidthBold();
            applyColors(complete);
        }
    }

}
