/*
 * Answers yes/no questions about a Sensor's configuration with stateless suspend predicates,
 * mostly by combining SensorExt capability checks with sensor fields such as enableWifiConfig,
 * wifiProfileID and osdpConf. Living in a companion object, they are called on the class without
 * an instance. Most run inside sensor.run plus with(SensorExt), which brings the sensor's fields
 * and the SensorExt extension functions into scope together. Only hasSamKey can throw an
 * ErrorDetail instead of returning false.
 */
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

        suspend fun isConfigSecondMediaHost(sensor: Sensor) = sensor.run {
            with(SensorExt) { isConfigSecondMedia && isSupportSecondMedia() } }

        suspend fun isDecalSensor(sensor: Sensor) = sensor.run { with(SensorExt) { isDecal() } }

        suspend fun isExtender(sensor: Sensor) = sensor.run { with(SensorExt) { isExtender() } }

        suspend fun isEcoBadgeSupport(sensor: Sensor) = sensor.run {
            with(SensorExt) { isSupportEcoBadge() && !ecoBadgeSerialNumber.isNullOrEmpty() } }

        /**
         * Needs an inline sensor with enableWifiConfig exactly true, so a null flag counts as off.
         */
        suspend fun isEnableConfigAntenna(sensor: Sensor) = sensor.run { with(SensorExt) { isInline() && enableWifiConfig == true } }

        suspend fun isEnableRestartHidRModule(sensor: Sensor) = sensor.run { false }

        suspend fun isEnterUniversal(sensor: Sensor) = sensor.run { isConfiguringUniversal }

        suspend fun isHidRModule(sensor: Sensor) = sensor.run { with(SensorExt) { isHidRModule() } }

        /**
         * A missing osdpConf or a null scbkConfigured gives false.
         */
        suspend fun isNeedSetOSDPSecureChannel(sensor: Sensor) = sensor.run { osdpConf?.scbkConfigured == true }

        /**
         * Also treats a sensor with no positive id as new, so sensorID 0 returns true whatever
         * SensorExt reports.
         */
        suspend fun isNewSensor(sensor: Sensor) = sensor.run { with(SensorExt) { isNewSensor() || sensorID <= 0 } }

        /**
         * Wifi is on but no profile is chosen. For whole-number ids this and isWifiProfile split
         * the enabled-wifi case: id 0 lands here, 1 or more lands in isWifiProfile.
         */
        suspend fun isNonWifiProfile(sensor: Sensor) = sensor.run {
            with(SensorExt) { isSupportWifi() && enableWifiConfig == true && wifiProfileID < 1 } }

        suspend fun isNotEnterUniversal(sensor: Sensor) = sensor.run { !isConfiguringUniversal }

        suspend fun isRelayOrInlineSensor(sensor: Sensor) = sensor.run { with(SensorExt) { isRelayOrInline() } }

        suspend fun isRelaySensor(sensor: Sensor) = sensor.run { with(SensorExt) { isRelay() } }

        suspend fun isSensorG3OrG4(sensor: Sensor) = sensor.run { with(SensorExt) { isGen3OrGen4() } }

        /**
         * With no F2F entry, or a null output list, the value falls back to 0 and passes. A found
         * F2F entry with valueEnum above 0 gives false. In both cases enableBitTransform must also
         * be true.
         */
        suspend fun isSupportBitTransform(sensor: Sensor) = sensor.run {
            (inLineIotModuleOutput?.firstOrNull { it == Configuration.CardOutput.F2F }?.valueEnum ?: 0) <= 0
                    && enableBitTransform }

        suspend fun isSupportOSDP(sensor: Sensor): Boolean = with(sensor) {
            with(SensorExt) {
                when {
                    osdpConf == null -> false
                    // An HID R module not set to OSDP output qualifies only when autoSenseOsdp is
                    // true and it is a G3/G4 HID R module or a G3/G4 IoT sensor. Every other
                    // sensor with osdpConf qualifies.
                    isHidRModule() && hidRModuleOutput != Configuration.CardOutput.OSDP ->
                        (isHidRModuleG3OrG4() && oneConfigData?.autoSenseOsdp == true)
                                || (isIotSensorG3OrG4() && oneConfigData?.autoSenseOsdp == true)

                    else -> true
                }
            }
        }

        suspend fun isSupportOneCommand(sensor: Sensor) = sensor.run { with(SensorExt) { isSupportOneCommand() && oneConfigData != null } }

        suspend fun isSupportVas(sensor: Sensor): Boolean = with(sensor) {
            // Gen3/Gen4 is required, and a G3/G4 HID R module must additionally pass
            // isModuleSupportVas.
            with(SensorExt) { isGen3OrGen4() && (!isHidRModuleG3OrG4() || isModuleSupportVas()) }
        }

        suspend fun isSupportWifi(sensor: Sensor) = sensor.run { with(SensorExt) { isSupportWifi() } }

        suspend fun isSupportWifiEnterprise(sensor: Sensor) = sensor.run {
            with(SensorExt) {
                // Manual WPA2 Enterprise setup: wifi enabled, enterprise type, no saved profile
                // (id below 1).
                isSupportWifi() && enableWifiConfig == true && wifiType == WifiType.Wpa2Enterprise && wifiProfileID < 1
            } }

        suspend fun isSupportWifiOneCmd(sensor: Sensor) = sensor.run {
            with(SensorExt) { isSupportWifiOneCommand() && wifiOneConfigData != null } }

        suspend fun isUsbSensor(sensor: Sensor) = sensor.run { with(SensorExt) { isUsb() } }

        suspend fun isVirtualWalletSupport(sensor: Sensor) = sensor.run { with(SensorExt) { isSupportVirtualWallet() } }

        suspend fun isWifiEnable(sensor: Sensor) = sensor.run { with(SensorExt) { isSupportWifi() && enableWifiConfig == true } }

        suspend fun isWifiEnterpriseNonAuto(sensor: Sensor) = sensor.run {
            // Reuses isSupportWifiEnterprise on this sensor, then excludes the AUTOMATIC
            // enterprise mode.
            isSupportWifiEnterprise(this) && enterpriseWifiMode != WifiSetting.Wpa2EnterpriseMode.AUTOMATIC }

        suspend fun isWifiPasswordEnable(sensor: Sensor) = sensor.run {
            with(SensorExt) {
                // A password applies when one is filled in or the wifi type's value is above 0,
                // even with an empty password.
                isSupportWifi() && enableWifiConfig == true && (!wifiPassword.isNullOrEmpty() || wifiType.value > 0)
            } }

        suspend fun isWifiProfile(sensor: Sensor) = sensor.run {
            with(SensorExt) { isSupportWifi() && enableWifiConfig == true && wifiProfileID > 0 } }

        // Reset when the sensor was reset, or when wifi config is off while a wifi type is still set
        suspend fun shouldResetWifi(sensor: Sensor) = sensor.run {
            with(SensorExt) {
                // Only wifi-capable sensors reset. A null enableWifiConfig counts as off here too.
                isSupportWifi() && (isReset || (enableWifiConfig != true && wifiType != WifiType.Unset))
            } }

        // Gen3/Gen4 sensors must not report a zero SAM auth session
        suspend fun hasSamKey(sensor: Sensor): Boolean = with(sensor) {
            if (with(SensorExt) { isGen3OrGen4() }) {
                // A null version or sam makes the comparison false, so only an explicit 0U throws.
                // Non-Gen3/Gen4 sensors always get true.
                if (sensorVersion?.sam?.samAuthSession == 0U) {
                    throw ErrorDetail(errorCode = ErrorCode.SensorBuildDataFailed, message = "SAM")
                }
            }
            true
        }
    }
}
