/*
 * Serializable holder for two nullable DNS server byte arrays, with methods that clear each field
 * and report whether each is set.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter

import kotlinx.serialization.Serializable

@Serializable
data class DnsServer(

    var server: ByteArray? = null,

    var serverIpv6: ByteArray? = null

) {
    fun resetServer() {
        server = null
    }

    fun resetServerIpv6() {
        serverIpv6 = null
    }

    /**
     * Returns false once resetServer has set the field to null.
     */
    fun shouldSerializeServer(): Boolean = server != null

    fun shouldSerializeServerIpv6(): Boolean = serverIpv6 != null
}
