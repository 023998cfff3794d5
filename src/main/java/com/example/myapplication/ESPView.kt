package com.example.myapplication

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.View

/**
 * ESP 绘制视图
 * 支持: 原始Native数据 / ESPNative.NativeFrame(兼容) / ESPProtocol.ESPFrame(降级)
 */
class ESPView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 数据源 (按优先级)
    private var nativeData: FloatArray? = null      // 最快: 原始数据
    private var nativeFrame: ESPNative.NativeFrame? = null
    private var currentFrame: ESPProtocol.ESPFrame? = null
    private var currentFps = 0
    private var totalFrames = 0L
    private var nativeNames: Array<String>? = null  // 名字字符串数组

    // ===== 绘制配置 (全局, Activity 可修改) =====
    companion object {
        /** 边框样式: 0=矩形, 1=角包围盒, 2=3D立体 */
        var boxStyle = 1

        /** 边框粗细 (dp) */
        var boxThickness = 2.5f

        /** 射线粗细 (dp) */
        var lineThickness = 1.5f

        /** 敌方颜色 */
        var boxColor = Color.parseColor("#00FF00")   // 绿色
        /** 射线颜色 */
        var lineColor = Color.parseColor("#FF0000")  // 红色
        /** 人机颜色 */
        var botColor = Color.parseColor("#999999")   // 灰色

        /** 文字大小 (dp) */
        var textSize = 12f

        /** 射线从哪里画: 0=顶部, 1=底部 */
        var lineStyle = 0

        /** 是否显示边框 */
        var showBox = true
        /** 是否显示射线 */
        var showLine = true
        /** 是否显示距离 */
        var showDistance = true
        /** 是否显示血条 */
        var showHealth = true

        /** 自身UE名字 — 非空时不画这个敌人 */
        var selfName: String = ""
    }

    // 画笔 (复用, 减少分配)
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.CENTER
    }
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.CENTER
        color = Color.argb(200, 0, 0, 0)
    }
    private val hpBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.argb(180, 30, 30, 30)
    }
    private val hpFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    // 性能监控
    private var drawCount = 0
    private var lastDrawLog = System.currentTimeMillis()

    private val dp get() = resources.displayMetrics.density

    fun updateFrame(frame: ESPProtocol.ESPFrame) {
        currentFrame = frame
        totalFrames++
        postInvalidate()
    }

    fun updateFps(fps: Int) { currentFps = fps }

    fun updateNativeFrame(frame: ESPNative.NativeFrame) {
        nativeFrame = frame
        currentFps = frame.fps
        totalFrames++
    }

    /** 原始数据接收: FloatArray 直接绘制, 跳过所有拷贝 */
    fun updateNativeRaw(data: FloatArray, names: Array<String>?) {
        nativeData = data
        nativeNames = names
        totalFrames++
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val t0 = System.nanoTime()
        val sw = width.toFloat()
        val sh = height.toFloat()

        // 文字基础设置
        val baseTextSize = 11f * dp
        shadowPaint.textSize = baseTextSize; shadowPaint.textAlign = Paint.Align.LEFT
        textPaint.textSize = baseTextSize; textPaint.textAlign = Paint.Align.LEFT

        // 最快路径: 原始数据直接画 (零拷贝)
        val data = nativeData
        if (data != null && data.size >= ESPNative.HEADER) {
            drawRawNative(canvas, data, nativeNames, sw, sh)
            return
        }

        val nf = nativeFrame
        if (nf != null) { drawNativeFrame(canvas, nf, sw, sh); return }

        val frame = currentFrame

        // 诊断信息
        if (frame == null) {
            textPaint.color = Color.parseColor("#FFAA00")
            // 阴影
            canvas.drawText("ESP: 等待数据... port=9529", 10f * dp, 20f * dp, shadowPaint)
            canvas.drawText("ESP: 等待数据... port=9529", 9.0f * dp, 19f * dp, textPaint)
            textPaint.textAlign = Paint.Align.CENTER
            return
        }

        // 画面分辨率信息 (带阴影)
        val info = "ESP: ${currentFps}fps | ${frame.enemies.size}人 | ${frame.screenW}x${frame.screenH}"
        textPaint.color = Color.parseColor("#00FF00")
        // 阴影
        canvas.drawText(info, 10f * dp, 20f * dp, shadowPaint)
        canvas.drawText(info, 9.0f * dp, 19f * dp, textPaint)
        textPaint.textAlign = Paint.Align.CENTER

        if (frame.enemies.isEmpty()) return

        // 计算缩放: 游戏画面 → 覆盖层
        val scaleX = sw / maxOf(frame.screenW, 1)
        val scaleY = sh / maxOf(frame.screenH, 1)
        val screenCx = sw / 2f
        val screenCy = sh / 2f

        // 查找自身摄像机矩阵 — 用于世界坐标转屏幕坐标
        val selfCam = if (selfName.isNotEmpty() && frame.selfHero.isNotEmpty() && !selfName.equals(frame.selfHero, true)) {
            frame.mates.find { it.name.equals(selfName, true) }?.let {
                // MateCamera → CameraData (仅矩阵字段)
                ESPProtocol.CameraData(it.x, it.y, it.z, it.pitch, it.yaw, 0f, frame.camera.fov)
            }
        } else null // 有自身但不在mates中时用降级方案

        for (enemy in frame.enemies) {
            if (selfName.isNotEmpty() && enemy.name.equals(selfName, true)) continue
            if (enemy.rectW <= 0 || enemy.rectH <= 0) continue

            // ===== 世界坐标转屏幕坐标 =====
            val rx: Float; val ry: Float; val rw: Float; val rh: Float; val cx: Float

            if (selfCam != null && (enemy.worldX != 0f || enemy.worldY != 0f)) {
                // 用 UE 世界坐标 + 矩阵 W2S 算真实脚底位置
                val box = ESPProtocol.w2sBox(enemy.worldX, enemy.worldY, enemy.worldZ,
                    selfCam, screenCx, screenCy) ?: continue
                rx = box.rx; ry = box.ry; rw = box.rw; rh = box.rh
                cx = box.cx
            } else {
                // 降级: 用预计算的屏幕坐标缩放
                rx = enemy.rectX * scaleX
                ry = enemy.rectY * scaleY
                rw = enemy.rectW * scaleX
                rh = enemy.rectH * scaleY
                cx = enemy.centerX * scaleX
            }

            // 屏幕外剔除
            if (rx + rw < 0 || rx > sw || ry + rh < 0 || ry > sh) continue

            // 人机用不同颜色
            val bc = if (enemy.isBot) botColor else boxColor
            val lc = if (enemy.isBot) botColor else lineColor
            val footY = ry + rh

            // 边框
            if (showBox) drawBox(canvas, rx, ry, rw, rh, bc, 0)

            // 射线: 配置优先, 负值时用帧数据里的lineStyle
            if (showLine) {
                val effStyle = if (ESPView.lineStyle >= 0) ESPView.lineStyle else frame.lineStyle
                val lineStartY = if (effStyle == 1) sh else 0f
                val lineEndY = if (effStyle == 1) footY else ry
                linePaint.color = lc
                linePaint.strokeWidth = lineThickness * dp
                canvas.drawLine(screenCx, lineStartY, cx, lineEndY, linePaint)
            }

            // 血条
            if (showHealth) drawHealthBar(canvas, rx, ry, rw, enemy.hp, enemy.hpMax)

            // 距离: 有摄像机时用世界坐标算
            if (showDistance) {
                val dist: Float
                if (selfCam != null && (enemy.worldX != 0f || enemy.worldY != 0f || enemy.worldZ != 0f)) {
                    val dx = enemy.worldX - selfCam.posX
                    val dy = enemy.worldY - selfCam.posY
                    val dz = enemy.worldZ - selfCam.posZ
                    dist = Math.sqrt((dx * dx + dy * dy + dz * dz).toDouble()).toFloat() / 100f
                } else {
                    dist = enemy.distance
                }
                drawDistance(canvas, cx, footY, dist)
            }

            // 头顶名字
            drawNameTag(canvas, cx, ry, enemy.teamId, enemy.name, enemy.isBot)
        }
        logDrawTime(t0)
    }

    /** 渲染性能日志 (每2秒一次) */
    private fun logDrawTime(t0: Long) {
        drawCount++
        val now = System.currentTimeMillis()
        if (now - lastDrawLog >= 2000) {
            val ms = (System.nanoTime() - t0) / 1e6
            val fps = drawCount / 2
            Log.i("ESPView", "draw fps=%d last=%.2fms".format(fps, ms))
            drawCount = 0
            lastDrawLog = now
        }
    }

    // ================= ESPNative.NativeFrame 降级绘制 =================

    private fun drawNativeFrame(canvas: Canvas, nf: ESPNative.NativeFrame, sw: Float, sh: Float) {
        val info = "ESP[N]: ${nf.fps}fps | ${nf.enemyCount}人 | ${nf.screenW}x${nf.screenH}"
        textPaint.color = Color.parseColor("#00FF00")
        textPaint.textAlign = Paint.Align.LEFT
        shadowPaint.textAlign = Paint.Align.LEFT
        canvas.drawText(info, 10f * dp, 20f * dp, shadowPaint)
        canvas.drawText(info, 9.0f * dp, 19f * dp, textPaint)
        textPaint.textAlign = Paint.Align.CENTER

        val centerX = sw / 2f

        for (enemy in nf.enemies) {
            if (selfName.isNotEmpty() && enemy.name.equals(selfName, true)) continue
            if (enemy.rectW <= 0 || enemy.rectH <= 0) continue
            if (enemy.rectX + enemy.rectW < 0 || enemy.rectX > sw) continue
            if (enemy.rectY + enemy.rectH < 0 || enemy.rectY > sh) continue

            val bc = if (enemy.isBot) botColor else boxColor
            val lc = if (enemy.isBot) botColor else lineColor

            if (showBox) drawBox(canvas, enemy.rectX, enemy.rectY, enemy.rectW, enemy.rectH, bc, 0)
            if (showLine) {
                val lineStartY = if (ESPView.lineStyle == 1) sh else 0f
                val lineEndY = if (ESPView.lineStyle == 1) enemy.rectY + enemy.rectH else enemy.rectY
                linePaint.color = lc
                linePaint.strokeWidth = lineThickness * dp
                canvas.drawLine(centerX, lineStartY, enemy.centerX, lineEndY, linePaint)
            }
            if (showHealth) drawHealthBar(canvas, enemy.rectX, enemy.rectY, enemy.rectW, enemy.hp, enemy.hpMax)
            if (showDistance) drawDistance(canvas, enemy.centerX, enemy.rectY + enemy.rectH, enemy.distance)
            drawNameTag(canvas, enemy.centerX, enemy.rectY, enemy.teamId, enemy.name, enemy.isBot)
        }
    }

    // ================= 样式绘制工具 =================

    private fun drawBox(canvas: Canvas, x: Float, y: Float, w: Float, h: Float, color: Int, style: Int) {
        boxPaint.color = color
        boxPaint.strokeWidth = boxThickness * dp
        val bs = if (ESPView.boxStyle >= 0) ESPView.boxStyle else style
        when (bs) {
            0 -> { // 矩形
                canvas.drawRect(x, y, x + w, y + h, boxPaint)
            }
            1 -> { // 角包围盒
                drawCornerBox(canvas, x, y, w, h, boxPaint)
            }
            2 -> { // 3D立体框
                val offset = h * 0.15f
                canvas.drawRect(x, y, x + w, y + h, boxPaint) // 底框
                // 顶面斜线
                canvas.drawLine(x, y, x - offset, y - offset, boxPaint)
                canvas.drawLine(x + w, y, x + w + offset, y - offset, boxPaint)
                canvas.drawLine(x + w, y + h, x + w + offset, y + h - offset, boxPaint)
            }
        }
    }

    private fun drawCornerBox(canvas: Canvas, x: Float, y: Float, w: Float, h: Float, p: Paint) {
        val len = minOf(w, h) * 0.2f
        // 左上角
        canvas.drawLine(x, y, x + len, y, p)
        canvas.drawLine(x, y, x, y + len, p)
        // 右上角
        canvas.drawLine(x + w, y, x + w - len, y, p)
        canvas.drawLine(x + w, y, x + w, y + len, p)
        // 左下角
        canvas.drawLine(x, y + h, x + len, y + h, p)
        canvas.drawLine(x, y + h, x, y + h - len, p)
        // 右下角
        canvas.drawLine(x + w, y + h, x + w - len, y + h, p)
        canvas.drawLine(x + w, y + h, x + w, y + h - len, p)
    }

    /** 原始数据直接绘制 (最快路径) */
    private fun drawRawNative(canvas: Canvas, d: FloatArray, names: Array<String>?, sw: Float, sh: Float) {
        val count = d[0].toInt()
        currentFps = d[1].toInt()

        val baseTextSize = 11f * dp
        textPaint.textSize = baseTextSize; textPaint.textAlign = Paint.Align.LEFT
        shadowPaint.textSize = baseTextSize; shadowPaint.textAlign = Paint.Align.LEFT

        // ===== FPS + 状态栏 =====
        val infoStr = "ESP[N]: ${currentFps}fps | ${count}人"
        // 阴影
        textPaint.color = Color.parseColor("#00FF00")
        canvas.drawText(infoStr, 10f * dp + 1f, 20f * dp + 1f, shadowPaint)
        canvas.drawText(infoStr, 10f * dp, 20f * dp, textPaint)
        textPaint.textAlign = Paint.Align.CENTER

        val centerX = sw / 2f

        for (i in 0 until count) {
            val off = ESPNative.HEADER + i * ESPNative.PER_ENEMY
            if (off + ESPNative.PER_ENEMY > d.size) break

            val rx = d[off + 0]; val ry = d[off + 1]
            val rw = d[off + 2]; val rh = d[off + 3]
            val cx = d[off + 4]
            val hp = d[off + 5]; val hpMax = d[off + 6]; val dist = d[off + 7]
            val teamId = d[off + 8].toInt()
            val isBot = d[off + 9] > 0.5f

            if (rw <= 0 || rh <= 0) continue
            if (rx + rw < 0 || rx > sw || ry + rh < 0 || ry > sh) continue

            // 名字 (从名字数组按索引取)
            val name = names?.getOrElse(i) { "" } ?: ""
            if (selfName.isNotEmpty() && name.equals(selfName, true)) continue

            val bc = if (isBot) botColor else boxColor
            val lc = if (isBot) botColor else lineColor

            // 1. 边框
            if (showBox) {
                boxPaint.color = bc
                boxPaint.strokeWidth = boxThickness * dp
                when (ESPView.boxStyle) {
                    1 -> drawCornerBox(canvas, rx, ry, rw, rh, boxPaint)
                    0 -> canvas.drawRect(rx, ry, rx + rw, ry + rh, boxPaint)
                    else -> canvas.drawRect(rx, ry, rx + rw, ry + rh, boxPaint)
                }
            }

            // 2. 射线
            if (showLine) {
                linePaint.color = lc
                linePaint.strokeWidth = lineThickness * dp
                val lineY0 = if (ESPView.lineStyle == 1) sh else 0f
                val lineY1 = if (ESPView.lineStyle == 1) ry + rh else ry
                canvas.drawLine(centerX, lineY0, cx, lineY1, linePaint)
            }

            // 3. 血条
            if (showHealth && hpMax > 0) {
                val hpRatio = (hp / hpMax).coerceIn(0f, 1f)
                val barH = 4f * dp
                val barY = ry - barH - 3f * dp
                canvas.drawRect(rx, barY, rx + rw, barY + barH, hpBgPaint)
                if (hpRatio > 0.01f) {
                    hpFillPaint.color = Color.rgb(((1f - hpRatio) * 255).toInt(), (hpRatio * 255).toInt(), 0)
                    canvas.drawRect(rx, barY, rx + rw * hpRatio, barY + barH, hpFillPaint)
                }
            }

            // 4. 距离 (脚底下方)
            if (showDistance) {
                val distText = "${dist.toInt()}m"
                val ts = textSize * dp
                textPaint.textSize = ts; shadowPaint.textSize = ts
                shadowPaint.textAlign = Paint.Align.CENTER
                textPaint.color = Color.parseColor("#CCCCCC")
                val ty = ry + rh + ts + 2f * dp
                canvas.drawText(distText, cx + 1f, ty + 1f, shadowPaint)
                canvas.drawText(distText, cx, ty, textPaint)
            }

            // 5. 头顶名字 (带背景)
            val tag = if (isBot) "AI·$teamId" else if (name.isNotEmpty()) "$teamId·$name" else "$teamId"
            val ts = textSize * dp
            textPaint.textSize = ts; shadowPaint.textSize = ts
            shadowPaint.textAlign = Paint.Align.CENTER
            val tw = textPaint.measureText(tag)
            val bgW = tw + 6f * dp * 2f
            val bgH = ts + 3f * dp * 2f
            val bgL = cx - bgW / 2f
            val bgT = ry - bgH - 8f * dp
            // 背景
            fillPaint.color = Color.argb(200, 30, 30, 30)
            canvas.drawRoundRect(bgL, bgT, bgL + bgW, bgT + bgH, 4f * dp, 4f * dp, fillPaint)
            // 文字：白=玩家，灰=人机（纯色，不调阴影）
            textPaint.color = if (isBot) botColor else Color.WHITE
            val textY = bgT + 3f * dp + ts - 2f * dp
            canvas.drawText(tag, cx, textY, textPaint)
        }
    }

    private fun drawHealthBar(canvas: Canvas, rx: Float, ry: Float, rw: Float, hp: Float, hpMax: Float) {
        if (hpMax <= 0) return
        val ratio = (hp / hpMax).coerceIn(0f, 1f)
        val barH = 4f * dp
        val barY = ry - barH - 3f * dp
        // 背景
        canvas.drawRect(rx, barY, rx + rw, barY + barH, hpBgPaint)
        // 血量
        if (ratio > 0.01f) {
            hpFillPaint.color = Color.rgb(((1f - ratio) * 255).toInt(), (ratio * 255).toInt(), 0)
            canvas.drawRect(rx, barY, rx + rw * ratio, barY + barH, hpFillPaint)
        }
    }

    private fun drawDistance(canvas: Canvas, cx: Float, bottomY: Float, distance: Float) {
        val text = "${distance.toInt()}m"
        val ts = textSize * dp
        textPaint.textSize = ts; shadowPaint.textSize = ts
        shadowPaint.textAlign = Paint.Align.CENTER
        textPaint.color = Color.parseColor("#CCCCCC")
        // 阴影
        canvas.drawText(text, cx + 1f, bottomY + ts + 2f * dp + 1f, shadowPaint)
        canvas.drawText(text, cx, bottomY + ts + 2f * dp, textPaint)
    }

    private fun drawNameTag(canvas: Canvas, cx: Float, topY: Float, teamId: Int, name: String, isBot: Boolean) {
        val tag = if (isBot) "AI·$teamId" else if (name.isNotEmpty()) "$teamId·$name" else "$teamId"
        val ts = textSize * dp
        textPaint.textSize = ts; shadowPaint.textSize = ts
        shadowPaint.textAlign = Paint.Align.CENTER
        val tw = textPaint.measureText(tag)
        val bgW = tw + 6f * dp * 2f
        val bgH = ts + 3f * dp * 2f
        val bgL = cx - bgW / 2f
        val bgT = topY - bgH - 8f * dp

        fillPaint.color = Color.argb(200, 30, 30, 30)
        canvas.drawRoundRect(bgL, bgT, bgL + bgW, bgT + bgH, 4f * dp, 4f * dp, fillPaint)

        // 纯色，不调阴影
        textPaint.color = if (isBot) botColor else Color.WHITE
        canvas.drawText(tag, cx, bgT + 3f * dp + ts - 2f * dp, textPaint)
    }
}
