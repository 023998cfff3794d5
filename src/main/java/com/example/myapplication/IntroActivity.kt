package com.example.myapplication

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

class IntroActivity : AppCompatActivity() {

    private lateinit var liquidSwipe: LiquidSwipeLayout
    private lateinit var btnNext: Button
    private val loopAnimators = mutableListOf<ValueAnimator>()

    data class PageInfo(
        val bgColorStart: String,
        val bgColorEnd: String,
        val imageRes: Int?,
        val iconEmoji: String?,
        val title: String,
        val subtitle: String,
        val features: String?
    )

    private val pages = listOf(
        PageInfo("#0F1923", "#1A2634", R.drawable.wuweiqiyue, null, "VALORANT", "Powered by Zenith Kernel", null)
    )

    private val dp get() = resources.displayMetrics.density

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)

        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )

        liquidSwipe = findViewById(R.id.liquid_swipe)
        btnNext = findViewById(R.id.btn_next)

        for (info in pages) {
            val page = buildPage(info)
            liquidSwipe.addPage(page)
        }

        btnNext.setOnClickListener { goToMain() }

        btnNext.setOnTouchListener { v, ev ->
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> v.animate().scaleX(0.92f).scaleY(0.92f).setDuration(100).start()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(500).setInterpolator(OvershootInterpolator(3f)).start()
            }; false
        }

        btnNext.post { entranceAnimation() }
    }

    override fun onDestroy() {
        loopAnimators.forEach { it.cancel() }
        super.onDestroy()
    }

    private fun buildPage(page: PageInfo): View {
        val container = FrameLayout(this).apply { layoutParams = FrameLayout.LayoutParams(-1, -1)
            background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(Color.parseColor(page.bgColorStart), Color.parseColor(page.bgColorEnd)))
        }

        val content = LinearLayout(this).apply { layoutParams = FrameLayout.LayoutParams(-1, -1); orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding((24 * dp).toInt(), (100 * dp).toInt(), (24 * dp).toInt(), (160 * dp).toInt())
        }

        if (page.imageRes != null) {
            val cardWrapper = CardView(this).apply {
                layoutParams = LinearLayout.LayoutParams((180 * dp).toInt(), (180 * dp).toInt()).apply { gravity = Gravity.CENTER_HORIZONTAL; bottomMargin = (24 * dp).toInt() }
                radius = 28 * dp; cardElevation = 16 * dp; setCardBackgroundColor(Color.WHITE)
            }
            val imgContainer = FrameLayout(this).apply { layoutParams = FrameLayout.LayoutParams(-1, -1) }
            val img = ImageView(this).apply {
                layoutParams = FrameLayout.LayoutParams(-1, -1)
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(page.imageRes)
            }
            val imgOverlay = View(this).apply {
                layoutParams = FrameLayout.LayoutParams(-1, -1)
                background = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(0x30FFFFFF, 0x10FFFFFF, 0x00FFFFFF))
            }
            imgContainer.addView(img); imgContainer.addView(imgOverlay)
            cardWrapper.addView(imgContainer)
            content.addView(cardWrapper)
        }

        // Decorative divider line
        content.addView(View(this).apply {
            layoutParams = LinearLayout.LayoutParams((40 * dp).toInt(), (3 * dp).toInt()).apply { gravity = Gravity.CENTER_HORIZONTAL; bottomMargin = (16 * dp).toInt() }
            setBackgroundColor(Color.parseColor("#FF4655"))
        })

        content.addView(TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(-2, -2).apply { bottomMargin = (6 * dp).toInt() }
            text = page.title; textSize = 36f; setTextColor(Color.WHITE)
            setTypeface(typeface, Typeface.BOLD); gravity = Gravity.CENTER; letterSpacing = 0.3f
        })
        content.addView(TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(-2, -2).apply { bottomMargin = (12 * dp).toInt() }
            text = page.subtitle; textSize = 13f; setTextColor(Color.parseColor("#8892A0"))
            gravity = Gravity.CENTER; letterSpacing = 0.05f
        })

        val subTitle = TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(-2, -2).apply { bottomMargin = (20 * dp).toInt() }
            text = "Best Cheating Programs"; textSize = 16f
            setTypeface(typeface, Typeface.BOLD); gravity = Gravity.CENTER
            letterSpacing = 0.1f
            setTextColor(Color.parseColor("#FF4655"))
        }
        val c1 = Color.parseColor("#FF4655"); val c2 = Color.parseColor("#FF8C94"); val c3 = Color.parseColor("#BD3944")
        ValueAnimator.ofFloat(0f, 1f, 2f, 0f).apply {
            duration = 3000; repeatCount = ValueAnimator.INFINITE
            addUpdateListener { va ->
                val pos = va.animatedValue as Float
                subTitle.setTextColor(when {
                    pos < 1f -> lerpColor(c1, c2, pos)
                    pos < 2f -> lerpColor(c2, c3, pos - 1f)
                    else -> lerpColor(c3, c1, pos - 2f)
                })
            }
            start()
            loopAnimators += this
        }
        content.addView(subTitle)

        if (page.features != null) {
            content.addView(LinearLayout(this).apply {
                layoutParams = LinearLayout.LayoutParams(-1, -2)
                orientation = LinearLayout.VERTICAL; setPadding((20 * dp).toInt(), (16 * dp).toInt(), (20 * dp).toInt(), (16 * dp).toInt())
                background = GradientDrawable().apply { setColor(0x30FFFFFF); cornerRadius = 16 * dp }
                addView(TextView(this@IntroActivity).apply { text = page.features; textSize = 14f; setTextColor(Color.WHITE)
                    setLineSpacing(4 * dp, 1f) })
            })
        }

        container.addView(content)
        return container
    }

    private fun entranceAnimation() {
        setupAnimatedButton()
        btnNext.alpha = 0f; btnNext.translationY = 20 * dp
        btnNext.animate().alpha(1f).translationY(0f).setDuration(500).setStartDelay(400).setInterpolator(DecelerateInterpolator(2f)).start()
    }

    private fun setupAnimatedButton() {
        btnNext.setTextColor(Color.WHITE)
        btnNext.stateListAnimator = null
        btnNext.backgroundTintList = null
        btnNext.backgroundTintMode = null

        val c1 = Color.parseColor("#FF4655")
        val c2 = Color.parseColor("#FF6B78")

        val grad = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(c1, c2))
        grad.cornerRadius = 14 * dp
        btnNext.background = grad

        ValueAnimator.ofFloat(0f, 1f, 0f).apply {
            duration = 3000; repeatCount = ValueAnimator.INFINITE
            interpolator = null
            addUpdateListener { va ->
                val pos = va.animatedValue as Float
                grad.setColors(intArrayOf(lerpColor(c1, c2, pos), lerpColor(c2, c1, pos)))
                grad.invalidateSelf()
            }
            start()
            loopAnimators += this
        }
    }

    private fun lerpColor(c1: Int, c2: Int, t: Float): Int {
        val f = t.coerceIn(0f, 1f)
        val r = Color.red(c1) + (Color.red(c2) - Color.red(c1)) * f
        val g = Color.green(c1) + (Color.green(c2) - Color.green(c1)) * f
        val b = Color.blue(c1) + (Color.blue(c2) - Color.blue(c1)) * f
        return Color.rgb(r.toInt(), g.toInt(), b.toInt())
    }

    private fun goToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }
}
