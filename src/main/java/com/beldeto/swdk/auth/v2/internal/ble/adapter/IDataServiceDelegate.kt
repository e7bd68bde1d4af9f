/*
 * Receives raw bytes from a data service and changes to its DataConnectionState through two
 * callbacks.
 */
package com.beldeto.swdk.auth.v2.internal.ble.adapter

import com.beldeto.swdk.auth.v2.base.IAuthV2Base
import com.beldeto.swdk.auth.v2.entities.adapter.DataConnectionState

interface IDataServiceDelegate : IAuthV2Base {
    fun didDataReceived(data: ByteArray)
    fun didDataServiceConnectionStateChanged(dataConnectionState: DataConnectionState)
}
