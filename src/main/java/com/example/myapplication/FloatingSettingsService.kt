package com.example.myapplication

import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.IBinder
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

class FloatingSettingsService : Service() {
    companion object {
        var instance: FloatingSettingsService? = null
        // 面板重开时显示上次设定的值 (RadarNative 只写不读)
        private val switchStates = mutableMapOf<String, Boolean>()
        private val adjValues = mutableMapOf<String, Float>()
    }

    private var wm: WindowManager? = null
    private var triggerView: View? = null
    private var panelView: View? = null
    private var isExpanded = false
    private var dX = 0; var dY = 0; var tX = 0f; var tY = 0f
    private var hasDragged = false

    private val dp get() = resources.displayMetrics.density

    override fun onBind(i: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate(); instance = this
        wm = getSystemService(WINDOW_SERVICE) as WindowManager
        showTrigger()
    }

    override fun onDestroy() {
        super.onDestroy(); instance = null
        triggerView?.let { wm?.removeView(it) }
        panelView?.let { wm?.removeView(it) }
    }

    // ══════════════════════════════════════
    // 悬浮球 — gear, 精致小巧
    // ══════════════════════════════════════
    private fun showTrigger() {
        val s = (36*dp).toInt()
        val lp = WindowManager.LayoutParams(s, s,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT)
        lp.gravity = Gravity.END or Gravity.TOP; lp.x = (12*dp).toInt(); lp.y = (180*dp).toInt()

        val b = TextView(this).apply {
            text = "⚙"; textSize = 15f; setTextColor(Color.WHITE); gravity = Gravity.CENTER
            val bg = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor("#007AFF"))
            }
            background = bg
            elevation = 10*dp
        }
        b.setOnTouchListener(dragTouch(lp, b) { togglePanel() })
        triggerView = b; wm?.addView(b, lp)
    }

    private fun togglePanel() {
        if (isExpanded) { panelView?.let { wm?.removeView(it) }; panelView = null; isExpanded = false }
        else { showPanel(); isExpanded = true }
    }

    // ══════════════════════════════════════
    // 设置面板 — 白色 iOS 风格
    // ══════════════════════════════════════
    private fun showPanel() {
        val sw = resources.displayMetrics.widthPixels
        val sh = resources.displayMetrics.heightPixels
        val pw = (sw * 0.52f).toInt().coerceIn((200*dp).toInt(), (320*dp).toInt())
        val ph = (sh * 0.7f).toInt().coerceIn((350*dp).toInt(), (600*dp).toInt())

        val lp = WindowManager.LayoutParams(pw, ph,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT)
        lp.gravity = Gravity.END or Gravity.TOP; lp.x = (8*dp).toInt(); lp.y = (220*dp).toInt()

        val panel = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                cornerRadius = 14*dp; setColor(Color.parseColor("#F0F2F2F7"))
                setStroke((0.5f*dp).toInt(), Color.parseColor("#20000000"))
            }
            elevation = 14*dp
        }

        // ── Title bar ──
        val title = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
            setPadding((10*dp).toInt(), (8*dp).toInt(), (10*dp).toInt(), (6*dp).toInt())
            setOnTouchListener(dragTouch(lp, panel, null))
        }
        title.addView(txt("设置", 15f, Color.BLACK, true, 1f))
        val closeBtn = txt("✕", 15f, Color.parseColor("#8E8E93"), false, 0f)
        closeBtn.setOnClickListener { togglePanel() }
        title.addView(closeBtn)
        panel.addView(title)
        panel.addView(divider())

        // ── Scrollable content ──
        val sc = ScrollView(this).apply { layoutParams = LinearLayout.LayoutParams(-1, 0, 1f); isFillViewport = true }
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding((8*dp).toInt(), (4*dp).toInt(), (8*dp).toInt(), (8*dp).toInt())
        }

        // ── 人物绘制 ──
        content.addView(secLabel("人物绘制"))
        val renderCard = card().apply {
            sw(this, "射线", true) { RadarNative.nativeSetShowLine(it) }
            dv(this)
            sw(this, "方框", true) { RadarNative.nativeSetShowBox(it) }
            dv(this)
            sw(this, "血量", true) { RadarNative.nativeSetShowHp(it) }
            dv(this)
            sw(this, "骨骼", false) { RadarNative.nativeSetShowSkeleton(it) }
        }
        content.addView(renderCard)

        // ── 雷达调节 ──
        content.addView(secLabel("雷达调节"))
        val radarCard = card().apply {
            adj(this, "雷达距离", RadarOverlayService.mapRange/100f, 10f, 2000f, 20f, "m") { v ->
                RadarOverlayService.mapRange = v*100f
                RadarNative.nativeSetMapRange(v*100f)
            }
            dv(this)
            adj(this, "雷达大小", RadarOverlayService.sizeDp.toFloat(), 100f, 500f, 20f, "dp") { v ->
                RadarOverlayService.sizeDp = v.toInt()
                RadarOverlayService.instance?.applyResize()
            }
            dv(this)
            adj(this, "背景透明", 60f, 0f, 100f, 5f, "%") { v ->
                RadarNative.nativeSetBgAlpha(v/100f)
            }
            dv(this)
            adj(this, "转向矫正", 0f, -180f, 180f, 10f, "°") { v ->
                RadarNative.nativeSetYawOffset(v)
            }
            dv(this)
            sw(this, "转向翻转", false) { RadarNative.nativeSetYawFlip(it) }
        }
        content.addView(radarCard)

        sc.addView(content)
        panel.addView(sc)
        panelView = panel; wm?.addView(panel, lp)
    }

    // ══════════════════════════════════════
    // UI helpers
    // ══════════════════════════════════════
    private fun txt(t: String, sz: Float, c: Int, b: Boolean, w: Float): TextView =
        TextView(this).apply {
            text = t; textSize = sz; setTextColor(c)
            if (b) setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
            if (w > 0) layoutParams = LinearLayout.LayoutParams(0, -2, w)
        }

    private fun secLabel(t: String): TextView =
        txt(t, 11f, Color.parseColor("#8E8E93"), false, 0f).apply {
            setPadding((4*dp).toInt(), (8*dp).toInt(), 0, (4*dp).toInt())
        }

    private fun card(): LinearLayout = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        background = GradientDrawable().apply { cornerRadius = 10*dp; setColor(Color.WHITE) }
        elevation = 1*dp
    }

    private fun divider(): View = View(this).apply {
        layoutParams = LinearLayout.LayoutParams(-1, (0.5f*dp).toInt())
        setBackgroundColor(Color.parseColor("#C6C6C8"))
    }

    private fun dv(parent: LinearLayout) {
        parent.addView(View(this).apply {
            layoutParams = LinearLayout.LayoutParams(-1, (0.5f*dp).toInt()).apply { leftMargin = (12*dp).toInt() }
            setBackgroundColor(Color.parseColor("#E5E5EA"))
        })
    }

    private fun sw(parent: LinearLayout, title: String, init: Boolean, onChange: (Boolean) -> Unit) {
        var on = switchStates[title] ?: init
        parent.addView(LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
            setPadding((12*dp).toInt(), (9*dp).toInt(), (8*dp).toInt(), (9*dp).toInt())
            addView(txt(title, 14f, Color.BLACK, false, 1f))
            // iOS toggle
            val tW = (42*dp).toInt(); val tH = (24*dp).toInt()
            val toggle = FrameLayout(this@FloatingSettingsService)
            toggle.layoutParams = LinearLayout.LayoutParams(tW, tH)
            // track
            val track = View(this@FloatingSettingsService).apply {
                layoutParams = FrameLayout.LayoutParams(-1, -1)
                background = GradientDrawable().apply {
                    cornerRadius = 12*dp
                    setColor(if (on) Color.parseColor("#34C759") else Color.parseColor("#E9E9EB"))
                }
            }
            // knob
            val kn = View(this@FloatingSettingsService)
            val kS = (20*dp).toInt()
            val kp = FrameLayout.LayoutParams(kS, kS).apply { gravity = Gravity.CENTER_VERTICAL; leftMargin = ((if (on) 20f else 2f) * dp).toInt() }
            kn.layoutParams = kp
            kn.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.WHITE) }
            kn.elevation = 2*dp
            toggle.addView(track); toggle.addView(kn)
            toggle.setOnClickListener {
                on = !on; switchStates[title] = on; onChange(on)
                (track.background as GradientDrawable).setColor(if (on) Color.parseColor("#34C759") else Color.parseColor("#E9E9EB"))
                (kn.layoutParams as FrameLayout.LayoutParams).leftMargin = ((if (on) 20f else 2f) * dp).toInt()
                kn.requestLayout()
            }
            addView(toggle)
        })
    }

    private fun adj(parent: LinearLayout, title: String, init: Float, min: Float, max: Float, step: Float, unit: String, onChange: (Float) -> Unit) {
        var cur = adjValues[title] ?: init
        parent.addView(LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
            setPadding((12*dp).toInt(), (6*dp).toInt(), (8*dp).toInt(), (6*dp).toInt())
            addView(txt(title, 13f, Color.BLACK, false, 1f))
            val vis = txt("${cur.toInt()}$unit", 13f, Color.parseColor("#007AFF"), true, 0f)
            addView(btn("-") { cur = (cur - step).coerceAtLeast(min); vis.text = "${cur.toInt()}$unit"; adjValues[title] = cur; onChange(cur) })
            vis.setPadding((6*dp).toInt(), 0, (6*dp).toInt(), 0)
            addView(vis)
            addView(btn("+") { cur = (cur + step).coerceAtMost(max); vis.text = "${cur.toInt()}$unit"; adjValues[title] = cur; onChange(cur) })
        })
    }

    private fun btn(t: String, onClick: () -> Unit): TextView =
        TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams((26*dp).toInt(), (26*dp).toInt())
            text = t; textSize = 14f; setTextColor(Color.WHITE); gravity = Gravity.CENTER
            background = GradientDrawable().apply { cornerRadius = 6*dp; setColor(Color.parseColor("#007AFF")) }
            setOnClickListener { onClick() }
        }

    private fun dragTouch(p: WindowManager.LayoutParams, v: View, onClick: (() -> Unit)?) = View.OnTouchListener { _, e ->
        when (e.action) {
            MotionEvent.ACTION_DOWN -> { dX = p.x; dY = p.y; tX = e.rawX; tY = e.rawY; hasDragged = false; true }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.rawX - tX; val dy = e.rawY - tY
                if (dx*dx + dy*dy > 20*dp*dp) hasDragged = true
                if (hasDragged) { p.x = dX - dx.toInt(); p.y = dY + dy.toInt(); wm?.updateViewLayout(v, p) }
                true
            }
            MotionEvent.ACTION_UP -> { if (!hasDragged) onClick?.invoke(); true }
            else -> false
        }
    }
}
