/*
 * Declares the callback that receives whether Bluetooth is now enabled.
 */
package com.beldeto.swdk.auth.v2.internal.ble.core

interface IBluetoothState {
    fun onStateChanged(enabled: Boolean)
}
