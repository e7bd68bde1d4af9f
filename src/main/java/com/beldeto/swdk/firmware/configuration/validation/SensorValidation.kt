package com.beldeto.swdk.firmware.configuration.validation

import com.beldeto.swdk.auth.v2.entities.protobuf.Configuration
import com.beldeto.swdk.auth.v2.entities.protobuf.WifiSetting
import com.beldeto.swdk.domain.entities.common.enums.ErrorCode
import com.beldeto.swdk.domain.entities.exception.ErrorDetail
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.domain.entities.sensor.enums.WifiType

internal class SensorValidation {

    companion object {

        suspend fun Sensor.isConfigSecondMediaHost() =
            with(SensorExt) { isConfigSecondMedia && isSupportSecondMedia() }

        suspend fun Sensor.isDecalSensor() = with(SensorExt) { isDecal() }

        suspend fun Sensor.isExtender() = with(SensorExt) { isExtender() }

        suspend fun Sensor.isEcoBadgeSupport() =
            with(SensorExt) { isSupportEcoBadge() && !ecoBadgeSerialNumber.isNullOrEmpty() }

        suspend fun Sensor.isEnableConfigAntenna() = with(SensorExt) { isInline() && enableWifiConfig == true }

        /**
         * Always false, whatever the sensor state.
         */
        suspend fun Sensor.isEnableRestartHidRModule() = false

        suspend fun Sensor.isEnterUniversal() = isConfiguringUniversal

        suspend fun Sensor.isHidRModule() = with(SensorExt) { isHidRModule() }

        suspend fun Sensor.isNeedSetOSDPSecureChannel() = osdpConf?.scbkConfigured == true

        /**
         * A sensorID of zero or below counts as new even when SensorExt says otherwise.
         */
        suspend fun Sensor.isNewSensor() = with(SensorExt) { isNewSensor() || sensorID <= 0 }

        /**
         * A wifiProfileID below 1 means no saved profile; isWifiProfile covers the values above 0.
         */
        suspend fun Sensor.isNonWifiProfile() =
            with(SensorExt) { isSupportWifi() && enableWifiConfig == true && wifiProfileID < 1 }

        suspend fun Sensor.isNotEnterUniversal() = !isConfiguringUniversal

        suspend fun Sensor.isRelayOrInlineSensor() = with(SensorExt) { isRelayOrInline() }

        suspend fun Sensor.isRelaySensor() = with(SensorExt) { isRelay() }

        suspend fun Sensor.isSensorG3OrG4() = with(SensorExt) { isGen3OrGen4() }

        /**
         * The lookup yields F2F's own valueEnum when the output list contains F2F, else 0 (also
         * for a null list), so bit transform needs F2F absent and enableBitTransform set.
         */
        suspend fun Sensor.isSupportBitTransform() =
            (inLineIotModuleOutput?.firstOrNull { it == Configuration.CardOutput.F2F }?.valueEnum ?: 0) <= 0
                    && enableBitTransform

        suspend fun Sensor.isSupportOSDP(): Boolean {
            return with(SensorExt) {
                when {
                    // A missing osdpConf rules out OSDP before any module check.
                    osdpConf == null -> false
                    // An HID R module not outputting OSDP qualifies only through autoSenseOsdp on
                    // a G3/G4 module or IoT sensor; every other sensor with osdpConf qualifies.
                    isHidRModule() && hidRModuleOutput != Configuration.CardOutput.OSDP ->
                        (isHidRModuleG3OrG4() && oneConfigData?.autoSenseOsdp == true)
                                || (isIotSensorG3OrG4() && oneConfigData?.autoSenseOsdp == true)

                    else -> true
                }
            }
        }

        suspend fun Sensor.isSupportOneCommand() = with(SensorExt) { isSupportOneCommand() && oneConfigData != null }

        suspend fun Sensor.isSupportVas(): Boolean {
            return with(SensorExt) { isGen3OrGen4() && (!isHidRModuleG3OrG4() || isModuleSupportVas()) }
        }

        suspend fun Sensor.isSupportWifi() = with(SensorExt) { isSupportWifi() }

        suspend fun Sensor.isSupportWifiEnterprise() =
            with(SensorExt) {
                isSupportWifi() && enableWifiConfig == true && wifiType == WifiType.Wpa2Enterprise && wifiProfileID < 1
            }

        suspend fun Sensor.isSupportWifiOneCmd() =
            with(SensorExt) { isSupportWifiOneCommand() && wifiOneConfigData != null }

        suspend fun Sensor.isUsbSensor() = with(SensorExt) { isUsb() }

        suspend fun Sensor.isVirtualWalletSupport() = with(SensorExt) { isSupportVirtualWallet() }

        suspend fun Sensor.isWifiEnable() = with(SensorExt) { isSupportWifi() && enableWifiConfig == true }

        /**
         * Inherits the no-profile and enterprise-type conditions from isSupportWifiEnterprise.
         */
        suspend fun Sensor.isWifiEnterpriseNonAuto() =
            isSupportWifiEnterprise() && enterpriseWifiMode != WifiSetting.Wpa2EnterpriseMode.AUTOMATIC

        suspend fun Sensor.isWifiPasswordEnable() =
            with(SensorExt) {
                // Any wifi type with a value above 0 enables the password even when the password
                // is empty.
                isSupportWifi() && enableWifiConfig == true && (!wifiPassword.isNullOrEmpty() || wifiType.value > 0)
            }

        suspend fun Sensor.isWifiProfile() =
            with(SensorExt) { isSupportWifi() && enableWifiConfig == true && wifiProfileID > 0 }

        // Reset when the sensor was reset, or when wifi config is off while a wifi type is still set
        suspend fun Sensor.shouldResetWifi() =
            with(SensorExt) {
                isSupportWifi() && (isReset || (enableWifiConfig != true && wifiType != WifiType.Unset))
            }

        // Gen3/Gen4 sensors must not report a zero SAM auth session
        suspend fun Sensor.hasSamKey(): Boolean {
            if (with(SensorExt) { isGen3OrGen4() }) {
                // A null sensorVersion or sam does not throw here, so only an explicit zero
                // session fails; the function never returns false.
                if (sensorVersion?.sam?.samAuthSession == 0U) {
                    throw ErrorDetail(errorCode = ErrorCode.SensorBuildDataFailed, detail = "SAM")
                }
            }
            return true
        }
    }
}
