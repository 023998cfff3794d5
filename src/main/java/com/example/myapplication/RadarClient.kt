package com.example.myapplication

import android.os.Handler
import android.os.Looper
import java.net.InetSocketAddress
import java.nio.channels.DatagramChannel

/**
 * UDP 雷达客户端：监听 UDP 广播，把收到的 RadarFrame 回调给上层。
 *
 * 约定：[onStatusChange] 在 **主线程** 调用；[onFrame] 在接收线程调用，
 * 上层更新 View 时需要自己切回主线程。
 */
class RadarClient(private val port: Int = RadarProtocol.PORT) {

    /**
     * Not volatile; start() and stop() run on the caller's thread while the receive loop reads
     * this flag on its own thread.
     */
    private var running = false
    private var thread: Thread? = null
    private val main = Handler(Looper.getMainLooper())

    /** 收到一帧时回调（接收线程） */
    var onFrame: ((RadarProtocol.RadarFrame) -> Unit)? = null

    /**
     * 服务开/关状态回调（主线程）。
     * 1) 进入监听：onStatusChange(true, null)
     * 2) 退出:    onStatusChange(false, hostIp)   // hostIp 可能为 null（未收到过包）
     */
    var onStatusChange: ((running: Boolean, hostIp: String?) -> Unit)? = null

    /** 已成功解包的帧总数 */
    @Volatile var frameCount: Long = 0
        private set

    /** 最近一次 1 秒内的 FPS */
    @Volatile var lastFps: Int = 0
        private set

    /** 最近收到一帧的来源 IP，没收到过返回 null */
    @Volatile var hostIp: String? = null
        private set

    fun start() {
        if (running) return
        running = true
        // Only the frame count is reset on restart; lastFps and hostIp keep their values from the
        // previous run.
        frameCount = 0
        thread = Thread(::runClient).apply {
            isDaemon = true
            name = "RadarClient"
            start()
        }
    }

    private fun runClient() {
        var channel: DatagramChannel? = null
        try {
            channel = DatagramChannel.open()
            channel.socket().reuseAddress = true
            channel.socket().bind(InetSocketAddress(port))
            channel.socket().soTimeout = 3000

            val buf = RadarProtocol.newBuffer()

            // 进入监听
            main.post { onStatusChange?.invoke(true, null) }

            var fpsCounter = 0
            var fpsTimer = System.currentTimeMillis()

            // The interrupt flag ends this thread even when a start() right after stop() has set
            // running again.
            while (running && !Thread.currentThread().isInterrupted) {
                buf.clear()
                val sender = try {
                    // Any receive failure, including an interrupt from stop(), becomes null and
                    // continues, so the loop exits through the running and interrupt checks.
                    channel.receive(buf) as? InetSocketAddress
                } catch (e: Exception) { null } ?: continue

                // Flip so unpack reads just the bytes of this datagram, from position 0.
                buf.flip()
                // Set before unpacking, so hostIp also records senders whose packets fail to
                // decode.
                hostIp = sender.address.hostAddress

                // Undecodable packets are dropped and counted in neither frameCount nor FPS.
                val frame = RadarProtocol.unpack(buf) ?: continue
                frameCount++
                fpsCounter++

                val now = System.currentTimeMillis()
                // lastFps is the frame count of a window of at least 1000 ms; 118 frames over 1003
                // ms gives 118. It updates only when a frame arrives.
                if (now - fpsTimer >= 1000) {
                    lastFps = fpsCounter
                    fpsCounter = 0
                    fpsTimer = now
                }
                // Runs on the receive thread, so a slow callback delays the next receive.
                onFrame?.invoke(frame)
            }
        } catch (e: InterruptedException) {
            // 主动停止
        } catch (e: Exception) {
            // Errors after stop() come from the shutdown itself, so they are printed only while
            // still running; such a failure (a port already bound) also ends the run.
            if (running) { e.printStackTrace(); running = false }
        } finally {
            channel?.close()
            // 退出监听，带上最后一个主机 IP 用于提示用户
            main.post { onStatusChange?.invoke(false, hostIp) }
        }
    }

    fun stop() {
        running = false
        thread?.interrupt()
        thread = null
    }

    fun isRunning() = running
}
