/*
 * Exercises the UDP radar link. A RadarClient listens on RadarProtocol.PORT while a RadarHost
 * sends its currentFrame to loopback, and the client reports frames through onFrame and start or
 * stop through onStatusChange. A second test checks that stopping and at once restarting the
 * client leaves no old receive thread running, using FirstCallHold to pin that thread inside
 * onFrame. The last test packs and unpacks a frame directly to check the length, magic and
 * player-count handling.
 */
package com.example.myapplication

import android.os.Looper
import com.example.myapplication.RadarProtocol.PlayerData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RadarUdpTest {

    /**
     * One self player and two others, so equality after a round trip covers every field and each
     * flag kind.
     */
    private val frame = RadarProtocol.RadarFrame(42, PlayerData(1f, 2f, 90f, 100, PlayerData.FLAG_SELF),
        listOf(PlayerData(10f, 20f, 180f, 50, PlayerData.FLAG_ENEMY), PlayerData(-5f, 3f, 0f, 80, PlayerData.FLAG_TEAMMATE)))

    /**
     * Polls every 20 ms for up to 5 s, idling the main looper between checks so callbacks posted
     * there can run; it returns silently on timeout, so callers assert afterwards.
     */
    private fun waitOnMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun hostFramesReachTheClient() {
        val statuses = mutableListOf<Pair<Boolean, String?>>()
        val received = LinkedBlockingQueue<RadarProtocol.RadarFrame>()
        val client = RadarClient(RadarProtocol.PORT).apply {
            onStatusChange = { running, ip -> statuses += running to ip }
            onFrame = { received.offer(it) }
            start()
        }
        val host = RadarHost(RadarProtocol.PORT, 60, "127.0.0.1").apply { currentFrame = frame; start() }

        assertEquals(frame, received.poll(5, TimeUnit.SECONDS))
        waitOnMain { client.frameCount >= 2 }
        assertTrue(client.frameCount >= 2)
        assertEquals("127.0.0.1", client.hostIp)

        host.stop(); client.stop()
        waitOnMain { statuses.size >= 2 }
        // Start reports no host yet, and stop reports the host IP the client had learned.
        assertEquals(listOf(true to null, false to "127.0.0.1"), statuses)
    }

    @Test
    fun restartRightAfterStopEndsTheOldReceiveThread() {
        val hold = FirstCallHold()
        val client = RadarClient(RadarProtocol.PORT).apply { onFrame = { hold.hold() }; start() }
        val host = RadarHost(RadarProtocol.PORT, 60, "127.0.0.1").apply { currentFrame = frame; start() }
        // Reached only once a frame has arrived and its receive thread is parked in the hold.
        assertTrue(hold.entered.await(5, TimeUnit.SECONDS))
        host.stop()
        // Stop and start happen back to back while the old thread is still inside onFrame; after
        // release, that thread must leave its loop rather than keep running beside the new one.
        client.stop(); client.start(); hold.released = true
        hold.thread!!.join(3000)
        client.stop()
        assertFalse(hold.thread!!.isAlive)
    }

    @Test
    fun unpackChecksMagicLengthAndClampsPlayers() {
        val buf = RadarProtocol.newBuffer()
        RadarProtocol.pack(frame, buf)
        // duplicate() gives each check its own position and limit over the same bytes, but not the
        // little-endian order, so the order is set again every time.
        assertEquals(frame, RadarProtocol.unpack(buf.duplicate().order(ByteOrder.LITTLE_ENDIAN)))
        // Nine bytes is short of the 10-byte header, which is the magic, an int and a short count.
        assertNull(RadarProtocol.unpack(buf.duplicate().order(ByteOrder.LITTLE_ENDIAN).limit(9) as ByteBuffer))
        // The header plus room for two 15-byte records (three floats, a short and a byte) cuts off
        // this frame's records.
        assertNull(RadarProtocol.unpack(buf.duplicate().order(ByteOrder.LITTLE_ENDIAN).limit(10 + 2 * 15) as ByteBuffer))
        // This absolute put writes into the shared bytes, so it must come after the checks that
        // need a valid magic.
        assertNull(RadarProtocol.unpack(buf.duplicate().order(ByteOrder.LITTLE_ENDIAN).putInt(0, 0x11223344)))

        val many = ByteBuffer.allocate(10 + 61 * 15).order(ByteOrder.LITTLE_ENDIAN)
        // Declares 60 entries but writes 61 records; unpack must still return exactly MAX_PLAYERS
        // players.
        many.putInt(RadarProtocol.MAGIC).putInt(1).putShort(60)
        repeat(61) { many.putFloat(it.toFloat()).putFloat(0f).putFloat(0f).putShort(100).put(0) }
        // flip() sets the limit to the bytes written and rewinds to the start.
        assertEquals(RadarProtocol.MAX_PLAYERS, RadarProtocol.unpack(many.flip())!!.players.size)
    }
}

/** Holds the thread of its first call busy (not sleeping, so an interrupt can't end it) until released. */
class FirstCallHold {
    val entered = CountDownLatch(1)
    /**
     * Volatile so the test thread sees the value that the receive thread sets.
     */
    @Volatile var thread: Thread? = null
    @Volatile var released = false

    fun hold() {
        // Later calls return at once, so frames that reach a new receive thread never block.
        if (thread != null) return
        thread = Thread.currentThread(); entered.countDown()
        while (!released) Thread.onSpinWait()
    }
}
