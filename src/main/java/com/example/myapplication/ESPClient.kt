package com.example.myapplication

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.net.InetSocketAddress
import java.nio.channels.DatagramChannel

class ESPClient(private val port: Int = ESPProtocol.PORT) {

    @Volatile
    var hostIp: String? = null
        private set

    @Volatile
    var frameCount: Long = 0
        private set

    @Volatile
    var lastFps: Int = 0
        private set

    var onFrame: ((ESPProtocol.ESPFrame) -> Unit)? = null
    var onStatusChange: ((Boolean) -> Unit)? = null

    private var running = false
    private var thread: Thread? = null
    private val main = Handler(Looper.getMainLooper())

    companion object {
        private const val TAG = "ESPClient"
    }

    fun start() {
        if (running) return
        running = true
        frameCount = 0

        thread = Thread {
            var channel: DatagramChannel? = null
            try {
                channel = DatagramChannel.open()
                channel.socket().apply {
                    reuseAddress = true
                    broadcast = true
                    bind(InetSocketAddress(this@ESPClient.port))
                    soTimeout = 3000
                }

                val buf = ESPProtocol.newBuffer()
                Log.i(TAG, "ESP 监听已启动 port=$port")
                main.post { onStatusChange?.invoke(true) }

                var fpsCount = 0
                var fpsTimer = System.currentTimeMillis()

                // 中断标志也结束本线程：stop() 后立即 start() 会把 running 重新置 true
                while (running && !Thread.currentThread().isInterrupted) {
                    buf.clear()
                    // 接收失败时跳过本轮
                    val addr = try {
                        channel.receive(buf) as? InetSocketAddress
                    } catch (e: Exception) {
                        null
                    }
                    if (addr != null) {
                        buf.flip()
                        hostIp = addr.address.hostAddress
                        ESPProtocol.unpack(buf)?.let { frame ->
                            frameCount++
                            fpsCount++
                            val now = System.currentTimeMillis()
                            if (now - fpsTimer >= 1000) {
                                lastFps = fpsCount
                                fpsCount = 0
                                fpsTimer = now
                            }
                            if (frameCount == 1L) {
                                Log.i(TAG, "首帧接收成功 from=$hostIp enemies=${frame.enemies.size} " +
                                    "screen=${frame.screenW}x${frame.screenH}")
                            }
                            onFrame?.invoke(frame)
                        }
                    }
                }
            } catch (e: InterruptedException) {
                // 由 stop() 中断，正常退出
            } catch (e: Exception) {
                if (running) {
                    Log.e(TAG, "ESP 接收异常", e)
                    e.printStackTrace()
                    running = false
                }
            } finally {
                channel?.close()
                Log.i(TAG, "ESP 监听已停止")
                main.post { onStatusChange?.invoke(false) }
            }
        }.also {
            it.isDaemon = true
            it.name = "ESPClient"
            it.start()
        }
    }

    fun stop() {
        running = false
        thread?.interrupt()
        thread = null
    }

    fun isRunning(): Boolean = running
}
