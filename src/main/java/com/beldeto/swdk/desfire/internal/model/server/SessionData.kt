/*
 * Holds a session's authentication and secure-messaging state as nullable byte arrays plus a
 * counter, and converts it to and from tag-length-value bytes with one tag per field. toBytes and
 * fromBytes are the two directions of that encoding. bufferSize is never written, so a decoded
 * instance always gets the default. trim picks what to keep after a given command state, and
 * equals/hashCode compare arrays by content.
 */
package com.beldeto.swdk.desfire.internal.model.server

import com.beldeto.swdk.desfire.internal.extensions.bytesToInt
import com.beldeto.swdk.desfire.internal.utils.TlvUtil

/**
 * Serializable container for the state of a [com.beldeto.swdk.desfire.internal.session.AbsSession].
 *
 * Encoded as TLV (see [TlvUtil]).
 */
data class SessionData(
    var challenge: ByteArray? = null,
    var rndB: ByteArray? = null,
    var key: ByteArray? = null,
    var encKey: ByteArray? = null,
    var macKey: ByteArray? = null,
    var counter: Int? = null,
    var ti: ByteArray? = null,
    val bufferSize: Int = Int.MAX_VALUE,
) {
    /**
     * Concatenates one TLV record per field in tag order 0x00 to 0x06; the counter is written as
     * one byte holding only its low 8 bits, so 300 is stored as 44.
     */
    fun toBytes(): ByteArray =
        TlvUtil.create(TAG_CHALLENGE, challenge) +
            TlvUtil.create(TAG_RNB, rndB) +
            TlvUtil.create(TAG_KEY, key) +
            TlvUtil.create(TAG_ENC_KEY, encKey) +
            TlvUtil.create(TAG_MAC_KEY, macKey) +
            TlvUtil.create(TAG_COUNTER, counter?.let { byteArrayOf(it.toByte()) }) +
            TlvUtil.create(TAG_TI, ti)

    /**
     * Overridden because data class equality would compare arrays by reference; each array field
     * matches only when both sides are null or hold the same bytes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SessionData

        if (challenge != null) {
            if (other.challenge == null) return false
            if (!challenge.contentEquals(other.challenge)) return false
        } else if (other.challenge != null) return false
        if (rndB != null) {
            if (other.rndB == null) return false
            if (!rndB.contentEquals(other.rndB)) return false
        } else if (other.rndB != null) return false
        if (key != null) {
            if (other.key == null) return false
            if (!key.contentEquals(other.key)) return false
        } else if (other.key != null) return false
        if (encKey != null) {
            if (other.encKey == null) return false
            if (!encKey.contentEquals(other.encKey)) return false
        } else if (other.encKey != null) return false
        if (macKey != null) {
            if (other.macKey == null) return false
            if (!macKey.contentEquals(other.macKey)) return false
        } else if (other.macKey != null) return false
        if (counter != other.counter) return false
        if (ti != null) {
            if (other.ti == null) return false
            if (!ti.contentEquals(other.ti)) return false
        } else if (other.ti != null) return false
        return bufferSize == other.bufferSize
    }

    /**
     * Uses array content hashes with null as 0, so instances that equals accepts get equal hashes.
     */
    override fun hashCode(): Int {
        var result = challenge?.contentHashCode() ?: 0
        result = 31 * result + (rndB?.contentHashCode() ?: 0)
        result = 31 * result + (key?.contentHashCode() ?: 0)
        result = 31 * result + (encKey?.contentHashCode() ?: 0)
        result = 31 * result + (macKey?.contentHashCode() ?: 0)
        result = 31 * result + (counter ?: 0)
        result = 31 * result + (ti?.contentHashCode() ?: 0)
        result = 31 * result + bufferSize
        return result
    }

    /**
     * toBytes and fromBytes must use this same tag-to-field mapping.
     */
    companion object {
        const val TAG_CHALLENGE = 0x00
        const val TAG_RNB = 0x01
        const val TAG_KEY = 0x02
        const val TAG_ENC_KEY = 0x03
        const val TAG_MAC_KEY = 0x04
        const val TAG_COUNTER = 0x05
        const val TAG_TI = 0x06

        /**
         * Null input gives null; a tag missing from the parsed map leaves its field null, and
         * bufferSize takes the default Int.MAX_VALUE.
         */
        fun fromBytes(data: ByteArray?): SessionData? {
            if (data == null) return null
            val tlvMap = TlvUtil.parse(data)
            return SessionData(
                challenge = tlvMap[TAG_CHALLENGE],
                rndB = tlvMap[TAG_RNB],
                key = tlvMap[TAG_KEY],
                encKey = tlvMap[TAG_ENC_KEY],
                macKey = tlvMap[TAG_MAC_KEY],
                counter = tlvMap[TAG_COUNTER]?.bytesToInt(),
                ti = tlvMap[TAG_TI],
            )
        }
    }

    /**
     * Returns the session state to keep after the given [state]:
     *  - After [CommandState.AUTH_PART_2], the whole state.
     *  - After [CommandState.VERIFY_AUTH_RESPONSE] or [CommandState.WRITE_DATA], only the
     *    session keys and counter/TI.
     *  - Otherwise nothing.
     */
    fun trim(state: CommandState): SessionData? =
        when (state) {
            // Returns this same instance, not a copy, so later changes to it show in the result.
            CommandState.AUTH_PART_2 -> this
            // The new instance drops challenge, rndB and key, and bufferSize falls back to its
            // default.
            CommandState.VERIFY_AUTH_RESPONSE, CommandState.WRITE_DATA ->
                SessionData(
                    encKey = encKey,
                    macKey = macKey,
                    counter = counter,
                    ti = ti,
                )
            else -> null
        }
}
