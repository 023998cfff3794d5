/*
 * Draws a small gamepad glyph, fixed at 24 dp square and centered horizontally in a LinearLayout,
 * reading its colors from the activity on every draw.
 */
package com.example.myapplication

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

class HomeGamepadView(private val dp: Float, private val activity: HomeActivity) : View(activity) {
    private val p = Paint(Paint.ANTI_ALIAS_FLAG)
    init {
        val sz = (24*dp).toInt()
        layoutParams = LinearLayout.LayoutParams(sz, sz).apply { gravity = Gravity.CENTER_HORIZONTAL }
    }
    override fun onDraw(c: Canvas) {
        val w=width.toFloat(); val h=height.toFloat(); val cx=w/2f
        p.style=Paint.Style.STROKE; p.color=activity.accentCyan
        p.strokeCap=Paint.Cap.ROUND; p.strokeWidth=dp*1.8f
        // Two slanted strokes start just above the body's top edge and rise outward, ending 28
        // percent of the width from center near the top.
        c.drawLine(cx-w*0.16f,h*0.24f,cx-w*0.28f,h*0.08f,p)
        c.drawLine(cx+w*0.16f,h*0.24f,cx+w*0.28f,h*0.08f,p)
        p.style=Paint.Style.FILL
        c.drawRoundRect(RectF(w*0.18f,h*0.28f,w*0.82f,h*0.72f),w*0.18f,w*0.18f,p)
        // The two dots use the dark background color so they show as holes in the filled body.
        p.color=activity.darkBg
        c.drawCircle(w*0.38f,h*0.47f,dp*1.35f,p); c.drawCircle(w*0.62f,h*0.47f,dp*1.35f,p)
    }
}
