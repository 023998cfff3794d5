package com.example.myapplication

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.view.WindowManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EspOverlayTest {

    @After
    fun restoreOptions() { ESPView.selfName = "" }

    private fun name16(s: String) = s.toByteArray().copyOf(16)

    /** One datagram: enemies as (name, flags), then the mates. */
    private fun packet(enemies: List<Pair<String, Int>>, mates: List<String> = emptyList(), magic: Int = ESPProtocol.MAGIC): ByteBuffer {
        val b = ByteBuffer.allocate(2684).order(ByteOrder.LITTLE_ENDIAN)
        b.putInt(magic).putInt(7).putShort(1920).putShort(1080)
        repeat(7) { b.putFloat(0f) }
        b.putShort(enemies.size.toShort()).put(0).put(0).put(name16("self"))
        enemies.forEachIndexed { i, (name, flags) ->
            listOf(100f + i * 400, 300f, 80f, 160f, 140f + i * 400, 0f, 0f, 0f, 50f, 100f, 25f).forEach { b.putFloat(it) }
            b.putShort((i + 1).toShort()).put(flags.toByte()).put(0).put(name16(name))
        }
        b.put(mates.size.toByte())
        mates.forEach { b.put(name16(it)); repeat(5) { b.putFloat(1f) } }
        return b.flip()
    }

    private fun drawnTexts(view: ESPView): List<String> {
        val texts = mutableListOf<String>()
        view.layout(0, 0, 1920, 1080)
        view.draw(object : Canvas(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts += text }
        })
        return texts
    }

    @Test
    fun datagramReachesTheOverlayView() {
        val controller = Robolectric.buildService(ESPOverlayService::class.java).create()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(
            RuntimeEnvironment.getApplication().getSystemService(WindowManager::class.java))
        val view = windows.views.filterIsInstance<ESPView>().single()
        assertTrue(drawnTexts(view).all { it.startsWith("ESP: 等待数据") })

        val data = packet(listOf("alpha" to 4, "bravo" to 0))
        val bytes = ByteArray(data.remaining()).also { data.get(it) }
        var texts = emptyList<String>()
        DatagramSocket().use { socket ->
            val deadline = System.currentTimeMillis() + 5000
            while (texts.none { it.contains("2人") } && System.currentTimeMillis() < deadline) {
                socket.send(DatagramPacket(bytes, bytes.size, InetAddress.getByName("127.0.0.1"), ESPProtocol.PORT))
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
                texts = drawnTexts(view)
            }
        }
        controller.destroy()
        assertTrue(texts.first(), texts.first().endsWith("| 2人 | 1920x1080"))
        assertTrue(texts.containsAll(listOf("1·alpha", "2·bravo", "25m")))
    }

    @Test
    fun restartRightAfterStopEndsTheOldReceiveThread() {
        val hold = FirstCallHold()
        val client = ESPClient(ESPProtocol.PORT).apply { onFrame = { hold.hold() }; start() }
        val data = packet(listOf("alpha" to 0))
        val bytes = ByteArray(data.remaining()).also { data.get(it) }
        DatagramSocket().use { socket ->
            do socket.send(DatagramPacket(bytes, bytes.size, InetAddress.getByName("127.0.0.1"), ESPProtocol.PORT))
            while (!hold.entered.await(50, TimeUnit.MILLISECONDS))
        }
        client.stop(); client.start(); hold.released = true
        hold.thread!!.join(3000)
        client.stop()
        assertFalse(hold.thread!!.isAlive)
    }

    @Test
    fun unpackChecksAndReadsTheDatagram() {
        assertNull(ESPProtocol.unpack(packet(listOf("alpha" to 0), magic = 0x12345678)))
        assertNull(ESPProtocol.unpack(packet(emptyList()).limit(59) as ByteBuffer))
        val full = packet(listOf("alpha" to 0, "bravo" to 0))
        assertNull(ESPProtocol.unpack(full.limit(60 + 64 + 10) as ByteBuffer))

        val frame = ESPProtocol.unpack(packet(listOf("alpha" to 1, "bravo" to 6), mates = listOf("mate")))!!
        assertEquals("self", frame.selfHero)
        assertEquals(listOf("alpha", "bravo"), frame.enemies.map { it.name })
        assertEquals(listOf(true, false), frame.enemies.map { it.isBot })
        assertEquals(listOf(false, true), frame.enemies.map { it.isDead })
        assertEquals(listOf(false, true), frame.enemies.map { it.isVisible })
        assertEquals(listOf("mate"), frame.mates.map { it.name })
    }

    @Test
    fun w2sBoxDropsPointsBehindTheCamera() {
        val cam = ESPProtocol.CameraData(0f, 0f, 0f, 0f, 0f, 0f, 90f)
        assertNull(ESPProtocol.w2sBox(-500f, 0f, 0f, cam, 960f, 540f))
        assertNotNull(ESPProtocol.w2sBox(500f, 0f, 0f, cam, 960f, 540f))
    }

    @Test
    fun viewSkipsTheEnemyNamedAsSelf() {
        val view = ESPView(RuntimeEnvironment.getApplication())
        view.updateFrame(ESPProtocol.unpack(packet(listOf("alpha" to 0, "bravo" to 0)))!!)
        ESPView.selfName = "alpha"
        val texts = drawnTexts(view)
        assertTrue(texts.contains("2·bravo"))
        assertTrue(texts.none { it.contains("alpha") })
    }
}
