package com.example.myapplication

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.Gravity
import android.view.WindowManager

class RadarOverlayService : Service() {
    companion object {
        var instance: RadarOverlayService? = null
        /** 地图范围, RadarNative.nativeSetMapRange 的单位 (面板显示 mapRange/100 米) */
        var mapRange = 20000f
        /** 雷达窗口边长 (dp) */
        var sizeDp = 200
    }

    private var wm: WindowManager? = null
    private var radarView: RadarSurfaceView? = null
    private var lp: WindowManager.LayoutParams? = null

    private val dp get() = resources.displayMetrics.density

    override fun onBind(i: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate(); instance = this
        wm = getSystemService(WINDOW_SERVICE) as WindowManager
        val s = (sizeDp*dp).toInt()
        val p = WindowManager.LayoutParams(s, s,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT)
        p.gravity = Gravity.START or Gravity.TOP
        val v = RadarSurfaceView(this)
        radarView = v; lp = p; wm?.addView(v, p)
        RadarNative.nativeSetMapRange(mapRange)
        RadarNative.nativeStart(RadarProtocol.PORT)
    }

    /** 窗口跟随当前 sizeDp */
    fun applyResize() {
        val v = radarView ?: return; val p = lp ?: return
        p.width = (sizeDp*dp).toInt(); p.height = p.width
        wm?.updateViewLayout(v, p)
    }

    override fun onDestroy() {
        super.onDestroy(); instance = null
        RadarNative.nativeStop()
        radarView?.let { it.stopRendering(); wm?.removeView(it) }
        radarView = null
    }
}
