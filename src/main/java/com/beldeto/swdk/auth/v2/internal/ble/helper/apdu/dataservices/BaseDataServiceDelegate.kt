/*
 * Provides a do-nothing IDataServiceDelegate whose connection-state and data callbacks ignore
 * their input, for places where a delegate is required but no reaction is wanted.
 */
package com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.dataservices

import com.beldeto.swdk.auth.v2.entities.adapter.DataConnectionState
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IDataServiceDelegate

internal class BaseDataServiceDelegate : IDataServiceDelegate {
    override fun didDataServiceConnectionStateChanged(dataConnectionState: DataConnectionState) {}
    override fun didDataReceived(data: ByteArray) {}
}
