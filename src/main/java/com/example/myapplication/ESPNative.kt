package com.example.myapplication

import android.view.Surface

/**
 * 调用 libmyapplication.so 中的原生方法。
 */
object ESPNative {

    const val HEADER = 4
    const val PER_ENEMY = 14

    init {
        System.loadLibrary("myapplication")
    }

    // ── Native 方法签名 ──────────────────────────────────────────
    external fun nativeStart(port: Int)
    external fun nativeStop()
    external fun nativeIsRunning(): Boolean
    external fun nativeGetFrame(viewW: Float, viewH: Float): FloatArray?
    external fun nativeGetNames(): Array<String>?  // 单独获取名字
    external fun nativeStartRenderer(surface: Surface)
    external fun nativeStopRenderer()
    external fun nativeSetGyroPitch(pitch: Float)

    /**
     * 调用原生方法获取帧数据并解析为 NativeFrame。
     *
     * @param viewW  当前视图宽度（像素）
     * @param viewH  当前视图高度（像素）
     * @return NativeFrame 或 null（无数据或无敌人）
     */
    fun getFrame(viewW: Float, viewH: Float): NativeFrame? {
        val data = nativeGetFrame(viewW, viewH) ?: return null
        if (data.size < HEADER) return null

        val enemyCount = data[0].toInt()
        val fps        = data[1].toInt()
        val screenW    = data[2].toInt()
        val screenH    = data[3].toInt()

        if (enemyCount <= 0) return null

        // 单独获取名字数组
        val names = nativeGetNames() ?: emptyArray()

        val enemies = mutableListOf<NativeEnemy>()
        for (i in 0 until enemyCount) {
            val base = HEADER + i * PER_ENEMY
            if (base + PER_ENEMY > data.size) break

            // 从名字数组中按索引取名字
            val name = if (i in names.indices) names[i] else ""

            enemies.add(
                NativeEnemy(
                    rectX    = data[base + 0],
                    rectY    = data[base + 1],
                    rectW    = data[base + 2],
                    rectH    = data[base + 3],
                    centerX  = data[base + 4],
                    hp       = data[base + 5],
                    hpMax    = data[base + 6],
                    distance = data[base + 7],
                    teamId   = data[base + 8].toInt(),
                    isBot    = data[base + 9] > 0.5f,
                    isDead   = data[base + 10] > 0.5f,
                    isVisible = data[base + 11] > 0.5f,
                    name     = name
                )
            )
        }

        return NativeFrame(
            enemyCount = enemyCount,
            fps = fps,
            screenW = screenW,
            screenH = screenH,
            enemies = enemies
        )
    }

    // ── 数据类 ───────────────────────────────────────────────────
    data class NativeEnemy(
        val rectX: Float,
        val rectY: Float,
        val rectW: Float,
        val rectH: Float,
        val centerX: Float,
        val hp: Float,
        val hpMax: Float,
        val distance: Float,
        val teamId: Int,
        val isBot: Boolean,
        val isDead: Boolean,
        val isVisible: Boolean,
        val name: String,
    )

    data class NativeFrame(
        val enemyCount: Int,
        val fps: Int,
        val screenW: Int,
        val screenH: Int,
        val enemies: List<NativeEnemy>,
    )
}
