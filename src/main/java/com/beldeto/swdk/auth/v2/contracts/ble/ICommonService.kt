/*
 * Sets out the BLE operations shared by the leashing and scanning contracts: connection-state
 * subscriptions, sending an init package built from an LfRequestContext, reading command APDUs,
 * sending response APDUs, and DESFire validation and reset. Most per-session calls take the same
 * uuid string, which ties them to one session.
 */
package com.beldeto.swdk.auth.v2.contracts.ble

import android.app.Application

import androidx.annotation.Keep

import com.beldeto.swdk.auth.v2.base.IAuthV2Base
import com.beldeto.swdk.auth.v2.entities.adapter.BleResponseContext
import com.beldeto.swdk.auth.v2.entities.adapter.DataConnectionState
import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.converted.KeyCreatorV2
import com.beldeto.swdk.auth.v2.internal.ble.adapter.ICreatorSensor

@Keep
@Suppress("EmptyUrlReference", "EmptyUrlReference")
interface ICommonService : IAuthV2Base {

    fun registerBleConnectionChangedEvent(
        uuid: String,
        observer: Any,
        action: ((DataConnectionState) -> Unit)
    )

    fun getBleStatus(): Boolean


    /**
     * Both flags default to false, so a caller that passes only the context gets neither
     * auto-connect nor USB tap-out handling.
     */
    suspend fun sendInitPackage(
        lfContext: LfRequestContext,
        autoConnect: Boolean = false,
        usbHandleTapOutInCentralMode: Boolean = false
    )

    suspend fun readCommandApdu(uuid: String, timeoutMs: Long): BleResponseContext

    fun initialize(context: Application)

    suspend fun startService(uuid: String)
    suspend fun stopService(uuid: String)

    /**
     * keyForCreator defaults to null, but iCreatorSensor has no default and must be passed, even
     * when it is null.
     */
    suspend fun initExchangerService(
        lfContext: LfRequestContext,
        keyForCreator: ByteArray? = null,
        iCreatorSensor: ICreatorSensor?
    ): KeyCreatorV2

    suspend fun sendResponseApdu(uuid: String, responseApdu: ByteArray)

    /**
     * Runs the suspend action in a coroutine tied to the given uuid, for callers that are not
     * suspending.
     */
    fun runCoroutine(uuid: String, action: suspend () -> Unit)

    suspend fun desfireValidate(uuid: String, initResponse: ByteArray, timeoutMs: Long): Boolean

    suspend fun resetDesfireService(uuid: String)
}
