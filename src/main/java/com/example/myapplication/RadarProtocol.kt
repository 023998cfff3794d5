package com.example.myapplication

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 雷达数据包协议
 *
 *   包大小：10 + (N+1) × 15 字节（N = players 人数 0~50）
 *   字节序：小端序（Little-Endian）
 *
 *   包头（10 字节）：
 *     [0~3]   int32    Magic   0x52414452
 *     [4~7]   int32    Timestamp
 *     [8~9]   int16    Player count（不含 self）
 *
 *   随后依次为 self 和 players，每个玩家 15 字节：
 *     [0~3]   float32  x
 *     [4~7]   float32  y
 *     [8~11]  float32  angle
 *     [12~13] int16    hp
 *     [14]    uint8    flags      掩码
 *                                FLAG_SELF     = 0x02  自己
 *                                FLAG_TEAMMATE = 0x01  队友
 *                                FLAG_DOWNED   = 0x04  倒地
 *                                0 = 基础敌人
 */
object RadarProtocol {

    const val MAGIC = 0x52414452
    const val PORT = 9527
    const val MAX_PLAYERS = 50

    /** 单个玩家数据 */
    data class PlayerData(
        val x: Float,
        val y: Float,
        val angle: Float,
        val hp: Int,
        val flags: Byte
    ) {
        companion object {
            const val FLAG_ENEMY: Byte     = 0x00
            const val FLAG_TEAMMATE: Byte  = 0x01
            const val FLAG_SELF: Byte      = 0x02
            const val FLAG_DOWNED: Byte    = 0x04
        }
    }

    /** 一帧雷达数据 */
    data class RadarFrame(
        val timestamp: Int,
        val self: PlayerData,
        val players: List<PlayerData>
    )

    // ── 解析 ──

    private const val HEADER_BYTES = 10
    private const val PLAYER_BYTES = 15

    /**
     * 解析数据包
     * @param buf 收到的原始字节
     * @return RadarFrame 或 null（格式错误）
     */
    fun unpack(buf: ByteBuffer): RadarFrame? {
        if (buf.remaining() < HEADER_BYTES) return null

        val magic = buf.int
        if (magic != MAGIC) return null

        val timestamp = buf.int
        val count = buf.short.toInt().coerceIn(0, MAX_PLAYERS)

        if (buf.remaining() < (count + 1) * PLAYER_BYTES) return null

        val self = getPlayer(buf)
        val enemies = List(count) { getPlayer(buf) }

        return RadarFrame(timestamp, self, enemies)
    }

    // ── 打包 ──

    fun pack(frame: RadarFrame, buf: ByteBuffer) {
        buf.clear()
        buf.putInt(MAGIC)
        buf.putInt(frame.timestamp)
        buf.putShort(frame.players.size.toShort())
        putPlayer(buf, frame.self)
        for (e in frame.players) putPlayer(buf, e)
        buf.flip()
    }

    fun newBuffer(): ByteBuffer =
        ByteBuffer.allocateDirect(791)
            .order(ByteOrder.LITTLE_ENDIAN)

    // ── 内部 ──

    private fun putPlayer(buf: ByteBuffer, p: PlayerData) {
        buf.putFloat(p.x).putFloat(p.y).putFloat(p.angle)
            .putShort(p.hp.toShort())
            .put(p.flags)
    }

    private fun getPlayer(buf: ByteBuffer): PlayerData {
        return PlayerData(
            x = buf.float,
            y = buf.float,
            angle = buf.float,
            hp = buf.short.toInt(),
            flags = buf.get()
        )
    }
}
