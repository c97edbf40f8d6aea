/*
 * Wraps an SVGAVideoEntity for drawing frames. a passes the canvas size, two values read from the
 * entity and the scale type to the helper held in field a. d collects, for one frame index, each
 * layer whose frame at that index exists and has a positive a() value, pairing that layer's b()
 * string with the frame in an a_3.
 */
package com.opensource.svgaplayer.g

import android.graphics.Canvas
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.entities.g
import com.opensource.svgaplayer.h.e

open class a_2(private val videoItem: SVGAVideoEntity) {

    private val a = e()

    open fun a(canvas: Canvas, frameIndex: Int, scaleType: ImageView.ScaleType) {
        a.f(
                canvas.getWidth(),
                canvas.getHeight(),
                videoItem.h().b().toFloat(),
                videoItem.h().a().toFloat(),
                scaleType
        )
    }

    fun b(): e = a

    fun c(): SVGAVideoEntity = videoItem

    fun d(frameIndex: Int) : List<a_3> {
        // getOrNull makes an index past a layer's frame list drop that layer instead of throwing,
        // and the surviving layers keep their original order.
        return videoItem.g().map { drawingLayer ->
            val frame = drawingLayer.a().getOrNull(frameIndex)?.takeIf {
                it.a() > 0.0
            }
            if (frame != null) {
                a_3(drawingLayer.b(), frame)
            } else {
                null
            }
        }.filterNotNull()
    }

    inner class a_3(private val a: String?, private val frameEntity: g) {
        fun a(): g = frameEntity

        fun b(): String? = a
    }
}
