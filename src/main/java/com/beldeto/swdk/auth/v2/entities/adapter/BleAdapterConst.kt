package com.beldeto.swdk.auth.v2.entities.adapter

/**
 * Constants used by the BLE service connected to sabre.
 */
internal object BleAdapterConst {
    /**
     * Default response timeout in milliseconds.
     */
    const val DEFAULT_TIMEOUT = 3000L // milliseconds

    /**
     * Default retry count for Sabre commands.
     */
    const val DEFAULT_RETRY = 0

    /**
     * BLE UUID for leashing operations.
     */
    const val BLE_LEASHING_UUID = "fb284405-c491-405c-a910-869997153a4f"

}
