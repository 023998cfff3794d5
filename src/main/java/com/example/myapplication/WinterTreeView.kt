/*
 * Draws a fixed snowy tree in a custom view. onDraw splits the height into a trunk band and a
 * canopy band, then draws the trunk, the green canopy, the snow caps and the hanging snowflakes,
 * in that back-to-front order. Every random position, size and alpha comes from one shared
 * generator that onDraw reseeds before each pass, so each redraw repeats the same picture. The
 * helpers share paint objects and overwrite their colors between shapes, and all sizes derive from
 * the view's width or height.
 */
package com.example.myapplication

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import java.util.Random
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class WinterTreeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val trunkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(220, 100, 70, 45)
    }
    private val leafPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val snowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }
    private val snowflakePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.STROKE
    }
    private val stringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(60, 255, 255, 255)
        strokeWidth = 1f
    }

    /**
     * Reused for each trunk draw; drawTrunk resets it first so segments from earlier frames are
     * not added again.
     */
    private val trunkPath = Path()
    /**
     * Consumed by all helpers in call order, so adding, removing or reordering any next call
     * shifts every later value and changes the picture.
     */
    private val rng = Random(88)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width.toFloat()
        val h = height.toFloat()
        // Before layout the size is zero, so nothing is drawn.
        if (w <= 0 || h <= 0) return

        // Restarting at the same seed makes each frame draw the same tree instead of a new random
        // one.
        rng.setSeed(88)

        val cx = w * 0.5f
        // With h = 1000 the trunk spans y 750 to 950 and the canopy y 100 to 750, so the canopy
        // ends where the trunk starts.
        val trunkBottom = h * 0.95f
        val trunkTop = h * 0.75f
        val canopyTop = h * 0.1f
        val canopyBottom = trunkTop

        // === TRUNK ===
        drawTrunk(canvas, cx, trunkTop, trunkBottom, w * 0.04f)

        // === CANOPY (многослойные листья) ===
        drawCanopy(canvas, cx, canopyTop, canopyBottom, w)

        // === SNOW ON CANOPY ===
        drawSnowOnCanopy(canvas, cx, canopyTop, canopyBottom, w)

        // === HANGING SNOWFLAKES ===
        drawHangingSnowflakes(canvas, cx, canopyBottom, w)
    }

    private fun drawTrunk(canvas: Canvas, cx: Float, top: Float, bottom: Float, halfW: Float) {
        trunkPath.reset()
        // A trapezoid that is wider at the base: with halfW = 40 the bottom runs from cx-52 to
        // cx+52 and the top from cx-32 to cx+32.
        trunkPath.moveTo(cx - halfW * 1.3f, bottom)
        trunkPath.lineTo(cx - halfW * 0.8f, top)
        trunkPath.lineTo(cx + halfW * 0.8f, top)
        trunkPath.lineTo(cx + halfW * 1.3f, bottom)
        trunkPath.close()
        canvas.drawPath(trunkPath, trunkPaint)

        // Shaded side
        trunkPaint.color = Color.argb(40, 0, 0, 0)
        // The translucent black rectangle darkens the right half of the trunk's top width. The
        // color is restored afterwards because the same paint fills the trunk on the next frame.
        canvas.drawRect(cx, top, cx + halfW * 0.8f, bottom, trunkPaint)
        trunkPaint.color = Color.argb(220, 100, 70, 45)
    }

    private fun drawCanopy(canvas: Canvas, cx: Float, top: Float, bottom: Float, w: Float) {
        val centerY = (top + bottom) / 2f
        val height = bottom - top
        val maxR = w * 0.7f

        // Рисуем много перекрывающихся кругов разных зелёных оттенков для пушистости
        data class Blob(val x: Float, val y: Float, val r: Float, val color: Int)

        val blobs = mutableListOf<Blob>()

        // Тёмные основы
        val darkGreen = Color.argb(220, 30, 90, 50)
        val midGreen = Color.argb(210, 45, 120, 65)
        val lightGreen = Color.argb(200, 60, 145, 80)
        val pineGreen = Color.argb(180, 80, 165, 95)

        // Основные круги
        for (i in 0 until 12) {
            /**
             * A polar offset within 35% of maxR from the canopy center, with the vertical part
             * squashed to 60% and given a random sign.
             */
            val angle = rng.nextDouble() * PI * 2
            val dist = rng.nextFloat() * maxR * 0.35f
            val bx = cx + (dist * cos(angle)).toFloat()
            val by = centerY + (dist * sin(angle) * 0.6).toFloat() * (if (rng.nextBoolean()) 1 else -1)
            /**
             * For w = 1000, maxR is 700 and the radii fall between 140 and 245.
             */
            val br = maxR * (0.2f + rng.nextFloat() * 0.15f)
            val col = listOf(darkGreen, midGreen, lightGreen)[rng.nextInt(3)]
            blobs.add(Blob(bx, by, br, col))
        }

        // Дополнительные блобы для заполнения
        for (i in 0 until 6) {
            val bx = cx + (rng.nextFloat() - 0.5f) * maxR * 0.5f
            // These smaller blobs sit in a band from 15% to 5% of the canopy height above its
            // center.
            val by = centerY - height * 0.15f + rng.nextFloat() * height * 0.1f
            val br = maxR * (0.12f + rng.nextFloat() * 0.1f)
            blobs.add(Blob(bx, by, br, pineGreen))
        }

        // Blobs lower on screen are drawn last, so they overlap the ones above them.
        blobs.sortBy { it.y }

        for (blob in blobs) {
            leafPaint.color = blob.color
            canvas.drawCircle(blob.x, blob.y, blob.r, leafPaint)
        }
    }

    private fun drawSnowOnCanopy(canvas: Canvas, cx: Float, top: Float, bottom: Float, w: Float) {
        val centerY = (top + bottom) / 2f
        val maxR = w * 0.7f

        // Снег на разных уровнях ветвей
        for (i in 0 until 15) {
            val x = cx + (rng.nextFloat() - 0.5f) * maxR * 0.8f
            // Caps land between 10% and 45% of the canopy height above its center, on the upper
            // foliage.
            val y = centerY - (bottom - top) * (0.1f + rng.nextFloat() * 0.35f)
            val r = w * (0.02f + rng.nextFloat() * 0.025f)

            // Тень снега
            snowPaint.color = Color.argb(35, 255, 255, 255)
            // A faint halo at 2.5 times the cap radius, drawn under each cap.
            canvas.drawCircle(x, y, r * 2.5f, snowPaint)

            // Основная шапка снега (эллипс)
            snowPaint.color = Color.argb(200 + rng.nextInt(55), 255, 255, 255)
            // Alpha ranges from 200 to 254. The oval is 3r wide and 1.1r tall, extending slightly
            // further below y than above it.
            canvas.drawOval(x - r * 1.5f, y - r * 0.6f, x + r * 1.5f, y + r * 0.5f, snowPaint)
        }
    }

    private fun drawHangingSnowflakes(canvas: Canvas, cx: Float, canopyBottom: Float, w: Float) {
        val numFlakes = 7
        val spread = w * 0.6f

        for (i in 0 until numFlakes) {
            val x = cx + (rng.nextFloat() - 0.5f) * spread
            // With w = 1000, each flake hangs 60 to 140 px below the canopy bottom. Its string
            // starts 50 px above that edge, inside the foliage.
            val y = canopyBottom + w * (0.06f + rng.nextFloat() * 0.08f)
            val size = w * (0.02f + rng.nextFloat() * 0.015f)

            // "Нитка" от ветки
            canvas.drawLine(x, canopyBottom - w * 0.05f, x, y, stringPaint)

            // Снежинка
            snowflakePaint.strokeWidth = size * 0.15f
            snowflakePaint.color = Color.argb(200 + rng.nextInt(55), 255, 255, 255)
            drawSnowflake(canvas, x, y, size)
        }
    }

    private fun drawSnowflake(canvas: Canvas, cx: Float, cy: Float, size: Float) {
        // Three full diameters at 0°, 60° and 120° give six arms.
        for (i in 0 until 3) {
            val angle = Math.PI / 3.0 * i
            val dx = (size * cos(angle)).toFloat()
            val dy = (size * sin(angle)).toFloat()
            canvas.drawLine(cx - dx, cy - dy, cx + dx, cy + dy, snowflakePaint)

            val branchLen = size * 0.32f
            for (s in intArrayOf(-1, 1)) {
                val mx = cx + s * dx
                val my = cy + s * dy
                for (b in listOf(-1, 1)) {
                    // Each arm tip gets two side strokes turned ±0.38π from the diameter.
                    // Multiplying by s mirrors them at the opposite tip, so both ends angle
                    // outward alike.
                    val bAngle = angle + (0.38 * PI * b)
                    canvas.drawLine(
                        mx, my,
                        mx + (branchLen * cos(bAngle) * s).toFloat(),
                        my + (branchLen * sin(bAngle) * s).toFloat(),
                        snowflakePaint
                    )
                }
            }
        }
        // The canopy snow shares this paint. The color is set here for the center dot, and
        // drawSnowOnCanopy sets its own color before each use.
        snowPaint.color = Color.argb(220, 255, 255, 255)
        canvas.drawCircle(cx, cy, size * 0.12f, snowPaint)
    }
}
