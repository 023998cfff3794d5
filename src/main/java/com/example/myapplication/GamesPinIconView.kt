/*
 * Draws a square icon in one accent color: a faint rounded tile with a thin border, a bar near the
 * bottom with an offset translucent shadow, and a downward arrow that stops just above the bar. It
 * is sized like the gyro icon view, size by size with a 12 dp end margin in a LinearLayout. A
 * single Paint is reused, and its style, width and color are reset before each shape.
 */
package com.example.myapplication

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.widget.LinearLayout

class GamesPinIconView(
    size: Int,
    activity: HomeActivity,
    private val dp: Float,
    private val accentR: Int,
    private val accentG: Int,
    private val accentB: Int
) : View(activity) {

    val p = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        layoutParams = LinearLayout.LayoutParams(size, size).apply {
            marginEnd = (12 * dp).toInt()
        }
    }

    override fun onDraw(c: Canvas) {
        val w = width.toFloat(); val h = height.toFloat()
        val cx = w / 2f

        p.style = Paint.Style.FILL
        p.color = Color.argb(38, accentR, accentG, accentB)
        c.drawRoundRect(RectF(0f, 0f, w, h), w * 0.25f, w * 0.25f, p)
        p.style = Paint.Style.STROKE; p.strokeWidth = dp
        p.color = Color.argb(72, accentR, accentG, accentB)
        c.drawRoundRect(RectF(dp * 0.5f, dp * 0.5f, w - dp * 0.5f, h - dp * 0.5f), w * 0.25f, w * 0.25f, p)

        // The bar is centered at 74 percent of the height and spans 66 percent of the width and
        // 17.6 percent of the height; shift moves the shadow copy down and right by 2.8 dp.
        val bookY = h * 0.74f; val bw = w * 0.33f; val bh = h * 0.088f; val shift = dp * 2.8f
        val rr = dp * 3.5f
        p.style = Paint.Style.FILL
        p.color = Color.argb(80, accentR, accentG, accentB)
        // The shadow is drawn first so the more opaque bar painted next covers the area where the
        // two overlap.
        c.drawRoundRect(RectF(cx - bw + shift, bookY - bh + shift, cx + bw + shift, bookY + bh + shift), rr, rr, p)
        p.color = Color.argb(215, accentR, accentG, accentB)
        c.drawRoundRect(RectF(cx - bw, bookY - bh, cx + bw, bookY + bh), rr, rr, p)

        // Arrow pointing down onto the bar
        p.style = Paint.Style.STROKE
        p.strokeWidth = dp * 2.6f
        p.strokeCap = Paint.Cap.ROUND; p.strokeJoin = Paint.Join.ROUND
        p.color = Color.argb(215, accentR, accentG, accentB)
        // The arrow tip sits 2.2 dp above the bar's top edge; for h 48 and dp 2, bookY is 35.52,
        // bh is 4.224 and the tip y is 26.896.
        val needleTopY = bookY - bh - dp * 2.2f
        val barbLen = dp * 5.8f
        c.drawLine(cx, h * 0.12f, cx, needleTopY, p)
        // Each barb rises at 45 degrees, running barbLen sideways and barbLen upward from the tip.
        c.drawLine(cx, needleTopY, cx - barbLen, needleTopY - barbLen, p)
        c.drawLine(cx, needleTopY, cx + barbLen, needleTopY - barbLen, p)
    }
}
