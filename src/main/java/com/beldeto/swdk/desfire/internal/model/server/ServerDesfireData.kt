/*
 * Holds the state that is passed between calls so a card write can continue: UID, application ID,
 * transport key number and value, the next CommandState and optional session data. Instances come
 * either from hex strings through the internal constructor or from a TLV byte array through
 * fromByteArray. toByteArray writes the same six tags that fromByteArray reads. Every construction
 * path runs the init check. Equality and hashing compare the byte arrays by content.
 */
package com.beldeto.swdk.desfire.internal.model.server

import androidx.annotation.RestrictTo
import com.beldeto.swdk.desfire.internal.extensions.bytesToInt
import com.beldeto.swdk.desfire.internal.model.DESFireError
import com.beldeto.swdk.desfire.internal.model.desfireCheck
import com.beldeto.swdk.desfire.internal.model.server.CommandState.AUTH_PART_2
import com.beldeto.swdk.desfire.internal.model.server.CommandState.GET_UID
import com.beldeto.swdk.desfire.internal.model.server.CommandState.UNKNOWN
import com.beldeto.swdk.desfire.internal.model.server.CommandState.WRITE_DATA
import com.beldeto.swdk.desfire.internal.utils.TlvUtil

/**
 * Store this temp data, transfer to client to continue write card
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
data class ServerDesfireData(
    val uid: ByteArray? = null,
    val appId: ByteArray? = null,
    val transportKeyNum: Int? = null,
    val transportKeyValue: ByteArray? = null,
    val nextState: CommandState = GET_UID,
    val sessionData: SessionData? = null,
) {
    /** Let to check field to continue write */
    init {
        invalidate()
    }

    /**
     * Checks the card and key fields only while the flow has not reached the second authentication
     * step, because the early steps need them to talk to the card.
     */
    private fun invalidate() {
        // AUTH_PART_2 has index 3, so AUTH_PART_2, VERIFY_AUTH_RESPONSE and WRITE_DATA skip every
        // check. GET_UID (0), SELECT_APP (1), AUTH_PART_1 (2) and UNKNOWN (-1) run them.
        if (nextState.index >= AUTH_PART_2.index) return

        desfireCheck(uid?.isNotEmpty() == true, DESFireError.InternalError("Uid must not empty"))
        desfireCheck(appId?.isNotEmpty() == true, DESFireError.InternalError("AppId must not empty"))
        // A null key number is not in 0..9, so it fails here just like 10 or -1.
        desfireCheck(transportKeyNum in 0..9, DESFireError.InternalError("TransportKey Number must in range 0-9"))
        desfireCheck(transportKeyValue?.isNotEmpty() == true, DESFireError.InternalError("TransportKey must not empty"))
        desfireCheck(nextState != UNKNOWN, DESFireError.InternalError("Init state or previous state is error"))
    }

    /**
     * Parses each string as hex after removing spaces, two characters per byte, and leaves
     * nextState at GET_UID so that all checks apply. For example, "04 A1 B2" becomes 0x04, 0xA1,
     * 0xB2. An odd-length string yields a final one-digit byte, and a non-hex pair makes toInt(16)
     * throw NumberFormatException.
     */
    @SuppressWarnings("LongParameterList")
    internal constructor(
        uid: String,
        appId: String,
        transportKeyNum: Int,
        transportKeyValue: String,
    ) : this(
        uid.replace(" ", "")
            .chunked(2)
            .map { it.uppercase().toInt(16).toByte() }
            .toByteArray(),
        appId.replace(" ", "")
            .chunked(2)
            .map { it.uppercase().toInt(16).toByte() }
            .toByteArray(),
        transportKeyNum,
        transportKeyValue.replace(" ", "")
            .chunked(2)
            .map { it.uppercase().toInt(16).toByte() }
            .toByteArray(),
    )

    /**
     * TLV tags for the serialized form. fromByteArray and toByteArray must use the same numbers.
     */
    companion object {
        const val TAG_UID = 0
        const val TAG_APP_ID = 1
        const val TAG_KEY_NUM = 2
        const val TAG_KEY_VALUE = 3
        const val TAG_STATE = 4
        const val TAG_SESSION = 5

        fun fromByteArray(hex: ByteArray): ServerDesfireData {
            val map = TlvUtil.parse(hex)

            // A missing state tag becomes WRITE_DATA, which also skips the init checks. A present
            // one is read as an ordinal into values(), not as the index property.
            return ServerDesfireData(
                uid = map[TAG_UID],
                appId = map[TAG_APP_ID],
                transportKeyNum = map[TAG_KEY_NUM]?.bytesToInt(),
                transportKeyValue = map[TAG_KEY_VALUE],
                nextState =
                    map[TAG_STATE]?.bytesToInt()?.let { index ->
                        CommandState.values()[index]
                    } ?: WRITE_DATA,
                sessionData = SessionData.fromBytes(map[TAG_SESSION]),
            )
        }
    }

    /**
     * Replaces the data class equality so that the three ByteArray fields are compared by content
     * rather than by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ServerDesfireData

        if (!isUidEqual(other)) return false
        if (!isAppIdEqual(other)) return false
        if (transportKeyNum != other.transportKeyNum) return false
        if (!isTransportKeyValueEqual(other)) return false
        if (nextState != other.nextState) return false
        if (sessionData != other.sessionData) return false

        return true
    }

    /**
     * Hashes the arrays by content to stay consistent with equals. Null fields count as 0.
     */
    override fun hashCode(): Int {
        var result = if (uid != null) uid.contentHashCode() else 0
        result = 31 * result + if (appId != null) appId.contentHashCode() else 0
        result = 31 * result + (transportKeyNum ?: 0)
        result = 31 * result + if (transportKeyValue != null) transportKeyValue.contentHashCode() else 0
        result = 31 * result + nextState.hashCode()
        result = 31 * result + (sessionData?.hashCode() ?: 0)
        return result
    }

    private fun isAppIdEqual(other: ServerDesfireData): Boolean {
        if (appId != null) {
            if (other.appId == null) return false
            if (!appId.contentEquals(other.appId)) return false
        } else if (other.appId != null) return false
        return true
    }

    private fun isUidEqual(other: ServerDesfireData): Boolean {
        if (uid != null) {
            if (other.uid == null) return false
            if (!uid.contentEquals(other.uid)) return false
        } else if (other.uid != null) return false
        return true
    }

    private fun isTransportKeyValueEqual(other: ServerDesfireData): Boolean {
        if (transportKeyValue != null) {
            if (other.transportKeyValue == null) return false
            if (!transportKeyValue.contentEquals(other.transportKeyValue)) return false
        } else if (other.transportKeyValue != null) return false
        return true
    }

    /**
     * Appends the tags in a fixed order: UID, app ID, key number, key value, state, session.
     */
    fun toByteArray(): ByteArray {
        var out: ByteArray
        out = TlvUtil.create(TAG_UID, this.uid)
        out += TlvUtil.create(TAG_APP_ID, this.appId)
        // The key number is stored as a single byte, which is enough for the 0..9 range the checks
        // enforce.
        out += TlvUtil.create(TAG_KEY_NUM, this.transportKeyNum?.toByte()?.let { byteArrayOf(it) })
        out += TlvUtil.create(TAG_KEY_VALUE, this.transportKeyValue)
        // Stores the ordinal, which is one more than the index property. For example, AUTH_PART_2
        // is written as 4. This matches the values() lookup in fromByteArray.
        out += TlvUtil.create(TAG_STATE, byteArrayOf(this.nextState.ordinal.toByte()))
        out += TlvUtil.create(TAG_SESSION, this.sessionData?.toBytes())

        return out
    }
}
