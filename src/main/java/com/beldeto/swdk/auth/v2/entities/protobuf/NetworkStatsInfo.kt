/*
 * Holds per-host network statistics as a protobuf message for kotlinx.serialization, with field 1
 * as a repeated list of StatsInfo entries. Only the private constructor properties carry
 * ProtoNumber tags and get encoded. The public properties read and write those same fields and
 * have no storage of their own. The shouldSerialize methods only report which fields are set, so
 * they can be called in any order.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Mensagem protobuf com as estatísticas de rede por host.
 */
@Serializable
data class NetworkStatsInfo(

    @ProtoNumber(1)
    private var _networkStatsInfo: List<StatsInfo> = ArrayList(),
) {
    /**
     * Has no backing field, so the serializer sees only the tagged constructor property, and
     * assigning here swaps in the given list reference.
     */
    var networkStatsInfo: List<StatsInfo>
        get() = _networkStatsInfo
        set(value) {
            _networkStatsInfo = value
        }

    fun shouldSerializeNetworkStatsInfo(): Boolean = _networkStatsInfo != null

    /**
     * One host entry where every field defaults to null, so an entry can carry an IPv4 address
     * without an IPv6 one.
     */
    @Serializable
    data class StatsInfo(

        @ProtoNumber(1)
        private var _hostIpV4Address: ByteArray? = null,

        @ProtoNumber(2)
        private var _hostIpV6Address: ByteArray? = null,

        @ProtoNumber(3)
        private var _numPacketSent: UInt? = null,

        @ProtoNumber(4)
        private var _numPacketReceived: UInt? = null,

        @ProtoNumber(5)
        private var _port: UInt? = null,

        @ProtoNumber(6)
        private var _isTlsCertificate: Boolean? = null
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

        var numPacketSent: UInt?
            get() = _numPacketSent
            set(value) {
                _numPacketSent = value
            }

        var numPacketReceived: UInt?
            get() = _numPacketReceived
            set(value) {
                _numPacketReceived = value
            }

        var port: UInt?
            get() = _port
            set(value) {
                _port = value
            }

        var isTlsCertificate: Boolean?
            get() = _isTlsCertificate
            set(value) {
                _isTlsCertificate = value
            }

        /**
         * Each check returns true exactly when its backing field is non-null, so all return false
         * for a freshly built StatsInfo().
         */
        fun shouldSerializeHostIpV4Address(): Boolean = _hostIpV4Address != null

        fun shouldSerializeHostIpV6Address(): Boolean = _hostIpV6Address != null

        fun shouldSerializeIsTlsCertificate(): Boolean = _isTlsCertificate != null

        fun shouldSerializeNumPacketReceived(): Boolean = _numPacketReceived != null

        fun shouldSerializeNumPacketSent(): Boolean = _numPacketSent != null

        fun shouldSerializePort(): Boolean = _port != null
    }
}
