package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.common.Setting
import com.beldeto.swdk.domain.entities.device.enum_.TargetPlatform
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.session.ISession
import com.beldeto.swdk.domain.services.helpers.ble.LeashingUtils
import com.beldeto.swdk.utils.logs.Log

class SessionImpl private constructor() : DomainBase(), ISession {

    companion object {
        /**
         * Built once, on first access.
         */
        val instance: SessionImpl by lazy { SessionImpl() }
    }

    // Loads the cached Setting and, if the leashing UUID changed, stops hybrid leashing and
    // saves the cleared flag; then initializes the BLE module, registers the Bluetooth state
    // listener and turns BLE auth mode on.
    override suspend fun startBleService() {
        // Under test, and on the simulator below, nothing is read or started.
        if (isTesting) return
        if (platform == TargetPlatform.Simulator) {
            Log.d(this, "startBleService() ignore simulator")
            return
        }
        Log.d(this, "startBleService()")
        val setting = doAfterGet(LocalRepoBase.get<Setting>("ID")) as Setting?
        if (setting?.isLeashingUUIDChanged == true) {
            bleAuthenticationSvc.stopLeashingHybridMode()
            setting.isLeashingUUIDChanged = false
            LocalRepoBase.insertOrUpdate(setting)
        }
        initBleModule()
        bleAuthenticationSvc.registerBluetoothStateChangedEvent()
        LeashingUtils.setBleAuthMode(true)
        Log.d(this, "startBleService() done ====")
    }

}
