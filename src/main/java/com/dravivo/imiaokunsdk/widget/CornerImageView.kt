/*
 * Clips the image's drawing to a rounded rectangle the size of the view. The radius starts as 10dp
 * converted to pixels, and setCorners replaces it with a pixel value and redraws.
 */
package com.dravivo.imiaokunsdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import app.network.DisplayUtils

/** ImageView clipped to rounded corners: 10dp unless setCorners gives another radius. */
class CornerImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private var radius = DisplayUtils.dpToPx(context, 10f)
    private val path = Path()
    private val rect = RectF()

    /** Corner radius in pixels; 0 draws square corners. */
    fun setCorners(radiusPx: Int) {
        radius = radiusPx.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // A negative radius also skips clipping.
        if (radius > 0) {
            // Rect and path are reused on each draw. They are rebuilt from the current size, so a
            // resized view clips to its new bounds.
            rect.set(0f, 0f, width.toFloat(), height.toFloat())
            path.reset()
            path.addRoundRect(rect, radius, radius, Path.Direction.CW)
            canvas.clipPath(path)
        }
        // Clipping before super.onDraw keeps the image inside the rounded shape.
        super.onDraw(canvas)
    }
}
