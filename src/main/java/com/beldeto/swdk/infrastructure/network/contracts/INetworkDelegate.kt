/*
 * Callback contract for receiving a changed connectivity state as a boolean.
 */
package com.beldeto.swdk.infrastructure.network.contracts

interface INetworkDelegate {
    fun didConnectivityChanged(value: Boolean)
}
