package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.auth.v2.entities.adapter.LfRequestContext
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiScanResultItem
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiScanResultList
import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.ble.adapter.LfContext
import com.beldeto.swdk.domain.entities.sensor.BleTransferDataState
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.domain.entities.sensor.enums.ReadInfoStep
import com.beldeto.swdk.domain.entities.sensor.enums.SensorStatus
import com.beldeto.swdk.domain.entities.sensor.enums.ServiceStep
import com.beldeto.swdk.domain.services.contracts.ISensor
import com.beldeto.swdk.domain.services.helpers.sensor.ReadHardwareInfoHelper
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType

import java.util.HashSet

class SensorImpl() : ISensor, DomainBase(), SensorConfigDelegate {

    override suspend fun restartHidReader(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): BleTransferDataState {
        return configSensor(sensor, SensorConfigType.RestartHidReader, onTransferring)
    }

    override suspend fun retrieveServerConfig(sensor: Sensor) {
        val userId = userLocalRepo.getActiveUserId()
        val currentStatus = sensor.senorStatus
        try {
            if (SensorExt.isNewSensor(sensor)) sensor.senorStatus = SensorStatus.Pending

            val remoteSensor = sensorRemoteRepo.postSensor(userId, sensor)
            // A null response leaves the sensor's token, polling settings and ID unchanged.
            remoteSensor?.apply {
                sensor.authenToken = this.authenToken
                sensor.pollingInterval = this.pollingInterval
                sensor.pollingApi = this.pollingApi
                sensor.sensorID = this.sensorID
            }
        } finally {
            // Restored in finally, so Pending is only seen by postSensor and the local status is
            // unchanged even when the call throws.
            sensor.senorStatus = currentStatus
        }
    }

    override suspend fun retrieveServerRootCert(sensor: Sensor): String? {
        // Lowercased so an upper-case scheme still matches; a missing host gives null.
        val url = sensor.serverHost?.lowercase() ?: return null
        if (url.startsWith("https:")) {
            // trim the end
            var modifiedHost = url
            // Trailing slashes are dropped first so the port check below sees the last character
            // of the host.
            while (modifiedHost.endsWith("/")) {
                modifiedHost = modifiedHost.dropLast(1)
            }
            // append the default HTTPS port when the host does not end with a port number
            if (!modifiedHost.matches(Regex(".*\\d"))) {
                modifiedHost = "$modifiedHost:443"
            }
            return cmsAdapter.getServerRootCert(modifiedHost)
        }
        return null
    }

    override suspend fun retrieveServerTime(sensor: Sensor): Long? {
        return sensorRemoteRepo.retrieveServerTime()
    }

    override suspend fun scanWifi(
        sensor: Sensor,
        onTransferring: suspend (BleTransferDataState) -> Unit
    ): List<WifiScanResultItem>? {
        // Null means wifi scanning is unsupported; an empty list means a scan returned nothing.
        if (!sensor.isSupportSsidFactoryConfig) return null

        val sensorId = sensor.identifier ?: sensor.uuid
        val transferState = BleTransferDataState(
            sensorId = sensorId,
            readInfoStep = ReadInfoStep.None,
            configStep = ConfigStep.Connect,
            serviceStep = ServiceStep.None
        )

        onTransferring(transferState)

        val config = configurationSvc.getSWDKSetting()
        val sensorID = sensor.identifier ?: sensor.uuid
        var lfContext = LfContext(
            request = LfRequestContext(
                sendInitPackage = true,
                sendDisconnect = true,
                sendCrcPackage = false,
                defaultTimeOutMs = 6000,
                maxTry = config.bleFailedAttemps,
                btScanDelayTimeMs = scanningService.scanningLfDelay,
                sensorId = sensorID,
                isScanCard = false,
                isTransmitRawData = config.enableAuthV2 && hasDESFireData(sensor)
            ),
            sensor = sensor
        )

        return try {
            sensorSessionHelper.beginLf(lfContext)

            // The init package went out with beginLf, so later exchanges in this session skip it.
            lfContext.request.sendInitPackage = false
            onTransferring(
                transferState.copy(
                    configStep = ConfigStep.BuildingData
                )
            )

            ReadHardwareInfoHelper.scanWifi(lfContext).let {
                // Remove duplicate items; items considered identical if SSID, band, and auth mode are the same.
                return@let (it.data as WifiScanResultList?)?.results?.let { list ->
                    val uniqueItems = HashSet<String>()
                    // HashSet.add returns false for a repeated key, so only the first item of each
                    // SSID, band and auth mode combination is kept, in scan order.
                    list.filter { item ->
                        uniqueItems.add(item.ssid + item.band + item.authenMode)
                    }.toMutableList()
                }
            }
        } finally {
            // Forces a disconnect when the session ends, whatever the scan changed in the request.
            lfContext.request.sendDisconnect = true
            sensorSessionHelper.endLF(lfContext)
        }
    }

}
