/*
 * A lazily created singleton factory that maps a contract class, passed as a KClass, to an
 * IAuthV2Base implementation. Callers use getInstance, which forwards to doGetInstance with
 * positional params whose meaning depends on the contract. Some contracts resolve to existing
 * singletons, and the exchanger contracts get new objects built from params on each call. The
 * Bluetooth adapter comes from an engine installed through setBluetoothAdapterEngine when one is
 * set, and an unknown contract raises an exception.
 */
package com.beldeto.swdk.auth.v2

import android.app.Application

import com.beldeto.swdk.auth.v2.base.IAuthV2Base
import com.beldeto.swdk.auth.v2.contracts.ble.IBeaconService
import com.beldeto.swdk.auth.v2.contracts.ble.ILeashingService
import com.beldeto.swdk.auth.v2.contracts.ble.IManagementService
import com.beldeto.swdk.auth.v2.contracts.ble.IScanningService
import com.beldeto.swdk.auth.v2.contracts.config.IConfigService
import com.beldeto.swdk.auth.v2.contracts.helper.IAccessHelperService
import com.beldeto.swdk.auth.v2.entities.adapter.IKeyCreator
import com.beldeto.swdk.auth.v2.implementations.ble.BeaconServiceImpl
import com.beldeto.swdk.auth.v2.implementations.ble.LeashingServiceImpl
import com.beldeto.swdk.auth.v2.implementations.ble.ScanningServiceImpl
import com.beldeto.swdk.auth.v2.implementations.config.ConfigServiceImpl
import com.beldeto.swdk.auth.v2.implementations.desfire.DESFireDataManager
import com.beldeto.swdk.auth.v2.implementations.helper.AccessHelperServiceImpl
import com.beldeto.swdk.auth.v2.internal.ble.adapter.IBlueFalconAdapter
import com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.exchanger.SabreAesExchangerService
import com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.exchanger.SabreFramingExchangerService
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BlueFalconAdapter
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.contract.ISabreDataService
import com.beldeto.swdk.auth.v2.services.helper.apdu.exchanger.implementation.FramingExchangerService

import kotlin.reflect.KClass

class AuthV2Manager private constructor() {
    companion object {
        val instance: AuthV2Manager by lazy { AuthV2Manager() }
    }

    /**
     * While this is null, each adapter request builds a new BlueFalconAdapter that is not stored
     * here.
     */
    private var bluetoothAdapterEngine: IBlueFalconAdapter? = null

    /**
     * Contracts match by equality with KClass literals, so callers pass the class itself, such as
     * IScanningService::class; the cast to T is unchecked, so a wrong T fails only where the
     * caller uses the result.
     */
    private fun <T: IAuthV2Base> doGetInstance(contract: Any, vararg params: Any?): T {
        var contractInstance: IAuthV2Base? = null
        when(contract) {
            IBlueFalconAdapter::class -> {
                // params: application, address, then any service UUIDs
                contractInstance = bluetoothAdapterEngine ?: run {
                    var serviceUUIDs = ArrayList<String>()
                    // With exactly two params the UUID list stays empty; five params give the
                    // UUIDs at indices 2, 3 and 4.
                    if (params.size > 2) {
                        for (i in 2 until  params.size) {
                            serviceUUIDs.add(params[i] as String)
                        }
                    }
                    val context = params[0] as Application
                    val address = params[1] as String
                    BlueFalconAdapter(context, address, serviceUUIDs)
                }
            }
            SabreFramingExchangerService::class -> {
                // Expects the String at params[0] and, at params[1], the ISabreDataService that
                // FramingExchangerService wraps.
                contractInstance = SabreFramingExchangerService(FramingExchangerService(params[1] as ISabreDataService), params[0] as String)
            }
            SabreAesExchangerService::class -> {
                // Builds the same framing exchanger as above and layers AES over it with the
                // IKeyCreator at params[2].
                val sabre = SabreFramingExchangerService(FramingExchangerService(params[1] as ISabreDataService), params[0] as String)
                contractInstance = SabreAesExchangerService(sabre, params[2] as IKeyCreator)
            }
            ILeashingService::class -> {
                contractInstance = LeashingServiceImpl.instance
            }
            IScanningService::class -> {
                contractInstance = ScanningServiceImpl.instance
            }
            IManagementService::class -> {
                // Resolves to the scanning singleton, so both contracts share one object.
                contractInstance = ScanningServiceImpl.instance
            }
            IBeaconService::class -> {
                contractInstance = BeaconServiceImpl.instance
            }
            IAccessHelperService::class -> {
                contractInstance = AccessHelperServiceImpl.instance
            }
            IConfigService::class -> {
                contractInstance = ConfigServiceImpl.instance
            }
            DESFireDataManager::class -> {
                contractInstance = DESFireDataManager.getInstance(params[0] as Application)
            }
            else -> {
                // The cast serves only the message; a contract that is not a KClass throws
                // ClassCastException here instead.
                throw Exception("${(contract as KClass<*>).simpleName} has no implementation")
            }
        }
        return contractInstance as T
    }

    fun <T: IAuthV2Base> getInstance(contract: Any, vararg params: Any?): T {
        return instance.doGetInstance(contract, *params)
    }

    /**
     * Replaces any earlier engine; nothing here resets it to null.
     */
    fun setBluetoothAdapterEngine(engine: IBlueFalconAdapter) {
        bluetoothAdapterEngine = engine
    }
}
