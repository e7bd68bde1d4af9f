/*
 * Handles DESFire APDU traffic for one BLE session, identified by uuid, by passing every command
 * and response to an IBleDesfireReducer. The reducer is built at construction from the BleManager
 * uid and a callback into the shared DESFireDataManager. The init block then binds it to the given
 * credential system, and close releases it.
 */
package com.beldeto.swdk.auth.v2.service.desfire

import android.app.Application

import com.beldeto.swdk.auth.v2.AuthV2Manager
import com.beldeto.swdk.auth.v2.implementations.desfire.DESFireDataManager
import com.beldeto.swdk.auth.v2.internal.hardware.ble.BleManager
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.desfire.IBleDesfireAuthService
import com.beldeto.swdk.desfire.contracts.IBleDesfireReducer
import com.beldeto.swdk.desfire.logger.DesfireLogger
import com.beldeto.swdk.utils.logs.Log

class BleDesfireAuthService(
    val context: Application,
    val uuid: String,
    credentialSystemId: Long) : IBleDesfireAuthService {
    private var reducer: IBleDesfireReducer = IBleDesfireReducer.create(BleManager(context).getUid()) {
        AuthV2Manager.instance.getInstance<DESFireDataManager>(DESFireDataManager::class, context).getBleData(it)
    }

    /**
     * Property initializers run before this block, so reducer already exists here.
     */
    init {
        Log.d(this, "init desfire credentialSystem = $credentialSystemId", uuid)
        reducer.selectCredentialSystem(credentialSystemId)
    }

    override fun close() {
        Log.d(this, "close", uuid)
        reducer.close()
    }

    override suspend fun processCommand(apdu: ByteArray): ByteArray {
        Log.d(this, "processCommand: size=${apdu.size}", uuid)
        // DesfireLogger is set through a static call, so each entry point sets this session's uuid
        // again before delegating.
        DesfireLogger.setBleGuid(uuid)
        return reducer.processCommand(apdu)
    }

    override fun processResponse(apdu: ByteArray): ByteArray {
        DesfireLogger.setBleGuid(uuid)
        Log.d(this, "processResponse: size=${apdu.size}", uuid)
        return reducer.processResponse(apdu)
    }

    override suspend fun wrapWriteCmdApdu(apdu: ByteArray): ByteArray {
        Log.d(this, "wrapWriteCmdApdu: size=${apdu.size}", uuid)
        DesfireLogger.setBleGuid(uuid)
        // Delegates to responseCommand, not processCommand.
        return reducer.responseCommand(apdu)
    }
}
