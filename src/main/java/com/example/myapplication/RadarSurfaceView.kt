package com.example.myapplication

import android.content.Context
import android.graphics.PixelFormat
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView

class RadarSurfaceView(context: Context) : SurfaceView(context), SurfaceHolder.Callback {

    init {
        holder.addCallback(this)
        setZOrderOnTop(true)
        holder.setFormat(PixelFormat.TRANSLUCENT)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        RadarNative.nativeStartRenderer(holder.surface)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        RadarNative.nativeStopRenderer()
        RadarNative.nativeStartRenderer(holder.surface)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        RadarNative.nativeStopRenderer()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        RadarNative.nativeOnTouch(event.action, event.x, event.y)
        return true
    }

    /** 停止渲染 */
    fun stopRendering() {
        RadarNative.nativeStopRenderer()
    }
}
