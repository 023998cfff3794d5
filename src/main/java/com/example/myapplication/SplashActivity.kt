/*
 * Runs a timed splash sequence and then opens either the intro screen or the main screen. The
 * timeline goes from onCreate through phaseHalo and phaseTitle to phaseExit. Each step is posted
 * as a delayed callback on one main-thread handler, so all steps run in a fixed order. Endless
 * animators are collected in loopAnimators so onDestroy can cancel them along with any pending
 * steps. A shared-preferences flag makes the intro screen appear only on the first launch. Two
 * nested classes supply the glow drawable behind the icon and a layer of drifting particles.
 */
package com.example.myapplication

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import kotlin.random.Random

class SplashActivity : AppCompatActivity() {

    private lateinit var splashIcon: TextView
    private lateinit var splashTitle: TextView
    private lateinit var splashSubtitle: TextView
    private lateinit var titleLine: View
    private lateinit var haloGlow: View
    private lateinit var haloContainer: View
    private lateinit var copyright: TextView

    /**
     * Every delayed step goes through this one handler, so removeCallbacksAndMessages(null) in
     * onDestroy clears the whole remaining timeline at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Only animators with INFINITE repeat are added here, because the others end by themselves.
     */
    private val loopAnimators = mutableListOf<Animator>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // Lets the layout draw behind the status bar and asks for dark status-bar icons over the
        // light splash background.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        val particleContainer = findViewById<FrameLayout>(R.id.particle_container)
        // The particle view is added in code, and its particles appear only after it has been laid
        // out.
        particleContainer.addView(ParticleView(this))

        splashIcon = findViewById(R.id.splash_icon)
        splashTitle = findViewById(R.id.splash_title)
        splashSubtitle = findViewById(R.id.splash_subtitle)
        titleLine = findViewById(R.id.title_line)
        haloGlow = findViewById(R.id.halo_glow)
        haloContainer = findViewById(R.id.halo_container)
        copyright = findViewById(R.id.splash_copyright)

        // Each animated view starts invisible so nothing shows before its phase fades it in;
        // haloContainer is not in this list and stays visible.
        listOf<View>(splashIcon, splashTitle, splashSubtitle, titleLine, haloGlow, copyright).forEach {
            it.alpha = 0f
        }

        // The first phase starts 400 ms after onCreate. Adding the later delays gives about 400 +
        // 700 + 2200 + 380 + 200 = 3880 ms before navigation.
        handler.postDelayed({
            phaseHalo()
        }, 400)
    }

    // Leaving before navigation drops the rest of the timeline, and the endless animators stop.
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        loopAnimators.forEach { it.cancel() }
        super.onDestroy()
    }

    private fun phaseHalo() {
        val glowDrawable = RadialGradientDrawable()
        haloGlow.background = glowDrawable
        haloGlow.animate()
            .alpha(0.6f)
            .setDuration(800)
            .setInterpolator(DecelerateInterpolator())
            .start()

        // These starting values match the first keyframes below, so the icon does not jump when
        // the animation begins.
        splashIcon.scaleX = 0.2f
        splashIcon.scaleY = 0.2f
        splashIcon.rotation = -90f

        val iconAnimatorSet = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(splashIcon, "alpha", 0f, 1f).apply { duration = 600 },
                ObjectAnimator.ofFloat(splashIcon, "scaleX", 0.2f, 1.1f, 1f).apply { duration = 900 },
                ObjectAnimator.ofFloat(splashIcon, "scaleY", 0.2f, 1.1f, 1f).apply { duration = 900 },
                ObjectAnimator.ofFloat(splashIcon, "rotation", -90f, 15f, 0f).apply { duration = 900 }
            )
            // The set's interpolator replaces each child's, so all four properties ease out the
            // same way. The icon overshoots to 1.1 scale and 15 degrees, then settles at 1 and 0.
            interpolator = DecelerateInterpolator(1.8f)
        }
        iconAnimatorSet.start()

        // One full turn takes 30 seconds and repeats with no easing, which gives a steady spin. It
        // keeps running until cancelled in onDestroy.
        ObjectAnimator.ofFloat(haloContainer, "rotation", 0f, 360f).apply {
            duration = 30000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
            loopAnimators += this
        }

        // Starts while the 900 ms icon entrance is still running, so the two phases overlap by
        // about 200 ms.
        handler.postDelayed({ phaseTitle() }, 700)
    }

    private fun phaseTitle() {
        splashTitle.translationY = 30f
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(splashTitle, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(splashTitle, "translationY", 30f, 0f)
            )
            duration = 600
            interpolator = DecelerateInterpolator(2.0f)
            start()
        }

        handler.postDelayed({
            // The line grows from zero width. The 1.3 keyframe with the overshoot interpolator
            // makes it stretch past full width before settling.
            titleLine.scaleX = 0f
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(titleLine, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(titleLine, "scaleX", 0f, 1.3f, 1f)
                )
                duration = 500
                interpolator = OvershootInterpolator(2.0f)
                start()
            }
        }, 300)

        handler.postDelayed({
            splashSubtitle.translationY = 15f
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(splashSubtitle, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(splashSubtitle, "translationY", 15f, 0f)
                )
                duration = 500
                interpolator = DecelerateInterpolator()
                start()
            }
        }, 500)

        handler.postDelayed({
            // Fades only to 0.7, and phaseExit fades it out from that same value.
            copyright.animate().alpha(0.7f).setDuration(400).start()
        }, 700)

        // The pulse scales the icon to 1.08 and back every 2 s, while the glow alpha loops between
        // 0.4 and 0.7.
        startIconPulse()

        handler.postDelayed({
            phaseExit()
        }, 2200)
    }

    private fun startIconPulse() {
        ObjectAnimator.ofPropertyValuesHolder(
            splashIcon,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 1.08f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 1.08f, 1f)
        ).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            start()
            loopAnimators += this
        }

        ValueAnimator.ofFloat(0.4f, 0.7f, 0.4f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                // The glow alpha is set directly on each frame rather than through an
                // ObjectAnimator property name.
                haloGlow.alpha = it.animatedValue as Float
            }
            start()
            loopAnimators += this
        }
    }

    /**
     * Fades every element out, changes the background to dark, then navigates. Each later step
     * waits for the one before it to finish.
     */
    private fun phaseExit() {
        val rootLayout = findViewById<FrameLayout>(R.id.splash_root)
        val particleContainer = findViewById<FrameLayout>(R.id.particle_container)

        // Cancelling the view-property animation and zeroing both halo views hides the glow and
        // the rotating ring at once instead of fading them.
        haloGlow.animate().cancel()
        haloGlow.alpha = 0f
        haloContainer.alpha = 0f

        // Children have their own start delays and durations. The longest, the title, ends at 50 +
        // 300 = 350 ms, which is before the 380 ms background step.
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(splashIcon, "scaleX", 1f, 0.8f).apply { duration = 250 },
                ObjectAnimator.ofFloat(splashIcon, "scaleY", 1f, 0.8f).apply { duration = 250 },
                ObjectAnimator.ofFloat(splashIcon, "alpha", 1f, 0f).apply { duration = 250 },

                ObjectAnimator.ofFloat(splashTitle, "translationY", 0f, -25f).apply { duration = 300; startDelay = 50 },
                ObjectAnimator.ofFloat(splashTitle, "alpha", 1f, 0f).apply { duration = 300; startDelay = 50 },

                ObjectAnimator.ofFloat(titleLine, "scaleX", 1f, 0f).apply { duration = 250; startDelay = 30 },

                ObjectAnimator.ofFloat(splashSubtitle, "alpha", 1f, 0f).apply { duration = 250; startDelay = 80 },

                ObjectAnimator.ofFloat(copyright, "alpha", 0.7f, 0f).apply { duration = 250 },

                ObjectAnimator.ofFloat(particleContainer, "alpha", 1f, 0f).apply { duration = 300 }
            )
            interpolator = DecelerateInterpolator(1.5f)
            start()
        }

        handler.postDelayed({
            // Animates the root background from the light splash color to the dark color over 200
            // ms.
            val bgAnim = ValueAnimator.ofArgb(
                Color.parseColor("#EAF2FF"),
                Color.parseColor("#0B1219")
            )
            bgAnim.duration = 200
            bgAnim.addUpdateListener {
                val color = it.animatedValue as Int
                rootLayout.setBackgroundColor(color)
            }
            bgAnim.interpolator = DecelerateInterpolator()
            bgAnim.start()

            // Waits for the 200 ms color change to end, so the next screen opens over the dark
            // background.
            handler.postDelayed({
                val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
                val introShown = prefs.getBoolean("intro_shown", false)

                // First launch: the flag is missing and defaults to false, so the intro screen
                // opens. Every later launch goes to MainActivity.
                val destination = if (introShown) {
                    MainActivity::class.java
                } else {
                    IntroActivity::class.java
                }

                if (!introShown) {
                    // The flag is written before navigation, so the intro is counted as shown even
                    // if the user leaves it early.
                    prefs.edit().putBoolean("intro_shown", true).apply()
                }

                startActivity(Intent(this, destination))
                // Turning off the window transition avoids a visible animation between the dark
                // splash and the next screen.
                overridePendingTransition(0, 0)
                finish()
            }, 200)
        }, 380)
    }

    /**
     * Draws a circular glow that fades out toward the edge of its bounds. It is used as the
     * background of the halo view.
     */
    class RadialGradientDrawable : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        override fun draw(canvas: Canvas) {
            val centerX = bounds.exactCenterX()
            val centerY = bounds.exactCenterY()
            // The radius is half the width, so a square view gets a circle touching all four
            // edges; a wider or narrower view gets a circle sized only by its width.
            val radius = bounds.width() / 2f

            // The shader is rebuilt on every draw so it always follows the current bounds. The
            // color stops sit at the center, at half the radius and at the edge.
            paint.shader = RadialGradient(
                centerX, centerY, radius,
                intArrayOf(
                    Color.parseColor("#804B91F1"),
                    Color.parseColor("#204B91F1"),
                    Color.TRANSPARENT
                ),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            canvas.drawCircle(centerX, centerY, radius, paint)
        }

        override fun setAlpha(alpha: Int) { paint.alpha = alpha }
        override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
        @Suppress("DEPRECATION")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    /**
     * Shows 40 small dots that drift upward across the view's full size and wrap around the edges.
     */
    class ParticleView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
    ) : View(context, attrs) {

        private val particles = mutableListOf<Particle>()
        private var ticker: ValueAnimator? = null
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val colors = intArrayOf(
            Color.parseColor("#4B91F1"),
            Color.parseColor("#7DB4F5"),
            Color.parseColor("#A8CBF8"),
            Color.parseColor("#D4E5FB"),
            Color.parseColor("#FFB8C6")
        )

        // Particles need the laid-out size, so they are created after the first layout pass.
        init { post { initParticles() } }

        private fun initParticles() {
            val w = width.toFloat()
            val h = height.toFloat()
            // Returns with no particles if the view has no size yet. The ticker is then never
            // started and the view stays empty.
            if (w <= 0 || h <= 0) return

            repeat(40) {
                // Radius is 1.5 to 4.5, scaled by density only when drawn. Alpha is 40 to 119.
                // Horizontal speed is -0.3 to 0.3, and vertical speed is -1.0 to -0.2, so every
                // particle rises.
                particles.add(Particle(
                    x = Random.nextFloat() * w,
                    y = Random.nextFloat() * h,
                    radius = Random.nextFloat() * 3f + 1.5f,
                    alpha = Random.nextInt(40, 120),
                    speedX = (Random.nextFloat() - 0.5f) * 0.6f,
                    speedY = -(Random.nextFloat() * 0.8f + 0.2f),
                    color = colors[Random.nextInt(colors.size)]
                ))
            }
            startAnimation()
        }

        private fun startAnimation() {
            ticker = ValueAnimator.ofFloat(0f, 1f).apply {
                // The 16 ms duration only restarts the animator. The update listener runs once per
                // animation frame, so speeds are pixels per frame, not per second.
                duration = 16
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    updateParticles()
                    invalidate()
                }
                start()
            }
        }

        override fun onDetachedFromWindow() {
            // Stops the ticker so it no longer calls invalidate on a view that has left the
            // window.
            ticker?.cancel()
            super.onDetachedFromWindow()
        }

        private fun updateParticles() {
            val w = width.toFloat()
            val h = height.toFloat()
            particles.forEach { p ->
                p.x += p.speedX
                p.y += p.speedY
                // A particle that rises more than 10 px above the top comes back 10 px below the
                // bottom at a new random x.
                if (p.y < -10f) {
                    p.y = h + 10f
                    p.x = Random.nextFloat() * w
                }
                // Horizontal wrapping keeps the 10 px margin on both sides, so particles leave and
                // enter fully off screen.
                if (p.x < -10f) p.x = w + 10f
                if (p.x > w + 10f) p.x = -10f
            }
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            particles.forEach { p ->
                paint.color = p.color
                paint.alpha = p.alpha
                // Multiplying by density turns the stored radius into pixels for the current
                // screen.
                canvas.drawCircle(p.x, p.y, p.radius * resources.displayMetrics.density, paint)
            }
        }

        /**
         * The fields are var because updateParticles changes positions in place. Only x and y
         * change after creation.
         */
        data class Particle(
            var x: Float, var y: Float, var radius: Float,
            var alpha: Int, var speedX: Float, var speedY: Float, var color: Int
        )
    }
}
