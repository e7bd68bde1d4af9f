package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.auth.v2.entities.converted.BluetoothPeripheralV2
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.Sabre
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.services.helpers.sensor.SensorHelper
import com.beldeto.swdk.utils.coroutine.background
import com.beldeto.swdk.utils.logs.Log
import org.koin.core.component.inject

class Scanning : DomainBase() {
    private var isDeviceDiscovered = false
    private val sensorHelper: SensorHelper by inject()

    private fun createCacheKey(bleServiceUid: String?, serial: String): String {
        Log.v(this, "create cacheKey : ${bleServiceUid} ==$serial")
        val cacheKey = when {
            // A missing or empty service UUID falls back to the serial alone.
            bleServiceUid.isNullOrEmpty() -> serial
            // Devices advertising a service other than this one are keyed by service and part of the serial
            bleServiceUid?.replace("-", "") != "7a420001-3285-3812-84f2-4524897cdcba".replace("-", "") -> {
                // A non-empty serial must be at least 16 characters long; characters 8 to 15 are
                // kept, so "0011223344556677" gives "44556677".
                val serialNumberHexSubString = if (serial.isNotEmpty()) serial.substring(8, 16) else ""
                "$bleServiceUid:$serialNumberHexSubString"
            }

            else -> serial
        }
        return cacheKey
    }

    private fun didDiscoverDevice(bluetoothPeripheral: BluetoothPeripheralV2) {
        // This is set before any filtering, so it stays true even when the device is dropped
        // below.
        isDeviceDiscovered = true

        Log.v(this, "====DEVICE DISCOVERY=== ${bluetoothPeripheral.name}====${bluetoothPeripheral.manufacturerDataHexString}")

        val localName = bluetoothPeripheral.name
        val txPowerLevelInt = bluetoothPeripheral.txPowerLevel ?: 0
        val manufacturerData = bluetoothPeripheral.manufacturerData
        val advertiseServiceUUUID = bluetoothPeripheral.advertiseServiceUUID
        Log.v(this, bluetoothPeripheral.advertiseServiceUUID.toString())

        val rssiInt = bluetoothPeripheral.rssi?.toInt()

        // RSSI adjusted by the advertised TX power, only used for logging
        val correctedRssi: Int? =
            if (txPowerLevelInt != Int.MIN_VALUE && rssiInt != null) {
                // A null TX power counts as 0 here, which only adds 4. For example, RSSI -70 with
                // TX -8 gives -70 + 8 + 4 = -58.
                rssiInt - txPowerLevelInt + 4
            } else {
                rssiInt
            }

        Log.v(this, "localName $localName - $correctedRssi")
        val sabre = Sabre(
            bluetoothPeripheral.uuid,
            localName,
            bluetoothPeripheral.rssi?.toInt(),
            bluetoothPeripheral
        )

        // Null values become empty so the isEmpty check below treats missing data the same as
        // empty data.
        sabre.advertisement = advertiseServiceUUUID ?: ""
        sabre.manufactureData = manufacturerData ?: byteArrayOf()

        // Filtering and queueing run in a background coroutine, so this method returns before the
        // device is queued.
        startCoroutineNewScope(background, this) {
            val allOnlinesSensor = getOnlineDevices()

            val hasSensorOfIdentity = allOnlinesSensor.find { it.identifier == sabre.identifier}

            val hasName = sabre.name?.lowercase( ) in listOf("sabre", "cyble", "n/a")

            // Generic names, compared case-insensitively, are dropped unless an online sensor has
            // the same identifier.
            if(hasName && hasSensorOfIdentity == null){
                return@startCoroutineNewScope
            }

            if(sabre.name != null && hasSensorOfIdentity != null){
                sabre.name = hasSensorOfIdentity.name
            }

            // No manufacturer data: take it from the known device, otherwise keep only Sabre BL or third-party sensors
            if(sabre.manufactureData.isEmpty()){
                if (hasSensorOfIdentity != null) {
                    sabre.manufactureData = hasSensorOfIdentity.manufactureData
                }else{
                    val isSabreBlSdk = sensorHelper.isSabreBlOrThirdParty(sabre)

                    if (!isSabreBlSdk) {
                        return@startCoroutineNewScope
                    }
                }
            }

            queueObject(sabre)
        }

    }

    private fun generateSensor(sensor: Sensor?, sabre: Sabre, serial: String, isUniversal: Boolean): Sensor {
        // An existing sensor only gets isUniversal, the advertised name and the identifier
        // updated. Its rssi, distance and advertisement are left unchanged.
        return sensor?.apply {
            this.isUniversal = isUniversal
            this.fullAdvertiseName = sabre.name ?: ""
            val identifierUpdated = SensorExt.parseIdentify(sabre.identifier)

            if (identifierUpdated != this.identifier){
                this.identifier = identifierUpdated
            }

        } ?: Sensor().apply {
            // When initial a sensor, register identifier to it
            this.id = sensorHelper.generateSensorID(serial).toString()
            this.identifier = SensorExt.parseIdentify(sabre.identifier)
            this.serial = serial
            this.fullAdvertiseName = sabre.name ?: ""
            this.rssi = sabre.rssi ?: 0
            this.distance = sabre.distance
            this.advertisement = sabre.advertisement
            this.isUniversal = isUniversal
        }
    }

    private suspend fun getSettings(): ConfigurationInfo {
        return configurationSvc.getSWDKSetting()
    }
}
