/*
 * Draws ten dot sprites that keep flying out from a point half the view's width in from its left
 * and top edges, once a bitmap loaded through Glide arrives. start may be called before the bitmap
 * or the layout is ready: it records the request, and the load callback or onLayout calls start
 * again once both exist. One infinite ValueAnimator feeds millisecond deltas to every dot. A
 * finished dot gets fresh random parameters, so the ten keep cycling until stop.
 */
package com.minovex.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.crash.callback.ValueCallback;
import com.minovex.crash.ui.ImageTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DotView extends View {

    /**
     * Finish callback shared by all dots. It re-randomizes the finished dot in place, so no
     * particles are created or dropped.
     */
    private final ValueCallback<DotParticle> dotRecycler;

    private Bitmap bitmap;
    private AccelerateInterpolator interpolator;
    private float lastProgress;
    private ValueAnimator animator;
    private List<DotParticle> dots;
    private Random random;
    private boolean animating, bitmapLoaded;
    private int halfWidth;

    public DotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotRecycler = this::setDrawableAnimParams;
        loadBitmap(context);
    }

    private void loadBitmap(Context context) {
        dots = new ArrayList<>();
        random = new Random();
        interpolator = new AccelerateInterpolator();

        // 10 dot
        for (int i = 0; i < 10; i++) {
            DotParticle dot = new DotParticle();
            dots.add(dot);
        }

        Glide.with(context)
                .asBitmap()
                .load(R.mipmap.game_result_dot_icon)
                .into(new ImageTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        bitmap = resource;
                        bitmapLoaded = true;
                        if (animating) {
                            // Posted so that start runs on the view's thread after the load
                            // callback returns. This happens only if start was already requested.
                            post(DotView.this::start);
                        }
                    }
                });
    }

    private void prepareDot(DotParticle particle) {
        particle.setup(bitmap, interpolator);
        particle.setFinishCallback(dotRecycler);
    }

    private void setDrawableAnimParams(DotParticle dot) {
        int rotate = random.nextInt(360);
        // startY is the travel distance, from 0.8 to 1.2 times halfWidth: halfWidth 100 gives
        // nextInt(40) + 80, that is 80 to 119px. Duration is 6000 to 7999 ms and rotation 0 to 359
        // degrees.
        int startY = random.nextInt((int) (halfWidth * 0.4)) + (int) (halfWidth * 0.8);
        int duration = random.nextInt(2000) + 6000;

        dot.start(rotate, startY, duration);
    }

    public void stop() {
        animating = false;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void start() {
        animating = true;
        // Before the first layout halfWidth is too small for the random bounds; onLayout replays
        // start() once it is known.
        if (!bitmapLoaded || halfWidth < 3) {
            return;
        }
        for (DotParticle dot : dots) {
            prepareDot(dot);
            setDrawableAnimParams(dot);
        }
        // A later start reuses the existing animator and its single update listener rather than
        // adding another.
        if (animator != null) {
            animator.start();
            return;
        }
        // Values run linearly from 0 to 2000 over 2000 ms, so the difference between frames is in
        // elapsed milliseconds.
        animator = ValueAnimator.ofFloat(0, 2000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000);
        animator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            // On each repeat the value drops back near 0. Resetting lastProgress keeps the delta
            // non-negative: 1990 followed by 12 gives a delta of 12.
            if (progress < lastProgress) {
                lastProgress = 0f;
            }
            float delta = progress - lastProgress;
            lastProgress = progress;
            for (DotParticle dot : dots) {
                dot.update(delta);
            }
            invalidate();
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // After stop, later draw passes paint nothing.
        if (!bitmapLoaded || !animating) {
            return;
        }

        for (DotParticle dot : dots) {
            dot.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        halfWidth = getWidth() / 2;
        for (DotParticle dot : dots) {
            // Each dot sits halfWidth from both the left and the top, which is the center only
            // when the view is square.
            dot.setPosition(halfWidth, halfWidth);
        }
        // Replays a start that was requested before layout, unless the animator is already
        // running.
        if (animating && bitmapLoaded && (animator == null || !animator.isRunning())) {
            start();
        }
    }

    public void setColorFilter(int color) {
        // MULTIPLY tints the dot bitmap by the color. The dots exist from construction, so this
        // can be called before start.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
        for (DotParticle dot : dots) {
            dot.setColorFilter(colorFilter);
        }
    }
}
