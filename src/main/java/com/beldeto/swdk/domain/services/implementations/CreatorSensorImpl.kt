/*
 * Adapts ICreatorSensor to the ISensor service. Each method passes its arguments unchanged to that
 * service and returns what the service returns, so errors thrown there reach the caller.
 */
package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.internal.ble.adapter.ICreatorSensor
import com.beldeto.swdk.domain.services.ServiceManager
import com.beldeto.swdk.domain.services.contracts.ISensor

internal class CreatorSensorImpl : ICreatorSensor() {
    /**
     * The service is resolved once, when this object is built, so ServiceManager must already hold
     * it; the plain cast throws if the lookup gives null or another type.
     */
    private val sensorSvc = ServiceManager.instance.getInstance(ISensor::class) as ISensor

    override suspend fun getTransportKey(major: UInt, minor: UInt): String =
        sensorSvc.getTransportKey(major, minor)

    override suspend fun updateUniversalSupport(
        enableUniversal: Boolean,
        major: UInt,
        minor: UInt,
        identifier: String
    ) {
        sensorSvc.updateUniversalSupport(enableUniversal, major, minor, identifier)
    }

    override suspend fun updateSilentMode(
        responseValue: Int,
        major: UInt,
        minor: UInt,
        identifier: String
    ) {
        sensorSvc.updateSilentMode(responseValue, major, minor, identifier)
    }

    override suspend fun updateConfigurationTime(
        time: Long,
        major: UInt,
        minor: UInt,
        identifier: String
    ) {
        sensorSvc.updateConfigurationTime(time, major, minor, identifier)
    }
}
