/*
 * Broadcasts the latest frame over UDP at a fixed rate on a daemon thread. start() launches
 * runHost, which opens a broadcast-enabled channel and then, each tick, packs currentFrame into
 * one reused buffer, sends it, and sleeps for the rest of the interval. A null frame skips sending
 * but keeps the timing. stop() clears running and interrupts the sleep, and the finally block
 * closes the channel and posts the stopped status to the main thread.
 */
package com.example.myapplication

import android.os.Handler
import android.os.Looper
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.channels.DatagramChannel

/**
 * UDP 雷达主机：按 fps 广播当前帧。
 *
 * 状态回调保证在 **主线程** 触发，调用方可以直接更新 UI。
 */
class RadarHost(
    private val port: Int = RadarProtocol.PORT,
    fps: Int = 120,
    /** 发送目标地址，默认广播 */
    private val host: String = "255.255.255.255",
) {

    private var running = false
    private var thread: Thread? = null
    private val main = Handler(Looper.getMainLooper())

    /** 外部线程在任何时刻设置；后台线程读取并广播 */
    @Volatile var currentFrame: RadarProtocol.RadarFrame? = null

    /** 目标频率（Hz） */
    var fps = fps

    /**
     * 服务开/关状态回调（主线程）。
     * 1) 开始广播：onStatusChange(true)
     * 2) 退出:     onStatusChange(false)
     */
    var onStatusChange: ((running: Boolean) -> Unit)? = null

    fun start() {
        if (running) return
        running = true
        thread = Thread(::runHost).apply {
            isDaemon = true
            name = "RadarHost"
            start()
        }
    }

    private fun runHost() {
        var channel: DatagramChannel? = null
        try {
            channel = DatagramChannel.open().apply {
                socket().broadcast = true
            }
            val buf = RadarProtocol.newBuffer()
            val addr = InetSocketAddress(InetAddress.getByName(host), port)
            // The interval is fixed when the thread starts, so a later fps change takes effect
            // only after a restart; at 120 it is 8,333,333 ns.
            val interval = 1_000_000_000L / fps  // 纳秒

            main.post { onStatusChange?.invoke(true) }

            while (running) {
                val t0 = System.nanoTime()
                currentFrame?.let { frame ->
                    RadarProtocol.pack(frame, buf)
                    channel.send(buf, addr)
                }
                val elapsed = System.nanoTime() - t0
                val remaining = interval - elapsed
                if (remaining > 0) {
                    // The remainder is split into milliseconds and nanoseconds, e.g. 8,333,333 ns
                    // becomes sleep(8, 333333).
                    Thread.sleep(remaining / 1_000_000, (remaining % 1_000_000).toInt())
                }
            }
        } catch (e: InterruptedException) {
            // 主动停止
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            channel?.close()
            main.post { onStatusChange?.invoke(false) }
        }
    }

    fun stop() {
        running = false
        // The interrupt wakes the sleep so the thread exits without waiting out a full interval.
        thread?.interrupt()
        thread = null
    }

    fun isRunning() = running
}
