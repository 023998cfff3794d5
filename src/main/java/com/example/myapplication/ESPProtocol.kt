package com.example.myapplication

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * All multi-byte fields are little-endian.
 * Use newBuffer() when reading UDP datagrams to guarantee byte order.
 */
object ESPProtocol {

    const val MAGIC = 0x45535044  // "DPSE" in little-endian byte order
    const val MAX_ENEMIES = 40
    const val PORT = 9529

    private const val HEADER_BYTES  = 60
    private const val ENEMY_BYTES   = 64

    /** Always allocate the receive buffer with LITTLE_ENDIAN order */
    fun newBuffer(): ByteBuffer =
        ByteBuffer.allocateDirect(2684).order(ByteOrder.LITTLE_ENDIAN)

    // ── Data classes ──────────────────────────────────────────────────────────

    data class CameraData(
        val posX: Float, val posY: Float, val posZ: Float,
        val pitch: Float, val yaw: Float, val roll: Float, val fov: Float
    )

    data class EnemyData(
        val rectX: Float, val rectY: Float, val rectW: Float, val rectH: Float,
        val centerX: Float,
        val worldX: Float, val worldY: Float, val worldZ: Float,
        val hp: Float, val hpMax: Float, val distance: Float,
        val teamId: Int, val isBot: Boolean, val isDead: Boolean, val isVisible: Boolean,
        val name: String
    )

    data class MateCamera(
        val name: String,
        val x: Float, val y: Float, val z: Float, val pitch: Float, val yaw: Float
    )

    data class ESPFrame(
        val timestamp: Int,
        val screenW: Int, val screenH: Int,
        val camera: CameraData,
        val lineStyle: Int,
        val isSpectating: Boolean,
        val selfHero: String,
        val enemies: List<EnemyData>,
        val mates: List<MateCamera> = emptyList()
    )

    // ── Unpacker ──────────────────────────────────────────────────────────────

    /**
     * Parse a UDP datagram into an ESPFrame.
     * Returns null if size is too small or magic is invalid.
     * IMPORTANT: buf must be LITTLE_ENDIAN (use [newBuffer] to allocate).
     */
    fun unpack(buf: ByteBuffer): ESPFrame? {
        if (buf.remaining() < HEADER_BYTES) return null

        val magic = buf.int
        if (magic != MAGIC) return null

        val timestamp = buf.int
        val screenW   = buf.short.toInt() and 0xFFFF
        val screenH   = buf.short.toInt() and 0xFFFF

        val camera = CameraData(
            buf.float, buf.float, buf.float,
            buf.float, buf.float, buf.float, buf.float
        )

        val enemyCount = (buf.short.toInt() and 0xFFFF).coerceIn(0, MAX_ENEMIES)
        val lineStyle   = buf.get().toInt() and 0xFF
        val isSpec      = (buf.get().toInt() and 0xFF) != 0

        // Self player info (16 bytes)
        val selfHeroBytes = ByteArray(16)
        buf.get(selfHeroBytes)
        val nulIdx = selfHeroBytes.indexOf(0.toByte())
        val selfHero = if (nulIdx >= 0) String(selfHeroBytes, 0, nulIdx, Charsets.UTF_8)
                       else String(selfHeroBytes, Charsets.UTF_8).trimEnd('\u0000')

        if (buf.remaining() < enemyCount * ENEMY_BYTES) return null

        val enemies = ArrayList<EnemyData>(enemyCount)
        repeat(enemyCount) {
            val rectX   = buf.float;  val rectY = buf.float
            val rectW   = buf.float;  val rectH = buf.float
            val centerX = buf.float
            val worldX  = buf.float;  val worldY = buf.float; val worldZ = buf.float
            val hp      = buf.float;  val hpMax  = buf.float
            val dist    = buf.float
            val teamId  = buf.short.toInt()
            val flags   = buf.get().toInt()
            buf.get() // _pad

            // name[16] - null-terminated
            val nb = ByteArray(16); buf.get(nb)
            val ni = nb.indexOf(0.toByte())
            val name = if (ni >= 0) String(nb, 0, ni, Charsets.UTF_8)
                       else String(nb, Charsets.UTF_8).trimEnd('\u0000')

            enemies.add(
                EnemyData(
                    rectX, rectY, rectW, rectH, centerX,
                    worldX, worldY, worldZ,
                    hp, hpMax, dist, teamId,
                    isBot     = (flags and 1) != 0,
                    isDead    = (flags and 2) != 0,
                    isVisible = (flags and 4) != 0,
                    name      = name
                )
            )
        }

        // Teammate info (optional)
        val mates = ArrayList<MateCamera>()
        if (buf.remaining() >= 1) {
            val mateCount = buf.get().toInt() and 0xFF
            repeat(mateCount) {
                if (buf.remaining() >= 36) {
                    val nb = ByteArray(16); buf.get(nb)
                    val ni = nb.indexOf(0.toByte())
                    val mName = if (ni >= 0) String(nb, 0, ni, Charsets.UTF_8)
                                else String(nb, Charsets.UTF_8).trimEnd('\u0000')
                    mates.add(MateCamera(mName, buf.float, buf.float, buf.float, buf.float, buf.float))
                }
            }
        }

        return ESPFrame(timestamp, screenW, screenH, camera, lineStyle, isSpec, selfHero, enemies, mates)
    }

    // ── World-to-screen projection ────────────────────────────────────────────

    data class ScreenBox(
        val rx: Float, val ry: Float,
        val rw: Float, val rh: Float,
        val cx: Float
    )

    data class Vec3(val x: Float, val y: Float, val z: Float)

    /**
     * Projects a world point to a screen-space box; px and py are the screen center.
     * Returns null if the point is behind the camera or the box has no height.
     */
    fun w2sBox(
        worldX: Float, worldY: Float, worldZ: Float,
        cam: CameraData,
        px: Float, py: Float
    ): ScreenBox? {
        val dtr = Math.PI.toFloat() / 180f

        val pitch = cam.pitch * dtr
        val yaw   = cam.yaw   * dtr
        val roll  = cam.roll  * dtr

        val sp = sin(pitch);  val cp = cos(pitch)
        val sy = sin(yaw);    val cy = cos(yaw)
        val sr = sin(roll);   val cr = cos(roll)

        val dx = worldX - cam.posX
        val dy = worldY - cam.posY
        val dz = worldZ - cam.posZ

        val srsp = sr * sp
        val transformX = (srsp * cy - cr * sy) * dx +
                         (srsp * sy + cr * cy) * dy +
                         -sr * cp * dz
        val crsp = cr * sp
        val transformY = -(crsp * cy + sr * sy) * dx +
                         (sr * cy - crsp * sy) * dy +
                         cr * cp * dz
        val transformZ = cy * cp * dx + cp * sy * dy + sp * dz

        if (transformZ < 1f) return null

        val h = tan(cam.fov * Math.PI.toFloat() / 360f) * transformZ

        val screenX = px + transformX * px / h
        val top = py - (100f + transformY) * px / h
        val boxHeight = top - (py - (transformY + 300f) * px / h)
        if (boxHeight <= 0f) return null

        val boxWidth = boxHeight / 2f

        return ScreenBox(
            rx = screenX - boxWidth / 2f,
            ry = top,
            rw = boxWidth,
            rh = boxHeight,
            cx = screenX
        )
    }
}
