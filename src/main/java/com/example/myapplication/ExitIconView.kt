/*
 * Draws a red ring with a 60-degree gap at the top and a vertical stroke rising through that gap,
 * all scaled from the view's width and centred in the view.
 */
package com.example.myapplication

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

class ExitIconView(activity: MainActivity) : View(activity) {
    override fun onDraw(canvas: Canvas) {
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        val cx = width / 2f
        val cy = height / 2f
        val r = width * 0.36f

        p.style = Paint.Style.STROKE
        p.strokeWidth = width * 0.07f
        p.strokeCap = Paint.Cap.ROUND
        p.color = Color.parseColor("#FF5252")

        // A start of -60 with a 300 sweep ends at 240 (-120), which leaves the gap from -120 to
        // -60, centred on straight up.
        canvas.drawArc(
            RectF(cx - r, cy - r, cx + r, cy + r),
            -60f, 300f, false, p
        )

        // The stroke runs from 0.55r to 1.05r above the centre, so it starts inside the ring and
        // ends just past its outer edge.
        canvas.drawLine(cx, cy - r * 0.55f, cx, cy - r * 1.05f, p)
    }
}
