/*
 * Shows small tinted sprites falling from above the top edge down through the screen height.
 * Construction decodes one flower bitmap scaled to a fixed dp size and builds six color filters.
 * start runs two loops together: a spawn loop, posted every 20 ms, that takes a particle from the
 * recycled pool or creates one and gives it a random color, x, angle and duration; and an infinite
 * ValueAnimator whose frames advance every active particle and move finished ones back to the
 * pool. Both pools are HashMaps used as sets, with each particle as its own key and value.
 */
package com.minovex.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.CrashReporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public class ScatterView extends View {

    private PorterDuffColorFilter[] colorFilters;

    private int screenHeight;
    private     int startPositionY;

    private long repeatDuration;
    private Bitmap particleBitmap;
    private ValueAnimator animator;
    private float lastProgress;

    /**
     * -1 spawns without end, and a positive value limits spawn time to repeatCount × 3000 ms.
     * start reads it, so set it first.
     */
    private int repeatCount = -1;

    /**
     * Spawn steps before the first layout add no particle but keep scheduling, so the loop waits
     * until a width exists.
     */
    private boolean laidOut = false;

    private final HashMap<ScatterParticle, ScatterParticle> activeParticles = new HashMap<>();
    private final HashMap<ScatterParticle, ScatterParticle> recycledParticles = new HashMap<>();

    private final Random random = new Random();
    private final LinearInterpolator linearInterpolator = new LinearInterpolator();
    private final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

    /**
     * Once set, the next spawn step returns without posting another, which ends the loop.
     */
    private boolean stopped = false;

    /**
     * Bumped on each start(), so steps scheduled by an earlier spawn loop end themselves.
     */
    private int spawnGeneration;

    public ScatterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScatterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadResources();
    }


    /**
     * elapsed counts spawn time in 20 ms steps from the start of the loop, not wall-clock time.
     */
    private void spawnParticle(long elapsed) {
        if (stopped) {
            return;
        }
        if (laidOut) {
            ScatterParticle particle = null;
            if (recycledParticles.isEmpty()) {
                particle = new ScatterParticle(this, particleBitmap);
            } else {
                // Takes any one recycled particle; a HashMap has no order, so which one is not
                // defined.
                Iterator<ScatterParticle> iterator = recycledParticles.keySet().iterator();

                if (iterator.hasNext()) {
                    particle = iterator.next();
                    recycledParticles.remove(particle);
                }
                else {
                    particle = new ScatterParticle(this, particleBitmap);
                }
            }
            if (particle == null) {
                particle = new ScatterParticle(this, particleBitmap);
            }
            setDrawable(particle);
            activeParticles.put(particle, particle);
        }
        scheduleSpawn(elapsed);
    }



    /**
     * Doubles inSampleSize while half of each bitmap dimension, divided by it, still exceeds the
     * target in both dimensions. For a 200×300 bitmap and a 20×30 target, the check passes at 1, 2
     * and 4 (25×37 still exceeds 20×30) and fails at 8 (12×18), so the result is 8 and the decode
     * is 25×37.
     */
    private int calculateInSampleSize(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        int inSampleSize = 1;
        int halfBitmapHeight = bitmapHeight / 2;
        int halfBitmapWidth = bitmapWidth / 2;
        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width
        while ((halfBitmapHeight / inSampleSize) > viewHeight && (halfBitmapWidth / inSampleSize) > viewWidth) {
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

    private void loadResources() {
        // The start height is dp_30 above the view's top, so sprites enter from outside.
        // getAnimLength measures the fall from there to the screen height.
        startPositionY = -WindowUtil.dimenToPx(getContext(), R.dimen.dp_30);
        screenHeight = WindowUtil.getScreenSize(getContext())[1] ;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only reads the dimensions, without allocating pixels, so the sample
        // size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getContext().getResources(),R.mipmap.game_win_flower, options);
        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;

        int viewWidth = WindowUtil.dimenToPx(getContext(),R.dimen.dp_7);
        int viewHeight = WindowUtil.dimenToPx(getContext(), R.dimen.dp_9_4);

        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(bitmapWidth,bitmapHeight, viewWidth, viewHeight);

        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.game_win_flower, options);
        int bitmapGetWidth = bitmap.getWidth();
        int bitmapGetHeight = bitmap.getHeight();

        // These factors scale the decoded bitmap, larger or smaller, to exactly dp_7 by dp_9_4.
        float bitmapScaleX = viewWidth / (float) bitmapGetWidth;
        float bitmapScaleY = viewHeight / (float) bitmapGetHeight;

        // 创建操作图片用的 matrix 对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.setScale(bitmapScaleX, bitmapScaleY);

        // If the scaled copy throws, the error goes to CrashReporter with the scale and size
        // values, and the full-size resource is used unscaled.
        try {
            particleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapGetWidth, bitmapGetHeight, matrix, true);
        } catch (Exception e){
            e.printStackTrace();
            CrashReporter.getInstance().recordError(new Throwable("get scatterBitmap wrong: " + "bitmapScaleX = " + bitmapScaleX + " bitmapScaleY = " + bitmapScaleY + " bitmapGetHeight = " + bitmapGetHeight + " bitmapGetWidth = " + bitmapGetWidth, e));
            particleBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.game_win_flower);
        }

        int[] colorIds = new int[]{
                Color.parseColor("#FEF128"),
                Color.parseColor("#38CFF4"),
                Color.parseColor("#FF2BE2"),
                Color.parseColor("#2CE387"),
                Color.parseColor("#FFEBC8"),
                Color.parseColor("#FF5709"),
        };

        int count = colorIds.length;

        colorFilters = new PorterDuffColorFilter[count];
        for (int i = 0; i < count; i++) {
            // SRC_IN keeps the flower's shape but fills it entirely with one color.
            colorFilters[i] = new PorterDuffColorFilter(colorIds[i], PorterDuff.Mode.SRC_IN);
        }
    }


    /**
     * Captures the current generation so that a step posted before a later start does nothing when
     * it runs. With repeatCount -1 the next step is posted every time; otherwise only while
     * elapsed is at most repeatDuration, so repeatCount 2 gives 6000 ms and about 300 spawns.
     */
    private void scheduleSpawn(long elapsed) {
        final int generation = spawnGeneration;
        Runnable spawnStep = () -> {
            if (generation == spawnGeneration) {
                spawnParticle(elapsed + 20);
            }
        };
        if (repeatCount == -1) {
            postDelayed(spawnStep, 20);
        } else {
            if (elapsed <= repeatDuration) {
                postDelayed(spawnStep, 20);
            }
        }
    }


    private void setDrawable(ScatterParticle drawable) {
        // The 6 must equal the length of the colorFilters array built in loadResources.
        int stickerIndex = random.nextInt(6);
        PorterDuffColorFilter color = colorFilters[stickerIndex];

        int parentWidth = getWidth();
        if (parentWidth <= 0) {
            return;
        }
        int startX = random.nextInt(parentWidth);
        int rotate = random.nextInt(180);
        // x lies anywhere across the width, the angle is 0 to 179 degrees, and the fall time is
        // 1300 to 3299 ms.
        int duration = random.nextInt(2000) + 1300;

        drawable.start(color, startX, rotate, duration);
    }


    /**
     * Cancels the frame animator; the spawn loop ends at its next step.
     */
    public void stop() {
        stopped = true;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Expose a method to calculate the correct interpolation (these may be different for custom Interpolator types.
     *
     * @param elapsed how long has the drawable been animating
     * @param duration the duration of the animation in ms
     */
    public float interpolate(float elapsed, float duration) {
        // With the default factor, AccelerateInterpolator returns the square of its input: halfway
        // through the duration gives 0.25, so sprites start slowly and speed up.
        return accelerateInterpolator.getInterpolation(elapsed / duration);
    }

    public int getAnimLength() {
        // A 2000px screen height and a -90px start give 2090px, so at fraction 1 a sprite's anchor
        // point reaches the screen height.
        return screenHeight - startPositionY;
    }

    public int getStartPositionY(){
        return startPositionY;
    }

    public void start() {
        // repeatDuration changes only for positive counts; with -1 it is never consulted.
        if (repeatCount > 0) {
            repeatDuration = repeatCount * 3000;
        }

        // Cancelling the old animator and bumping the generation leave only one animator and one
        // spawn loop running.
        if (animator != null) {
            animator.cancel();
        }
        spawnGeneration++;
        animator = ValueAnimator.ofFloat(0, 2000);
        animator.setDuration(2000);
        animator.setInterpolator(linearInterpolator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lastProgress = 0f;
                // Fires once per start, not on repeats, so each animator begins exactly one spawn
                // loop.
                spawnParticle(0);
            }
        });
        animator.addUpdateListener(animation -> {

            // On each repeat the value wraps from near 2000 back to near 0. Resetting lastProgress
            // keeps the delta non-negative by counting only the time since the wrap.
            if ((float) animation.getAnimatedValue() < lastProgress) {
                lastProgress = 0f;
            }
            float delta = (float) animation.getAnimatedValue() - lastProgress;
            lastProgress = (float) animation.getAnimatedValue();

            Iterator iterator = activeParticles.keySet().iterator();
            ScatterParticle particle;
            // Removing through the iterator is what allows finished particles to be dropped while
            // the loop walks the set.
            while (iterator.hasNext()) {
                if ((particle = (ScatterParticle) iterator.next()) != null) { // if drawable is null, well ignore it
                    particle.update(delta);
                    if (particle.isFinished()) {
                        // recycle drawable
                        iterator.remove();
                        recycledParticles.put(particle, particle);
                    }
                }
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
        for (ScatterParticle particle : activeParticles.keySet()) {
            if (particle != null) {
                particle.draw(canvas);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Set once and never cleared; spawning needs a laid-out width to pick x positions.
        laidOut = true;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }
}
