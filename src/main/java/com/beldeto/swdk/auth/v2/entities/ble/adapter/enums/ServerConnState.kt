package com.beldeto.swdk.auth.v2.entities.ble.adapter.enums

enum class ServerConnState(val value: Int) {
    /**
     * Unknown state
     */
    UNKNOWN(-1),

    /**
     * Server connection idle state
     */
    SERVER_CONN_IDLE(0x00),

    /**
     * Server connection sync time state
     */
    SERVER_CONN_SYNC_TIME(0x01),

    /**
     * Server connection get config state
     */
    SERVER_CONN_GET_CONFIG(0x02),

    /**
     * Server connection in progress
     */
    SERVER_CONN_CONNECTING(0x03),

    /**
     * Server connection connected
     */
    SERVER_CONN_CONNECTED(0x04),

    /**
     * Server connection disconnected
     */
    SERVER_CONN_DISCONNECTED(0x05);

    companion object {
        /**
         * Returns null for unlisted values instead of UNKNOWN. UNKNOWN comes back only when -1
         * itself is passed.
         */
        fun getByValue(value: Int): ServerConnState? {
            return entries.find { it.value == value }
        }
    }
}
