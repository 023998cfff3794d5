package com.example.myapplication

import android.view.Surface

/**
 * JNI 入口单例。
 */
object RadarNative {

    /**
     * Loaded the first time RadarNative is touched, so every external call depends on it. If
     * loading fails, that first access throws UnsatisfiedLinkError.
     */
    init {
        System.loadLibrary("myapplication")
    }

    // ── 渲染线程 ───────────────────────────────
    /** 启动渲染，传入目标 Surface。 */
    external fun nativeStartRenderer(surface: Surface)

    /** 停止渲染。 */
    external fun nativeStopRenderer()

    // ── UDP ────────────────────────────────────────────────
    /** 启动 UDP 接收，监听指定端口。 */
    external fun nativeStart(port: Int)

    /** 停止 UDP 接收。 */
    external fun nativeStop()

    // ── 查询 ────────────────────────────────────────────────
    external fun nativeIsRunning(): Boolean
    external fun nativeGetFps(): Int
    external fun nativeGetRadarSize(): Int

    // ── 地图范围 ────────────────────────────────────────────
    /** 设置雷达显示的地图范围。 */
    external fun nativeSetMapRange(range: Float)

    // ── 航向补偿 ────────────────────────────────────────────
    /** 设置航向补偿角度。 */
    external fun nativeSetYawOffset(offset: Float)

    /** 是否反转航向角符号。 */
    external fun nativeSetYawFlip(flip: Boolean)

    // ── 背景透明度 ──────────────────────────────────────────
    /** 设置地图背景透明度。 */
    external fun nativeSetBgAlpha(alpha: Float)

    // ── 绘制开关 ────────────────────────────────────────────
    external fun nativeSetShowBox(v: Boolean)
    /**
     * RadarNative keeps no Kotlin-side copy of these switches; FloatingSettingsService remembers
     * what its panel last set.
     */
    external fun nativeSetShowLine(v: Boolean)
    external fun nativeSetShowSkeleton(v: Boolean)
    external fun nativeSetShowHp(v: Boolean)

    // ── 检测尺寸变化 ────────────────────────────────────────
    /** 查询渲染尺寸是否发生变化。 */
    external fun nativeCheckSizeChanged(): Boolean

    // ── 菜单 ─────────────────────────────────────────
    /** 启动菜单渲染，传入菜单 Surface 和字体路径。 */
    external fun nativeStartMenu(surface: Surface, fontPath: String)

    /** 停止菜单渲染。 */
    external fun nativeStopMenu()

    /** 转发菜单触摸事件。 */
    external fun nativeMenuTouch(action: Int, x: Float, y: Float)

    // ── 触摸跟随 ────────────────────────────────────────────
    /** Radar Surface 触摸事件转发。 */
    external fun nativeOnTouch(action: Int, x: Float, y: Float)
}
