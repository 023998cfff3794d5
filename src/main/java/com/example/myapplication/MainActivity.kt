package com.example.myapplication

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {

    private val dp get() = resources.displayMetrics.density

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val root = findViewById<FrameLayout>(R.id.main)

        root.addView(Button(this).apply {
            layoutParams = FrameLayout.LayoutParams((220 * dp).toInt(), (52 * dp).toInt()).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL; bottomMargin = (72 * dp).toInt()
            }
            text = getString(R.string.s_t_a_r_t); textSize = 16f; setTextColor(Color.WHITE)
            setTypeface(typeface, Typeface.BOLD); stateListAnimator = null
            background = GradientDrawable().apply { cornerRadius = 26 * dp; setColor(Color.parseColor("#00D4AA")) }
            setOnClickListener { startActivity(Intent(this@MainActivity, HomeActivity::class.java)) }
        })

        // 退出: 关闭全部悬浮窗并结束应用
        root.addView(ExitIconView(this).apply {
            val s = (36 * dp).toInt()
            layoutParams = FrameLayout.LayoutParams(s, s).apply {
                gravity = Gravity.TOP or Gravity.END; topMargin = (48 * dp).toInt(); marginEnd = (16 * dp).toInt()
            }
            setOnClickListener {
                stopService(Intent(this@MainActivity, FloatingSettingsService::class.java))
                stopService(Intent(this@MainActivity, RadarOverlayService::class.java))
                stopService(Intent(this@MainActivity, ESPOverlayService::class.java))
                finishAffinity()
            }
        })
    }
}
