package com.beldeto.swdk.domain.services.helpers.sensor

import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.repository.contracts.local.ICredentialSystemLocalRepo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import java.util.LinkedHashSet

class SensorHelper(
    private val credentialSystemLocalRepo: ICredentialSystemLocalRepo
) {

    /**
     * Generates a [Sensor] object based on the provided serial string.
     *
     * @param serial A string representation of the sensor's serial number.
     * @return The stored [Sensor] for the serial, a new [Sensor] created from the parsed serial,
     * or `null` if the serial is empty.
     */
    suspend fun generate(serial: String): Sensor? {
        // Checked first, so an empty serial never reaches SerialParser.
        if (serial.isEmpty())
            return null

        val (_, cardSystemID, sensorID) = SerialParser.parse(serial)

        // LinkedHashSet to remove duplicate values; ensures uniqueness.
        val accessibleCardSystemIDs = credentialSystemLocalRepo.getAccessibleCardSystemIDs(cardSystemID.toString())?.toMutableSet() ?: LinkedHashSet()

        LocalRepoBase.get<Sensor>(sensorID.toString())?.let {
            // A stored sensor is reused only when its card system ID differs from the one in its
            // serial; a matching one is rebuilt from the serial below.
            if (it.cardSystemID != it.cardSystemIdFromSerial) {
                // Accessible IDs are refreshed from the repository on every call, even for a
                // reused sensor.
                it.accessibleCardSystemIDs = accessibleCardSystemIDs
                return it
            }
        }

        // Create and save a new sensor if no usable one was found.
        val sensor = Sensor()
        sensor.id = sensorID.toString()
        sensor.identifier = ""
        sensor.cardSystemIdFromSerial = cardSystemID
        sensor.sensorIdFromSerial = sensorID
        sensor.cardSystemID = cardSystemID
        sensor.serial = serial
        sensor.accessibleCardSystemIDs = accessibleCardSystemIDs

        // The id equals the lookup key, so this replaces any stored sensor for this serial.
        LocalRepoBase.addOrUpdate(sensor)

        return sensor
    }

}
