package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Sam detail data
 *
 * @param _samAppletVersion Version of the SAM applet
 * @param _samAppletUniqueId Unique id of the SAM applet
 * @param _fastScpPubKey Fast SCP public key
 */
@Serializable
data class SamDetail(
    /**
     * Version of the SAM applet
     */
    @ProtoNumber(1)
    private var _samAppletVersion: ByteArray? = null,

    /**
     * Unique id of the SAM applet
     */
    @ProtoNumber(2)
    private var _samAppletUniqueId: ByteArray? = null,

    /**
     * Fast SCP public key
     */
    @ProtoNumber(3)
    private var _fastScpPubKey: ByteArray? = null
) {
    /**
     * These are ByteArrays, so the data class's equals and hashCode compare them by reference, not
     * content.
     */
    var samAppletVersion: ByteArray?
        get() = _samAppletVersion
        set(value) {
            // The setter keeps the caller's array itself, so later changes to that array show up
            // here.
            _samAppletVersion = value
        }

    var samAppletUniqueId: ByteArray?
        get() = _samAppletUniqueId
        set(value) {
            _samAppletUniqueId = value
        }

    var fastScpPubKey: ByteArray?
        get() = _fastScpPubKey
        set(value) {
            _fastScpPubKey = value
        }

    /**
     * An empty array is non-null, so it still counts as set.
     */
    fun shouldSerializeSamAppletVersion(): Boolean = _samAppletVersion != null

    fun shouldSerializeSamAppletUniqueId(): Boolean = _samAppletUniqueId != null

    fun shouldSerializeFastScpPubKey(): Boolean = _fastScpPubKey != null
}
