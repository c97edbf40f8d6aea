/*
 * Draws one freehand stroke from the touch events handed to handleTouch, with red guide lines
 * crossing at the latest touch point while a finger is down. A press resets the path, and each
 * move adds a straight segment to it. On lift the guides vanish and fadeAnimator lowers the
 * stroke's alpha from 255 to 0 over three seconds. A new press cancels any fade still running and
 * restores full opacity.
 */
package com.minovex.k.drawing

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View

class PaintingView(context: Context) : View(context){
    private val pathPaint: Paint
    private val guidePaint: Paint
    private var path: Path? = null
    private var lastX: Float = 0.0f
    private var lastY: Float = 0.0f
    init {
        // Widths are multiplied by density, so the stroke is 2 dp wide and the guides 1 dp.
        val density = resources.displayMetrics.density

        pathPaint = Paint().apply {
            color = Color.BLUE
            style = Paint.Style.STROKE
            strokeWidth = density*2
        }

        guidePaint = Paint().apply {
            color = Color.RED
            style = Paint.Style.STROKE
            strokeWidth = density*1
        }
    }

    fun handleTouch(event: MotionEvent) {
        // The path is made lazily on the first event, so onDraw draws nothing before any touch.
        if (path == null) {
            path = Path()
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                path!!.reset()
                path!!.moveTo(event.x, event.y)
                lastX = event.x
                lastY = event.y
                // The fade is cancelled before alpha is reset; otherwise its next update would
                // overwrite the 255 set below.
                fadeAnimator.cancel()
                pathPaint.alpha = 255
            }
            MotionEvent.ACTION_MOVE -> {
                path!!.lineTo(event.x, event.y)
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_UP -> {
                // -1 marks that no finger is down; onDraw reads lastX < 0 as the signal to skip
                // the guides.
                lastX = -1f
                lastY = -1f
                fadeAnimator.start()
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        path?.let {
            canvas?.drawPath(it, pathPaint)
            // let is inline, so this return leaves onDraw itself, after the stroke is drawn but
            // before the guides.
            if(lastX < 0) return
            // Guide lines crossing at the last touch point
            canvas?.drawLine(0f, lastY,width.toFloat(),lastY,guidePaint)
            canvas?.drawLine(lastX, 0f, lastX,height.toFloat(),guidePaint)
        }
    }

    // Fades the drawn path out once the finger is lifted
    private val fadeAnimator = ValueAnimator.ofInt(255, 0).apply {
        duration = 3000
        addUpdateListener {
            pathPaint.alpha = it.animatedValue as Int
            invalidate()
        }
    }
}
