/*
 * Draws a square icon in one accent color: a faint rounded tile with a thin border, a circle
 * crossed by an oval tilted 25 degrees, a crosshair and a center dot. The init block sizes the
 * view size by size, with a 12 dp end margin, inside a LinearLayout. One Paint is reused for every
 * shape, so each step resets the style, width or alpha it needs before drawing.
 */
package com.example.myapplication

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.widget.LinearLayout

class GamesGyroIconView(
    size: Int,
    activity: HomeActivity,
    private val dp: Float,
    private val accentR: Int,
    private val accentG: Int,
    private val accentB: Int
) : View(activity) {

    /**
     * Its style, width and color carry over from one shape to the next, and from one onDraw call
     * to the next.
     */
    val p = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        layoutParams = LinearLayout.LayoutParams(size, size).apply {
            marginEnd = (12 * dp).toInt()
        }
    }

    override fun onDraw(c: Canvas) {
        val w = width.toFloat(); val h = height.toFloat()
        val cx = w / 2f; val cy = h / 2f

        p.style = Paint.Style.FILL
        p.color = Color.argb(38, accentR, accentG, accentB)
        c.drawRoundRect(RectF(0f, 0f, w, h), w * 0.25f, w * 0.25f, p)
        p.style = Paint.Style.STROKE; p.strokeWidth = dp
        p.color = Color.argb(72, accentR, accentG, accentB)
        // The border is inset by half its 1 dp stroke so the whole line stays inside the view
        // instead of being clipped at the edges.
        c.drawRoundRect(RectF(dp * 0.5f, dp * 0.5f, w - dp * 0.5f, h - dp * 0.5f), w * 0.25f, w * 0.25f, p)

        // Tilted orbit ring (gyro)
        val ringR = w * 0.31f
        p.style = Paint.Style.STROKE; p.strokeWidth = dp * 2.2f
        p.strokeCap = Paint.Cap.ROUND
        p.color = Color.argb(210, accentR, accentG, accentB)
        c.drawCircle(cx, cy, ringR, p)
        // Save and restore limit the rotation to the oval, so the crosshair drawn afterwards stays
        // aligned with the axes.
        c.save()
        c.rotate(-25f, cx, cy)
        c.drawOval(RectF(cx - ringR * 0.92f, cy - ringR * 0.32f, cx + ringR * 0.92f, cy + ringR * 0.32f), p)
        c.restore()
        // Center crosshair
        p.strokeWidth = dp * 1.6f
        // Each crosshair arm reaches 72 percent of the ring radius; for a 48-pixel view, ringR is
        // 14.88 and each arm extends about 10.7 pixels from the center.
        val cr = ringR * 0.72f
        c.drawLine(cx - cr, cy, cx + cr, cy, p)
        c.drawLine(cx, cy - cr, cx, cy + cr, p)
        p.style = Paint.Style.FILL
        p.color = Color.argb(230, accentR, accentG, accentB)
        c.drawCircle(cx, cy, dp * 2.8f, p)
    }
}
