package com.example.myapplication

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.WindowManager

class ESPOverlayService : Service() {

    private var wm: WindowManager? = null
    private var espView: ESPView? = null
    private var client: ESPClient? = null

    override fun onBind(i: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        wm = getSystemService(WINDOW_SERVICE) as WindowManager
        val lp = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            PixelFormat.TRANSLUCENT)
        val v = ESPView(this)
        espView = v; wm?.addView(v, lp)
        client = ESPClient(ESPProtocol.PORT).apply {
            onFrame = { frame -> v.updateFps(lastFps); v.updateFrame(frame) }
            start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        client?.stop(); client = null
        espView?.let { wm?.removeView(it) }
        espView = null
    }
}
