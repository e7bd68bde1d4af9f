/*
 * Forwards beacon monitoring and ranging calls from a single, lazily created instance to an
 * IBeaconService engine. The engine is taken from service() at construction and can be replaced
 * through setEngine. Each call is logged, then run through serviceHandlerAsync, or through
 * serviceHandle for registerDelegate; both helpers come from the base class. A call reaches
 * whichever engine is current when it runs. For a replacement engine to be initialized here,
 * setEngine must therefore come before initialize.
 */
package com.beldeto.swdk.auth.v2.service.ble

import android.app.Application
import com.beldeto.swdk.auth.v2.base.AuthV2Base
import com.beldeto.swdk.auth.v2.contracts.ble.IBeaconService
import com.beldeto.swdk.auth.v2.entities.converted.BeaconV2
import com.beldeto.swdk.utils.logs.Log

class BeaconService private constructor(): AuthV2Base() {

    companion object {
        /**
         * Created on first access; the private constructor makes this the only way to obtain one.
         */
        val instance: BeaconService by lazy { BeaconService() }
    }

    /**
     * Assigned when the instance is created. setEngine overwrites it, and every later call goes to
     * the new engine.
     */
    private var mBeaconImpl: IBeaconService = service(IBeaconService::class)

    fun setEngine(engine: IBeaconService) {
        mBeaconImpl = engine
    }

    fun getService() = mBeaconImpl

    suspend fun initialize(context: Application) {
        Log.d(this, "initialize")
        serviceHandlerAsync {
            mBeaconImpl.initialize(context)
        }
    }

    fun registerDelegate(
        isLeashing: Boolean,
        rangingCallBack: ((beaconLeashing: Set<BeaconV2>) -> Unit)
    ) {
        Log.d(this, "registerDelegate")
        serviceHandle {
            mBeaconImpl.registerDelegate(
                isLeashing = isLeashing,
                rangingCallBack = rangingCallBack
            )
        }
    }

    /**
     * @param isStartRanging As true if you need continue ranging when the beacon was detected
     * @param isAutoStartBaseOnLocation
     * As true if you need check if user are in geofencing, start a monitoring or stop
     */
    suspend fun startMonitoring(isStartRanging: Boolean, isAutoStartBaseOnLocation: Boolean) {
        Log.d(this, "startMonitoring isStartRanging $isStartRanging | isAutoStartBaseOnLocation $isAutoStartBaseOnLocation ")
        serviceHandlerAsync {
            mBeaconImpl.startMonitoring(
                isStartRanging = isStartRanging,
                isAutoStartBaseOnLocation = isAutoStartBaseOnLocation
            )
        }
    }
    suspend fun stopMonitoring() {
        Log.d(this, "stopMonitoring")
        serviceHandlerAsync {
            mBeaconImpl.stopMonitoring()
        }
    }

    suspend fun stopAll() {
        Log.d(this, "stopAll")
        serviceHandlerAsync {
            mBeaconImpl.stopAll()
        }
    }

    suspend fun isEnableAccuracyAuthorization(): Boolean {
        Log.d(this, "isEnableAccuracyAuthorization")
        return serviceHandlerAsync {
            mBeaconImpl.isEnableAccuracyAuthorization()
        }
    }
}
