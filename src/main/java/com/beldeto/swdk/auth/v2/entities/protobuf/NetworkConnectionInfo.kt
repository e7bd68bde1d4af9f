/*
 * Models network connection records as protobuf messages for kotlinx.serialization: a list of
 * per-host entries, each with optional IPv4 and IPv6 address bytes and an optional connection
 * count. Each class keeps its data in private underscored constructor fields, which are encoded
 * under their ProtoNumber tags, while public properties with no backing field read and write those
 * fields. The shouldSerialize methods report whether a field is non-null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class NetworkConnectionInfo(
    @ProtoNumber(1) private var _hostConnectionInfo: List<ConnectionInfo> = ArrayList()
) {
    /**
     * This property has no backing field, so it is not encoded itself; the list is encoded through
     * _hostConnectionInfo.
     */
    var hostConnectionInfo: List<ConnectionInfo>
        get() = _hostConnectionInfo
        set(value) {
            _hostConnectionInfo = value
        }

    /**
     * The generated equals and hashCode compare the ByteArray fields by reference, not by content.
     */
    @Serializable
    data class ConnectionInfo(
        @ProtoNumber(1) private var _hostIpV4Address: ByteArray? = null,
        @ProtoNumber(2) private var _hostIpV6Address: ByteArray? = null,
        @ProtoNumber(3) private var _timesIpConnected: UInt? = null
    ) {
        var hostIpV4Address: ByteArray?
            get() = _hostIpV4Address
            set(value) {
                _hostIpV4Address = value
            }

        var hostIpV6Address: ByteArray?
            get() = _hostIpV6Address
            set(value) {
                _hostIpV6Address = value
            }

        var timesIpConnected: UInt?
            get() = _timesIpConnected
            set(value) {
                _timesIpConnected = value
            }

        /**
         * @return Whether the field [hostIpV4Address] holds a value
         */
        fun shouldSerializeHostIpV4Address(): Boolean {
            // An empty array still counts as holding a value; only null returns false.
            return _hostIpV4Address != null
        }

        /**
         * @return Whether the field [hostIpV6Address] holds a value
         */
        fun shouldSerializeHostIpV6Address(): Boolean {
            return _hostIpV6Address != null
        }

        /**
         * @return Whether the field [timesIpConnected] holds a value
         */
        fun shouldSerializeTimesIpConnected(): Boolean {
            // A count of zero still returns true, because only null is treated as absent.
            return _timesIpConnected != null
        }
    }

    /**
     * @return Whether the field [hostConnectionInfo] holds a value
     */
    fun shouldSerializeHostConnectionInfo(): Boolean {
        // The field's type is a non-nullable List, so this returns true for every instance,
        // including when the list is empty.
        return _hostConnectionInfo != null
    }
}
