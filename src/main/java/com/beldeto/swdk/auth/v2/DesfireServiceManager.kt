/*
 * Shared entry point for DESFire credential work over NFC host card emulation and Bluetooth. init
 * must run first, because it stores the Application and obtains the data manager from
 * AuthV2Manager. The data setters forward to that manager, while NFC switches and AID registration
 * go straight to NfcManager.
 */
package com.beldeto.swdk.auth.v2

import android.app.Application

import com.beldeto.swdk.auth.v2.base.IAuthV2Base
import com.beldeto.swdk.auth.v2.entities.converted.ErrorCodeV2
import com.beldeto.swdk.auth.v2.entities.converted.ErrorDetailV2
import com.beldeto.swdk.auth.v2.implementations.desfire.DESFireDataManager
import com.beldeto.swdk.auth.v2.internal.hardware.nfc.NfcManager
import com.beldeto.swdk.auth.v2.service.desfire.BleDesfireAuthService
import com.beldeto.swdk.auth.v2.service.desfire.HceDesfireAuthService
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.desfire.IBleDesfireAuthService
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.desfire.IDESFireDataManager
import com.beldeto.swdk.desfire.internal.model.BleDesfireData
import com.beldeto.swdk.utils.logs.Log

class DesfireServiceManager private constructor() : IAuthV2Base {
    companion object {
        /**
         * Created eagerly, unlike the lazy instance in AuthV2Manager.
         */
        val get = DesfireServiceManager()
    }

    private var desfireDataManager: IDESFireDataManager? = null
    /**
     * Reading it before init throws UninitializedPropertyAccessException, which affects getNfc and
     * createBleDESFire.
     */
    private lateinit var context: Application

    fun init(context: Any) {
        // A context that is not an Application throws here, before anything is stored.
        this.context = context as Application
        desfireDataManager = AuthV2Manager.instance.getInstance(DESFireDataManager::class, context)
    }
    fun getNfc(): HceDesfireAuthService {
        return HceDesfireAuthService(context)
    }

    fun createBleDESFire(
        uuid: String,
        credentialSystemId: Long
    ): IBleDesfireAuthService {
        return BleDesfireAuthService(context, uuid, credentialSystemId)
    }

    @Throws(ErrorDetailV2::class)
    fun getDataManager(): IDESFireDataManager {
        // Reports a missing init as a typed ErrorDetailV2 instead of returning null.
        return desfireDataManager ?: throw ErrorDetailV2(
            errorCode = ErrorCodeV2.NotFoundDesfireDataManager,
            message = "Must init DESFireDataManager"
        )
    }

    fun setDataGetter(getter: suspend (credSystemId: Long) -> BleDesfireData?) {
        Log.d(this, "setDataGetter = $getter")
        // Before init the manager is null, so the getter is dropped.
        desfireDataManager?.setDataGetter(getter)
    }

    fun setHceDesfireData(json: List<String>?) {
        // HCE turns on only for a non-empty list; null or empty turns it off.
        NfcManager.get.enableHce(!json.isNullOrEmpty())
        Log.v(this, "setHceDesfireData = $json")
        desfireDataManager?.setHceData(json)
    }


    fun registerHceAid(ids: List<String>) {
        NfcManager.get.registerAids(ids)
    }

    fun isNfcEnabled() = NfcManager.get.isNfcEnabled()

    fun onNfcSettingChanged(enabled: (Boolean) -> Unit) {
        NfcManager.get.onSystemSettingChanged(enabled)
    }
}
