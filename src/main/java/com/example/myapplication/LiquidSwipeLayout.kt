/*
 * Stacks added child views as pages, shows one at a time, and turns horizontal drags into a page
 * switch drawn as a wavy reveal. onTouchEvent turns drag distance into revealProgress and
 * direction, and the show…Behind helpers make the neighbouring page visible. dispatchDraw then
 * clips that page into a wave-shaped path that grows from the right or left edge. On release,
 * animateReveal runs revealProgress to 1 and then goToNext or goToPrev, or back to 0 and then
 * hideOverlay, and touches are ignored while it runs.
 */
package com.example.myapplication

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

class LiquidSwipeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Pages in swipe order; index 0 starts shown, and addPage makes each later page INVISIBLE.
     */
    private val pages = mutableListOf<View>()
    /**
     * Index of the page in front; only goToNext and goToPrev change it, and both keep it within 0
     * until pages.size - 1.
     */
    private var currentPage = 0

    // 0.0 = no reveal, 1.0 = fully covered
    private var revealProgress = 0f

    // +1 = swiping left (next page reveals from right)
    // -1 = swiping right (prev page reveals from left)
    private var direction = 1

    /**
     * X of the ACTION_DOWN; movedX is measured from it and is positive when the finger moved left.
     */
    private var startX = 0f
    private var isDragging = false

    /**
     * Obtained on each ACTION_DOWN and recycled on ACTION_UP or ACTION_CANCEL.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * While this is running, onTouchEvent consumes events without acting on them.
     */
    private var animator: ValueAnimator? = null

    /**
     * Called with the new currentPage after a committed switch, not when a drag snaps back.
     */
    var onPageChanged: ((Int) -> Unit)? = null

    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Rebuilt each frame in dispatchDraw and used both as the clip and as the outline.
     */
    private val wavePath = Path()

    private val edgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2.5f
        color = 0x50FFFFFF
    }

    fun addPage(view: View) {
        pages.add(view)
        addView(view)
        if (pages.size > 1) view.visibility = INVISIBLE
    }

    fun getPageCount() = pages.size

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With fewer than two pages there is nothing to swipe to, so default handling applies.
        if (pages.size < 2) return super.onTouchEvent(event)

        // Block lagi gesur kalau animasi lagi jalan
        if (animator?.isRunning == true) return true

        when (event.action) {

            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                isDragging = true
                // Returning true for DOWN is what makes the MOVE and UP events for this gesture
                // arrive here.
                velocityTracker = VelocityTracker.obtain()
                velocityTracker?.addMovement(event)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isDragging) return true
                velocityTracker?.addMovement(event)

                // Example: startX 800 and x 500 give 300, a leftward drag.
                val movedX = startX - event.x
                val screenW = width.toFloat()

                when {
                    // Swipe ke kiri → next page
                    movedX > 0 && currentPage < pages.size - 1 -> {
                        // Progress is drag distance over width: 300 px on a 1000 px view gives
                        // 0.3.
                        revealProgress = (movedX / screenW).coerceIn(0f, 1f)
                        showNextPageBehind()
                        invalidate()
                    }
                    // Swipe ke kanan → prev page
                    movedX < 0 && currentPage > 0 -> {
                        revealProgress = (Math.abs(movedX) / screenW).coerceIn(0f, 1f)
                        showPrevPageBehind()
                        invalidate()
                    }
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!isDragging) return true
                isDragging = false

                // Units of 1000 give xVelocity in pixels per second; a negative value means moving
                // left.
                velocityTracker?.computeCurrentVelocity(1000)
                val vX = velocityTracker?.xVelocity ?: 0f
                velocityTracker?.recycle()
                velocityTracker = null

                val movedX = startX - event.x
                // A switch commits past 30% of the width (300 px on a 1000 px view), or on a fling
                // faster than 800 px/s toward the new page even if the drag is shorter.
                val threshold = width * 0.3f

                when {
                    movedX > 0 && currentPage < pages.size - 1 -> {
                        if (movedX > threshold || vX < -800f) animateReveal(revealProgress, 1f) { goToNext() }
                        else animateReveal(revealProgress, 0f) { hideOverlay() }
                    }
                    movedX < 0 && currentPage > 0 -> {
                        if (Math.abs(movedX) > threshold || vX > 800f) animateReveal(revealProgress, 1f) { goToPrev() }
                        else animateReveal(revealProgress, 0f) { hideOverlay() }
                    }
                    else -> {
                        // Dragging toward a missing neighbour resets without animation.
                        revealProgress = 0f
                        invalidate()
                    }
                }
                return true
            }
        }

        return super.onTouchEvent(event)
    }

    /**
     * Reorders the children so currentPage stays topmost; the new page is then painted only inside
     * the wave by dispatchDraw.
     */
    private fun showNextPageBehind() {
        direction = 1
        val next = currentPage + 1
        if (next < pages.size) {
            pages[next].visibility = VISIBLE
            pages[next].bringToFront()
            pages[currentPage].bringToFront()
        }
    }

    private fun showPrevPageBehind() {
        direction = -1
        val prev = currentPage - 1
        if (prev >= 0) {
            pages[prev].visibility = VISIBLE
            pages[prev].bringToFront()
            pages[currentPage].bringToFront()
        }
    }

    /**
     * Snap-back path: returns the revealed page to INVISIBLE so only currentPage remains shown.
     */
    private fun hideOverlay() {
        revealProgress = 0f
        pages.forEachIndexed { i, v -> v.visibility = if (i == currentPage) VISIBLE else INVISIBLE }
        invalidate()
    }

    /**
     * Runs when a reveal reaches 1; resetting progress to 0 makes dispatchDraw fall back to normal
     * child drawing.
     */
    private fun goToNext() {
        if (currentPage + 1 < pages.size) {
            pages[currentPage].visibility = INVISIBLE
            currentPage++
            pages[currentPage].visibility = VISIBLE
            revealProgress = 0f
            invalidate()
            onPageChanged?.invoke(currentPage)
        }
    }

    private fun goToPrev() {
        if (currentPage - 1 >= 0) {
            pages[currentPage].visibility = INVISIBLE
            currentPage--
            pages[currentPage].visibility = VISIBLE
            revealProgress = 0f
            invalidate()
            onPageChanged?.invoke(currentPage)
        }
    }

    private fun animateReveal(from: Float, to: Float, onEnd: () -> Unit) {
        // Calling cancel() on a running ValueAnimator also fires onAnimationEnd, so the old onEnd
        // still runs.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(from, to).apply {
            duration = 350
            // With a factor of 2, progress moves fastest at the start and eases into the target
            // over the 350 ms.
            interpolator = DecelerateInterpolator(2f)
            addUpdateListener {
                revealProgress = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                // onEnd runs whether the animation completes or is cancelled.
                override fun onAnimationEnd(animation: Animator) = onEnd()
            })
            start()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Below 0.001 the reveal cannot be seen, so the children draw normally.
        if (revealProgress <= 0.001f || pages.size < 2) {
            super.dispatchDraw(canvas)
            return
        }

        val w = width.toFloat()
        val h = height.toFloat()

        // Tentuin page mana yang revealed berdasarkan arah
        val nextPage = if (direction > 0) currentPage + 1 else currentPage - 1
        if (nextPage < 0 || nextPage >= pages.size) {
            super.dispatchDraw(canvas)
            return
        }

        // Gambar currentPage sebagai background
        canvas.save()
        // Drawn directly rather than through super, so the full page sits under the clipped one
        // whatever the child order.
        pages[currentPage].draw(canvas)
        canvas.restore()

        val p = revealProgress
        // Bulge amplitude in pixels: p 0.5 gives 100 × 0.5 × 0.85 = 42.5, and p 1 gives 70.
        val wave = 100f * p * (1f - p * 0.3f)

        wavePath.reset()

        if (direction > 0) {
            // ── Next page reveal dari KANAN ──
            val rem = w * (1f - p)
            wavePath.moveTo(w, 0f)
            wavePath.lineTo(w, h)
            wavePath.lineTo(rem, h)
            val q = h / 4f
            wavePath.cubicTo(rem + wave * 0.8f, h - q * 0.5f, rem - wave, h - q * 1.8f, rem + wave * 0.3f, h * 0.5f)
            wavePath.cubicTo(rem + wave, q * 1.8f, rem - wave * 0.6f, q * 0.5f, rem, 0f)
            wavePath.close()
        } else {
            // ── Prev page reveal dari KIRI ──
            val rem = w * p
            wavePath.moveTo(0f, 0f)
            wavePath.lineTo(0f, h)
            wavePath.lineTo(rem, h)
            val q = h / 4f
            wavePath.cubicTo(rem - wave * 0.8f, h - q * 0.5f, rem + wave, h - q * 1.8f, rem - wave * 0.3f, h * 0.5f)
            wavePath.cubicTo(rem - wave, q * 1.8f, rem + wave * 0.6f, q * 0.5f, rem, 0f)
            wavePath.close()
        }

        // Gambar nextPage di dalam shape wave
        canvas.save()
        canvas.clipPath(wavePath)
        pages[nextPage].visibility = VISIBLE
        pages[nextPage].draw(canvas)
        canvas.restore()

        // Gambar garis tepi wave
        canvas.drawPath(wavePath, edgePaint)
    }
}
