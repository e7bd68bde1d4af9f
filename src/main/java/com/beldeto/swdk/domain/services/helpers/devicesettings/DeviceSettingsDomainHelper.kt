/*
 * Builds a DeviceSettings snapshot from the locally stored configuration and log records plus
 * cached device info, and checks whether a given settings object differs from the stored one.
 * createDeviceSettings reads all three sources, normalizes the server URL and leaves several
 * fields null. isNewSettings reads the stored DeviceSettings under the same "ID" key and compares
 * it with the one it is given.
 */
package com.beldeto.swdk.domain.services.helpers.devicesettings

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.entities.configuration.LogEntity
import com.beldeto.swdk.domain.entities.devicesettings.DeviceSettings
import com.beldeto.swdk.domain.repository.local.LocalRepoBase

class DeviceSettingsDomainHelper : DomainBase() {
    suspend fun createDeviceSettings(): DeviceSettings {
        val configurationInfo = LocalRepoBase.get<ConfigurationInfo>("ID")
        val logInfo = LocalRepoBase.get<LogEntity>("ID")
        val cacheDeviceInfo = this.deviceAdapter.getCacheDeviceInfo()
        var serverUrl = configurationInfo?.serverUrl
        if (!serverUrl.isNullOrEmpty()) {
            if (!serverUrl.startsWith("http://", ignoreCase = true) && !serverUrl.startsWith("https://", ignoreCase = true)) {
                serverUrl = "https://$serverUrl"
            }
        } else {
            serverUrl = null
        }
        return DeviceSettings().apply {
            orientation = null
            multiRegion = null
            powerOpen = null
            openAuto = null
            this.serverUrl = serverUrl
            apiUrl = configurationInfo?.apiUrl
            shakeBackground = configurationInfo?.shake
            leashingModePower = configurationInfo?.getLeashingPower()?.toLong()
            backgroundAccessFeedback = configurationInfo?.accessFeedback
            tapIn = null
            tapOut = null
            beaconUUID = configurationInfo?.beaconUUID
            leashingMode = configurationInfo?.leashing
            license = null
            deviceToken = null
            reopenDoor = configurationInfo?.antiPassBack
            logLevel = logInfo?.logLevel?.intValue
            developerMode = configurationInfo?.developerMode
            proximityLevelToAutoActivateCredential = configurationInfo?.getProximityLevelToAutoActivateCredential()
            appVersion = cacheDeviceInfo.appVersion
            recheckLicense = null
            recheckPrivacyPolicy = null
            endpointVersion = configurationInfo?.endpointVersion
            enableUniversal = configurationInfo?.enableUniversalCredential
            autoStartNearSensor = configurationInfo?.autoStartBaseOnLocation
            passCodeType = configurationInfo?.passCodeType
        }
    }

    suspend fun isNewSettings(settings: DeviceSettings?): Boolean {
        val savedSetting = LocalRepoBase.get<DeviceSettings>("ID")
        // Returns true whenever either the stored or the given settings is null. Otherwise it
        // relies on DeviceSettings inequality, so it returns true only when they differ.
        return if (savedSetting != null && settings != null) savedSetting != settings else true
    }
}
