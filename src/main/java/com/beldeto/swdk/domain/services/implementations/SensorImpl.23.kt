package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.utils.logs.Log

/**
 * Sensor service and configuration delegate.
 * Provides methods to generate, create and manage sensor. It also controls
 * the update of any module related to internal sensor states.
 */
class SensorImpl(

) : DomainBase(),
    ISensor,
    SensorConfigDelegate {

    /**
     * Generates a number for any device used in SafeTrust Platform
     * @return Device Number
     */
    override suspend fun generateDeviceNumber(sensor: Sensor): Long {

        // This debug log marks only entry into the method and records no sensor or user values.
        Log.d(this, "====== generateDeviceNumber=======")
        // Nothing is cached here: every call asks sensorRemoteRepo again, scoped to the user who
        // is active at call time and to the sensor's card system, so switching users between calls
        // changes whose request it is.
        return sensorRemoteRepo.generateDeviceNumber(
            userId = userLocalRepo.getActiveUserId(),
            cardSystem = sensor.cardSystemID
        )
    }

    /**
     * Generates a manufacturer value for the sensor in the related card system
     * @param sensor to generate the manufacture value for it
     * @return manufacture value
     */
    override suspend fun generateManufacture(
        sensor: Sensor
    ): String =

        credentialSystemRemoteRepo.generateManufacture(
            userId = userLocalRepo.getActiveUserId(),
            cardSystem = sensor.cardSystemID
        )

    /**
     * Generates Virtual Wallet's Encryption Key
     * @param macAddress Sensor's mac address
     * @return Encryption Key
     */
    override suspend fun generateVirtualWalletEncryptionKey(
        macAddress: String
    ): String = sensorRemoteRepo.generateVirtualWalletEncryptionKey(
        userId = userLocalRepo.getActiveUserId(),
        localDeviceMac = macAddress
    )

    /** Companion object of this service */
    companion object
}
