/*
 * Shows a text bubble over the holder's root view, placed beside a target rectangle. The setters
 * fill in a TipView and some local options. show adds the bubble while it is invisible, then a
 * posted place call reads its measured size, converts the target into root coordinates, picks x
 * and y from the position and alignment, and records where the arrow should point. close cancels a
 * pending auto-hide, detaches the bubble and clears root, which both place and isShowing depend
 * on.
 */
package com.minovex.business.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text bubble with an arrow, shown over the window next to a view (or next to a rectangle given
 * in that view's coordinates). It is built with {@link #create}, styled through its setters, then
 * {@link #show shown}; {@link #close} removes it and tells the hide listener.
 */
public class ViewTooltip {

    public enum ALIGN {START, CENTER, END}

    public enum Position {LEFT, RIGHT, TOP, BOTTOM}

    public interface ListenerHide {
        void onHide(View view);
    }

    private final View holder;
    /**
     * Given in the holder's own coordinates; null makes the whole holder the target.
     */
    @Nullable
    private final RectF anchor;
    private final TipView tipView;
    private ALIGN align = ALIGN.CENTER;
    /**
     * Gap in pixels between the target and the bubble, added on the side given by position.
     */
    private int distance;
    private boolean autoHide;
    private long autoHideMillis;
    private boolean clickToHide = true;
    private ListenerHide hideListener;
    /**
     * Set by show and cleared by close; place does nothing while it is null.
     */
    private ViewGroup root;
    /**
     * Held as one instance so that removeCallbacks in close cancels exactly the runnable that show
     * posted.
     */
    private final Runnable closeRunnable = this::close;

    private ViewTooltip(Context context, View holder, @Nullable RectF anchor) {
        this.holder = holder;
        this.anchor = anchor;
        this.tipView = new TipView(context);
    }

    public static ViewTooltip create(Context context, View holder, @Nullable RectF anchor) {
        return new ViewTooltip(context, holder, anchor);
    }

    public ViewTooltip align(ALIGN align) {
        this.align = align;
        return this;
    }

    public ViewTooltip position(Position position) {
        tipView.position = position;
        // Padding depends on position, since the arrow's side gets extra room.
        tipView.updatePadding();
        return this;
    }

    public ViewTooltip text(String text) {
        tipView.setText(text);
        return this;
    }

    public ViewTooltip textColor(int color) {
        tipView.setTextColor(color);
        return this;
    }

    public ViewTooltip textSize(int unit, float size) {
        tipView.setTextSize(unit, size);
        return this;
    }

    public ViewTooltip color(int color) {
        tipView.bubblePaint.setColor(color);
        tipView.invalidate();
        return this;
    }

    public ViewTooltip shadow(boolean shadow) {
        // A radius of 0 clears the shadow layer; the change takes effect on the next draw, as
        // nothing is invalidated here.
        tipView.bubblePaint.setShadowLayer(shadow ? 4 : 0, 0, shadow ? 2 : 0, Color.argb(60, 0, 0, 0));
        return this;
    }

    public ViewTooltip padding(int left, int top, int right, int bottom) {
        // Base padding, before updatePadding adds the arrow's share.
        tipView.basePadding = new int[]{left, top, right, bottom};
        tipView.updatePadding();
        return this;
    }

    public ViewTooltip corner(int radius) {
        // Read on the next draw; the view is not invalidated here.
        tipView.corner = radius;
        return this;
    }

    public ViewTooltip arrowSize(int size) {
        tipView.arrowSize = size;
        tipView.updatePadding();
        return this;
    }

    public ViewTooltip distance(int distance) {
        this.distance = distance;
        return this;
    }

    public ViewTooltip autoHide(boolean autoHide, long millis) {
        this.autoHide = autoHide;
        this.autoHideMillis = millis;
        return this;
    }

    public ViewTooltip clickToHide(boolean clickToHide) {
        this.clickToHide = clickToHide;
        return this;
    }

    public ViewTooltip onHide(ListenerHide listener) {
        this.hideListener = listener;
        return this;
    }

    public boolean isShowing() {
        return tipView.getParent() != null;
    }

    /**
     * Adds the bubble to the holder's root view and places it once it has been measured.
     */
    public void show() {
        View rootView = holder.getRootView();
        // Returns early when the root is not a ViewGroup or the bubble is already attached, so a
        // second show adds nothing.
        if (!(rootView instanceof ViewGroup) || isShowing()) {
            return;
        }
        root = (ViewGroup) rootView;
        // Kept invisible because its size is unknown until layout; place makes it visible.
        tipView.setVisibility(View.INVISIBLE);
        root.addView(tipView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tipView.setOnClickListener(v -> {
            if (clickToHide) {
                close();
            }
        });
        // Deferred with post so that place reads the size after the add, not during this call.
        tipView.post(this::place);
        if (autoHide) {
            tipView.postDelayed(closeRunnable, autoHideMillis);
        }
    }

    public void close() {
        // Cancels a pending auto-hide so that it cannot close a later showing.
        tipView.removeCallbacks(closeRunnable);
        // The listener runs only when the bubble was actually attached to this root, so repeated
        // close calls report one hide.
        if (root != null && tipView.getParent() == root) {
            root.removeView(tipView);
            if (hideListener != null) {
                hideListener.onHide(tipView);
            }
        }
        root = null;
    }

    private void place() {
        // Covers close running before the posted place call.
        if (root == null) {
            return;
        }
        int[] holderPos = new int[2];
        int[] rootPos = new int[2];
        holder.getLocationInWindow(holderPos);
        root.getLocationInWindow(rootPos);
        RectF target = anchor != null ? new RectF(anchor)
                : new RectF(0, 0, holder.getWidth(), holder.getHeight());
        // Shifts the target into root coordinates: a holder at window (100,200) and a root at
        // (0,50) move it by (100,150).
        target.offset(holderPos[0] - rootPos[0], holderPos[1] - rootPos[1]);
        int w = tipView.getWidth();
        int h = tipView.getHeight();
        float x;
        float y;
        switch (tipView.position) {
            case LEFT:
                x = target.left - w - distance;
                y = alignOn(target.top, target.bottom, h);
                break;
            case RIGHT:
                x = target.right + distance;
                y = alignOn(target.top, target.bottom, h);
                break;
            case BOTTOM:
                x = alignOn(target.left, target.right, w);
                y = target.bottom + distance;
                break;
            case TOP:
            default:
                x = alignOn(target.left, target.right, w);
                y = target.top - h - distance;
                break;
        }
        // Only x is clamped into the root. With root width 1080, bubble width 300 and x 900, x
        // becomes 780; y is left as computed.
        x = Math.max(0, Math.min(x, root.getWidth() - w));
        // The arrow's offset along the bubble edge, measured from the bubble's own left or top, so
        // it still points at the target centre after clamping.
        tipView.arrowAt = tipView.position == Position.TOP || tipView.position == Position.BOTTOM
                ? target.centerX() - x : target.centerY() - y;
        tipView.setX(x);
        tipView.setY(y);
        tipView.setVisibility(View.VISIBLE);
        tipView.invalidate();
    }

    /**
     * For start 100, end 300 and size 120: START gives 100, END gives 180 and CENTER gives 140.
     */
    private float alignOn(float start, float end, int size) {
        switch (align) {
            case START:
                return start;
            case END:
                return end - size;
            case CENTER:
            default:
                return (start + end - size) / 2f;
        }
    }

    /**
     * The bubble: a rounded rectangle with an arrow on the side that faces the target.
     */
    @SuppressLint("ViewConstructor")
    private static class TipView extends AppCompatTextView {
        private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF rect = new RectF();
        private Position position = Position.TOP;
        private int[] basePadding = {0, 0, 0, 0};
        private int corner;
        private int arrowSize;
        /**
         * Negative until place runs, and onDraw then centres the arrow on the edge.
         */
        private float arrowAt = -1;

        TipView(Context context) {
            super(context);
            bubblePaint.setColor(Color.DKGRAY);
            setTextColor(Color.WHITE);
        }

        void updatePadding() {
            // The arrow lies on the side facing the target, opposite the position name: TOP puts
            // the bubble above the target, with its arrow and the extra padding at the bottom.
            setPadding(basePadding[0] + (position == Position.RIGHT ? arrowSize : 0),
                    basePadding[1] + (position == Position.BOTTOM ? arrowSize : 0),
                    basePadding[2] + (position == Position.LEFT ? arrowSize : 0),
                    basePadding[3] + (position == Position.TOP ? arrowSize : 0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            // The rounded body leaves the arrow's strip free on that same side.
            rect.set(position == Position.RIGHT ? arrowSize : 0,
                    position == Position.BOTTOM ? arrowSize : 0,
                    w - (position == Position.LEFT ? arrowSize : 0),
                    h - (position == Position.TOP ? arrowSize : 0));
            path.reset();
            path.addRoundRect(rect, corner, corner, Path.Direction.CW);
            if (arrowSize > 0) {
                boolean horizontal = position == Position.TOP || position == Position.BOTTOM;
                float at = arrowAt >= 0 ? arrowAt : (horizontal ? w : h) / 2f;
                // Keeps the arrow clear of the rounded corners: with width 200, corner 8 and
                // arrowSize 10 it stays within 18 to 182.
                at = Math.max(corner + arrowSize, Math.min(at, (horizontal ? w : h) - corner - arrowSize));
                switch (position) {
                    case TOP:
                        // The arrow runs from the body's bottom edge down to the view's bottom,
                        // pointing at a target below.
                        path.moveTo(at - arrowSize, rect.bottom);
                        path.lineTo(at, h);
                        path.lineTo(at + arrowSize, rect.bottom);
                        break;
                    case BOTTOM:
                        path.moveTo(at - arrowSize, rect.top);
                        path.lineTo(at, 0);
                        path.lineTo(at + arrowSize, rect.top);
                        break;
                    case LEFT:
                        path.moveTo(rect.right, at - arrowSize);
                        path.lineTo(w, at);
                        path.lineTo(rect.right, at + arrowSize);
                        break;
                    case RIGHT:
                    default:
                        path.moveTo(rect.left, at - arrowSize);
                        path.lineTo(0, at);
                        path.lineTo(rect.left, at + arrowSize);
                        break;
                }
                path.close();
            }
            // The bubble is drawn before super.onDraw so the text appears on top of it.
            canvas.drawPath(path, bubblePaint);
            super.onDraw(canvas);
        }
    }
}
