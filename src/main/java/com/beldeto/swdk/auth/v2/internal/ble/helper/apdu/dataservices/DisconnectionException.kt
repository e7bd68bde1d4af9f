/*
 * Signals a lost connection during a named task: a taskName of write gives the message Disconnect
 * at write.
 */
package com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.dataservices

internal class DisconnectionException(private val taskName: String) : Exception() {
    override val message: String
        get() = "Disconnect at $taskName"
}
