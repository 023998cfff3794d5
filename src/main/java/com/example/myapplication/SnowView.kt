package com.example.myapplication

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.sin
import kotlin.random.Random

/**
 * SnowView — draws falling snow particles.
 */
class SnowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private data class Snowflake(
        var x: Float, var y: Float,
        var radius: Float, var speed: Float, var alpha: Int,
        var wind: Float, var sway: Float, var swaySpeed: Float, var phase: Float
    )

    private val flakes = mutableListOf<Snowflake>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var lastTime = System.nanoTime()

    private fun spawnFlake(w: Int, h: Int): Snowflake {
        val radius = Random.nextFloat() * 3f + 1.5f
        return Snowflake(
            x = Random.nextFloat() * w,
            y = -radius * 2 - Random.nextFloat() * h * 0.3f,
            radius = radius,
            speed = Random.nextFloat() * 60f + 30f,
            alpha = (80 + Random.nextFloat() * 120).toInt(),
            wind = (Random.nextFloat() - 0.4f) * 15f,
            sway = Random.nextFloat() * 20f + 10f,
            swaySpeed = Random.nextFloat() * 1.5f + 0.5f,
            phase = Random.nextFloat() * 6.28f
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width; val h = height
        if (w == 0 || h == 0) return

        val now = System.nanoTime()
        val dt = (now - lastTime) / 1_000_000_000f
        lastTime = now

        while (flakes.size < 60) flakes.add(spawnFlake(w, h))

        val iterator = flakes.iterator()
        while (iterator.hasNext()) {
            val f = iterator.next()
            f.phase += f.swaySpeed * dt
            f.y += f.speed * dt
            f.x += f.wind * dt + sin(f.phase) * f.sway * dt

            if (f.y > h + f.radius * 2 || f.x < -20 || f.x > w + 20) {
                iterator.remove(); continue
            }

            paint.color = Color.argb(f.alpha / 2, 80, 80, 120)
            canvas.drawCircle(f.x, f.y, f.radius, paint)
            if (f.radius > 2.5f) {
                paint.color = Color.argb(f.alpha / 5, 60, 60, 100)
                canvas.drawCircle(f.x, f.y, f.radius * 2.5f, paint)
            }
        }

        postInvalidateOnAnimation()
    }
}
