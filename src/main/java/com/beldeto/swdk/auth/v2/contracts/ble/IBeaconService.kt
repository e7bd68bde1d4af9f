/*
 * Defines the beacon contract: setup with the Application, a ranging callback that receives sets
 * of BeaconV2, and calls to start monitoring, stop monitoring or stop everything.
 */
package com.beldeto.swdk.auth.v2.contracts.ble

import android.app.Application

import androidx.annotation.Keep

import com.beldeto.swdk.auth.v2.base.IAuthV2Base
import com.beldeto.swdk.auth.v2.entities.converted.BeaconV2

@Keep
interface IBeaconService : IAuthV2Base {
    suspend fun initialize(context: Application)
    /**
     * rangingCallBack is nullable, so a delegate can be registered without any ranging listener.
     */
    fun registerDelegate(isLeashing: Boolean, rangingCallBack: ((Set<BeaconV2>) -> Unit)?)
    suspend fun startMonitoring(
        isStartRanging: Boolean,
        isAutoStartBaseOnLocation: Boolean
    )

    suspend fun stopMonitoring()
    suspend fun isEnableAccuracyAuthorization(): Boolean
    suspend fun stopAll()
}
