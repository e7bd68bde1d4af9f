package com.beldeto.swdk.firmware.configuration

import com.beldeto.swdk.auth.v2.entities.protobuf.APDU_CMD
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.firmware.configuration.builder.ConfigOneCmdBuilder
import com.beldeto.swdk.firmware.configuration.builder.DataBuilder
import com.beldeto.swdk.firmware.configuration.builder.WifiOneCmdBuilder
import com.beldeto.swdk.firmware.configuration.contracts.DataBuilderDelegate
import com.beldeto.swdk.firmware.configuration.contracts.DataSavingDelegate
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.firmware.configuration.enum_.ConfigurationTag
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType
import com.beldeto.swdk.firmware.configuration.validation.AfterWriteValidation
import com.beldeto.swdk.firmware.configuration.validation.DataValidation
import com.beldeto.swdk.firmware.configuration.validation.SensorValidation

/**
 * Configuration script for a sensor. The companion holds the configuration steps, the
 * step lists per configuration type, the one-command tag mappings and the delegates that
 * forward to the sensor's registered [SensorConfigDelegate].
 */
class SensorConfigScript(private val sensor: Sensor) {

    /**
     * The companion holds one instance of every step and list, shared by all scripts and all
     * sensors. A step therefore holds no sensor-specific state; anything per sensor is looked up
     * through getIdentifier.
     */
    companion object {
        /**
         * Has no checkRun gate and builds no data. In ResetStock it runs after resetWifi.
         */
        private val resetStock = SensorConfigStep(
            step = ConfigStep.ResetStock,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.PROP_CLEAR_FDS
        )

        /**
         * Gated by shouldResetWifi, with checkAfterResetWifi run after it. It comes first in
         * ResetStock and just before saving in every full write list.
         */
        private val resetWifi = SensorConfigStep(
            step = ConfigStep.ResetWifi,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = AfterWriteValidation::checkAfterResetWifi,
            checkRun = SensorValidation::shouldResetWifi,
            onRun = APDU_CMD.PROP_CLEAR_WIFI_MODULE_CONFIG
        )

        /**
         * When a step sets a tag, that tag is also a key in configCommandMapping or
         * wifiCommandMapping. A step with no tag has no one-command mapper.
         */
        private val writeUUID = SensorConfigStep(
            step = ConfigStep.WriteUUID,
            buildDataStep = DataBuilder::getUUIDData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.PROP_UUID,
            tag = ConfigurationTag.Uuid
        )

        /**
         * Has no onRun; the command is the raw extraStep, as with writeBeacon, writeName,
         * writeKeypadConfig and reboot. OneCommandOldReader includes this step, but the legacy
         * OldReader lists do not.
         */
        private val writeSerial = SensorConfigStep(
            step = ConfigStep.WriteSerial,
            buildDataStep = DataBuilder::getSerialData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            extraStep = "FF21560008"
        )

        /**
         * Carries both a tag and an extraStep, but no onRun.
         */
        private val writeBeacon = SensorConfigStep(
            step = ConfigStep.WriteBeacon,
            buildDataStep = DataBuilder::getBeaconData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            tag = ConfigurationTag.BeaconData,
            extraStep = "FF22560008"
        )

        /**
         * No tag, so it has no one-command mapper. The OneCommand lists write it as a separate
         * step before OneCommandConfig, and OneCommandOldReader leaves it out.
         */
        private val writeTransportKey = SensorConfigStep(
            step = ConfigStep.WriteTransportKey,
            buildDataStep = DataBuilder::getTransportKeyData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.PROP_TRANSPORT_KEY
        )

        private val writeActivationDistance = SensorConfigStep(
            step = ConfigStep.WriteActivationDistance,
            buildDataStep = DataBuilder::getActivationDistanceData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.PROP_ACTIVATION_RANGE,
            tag = ConfigurationTag.ActivationRange
        )

        /**
         * checkAfterRunAntiPassBack runs after the write.
         */
        private val writeAntiPassBack = SensorConfigStep(
            step = ConfigStep.WriteAntiPassBack,
            buildDataStep = DataBuilder::getAntiPassBackData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = AfterWriteValidation::checkAfterRunAntiPassBack,
            checkRun = null,
            onRun = APDU_CMD.PROP_ANTI_PASSBACK,
            tag = ConfigurationTag.AntiPassBack
        )

        /**
         * configUniversal is gated by isEnterUniversal and this step by isNotEnterUniversal. In
         * the OneCommand lists it appears only through its DoorName tag.
         */
        private val writeName = SensorConfigStep(
            step = ConfigStep.WriteName,
            buildDataStep = DataBuilder::getNameData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = SensorValidation::isNotEnterUniversal,
            tag = ConfigurationTag.DoorName,
            extraStep = "FF300000"
        )

        private val writeLeashingEnable = SensorConfigStep(
            step = ConfigStep.WriteLeashingEnable,
            buildDataStep = DataBuilder::getLeashingEnableData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = SensorValidation::isDecalSensor,
            onRun = APDU_CMD.PROP_LEASHING,
            tag = ConfigurationTag.EnableLeashing
        )

        private val writeTapInOutDistance = SensorConfigStep(
            step = ConfigStep.WriteTapInOutDistance,
            buildDataStep = DataBuilder::getTapInOutDistanceData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = SensorValidation::isUsbSensor,
            onRun = APDU_CMD.PROP_TAP_RSSI,
            tag = ConfigurationTag.RssiTapLevel
        )

        /**
         * Appears only in the AutoDis lists. It follows writeName, or writeMifareSectors in the
         * TxPower lists, and comes before the Wi-Fi steps.
         */
        private val autoDisconnect = SensorConfigStep(
            step = ConfigStep.AutoDisconnect,
            buildDataStep = DataBuilder::getAutoDisconnectData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.PROP_SET_DISCONNECTION_RSSI_THRESHOLD,
            tag = ConfigurationTag.RssiConfig
        )

        /**
         * Builds no data and has no onRun, extraStep or tag; apart from the shared pre-check, its
         * only hook is checkAfterSave. ResetStock, UpdateOSDP and the single-action types have no
         * saving step. SendCLICommandAndReboot is the only one of them that saves.
         */
        private val saving = SensorConfigStep(
            step = ConfigStep.Saving,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = AfterWriteValidation::checkAfterSave,
            checkRun = null
        )

        /**
         * The command is a raw extraStep rather than an APDU_CMD. Reboot is the last step of every
         * list that has one. SendCLICommand and SendLocateByCLICommand are the only types without
         * it.
         */
        private val reboot = SensorConfigStep(
            step = ConfigStep.Reboot,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = null,
            extraStep = "FF250000081111222233334444"
        )

        private val writeMacForExtender = SensorConfigStep(
            step = ConfigStep.WriteMacForExtender,
            buildDataStep = DataBuilder::getMacForExtenderData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = SensorValidation::isExtender,
            onRun = APDU_CMD.PROP_EXTENDER_ADDRESS,
            tag = ConfigurationTag.ExMacList
        )

        /**
         * No onRun; the command is the raw extraStep. setKeypadConfigResult runs afterwards, and
         * the step runs only when isRelaySensor passes.
         */
        private val writeKeypadConfig = SensorConfigStep(
            step = ConfigStep.WriteKeypadConfig,
            buildDataStep = DataBuilder::getKeypadConfigData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = AfterWriteValidation::setKeypadConfigResult,
            checkRun = SensorValidation::isRelaySensor,
            tag = ConfigurationTag.KeypadInfo,
            extraStep = "FF540000"
        )

        /**
         * The only step that sets index. Its pre-check is checkBeforeRunMifareSectors rather than
         * the shared data check, and it shares the isDecalSensor gate with writeLeashingEnable.
         */
        private val writeMifareSectors = SensorConfigStep(
            step = ConfigStep.WriteMifareSectors,
            buildDataStep = DataBuilder::getMifareSectorsData,
            beforeRun = DataValidation::checkBeforeRunMifareSectors,
            afterRun = null,
            checkRun = SensorValidation::isDecalSensor,
            index = 151,
            onRun = APDU_CMD.PROP_MIFARE_BLOCK_COUNT,
            tag = ConfigurationTag.MifareReadBlockCount
        )

        private val writePushToOpen = SensorConfigStep(
            step = ConfigStep.WritePushToOpen,
            buildDataStep = DataBuilder::getPushToOpen,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.PROP_PUSH_TO_OPEN,
            tag = ConfigurationTag.PushToOpen
        )

        /**
         * Gated by isRelayOrInlineSensor; it writes PROP_DEV_CONF under the DevConfig tag.
         */
        private val writeRelayAntenna = SensorConfigStep(
            step = ConfigStep.WriteRelayAntenna,
            buildDataStep = DataBuilder::getRelayAntenna,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = SensorValidation::isRelayOrInlineSensor,
            onRun = APDU_CMD.PROP_DEV_CONF,
            tag = ConfigurationTag.DevConfig
        )

        /**
         * Builds data but uses checkBeforeRun, not checkBeforeRunWithData, and has no checkRun
         * gate. checkAfterRunLeasingUUID runs after the write. Its tag UuidList keys
         * configCommandMapping.
         */
        private val writeLeashingUUID = SensorConfigStep(
            step = ConfigStep.WriteLeashingUUID,
            buildDataStep = DataBuilder::getLeashingUUIDData,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = AfterWriteValidation::checkAfterRunLeasingUUID,
            checkRun = null,
            onRun = APDU_CMD.LEASHING_UUID,
            tag = ConfigurationTag.UuidList
        )

        /**
         * Wi-Fi steps use checkBeforeRunWifiConfig and are mostly gated by isWifiEnable; the
         * password, certificate, enterprise, antenna and prefer-band steps use other gates.
         */
        private val writeServerHost = SensorConfigStep(
            step = ConfigStep.WriteServerHost,
            buildDataStep = DataBuilder::getServerHost,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isWifiEnable,
            onRun = APDU_CMD.ESP_CONFIG_SERVER_HOST,
            tag = ConfigurationTag.WifiServerHost
        )

        /**
         * writeWifiName, writeWifiSecMode, writeWifiPassword, the root cert, client cert and
         * client key steps, and writeEnterprisePassSepar all use ESP_CONFIG_WIFI. The onRun alone
         * therefore does not tell these steps apart; the step value and the data builder do.
         */
        private val writeWifiName = SensorConfigStep(
            step = ConfigStep.WriteWifiName,
            buildDataStep = DataBuilder::getWifiName,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isWifiEnable,
            onRun = APDU_CMD.ESP_CONFIG_WIFI,
            tag = ConfigurationTag.WifiName
        )

        private val writeWifiSecMode = SensorConfigStep(
            step = ConfigStep.WriteWifiSecMode,
            buildDataStep = DataBuilder::getWifiSecMode,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isWifiEnable,
            onRun = APDU_CMD.ESP_CONFIG_WIFI,
            tag = ConfigurationTag.WifiSecMode
        )

        /**
         * No tag, and gated by isWifiPasswordEnable rather than isWifiEnable. In the OneCommand
         * lists it runs after writeWifiOneCommand and writeWifiProfileCommand; in the legacy lists
         * it follows writeWifiSecMode directly.
         */
        private val writeWifiPassword = SensorConfigStep(
            step = ConfigStep.WriteWifiPassword,
            buildDataStep = DataBuilder::getWifiPassword,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isWifiPasswordEnable,
            onRun = APDU_CMD.ESP_CONFIG_WIFI
        )

        private val writeAuthenToken = SensorConfigStep(
            step = ConfigStep.WriteAuthenToken,
            buildDataStep = DataBuilder::getAuthenToken,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isWifiEnable,
            onRun = APDU_CMD.ESP_CONFIG_AUTH_TOKEN,
            tag = ConfigurationTag.WifiAuthToken
        )

        private val writePollingApi = SensorConfigStep(
            step = ConfigStep.WritePollingApi,
            buildDataStep = DataBuilder::getPollingApi,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isWifiEnable,
            onRun = APDU_CMD.ESP_CONFIG_POLLING_API,
            tag = ConfigurationTag.WifiPollingApi
        )

        private val writePollingInterval = SensorConfigStep(
            step = ConfigStep.WritePollingInterval,
            buildDataStep = DataBuilder::getPollingInterval,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isWifiEnable,
            onRun = APDU_CMD.ESP_CONFIG_POLLING_INTERVAL,
            tag = ConfigurationTag.WifiPollingInternal
        )

        /**
         * Has no gate. The OneCommand lists do not include this step, and in IotSensorUsbReader it
         * comes before writeCert.
         */
        private val writeConfigTime = SensorConfigStep(
            step = ConfigStep.WriteConfigTime,
            buildDataStep = DataBuilder::getConfigTime,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.CONFIG_DATE_TIME,
            tag = ConfigurationTag.ConfigDateTime
        )

        private val writeCert = SensorConfigStep(
            step = ConfigStep.WriteCert,
            buildDataStep = DataBuilder::getServerCertKey,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isWifiEnable,
            onRun = APDU_CMD.ESP_CONFIG_API_CERT
        )

        private val writeJitterFilterRange = SensorConfigStep(
            step = ConfigStep.WriteJitterFilterRange,
            buildDataStep = DataBuilder::getJitterFilterRange,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.PROP_JITTER_FILTER_RANGE,
            tag = ConfigurationTag.JitterFilterRange
        )

        private val writeJitterFilterSample = SensorConfigStep(
            step = ConfigStep.WriteJitterFilterSample,
            buildDataStep = DataBuilder::getJitterFilterSample,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.PROP_JITTER_NUM_SAMPLES,
            tag = ConfigurationTag.RssiSampleForJitter
        )

        /**
         * The root cert is gated by isSupportWifiEnterprise, while the client cert and key are
         * gated by isWifiEnterpriseNonAuto. A sensor can therefore get the root cert without the
         * client pair.
         */
        private val writeWifiRootCert = SensorConfigStep(
            step = ConfigStep.WriteWifiRootCert,
            buildDataStep = DataBuilder::getWifiRootCert,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isSupportWifiEnterprise,
            onRun = APDU_CMD.ESP_CONFIG_WIFI
        )

        private val writeWifiClientCert = SensorConfigStep(
            step = ConfigStep.WriteWifiClientCert,
            buildDataStep = DataBuilder::getWifiClientCert,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isWifiEnterpriseNonAuto,
            onRun = APDU_CMD.ESP_CONFIG_WIFI
        )

        private val writeWifiClientKey = SensorConfigStep(
            step = ConfigStep.WriteWifiClientKey,
            buildDataStep = DataBuilder::getWifiClientKey,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isWifiEnterpriseNonAuto,
            onRun = APDU_CMD.ESP_CONFIG_WIFI
        )

        /**
         * Writes through ESP_FACTORY_CONFIG, with checkAfterWriteWifiMACAddress run after it. It
         * has no tag.
         */
        private val writeWifiMacAddress = SensorConfigStep(
            step = ConfigStep.WriteWifiMacAddress,
            buildDataStep = DataBuilder::getWifiMacAddress,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = AfterWriteValidation::checkAfterWriteWifiMACAddress,
            checkRun = SensorValidation::isWifiEnable,
            onRun = APDU_CMD.ESP_FACTORY_CONFIG
        )

        /**
         * Shares the isHidRModule gate with restartHIDReader.
         */
        private val writeHidRModuleOutput = SensorConfigStep(
            step = ConfigStep.WriteHidRModuleOutput,
            buildDataStep = DataBuilder::getModuleOutput,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = SensorValidation::isHidRModule,
            onRun = APDU_CMD.PROP_SET_HIDR_OUTPUT_TYPE,
            tag = ConfigurationTag.RModuleOutput
        )

        private val writeOSDPConfig = SensorConfigStep(
            step = ConfigStep.WriteOSDP,
            buildDataStep = DataBuilder::getOSDPConfig,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = SensorValidation::isSupportOSDP,
            onRun = APDU_CMD.PROP_SET_OSDP_CONFIG,
            tag = ConfigurationTag.Osdp
        )

        /**
         * In both IoT lists the wallet key is written before the wallet data, and both steps are
         * gated by isVirtualWalletSupport.
         */
        private val writeWalletData = SensorConfigStep(
            step = ConfigStep.WriteWalletData,
            buildDataStep = DataBuilder::getWalletData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = SensorValidation::isVirtualWalletSupport,
            onRun = APDU_CMD.PROP_WALLET_PUT_DATA
        )

        private val writeWalletEncryptionKey = SensorConfigStep(
            step = ConfigStep.WriteWalletEncryptionKey,
            buildDataStep = DataBuilder::getWalletEncryptionKey,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = SensorValidation::isVirtualWalletSupport,
            onRun = APDU_CMD.PROP_VIRTUAL_WALLET_KEY
        )

        /**
         * Both Wi-Fi reboot steps send ESP_REBOOT. This one, used after saving, is gated by
         * isWifiEnable.
         */
        private val wifiReboot = SensorConfigStep(
            step = ConfigStep.WifiReboot,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = SensorValidation::isWifiEnable,
            onRun = APDU_CMD.ESP_REBOOT
        )

        /**
         * The ResetStock variant is gated by isSupportWifi instead of isWifiEnable. It runs after
         * resetStock and before reboot.
         */
        private val wifiRebootForReset = SensorConfigStep(
            step = ConfigStep.ResetWifiReboot,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = SensorValidation::isSupportWifi,
            onRun = APDU_CMD.ESP_REBOOT
        )

        /**
         * Uses the Wi-Fi pre-check but is gated by isEnableConfigAntenna rather than isWifiEnable.
         */
        private val writeWifiAntennaMode = SensorConfigStep(
            step = ConfigStep.WriteWifiAntennaMode,
            buildDataStep = DataBuilder::getWifiAntennaMode,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isEnableConfigAntenna,
            onRun = APDU_CMD.PROP_CONFIG_WIFI_ANTENNA,
            tag = ConfigurationTag.WifiAntennaMode
        )

        private val writeBitTransform = SensorConfigStep(
            step = ConfigStep.WriteBitTransform,
            buildDataStep = DataBuilder::getBitTransform,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = SensorValidation::isSupportBitTransform,
            onRun = APDU_CMD.PROP_CONFIG_BIT_TRANSFORM,
            tag = ConfigurationTag.BitTransformation
        )

        /**
         * Has its own pre-check, checkBeforeRunOutputConfig, and neither an onRun nor an
         * extraStep; the SensorOutput tag is its only link to a command here.
         */
        private val writeSensorOutputConfig = SensorConfigStep(
            step = ConfigStep.WriteSensorOutput,
            buildDataStep = DataBuilder::getSensorOutputData,
            beforeRun = DataValidation::checkBeforeRunOutputConfig,
            afterRun = null,
            checkRun = null,
            tag = ConfigurationTag.SensorOutput
        )

        /**
         * Has its own pre-check, checkBeforeRunBeaconWakeup. It comes right after configUniversal
         * in the New lists and first in the Old lists.
         */
        private val writeBeaconWakeup = SensorConfigStep(
            step = ConfigStep.WriteBeaconWakeup,
            buildDataStep = DataBuilder::getBeaconWakeupData,
            beforeRun = DataValidation::checkBeforeRunBeaconWakeup,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.PROP_ENABLE_BEACON_WAKE_UP,
            tag = ConfigurationTag.WakeUpBeaconEnable
        )

        /**
         * Writes through PROP_SET_CONFIGURATION, using data from getOnceSubmitData, and runs only
         * when isSupportOneCommand passes. Its after-run check is a function of this companion
         * rather than of AfterWriteValidation. In the OneCommand lists it comes after writeSerial
         * and writeTransportKey and before every Wi-Fi step.
         */
        private val OneCommandConfig = SensorConfigStep(
            step = ConfigStep.WriteOneCommand,
            buildDataStep = DataBuilder::getOnceSubmitData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = Companion::checkAfterRunOneCommand,
            checkRun = SensorValidation::isSupportOneCommand,
            onRun = APDU_CMD.PROP_SET_CONFIGURATION
        )

        /**
         * The vas, desfire, SAM, eco badge and SAM key APDU steps build no data and name their
         * work with a plain extraStep string instead of an APDU_CMD.
         */
        private val writeVasKey = SensorConfigStep(
            step = ConfigStep.WriteVasKey,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = SensorValidation::isSupportVas,
            extraStep = "write_apple_vas"
        )

        private val writeDesfireKey = SensorConfigStep(
            step = ConfigStep.WriteDesfireKey,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = SensorValidation::isSensorG3OrG4,
            extraStep = "write_desfire"
        )

        /**
         * Gated by hasSamKey, whereas writeSamKeyApdu has no gate and appears in every full write
         * list.
         */
        private val writeSAMKey = SensorConfigStep(
            step = ConfigStep.WriteSamKey,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = SensorValidation::hasSamKey,
            extraStep = "write_sam_apdu_config"
        )

        /**
         * The Wi-Fi counterpart of OneCommandConfig: it uses ESP_SET_CONFIGURATION, is gated by
         * isSupportWifiOneCmd, and its after-run check also lives in this companion. In the
         * OneCommand lists it follows the tagged Wi-Fi steps and writeEnterprisePassSepar, and
         * comes before writeWifiProfileCommand and writeWifiPassword.
         */
        private val writeWifiOneCommand = SensorConfigStep(
            step = ConfigStep.WriteWifiOneCommand,
            buildDataStep = DataBuilder::getWifiOneSubmitData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = Companion::checkAfterRunWifiOneCommand,
            checkRun = SensorValidation::isSupportWifiOneCmd,
            onRun = APDU_CMD.ESP_SET_CONFIGURATION
        )

        /**
         * Builds no data; checkBeforeRunWithWifiProfile is its pre-check and isWifiProfile its
         * gate. writeWifiPreferBand is gated by isNonWifiProfile instead.
         */
        private val writeWifiProfileCommand = SensorConfigStep(
            step = ConfigStep.WriteWifiProfile,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRunWithWifiProfile,
            afterRun = null,
            checkRun = SensorValidation::isWifiProfile,
            extraStep = "write_wifi_profile"
        )

        /**
         * Uses the same builder and onRun as writeOSDPConfig, but has no isSupportOSDP gate and no
         * tag. It appears only in UpdateOSDP, ahead of setOSDP.
         */
        private val updateOSDPInfo = SensorConfigStep(
            step = ConfigStep.UpdateOSDPInfo,
            buildDataStep = DataBuilder::getOSDPConfig,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.PROP_SET_OSDP_CONFIG
        )

        /**
         * Gated by isNeedSetOSDPSecureChannel, so UpdateOSDP can run without it.
         */
        private val setOSDP = SensorConfigStep(
            step = ConfigStep.SetOSDP,
            buildDataStep = DataBuilder::getSetOSDPCommand,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = SensorValidation::isNeedSetOSDPSecureChannel,
            onRun = APDU_CMD.PROP_SET_OSDP_SECURITY_OPTIONAL
        )

        private val customOSDP = SensorConfigStep(
            step = ConfigStep.CustomOSDP,
            buildDataStep = DataBuilder::getCustomOSDPCommand,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.PROP_RMODULE_SEND_MFG_COMMAND
        )

        private val restartHIDReader = SensorConfigStep(
            step = ConfigStep.RestartHidReader,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = SensorValidation::isHidRModule,
            onRun = APDU_CMD.PROP_RMODULE_RESET_READER
        )

        /**
         * Identical to sendLocateByCLICommand except for the step value, which is the only thing
         * that separates the two types.
         */
        private val sendCLICommand = SensorConfigStep(
            step = ConfigStep.SendCLICommand,
            buildDataStep = DataBuilder::getCLICommand,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.SEND_CLI_CMD
        )

        private val sendLocateByCLICommand = SensorConfigStep(
            step = ConfigStep.SendLocateCLICommand,
            buildDataStep = DataBuilder::getCLICommand,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.SEND_CLI_CMD
        )

        /**
         * Gated by isEnableRestartHidRModule rather than isHidRModule.
         */
        private val powerCycleRModule = SensorConfigStep(
            step = ConfigStep.PowerCycleRModule,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = SensorValidation::isEnableRestartHidRModule,
            onRun = APDU_CMD.PROP_HOST_READER_POWER_CYCLE
        )

        /**
         * Has no gate; the command is the raw extraStep.
         */
        private val updateLedInfo = SensorConfigStep(
            step = ConfigStep.UpdateLED,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = null,
            extraStep = "control_led"
        )

        /**
         * Comes first in every list that contains it; the Old and OneCommandOldReader lists do
         * not.
         */
        private val configUniversal = SensorConfigStep(
            step = ConfigStep.ConfigUniversal,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = SensorValidation::isEnterUniversal,
            onRun = APDU_CMD.ENTER_UNIVERSAL_MODE
        )

        /**
         * The enterprise mode, username and password steps have tags but no onRun, and all are
         * gated by isSupportWifiEnterprise. In the OneCommand lists they come before
         * writeWifiOneCommand.
         */
        private val writeEnterpriseMode = SensorConfigStep(
            step = ConfigStep.WriteWifiEnterpriseMode,
            buildDataStep = DataBuilder::getEnterpriseWifiMode,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isSupportWifiEnterprise,
            tag = ConfigurationTag.WifiEnterpriseMode
        )

        private val writeEnterpriseUsername = SensorConfigStep(
            step = ConfigStep.WriteWifiEnterpriseUserName,
            buildDataStep = DataBuilder::getEnterpriseWifiUsername,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isSupportWifiEnterprise,
            tag = ConfigurationTag.WifiEnterpriseUserName
        )

        private val writeEnterprisePassword = SensorConfigStep(
            step = ConfigStep.WriteWifiEnterprisePassword,
            buildDataStep = DataBuilder::getEnterpriseWifiPassword,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isSupportWifiEnterprise,
            tag = ConfigurationTag.WifiEnterprisePassword
        )

        /**
         * Unlike the other enterprise steps it has an onRun (ESP_CONFIG_WIFI) but no tag. It sits
         * directly before writeWifiOneCommand.
         */
        private val writeEnterprisePassSepar = SensorConfigStep(
            step = ConfigStep.WriteWifiEnterprisePassSepar,
            buildDataStep = DataBuilder::getEnterpriseWifiPassSepar,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isSupportWifiEnterprise,
            onRun = APDU_CMD.ESP_CONFIG_WIFI
        )

        /**
         * Appears only in the OneCommand lists, directly after writeWifiName.
         */
        private val writeWifiPreferBand = SensorConfigStep(
            step = ConfigStep.WriteWifiPreferBand,
            buildDataStep = DataBuilder::getWifiPreferBand,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isNonWifiProfile,
            tag = ConfigurationTag.WifiPreferBand
        )

        /**
         * A Wi-Fi tag, but the pre-check is checkBeforeRunWithData rather than
         * checkBeforeRunWifiConfig. It is gated by isConfigSecondMediaHost.
         */
        private val writeSecondMediaHost = SensorConfigStep(
            step = ConfigStep.WriteSecondMediaHost,
            buildDataStep = DataBuilder::getSecondMediaHost,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = SensorValidation::isConfigSecondMediaHost,
            tag = ConfigurationTag.WifiSecondMediaHost
        )

        private val writeEcoBadge = SensorConfigStep(
            step = ConfigStep.WriteEcoBadge,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = SensorValidation::isEcoBadgeSupport,
            extraStep = "write_eco_badge"
        )

        private val writeSamKeyApdu = SensorConfigStep(
            step = ConfigStep.WriteSamKeyApdu,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = null,
            extraStep = "write_sam_key_apdu"
        )

        /**
         * Each list is the step sequence for one configuration type, and listOf keeps it in the
         * order written. Every full write list ends with resetWifi, saving, wifiReboot and reboot,
         * in that order, so the reboots always come after the save. The Old* lists leave out
         * configUniversal, writeSerial and writeTransportKey. Only NewReader and OldReader carry
         * writePushToOpen. The TxPower lists also drop writeName, and the AutoDis lists add
         * autoDisconnect. A type with no key here gets null from the map.
         */
        private val configSensorSteps: Map<SensorConfigType, List<SensorConfigStep>> = mapOf(
            SensorConfigType.NewReader to listOf(
                configUniversal,
                writeBeaconWakeup,
                writeSensorOutputConfig,
                writeUUID,
                writeLeashingUUID,
                writeSerial,
                writeRelayAntenna,
                writeBeacon,
                writeTransportKey,
                writeActivationDistance,
                writeJitterFilterRange,
                writeJitterFilterSample,
                writeOSDPConfig,
                writeAntiPassBack,
                writeLeashingEnable,
                writeTapInOutDistance,
                writeMacForExtender,
                writeKeypadConfig,
                writeMifareSectors,
                writePushToOpen,
                writeName,
                writeWifiName,
                writeWifiSecMode,
                writeWifiPassword,
                writeWifiRootCert,
                writeWifiClientCert,
                writeWifiClientKey,
                writeWifiMacAddress,
                writeWifiAntennaMode,
                writeBitTransform,
                writeHidRModuleOutput,
                writeServerHost,
                writeAuthenToken,
                writePollingApi,
                writeCert,
                writePollingInterval,
                writeSamKeyApdu,
                writeConfigTime,
                resetWifi,
                saving,
                wifiReboot,
                reboot
            ),

            SensorConfigType.NewReaderAutoDis to listOf(
                configUniversal,
                writeBeaconWakeup,
                writeSensorOutputConfig,
                writeUUID,
                writeLeashingUUID,
                writeSerial,
                writeRelayAntenna,
                writeBeacon,
                writeTransportKey,
                writeActivationDistance,
                writeJitterFilterRange,
                writeJitterFilterSample,
                writeOSDPConfig,
                writeAntiPassBack,
                writeLeashingEnable,
                writeTapInOutDistance,
                writeMacForExtender,
                writeKeypadConfig,
                writeMifareSectors,
                writeName,
                autoDisconnect,
                writeWifiName,
                writeWifiSecMode,
                writeWifiPassword,
                writeWifiRootCert,
                writeWifiClientCert,
                writeWifiClientKey,
                writeWifiMacAddress,
                writeWifiAntennaMode,
                writeBitTransform,
                writeHidRModuleOutput,
                writeServerHost,
                writeAuthenToken,
                writePollingApi,
                writeCert,
                writePollingInterval,
                writeSamKeyApdu,
                writeConfigTime,
                resetWifi,
                saving,
                wifiReboot,
                reboot
            ),

            SensorConfigType.NewReaderTxPower to listOf(
                configUniversal,
                writeBeaconWakeup,
                writeSensorOutputConfig,
                writeUUID,
                writeLeashingUUID,
                writeSerial,
                writeRelayAntenna,
                writeBeacon,
                writeTransportKey,
                writeActivationDistance,
                writeJitterFilterRange,
                writeJitterFilterSample,
                writeOSDPConfig,
                writeAntiPassBack,
                writeLeashingEnable,
                writeTapInOutDistance,
                writeMacForExtender,
                writeKeypadConfig,
                writeMifareSectors,
                writeWifiName,
                writeWifiSecMode,
                writeWifiPassword,
                writeWifiRootCert,
                writeWifiClientCert,
                writeWifiClientKey,
                writeWifiMacAddress,
                writeWifiAntennaMode,
                writeBitTransform,
                writeHidRModuleOutput,
                writeServerHost,
                writeAuthenToken,
                writePollingApi,
                writeCert,
                writePollingInterval,
                writeSamKeyApdu,
                writeConfigTime,
                resetWifi,
                saving,
                wifiReboot,
                reboot
            ),

            SensorConfigType.NewReaderTxPowerAutoDis to listOf(
                configUniversal,
                writeBeaconWakeup,
                writeSensorOutputConfig,
                writeUUID,
                writeLeashingUUID,
                writeSerial,
                writeRelayAntenna,
                writeBeacon,
                writeTransportKey,
                writeActivationDistance,
                writeJitterFilterRange,
                writeJitterFilterSample,
                writeOSDPConfig,
                writeAntiPassBack,
                writeLeashingEnable,
                writeTapInOutDistance,
                writeMacForExtender,
                writeKeypadConfig,
                writeMifareSectors,
                autoDisconnect,
                writeWifiName,
                writeWifiSecMode,
                writeWifiPassword,
                writeWifiRootCert,
                writeWifiClientCert,
                writeWifiClientKey,
                writeWifiMacAddress,
                writeWifiAntennaMode,
                writeBitTransform,
                writeHidRModuleOutput,
                writeServerHost,
                writeAuthenToken,
                writePollingApi,
                writeCert,
                writePollingInterval,
                writeSamKeyApdu,
                writeConfigTime,
                resetWifi,
                saving,
                wifiReboot,
                reboot
            ),

            SensorConfigType.OldReader to listOf(
                writeBeaconWakeup,
                writeSensorOutputConfig,
                writeUUID,
                writeLeashingUUID,
                writeRelayAntenna,
                writeBeacon,
                writeActivationDistance,
                writeJitterFilterRange,
                writeJitterFilterSample,
                writeOSDPConfig,
                writeAntiPassBack,
                writeLeashingEnable,
                writeTapInOutDistance,
                writeMacForExtender,
                writeKeypadConfig,
                writeMifareSectors,
                writePushToOpen,
                writeName,
                writeWifiName,
                writeWifiSecMode,
                writeWifiPassword,
                writeWifiRootCert,
                writeWifiClientCert,
                writeWifiClientKey,
                writeWifiMacAddress,
                writeWifiAntennaMode,
                writeBitTransform,
                writeHidRModuleOutput,
                writeServerHost,
                writeAuthenToken,
                writePollingApi,
                writeCert,
                writePollingInterval,
                writeSamKeyApdu,
                writeConfigTime,
                resetWifi,
                saving,
                wifiReboot,
                reboot
            ),

            SensorConfigType.OldReaderAutoDis to listOf(
                writeBeaconWakeup,
                writeSensorOutputConfig,
                writeUUID,
                writeLeashingUUID,
                writeRelayAntenna,
                writeBeacon,
                writeActivationDistance,
                writeJitterFilterRange,
                writeJitterFilterSample,
                writeOSDPConfig,
                writeAntiPassBack,
                writeLeashingEnable,
                writeTapInOutDistance,
                writeMacForExtender,
                writeKeypadConfig,
                writeMifareSectors,
                writeName,
                autoDisconnect,
                writeWifiName,
                writeWifiSecMode,
                writeWifiPassword,
                writeWifiRootCert,
                writeWifiClientCert,
                writeWifiClientKey,
                writeWifiMacAddress,
                writeWifiAntennaMode,
                writeBitTransform,
                writeHidRModuleOutput,
                writeServerHost,
                writeAuthenToken,
                writePollingApi,
                writeCert,
                writePollingInterval,
                writeSamKeyApdu,
                writeConfigTime,
                resetWifi,
                saving,
                wifiReboot,
                reboot
            ),

            SensorConfigType.OldReaderTxPower to listOf(
                writeBeaconWakeup,
                writeSensorOutputConfig,
                writeUUID,
                writeLeashingUUID,
                writeRelayAntenna,
                writeBeacon,
                writeActivationDistance,
                writeJitterFilterRange,
                writeJitterFilterSample,
                writeOSDPConfig,
                writeAntiPassBack,
                writeLeashingEnable,
                writeTapInOutDistance,
                writeMacForExtender,
                writeKeypadConfig,
                writeMifareSectors,
                writeWifiName,
                writeWifiSecMode,
                writeWifiPassword,
                writeWifiRootCert,
                writeWifiClientCert,
                writeWifiClientKey,
                writeWifiMacAddress,
                writeWifiAntennaMode,
                writeBitTransform,
                writeHidRModuleOutput,
                writeServerHost,
                writeAuthenToken,
                writePollingApi,
                writeCert,
                writePollingInterval,
                writeSamKeyApdu,
                writeConfigTime,
                resetWifi,
                saving,
                wifiReboot,
                reboot
            ),

            SensorConfigType.OldReaderTxPowerAutoDis to listOf(
                writeBeaconWakeup,
                writeSensorOutputConfig,
                writeUUID,
                writeLeashingUUID,
                writeRelayAntenna,
                writeBeacon,
                writeActivationDistance,
                writeJitterFilterRange,
                writeJitterFilterSample,
                writeOSDPConfig,
                writeAntiPassBack,
                writeLeashingEnable,
                writeTapInOutDistance,
                writeMacForExtender,
                writeKeypadConfig,
                writeMifareSectors,
                autoDisconnect,
                writeWifiName,
                writeWifiSecMode,
                writeWifiPassword,
                writeWifiRootCert,
                writeWifiClientCert,
                writeWifiClientKey,
                writeWifiMacAddress,
                writeWifiAntennaMode,
                writeBitTransform,
                writeHidRModuleOutput,
                writeServerHost,
                writeAuthenToken,
                writePollingApi,
                writeCert,
                writePollingInterval,
                writeSamKeyApdu,
                writeConfigTime,
                resetWifi,
                saving,
                wifiReboot,
                reboot
            ),

            SensorConfigType.ResetStock to listOf(
                resetWifi,
                resetStock,
                wifiRebootForReset,
                reboot
            ),

            SensorConfigType.IotSensorUsbReader to listOf(
                configUniversal,
                writeName,
                writeSerial,
                writeTransportKey,
                writeWalletEncryptionKey,
                writeWalletData,
                writeEcoBadge,
                writeServerHost,
                writeWifiName,
                writeWifiSecMode,
                writeWifiPassword,
                writeAuthenToken,
                writePollingApi,
                writePollingInterval,
                writeConfigTime,
                writeCert,
                writeWifiRootCert,
                writeWifiClientCert,
                writeWifiClientKey,
                writeWifiMacAddress,
                writeWifiAntennaMode,
                writeBitTransform,
                writeSamKeyApdu,
                resetWifi,
                saving,
                wifiReboot,
                reboot
            ),

            SensorConfigType.OneCommandNewReader to listOf(
                configUniversal,
                writeSerial,
                writeTransportKey,
                OneCommandConfig,
                writeWifiName,
                writeWifiPreferBand,
                writeWifiSecMode,
                writeWifiAntennaMode,
                writeSecondMediaHost,
                writeEnterpriseMode,
                writeEnterpriseUsername,
                writeEnterprisePassword,
                writeServerHost,
                writeAuthenToken,
                writePollingApi,
                writePollingInterval,
                writeEnterprisePassSepar,
                writeWifiOneCommand,
                writeWifiProfileCommand,
                writeWifiPassword,
                writeWifiRootCert,
                writeWifiClientCert,
                writeWifiClientKey,
                writeWifiMacAddress,
                writeCert,
                writeVasKey,
                writeDesfireKey,
                writeSAMKey,
                writeSamKeyApdu,
                resetWifi,
                saving,
                wifiReboot,
                reboot
            ),

            SensorConfigType.OneCommandOldReader to listOf(
                writeSerial,
                OneCommandConfig,
                writeWifiName,
                writeWifiPreferBand,
                writeWifiSecMode,
                writeWifiAntennaMode,
                writeSecondMediaHost,
                writeEnterpriseMode,
                writeEnterpriseUsername,
                writeEnterprisePassword,
                writeServerHost,
                writeAuthenToken,
                writePollingApi,
                writePollingInterval,
                writeEnterprisePassSepar,
                writeWifiOneCommand,
                writeWifiProfileCommand,
                writeWifiPassword,
                writeWifiRootCert,
                writeWifiClientCert,
                writeWifiClientKey,
                writeWifiMacAddress,
                writeCert,
                writeVasKey,
                writeDesfireKey,
                writeSAMKey,
                writeSamKeyApdu,
                resetWifi,
                saving,
                wifiReboot,
                reboot
            ),

            SensorConfigType.OneCommandIotSensor to listOf(
                configUniversal,
                writeSerial,
                writeTransportKey,
                OneCommandConfig,
                writeWifiName,
                writeWifiPreferBand,
                writeWifiSecMode,
                writeWifiAntennaMode,
                writeSecondMediaHost,
                writeEnterpriseMode,
                writeEnterpriseUsername,
                writeEnterprisePassword,
                writeServerHost,
                writeAuthenToken,
                writePollingApi,
                writePollingInterval,
                writeEnterprisePassSepar,
                writeWifiOneCommand,
                writeWifiProfileCommand,
                writeWifiPassword,
                writeWifiRootCert,
                writeWifiClientCert,
                writeWifiClientKey,
                writeWifiMacAddress,
                writeCert,
                writeWalletEncryptionKey,
                writeWalletData,
                writeEcoBadge,
                writeVasKey,
                writeDesfireKey,
                writeSAMKey,
                writeSamKeyApdu,
                resetWifi,
                saving,
                wifiReboot,
                reboot
            ),

            SensorConfigType.UpdateOSDP to listOf(
                updateOSDPInfo,
                setOSDP,
                reboot
            ),

            SensorConfigType.RestartHidReader to listOf(
                restartHIDReader,
                reboot
            ),

            SensorConfigType.PowerCycleRModule to listOf(
                powerCycleRModule,
                reboot
            ),

            SensorConfigType.CustomOSDP to listOf(
                customOSDP,
                reboot
            ),

            SensorConfigType.UpdateLEDInfo to listOf(
                updateLedInfo,
                reboot
            ),

            SensorConfigType.Reboot to listOf(
                reboot
            ),

            SensorConfigType.SendCLICommand to listOf(
                sendCLICommand
            ),

            SensorConfigType.SendLocateByCLICommand to listOf(
                sendLocateByCLICommand
            ),

            SensorConfigType.SendCLICommandAndReboot to listOf(
                sendCLICommand,
                saving,
                reboot
            )
        )

        /**
         * Maps each legacy type to its one-command counterpart. The four NewReader variants map to
         * OneCommandNewReader, the four OldReader variants to OneCommandOldReader, and
         * IotSensorUsbReader to OneCommandIotSensor. Reset, OSDP, LED, CLI, reboot and the
         * OneCommand types have no entry, so looking any of them up returns null. A legacy variant
         * added to configSensorSteps without an entry here also returns null.
         */
        private val configMigrationMapping: Map<SensorConfigType, SensorConfigType> = mapOf(
            SensorConfigType.NewReader to SensorConfigType.OneCommandNewReader,
            SensorConfigType.NewReaderAutoDis to SensorConfigType.OneCommandNewReader,
            SensorConfigType.NewReaderTxPower to SensorConfigType.OneCommandNewReader,
            SensorConfigType.NewReaderTxPowerAutoDis to SensorConfigType.OneCommandNewReader,
            SensorConfigType.OldReader to SensorConfigType.OneCommandOldReader,
            SensorConfigType.OldReaderAutoDis to SensorConfigType.OneCommandOldReader,
            SensorConfigType.OldReaderTxPower to SensorConfigType.OneCommandOldReader,
            SensorConfigType.OldReaderTxPowerAutoDis to SensorConfigType.OneCommandOldReader,
            SensorConfigType.IotSensorUsbReader to SensorConfigType.OneCommandIotSensor
        )

        /**
         * The Wi-Fi counterpart of configCommandMapping; its twelve keys are the tags of the Wi-Fi
         * steps. writeWifiPassword, writeCert and the root cert, client cert, client key, MAC
         * address and pass-separator steps carry no tag, so none of them has a mapper here. The
         * key is spelled WifiPollingInternal, the same as writePollingInterval's tag, and the two
         * must match for the lookup to find it.
         */
        private val wifiCommandMapping: Map<ConfigurationTag, suspend (Sensor, String) -> Unit> = mapOf(
            ConfigurationTag.WifiName to WifiOneCmdBuilder::mapWifiName,
            ConfigurationTag.WifiSecMode to WifiOneCmdBuilder::mapWifiSecMode,
            ConfigurationTag.WifiAntennaMode to WifiOneCmdBuilder::mapWifiAntennaMode,
            ConfigurationTag.WifiServerHost to WifiOneCmdBuilder::mapWifiServerHost,
            ConfigurationTag.WifiAuthToken to WifiOneCmdBuilder::mapWifiAuthToken,
            ConfigurationTag.WifiPollingApi to WifiOneCmdBuilder::mapWifiPollingApi,
            ConfigurationTag.WifiPollingInternal to WifiOneCmdBuilder::mapWifiPollingInternal,
            ConfigurationTag.WifiEnterpriseMode to WifiOneCmdBuilder::mapWifiEnterpriseMode,
            ConfigurationTag.WifiEnterpriseUserName to WifiOneCmdBuilder::mapWifiEnterpriseUserName,
            ConfigurationTag.WifiEnterprisePassword to WifiOneCmdBuilder::mapWifiEnterprisePassword,
            ConfigurationTag.WifiPreferBand to WifiOneCmdBuilder::mapWifiPreferBand,
            ConfigurationTag.WifiSecondMediaHost to WifiOneCmdBuilder::mapSecondMediaHost
        )

        /**
         * The keys are exactly the tags of the non-Wi-Fi steps above, from writeUUID through
         * writeBeaconWakeup, and the Wi-Fi tags are kept in wifiCommandMapping. Each tag therefore
         * appears in only one of the two maps. Changing a step's tag changes which mapper it is
         * paired with, or leaves it with none. If a key is repeated, mapOf keeps only the last
         * value.
         */
        private val configCommandMapping: Map<ConfigurationTag, suspend (Sensor, String) -> Unit> = mapOf(
            ConfigurationTag.Uuid to ConfigOneCmdBuilder::mapUuid,
            ConfigurationTag.UuidList to ConfigOneCmdBuilder::mapUuidList,
            ConfigurationTag.DevConfig to ConfigOneCmdBuilder::mapDevConfig,
            ConfigurationTag.BeaconData to ConfigOneCmdBuilder::mapBeaconData,
            ConfigurationTag.ActivationRange to ConfigOneCmdBuilder::mapActivationRange,
            ConfigurationTag.JitterFilterRange to ConfigOneCmdBuilder::mapJitterFilterRange,
            ConfigurationTag.RssiSampleForJitter to ConfigOneCmdBuilder::mapRssiSampleForJitter,
            ConfigurationTag.Osdp to ConfigOneCmdBuilder::mapOsdp,
            ConfigurationTag.AntiPassBack to ConfigOneCmdBuilder::mapAntiPassBack,
            ConfigurationTag.EnableLeashing to ConfigOneCmdBuilder::mapEnableLeashing,
            ConfigurationTag.RssiTapLevel to ConfigOneCmdBuilder::mapRssiTapLevel,
            ConfigurationTag.ExMacList to ConfigOneCmdBuilder::mapExMacList,
            ConfigurationTag.KeypadInfo to ConfigOneCmdBuilder::mapKeypadInfo,
            ConfigurationTag.MifareReadBlockCount to ConfigOneCmdBuilder::mapMifareReadBlockCount,
            ConfigurationTag.PushToOpen to ConfigOneCmdBuilder::mapPushToOpen,
            ConfigurationTag.DoorName to ConfigOneCmdBuilder::mapDoorName,
            ConfigurationTag.RssiConfig to ConfigOneCmdBuilder::mapRssiConfig,
            ConfigurationTag.BitTransformation to ConfigOneCmdBuilder::mapBitTransformation,
            ConfigurationTag.RModuleOutput to ConfigOneCmdBuilder::mapRModuleOutput,
            ConfigurationTag.ConfigDateTime to ConfigOneCmdBuilder::mapConfigDateTime,
            ConfigurationTag.SensorOutput to ConfigOneCmdBuilder::mapSensorOutput,
            ConfigurationTag.WakeUpBeaconEnable to ConfigOneCmdBuilder::mapWakeUpBeaconEnable
        )

        /**
         * Both after-action maps live in the companion, so they are shared by every script. Each
         * key holds a list of suspend actions that take the sensor and a BLEOutputParams.
         */
        private val actionsAfterConfigCommandMap = mutableMapOf<String, List<suspend (Sensor, BLEOutputParams) -> Unit>>()
        private val actionsAfterWifiCommandMap = mutableMapOf<String, List<suspend (Sensor, BLEOutputParams) -> Unit>>()

        /**
         * A single registry for the whole process, shared by every SensorConfigScript and keyed by
         * getIdentifier(sensor). Sensors with the same identifier share one delegate, and a second
         * put under the same key replaces the first. If a sensor has no entry, every forwarding
         * call below yields null, false or nothing, and none of them throws.
         */
        private val sensorConfigDelegateMap: MutableMap<String, SensorConfigDelegate> = mutableMapOf()

        // Forwards data requests to the delegate registered for the sensor, if any.
        private val dataDelegate = object : DataBuilderDelegate {
            // Returns null both when no delegate is registered and when the delegate itself
            // returns null.
            override suspend fun allocateWifiMacAddress(sensor: Sensor): String? {
                return sensorConfigDelegateMap[getIdentifier(sensor)]?.allocateWifiMacAddress(sensor)
            }

            override suspend fun generateManufacture(sensor: Sensor): String? {
                return sensorConfigDelegateMap[getIdentifier(sensor)]?.generateManufacture(sensor)
            }

            override suspend fun getActivationDistance(sensor: Sensor): Long? {
                return sensorConfigDelegateMap[getIdentifier(sensor)]?.getActivationDistance(sensor)
            }

            override suspend fun getTransportKey(sensor: Sensor): String? {
                return sensorConfigDelegateMap[getIdentifier(sensor)]?.getTransportKey(sensor)
            }

            // Returns nothing, so a missing delegate makes this call a silent no-op.
            override suspend fun retrieveServerConfig(sensor: Sensor) {
                sensorConfigDelegateMap[getIdentifier(sensor)]?.retrieveServerConfig(sensor)
            }

            override suspend fun retrieveServerRootCert(sensor: Sensor): String? {
                return sensorConfigDelegateMap[getIdentifier(sensor)]?.retrieveServerRootCert(sensor)
            }

            override suspend fun retrieveServerTime(sensor: Sensor): Long? {
                return sensorConfigDelegateMap[getIdentifier(sensor)]?.retrieveServerTime(sensor)
            }
        }

        /**
         * When no delegate is registered, createOrUpdate reports false rather than null, so
         * callers cannot tell a missing delegate from a failed save. uploadEnterpriseCert does
         * nothing in that case.
         */
        private val dataSavingDelegate = object : DataSavingDelegate {
            override suspend fun createOrUpdate(sensor: Sensor): Boolean {
                return sensorConfigDelegateMap[getIdentifier(sensor)]?.createOrUpdate(sensor) ?: false
            }

            override suspend fun uploadEnterpriseCert(sensor: Sensor) {
                sensorConfigDelegateMap[getIdentifier(sensor)]?.uploadEnterpriseCert(sensor)
            }
        }
    }
}
