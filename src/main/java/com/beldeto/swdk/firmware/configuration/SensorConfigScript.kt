/*
 * Builds and runs a per-sensor configuration script. The companion turns a SensorConfigType into
 * an ordered list of steps. On a one-command sensor it can fold a legacy list into its one-command
 * list, and it registers the caller's SensorConfigDelegate under the sensor's parsed identifier.
 * startConfig calls buildData, which turns each step's prepared data into ConfigData and stores
 * follow-up actions per identifier, and then beginWriteData, which has the server check and filter
 * those entries and calls measureConfig up to MAX_RETRY times. writeData runs one session: it
 * connects through a WriteDataExecutor, gets an encrypted first command from the server, may run
 * the desfire exchange, then passes each encrypted command to the sensor and each reply back for
 * decryption, each reply producing the next command. While the server works, a coroutine keeps
 * extending the sensor's watchdog on a 4000 ms cycle.
 */
package com.beldeto.swdk.firmware.configuration

import com.beldeto.swdk.domain.entities.sensor.SensorExt.isSupportOneCommand
import com.beldeto.swdk.domain.entities.sensor.SensorExt.isSupportWifiOneCommand
import com.beldeto.swdk.domain.entities.sensor.SensorExt.parseIdentify
import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.firmware.configuration.enum_.ConfigurationTag
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType
import com.beldeto.swdk.utils.coroutine.CancellationToken
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import com.beldeto.swdk.auth.v2.entities.protobuf.APDU_CMD
import com.beldeto.swdk.domain.entities.sensor.enums.ConfigStep
import com.beldeto.swdk.firmware.configuration.builder.ConfigOneCmdBuilder
import com.beldeto.swdk.firmware.configuration.builder.DataBuilder
import com.beldeto.swdk.firmware.configuration.builder.WifiOneCmdBuilder
import com.beldeto.swdk.firmware.configuration.contracts.DataBuilderDelegate
import com.beldeto.swdk.firmware.configuration.contracts.DataSavingDelegate
import com.beldeto.swdk.firmware.configuration.validation.AfterWriteValidation
import com.beldeto.swdk.firmware.configuration.validation.DataValidation
import com.beldeto.swdk.firmware.configuration.validation.SensorValidation
import com.beldeto.swdk.auth.v2.entities.extensions.ByteArrayExt.Companion.toHexStr
import com.beldeto.swdk.domain.entities.sensor.configuration.ConfigResultCode
import com.beldeto.swdk.domain.entities.sensor.configuration.DesfireState
import com.beldeto.swdk.domain.entities.sensor.configuration.SensorCommandResponse
import com.beldeto.swdk.sharing.utils.DateTimeUtil
import com.beldeto.swdk.utils.coroutine.custom
import com.beldeto.swdk.utils.extensions.StringExt
import com.beldeto.swdk.utils.logs.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.beldeto.swdk.domain.entities.sensor.configuration.SensorCommandCheckResponse
import com.beldeto.swdk.domain.entities.sensor.enums.SensorStatus
import kotlinx.coroutines.sync.withLock
import com.beldeto.swdk.auth.v2.entities.converted.ErrorCodeV2
import com.beldeto.swdk.auth.v2.entities.converted.ErrorDetailV2
import com.beldeto.swdk.domain.entities.sensor.configuration.SabreActionCode
import kotlinx.coroutines.TimeoutCancellationException
import kotlin.jvm.internal.Ref
import com.beldeto.swdk.utils.extensions.ByteArrayExt.Companion.toAsciiString
import com.beldeto.swdk.utils.extensions.StringExt.Companion.hexStringToByteArray
import com.beldeto.swdk.domain.entities.sensor.SensorExt

/**
 * Configuration script for a sensor. The companion holds the configuration steps, the
 * step lists per configuration type, the one-command tag mappings and the delegates that
 * forward to the sensor's registered [SensorConfigDelegate].
 */
class SensorConfigScript private constructor(
    private val sensorConfigDelegate: SensorConfigDelegate,
    private val sensor: Sensor,
    private val type: SensorConfigType,
    private val script: List<SensorConfigStepWithSensor>
) {
    // region Companion
    companion object {
        private const val IGNORE_CODE_ALL = "ALL"
        private const val IGNORE_CODE_NO_SUPPORT = "6D00"
        private const val WATCH_DOG_TIMEOUT = 5000L // ms
        private const val CONNECT_TIMEOUT = 120000L // ms
        /**
         * Bounds the attempt loop in beginWriteData, which runs with retryCount 0, 1 and 2 before
         * giving up.
         */
        private const val MAX_RETRY = 3

        /**
         * Used only by the ResetStock list, after resetWifi and before the two reboot steps. It
         * has no data builder, and getIgnoreCode gives its ResetStock state no ignore codes.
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
         * Appears in the four NewReader and four OldReader lists but in no one-command list. Its
         * tag is a key of configCommandMapping. getIgnoreCode gives its WriteUUID state no codes,
         * while most write states get the 6D00 default.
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
         * Has an extraStep string and no onRun command. It is in the NewReader lists,
         * IotSensorUsbReader and all three one-command lists, but not in the OldReader lists, and
         * it has no tag.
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
         * Has both a tag, which is a key of configCommandMapping, and an extraStep string, but no
         * onRun command. Used in all eight NewReader and OldReader lists.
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
         * Used by the NewReader lists, IotSensorUsbReader, OneCommandNewReader and
         * OneCommandIotSensor. The OldReader lists and OneCommandOldReader leave it out. It has no
         * tag.
         */
        private val writeTransportKey = SensorConfigStep(
            step = ConfigStep.WriteTransportKey,
            buildDataStep = DataBuilder::getTransportKeyData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.PROP_TRANSPORT_KEY
        )

        /**
         * Present in all eight NewReader and OldReader lists. Its tag is a key of
         * configCommandMapping.
         */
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
         * One of the few data steps with an after-run function. It sits in the eight NewReader and
         * OldReader lists, and its tag is a key of configCommandMapping.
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
         * Only NewReader, NewReaderAutoDis, OldReader, OldReaderAutoDis and IotSensorUsbReader
         * include it. The TxPower lists and the one-command lists omit it. It has an extraStep
         * string instead of an onRun command, and its tag is a key of configCommandMapping.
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

        /**
         * Shares its check function with writeMifareSectors. Present in the eight NewReader and
         * OldReader lists, and its tag is a key of configCommandMapping.
         */
        private val writeLeashingEnable = SensorConfigStep(
            step = ConfigStep.WriteLeashingEnable,
            buildDataStep = DataBuilder::getLeashingEnableData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = SensorValidation::isDecalSensor,
            onRun = APDU_CMD.PROP_LEASHING,
            tag = ConfigurationTag.EnableLeashing
        )

        /**
         * Present in the eight NewReader and OldReader lists. Its tag RssiTapLevel is a key of
         * configCommandMapping.
         */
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
         * Only the four AutoDis lists include it. It comes after writeName, or after
         * writeMifareSectors in the TxPower variants, which have no name step, and before the
         * Wi-Fi steps.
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
         * Has no builder, tag or onRun. writeData handles the Saving state by itself: it submits
         * the sensor to the server, or skips that for a reset sensor, instead of sending commands.
         * In every reader, IoT and one-command list it comes right after resetWifi.
         */
        private val saving = SensorConfigStep(
            step = ConfigStep.Saving,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = AfterWriteValidation::checkAfterSave,
            checkRun = null
        )

        /**
         * Last entry of every list that contains it. Only SendCLICommand and
         * SendLocateByCLICommand lack it.
         */
        private val reboot = SensorConfigStep(
            step = ConfigStep.Reboot,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = null,
            extraStep = "FF250000081111222233334444"
        )

        /**
         * Present in the eight NewReader and OldReader lists. Its tag ExMacList is a key of
         * configCommandMapping.
         */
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
         * Has an extraStep string rather than an onRun command, plus an after-run function. Its
         * tag KeypadInfo is a key of configCommandMapping, and it appears in the eight NewReader
         * and OldReader lists.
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
         * The only step built with an index argument. It is also the only user of
         * checkBeforeRunMifareSectors. Present in the eight NewReader and OldReader lists.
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

        /**
         * Only NewReader and OldReader include it. The AutoDis and TxPower variants leave it out.
         */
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
         * Follows writeLeashingUUID, with writeSerial in between on the NewReader lists. Its tag
         * DevConfig is a key of configCommandMapping.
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
         * Has a data builder but uses the plain checkBeforeRun instead of the with-data variant,
         * and it has an after-run function of its own. Its tag UuidList is a key of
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
         * Like most Wi-Fi steps it uses checkBeforeRunWifiConfig. Its tag is a key of
         * wifiCommandMapping, which getMappingStep consults only after configCommandMapping gave
         * nothing.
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
         * Seven steps send ESP_CONFIG_WIFI as onRun: this one, writeWifiSecMode,
         * writeWifiPassword, the three certificate and key steps, and writeEnterprisePassSepar.
         * They differ only by builder, check and tag.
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

        /**
         * In the reader lists it follows writeWifiName directly. In the one-command lists
         * writeWifiPreferBand sits between them.
         */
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
         * Has no tag and uses a different check from the other Wi-Fi steps. In the one-command
         * lists it comes after writeWifiProfileCommand instead of following the security mode.
         */
        private val writeWifiPassword = SensorConfigStep(
            step = ConfigStep.WriteWifiPassword,
            buildDataStep = DataBuilder::getWifiPassword,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isWifiPasswordEnable,
            onRun = APDU_CMD.ESP_CONFIG_WIFI
        )

        /**
         * Its tag WifiAuthToken is a key of wifiCommandMapping. It appears in every reader, IoT
         * and one-command list.
         */
        private val writeAuthenToken = SensorConfigStep(
            step = ConfigStep.WriteAuthenToken,
            buildDataStep = DataBuilder::getAuthenToken,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isWifiEnable,
            onRun = APDU_CMD.ESP_CONFIG_AUTH_TOKEN,
            tag = ConfigurationTag.WifiAuthToken
        )

        /**
         * Its tag WifiPollingApi is a key of wifiCommandMapping.
         */
        private val writePollingApi = SensorConfigStep(
            step = ConfigStep.WritePollingApi,
            buildDataStep = DataBuilder::getPollingApi,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isWifiEnable,
            onRun = APDU_CMD.ESP_CONFIG_POLLING_API,
            tag = ConfigurationTag.WifiPollingApi
        )

        /**
         * Tagged WifiPollingInternal, the key wifiCommandMapping uses for mapWifiPollingInternal.
         */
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
         * Used by the eight reader lists and IotSensorUsbReader. Its tag ConfigDateTime is a key
         * of configCommandMapping, but no one-command list names this step.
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

        /**
         * First step of ResetStock. In every reader, IoT and one-command list it comes right
         * before saving. getIgnoreCode gives its ResetWifi state the ALL code.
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
         * Has no tag. Present in every reader, IoT and one-command list.
         */
        private val writeCert = SensorConfigStep(
            step = ConfigStep.WriteCert,
            buildDataStep = DataBuilder::getServerCertKey,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isWifiEnable,
            onRun = APDU_CMD.ESP_CONFIG_API_CERT
        )

        /**
         * Its tag is a key of configCommandMapping. In the reader lists it is followed by
         * writeJitterFilterSample.
         */
        private val writeJitterFilterRange = SensorConfigStep(
            step = ConfigStep.WriteJitterFilterRange,
            buildDataStep = DataBuilder::getJitterFilterRange,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.PROP_JITTER_FILTER_RANGE,
            tag = ConfigurationTag.JitterFilterRange
        )

        /**
         * Tagged RssiSampleForJitter, the key configCommandMapping uses for
         * mapRssiSampleForJitter.
         */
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
         * Uses the same check as the enterprise mode, user name and password steps. The client
         * certificate and key steps use isWifiEnterpriseNonAuto instead.
         */
        private val writeWifiRootCert = SensorConfigStep(
            step = ConfigStep.WriteWifiRootCert,
            buildDataStep = DataBuilder::getWifiRootCert,
            beforeRun = DataValidation::checkBeforeRunWifiConfig,
            afterRun = null,
            checkRun = SensorValidation::isSupportWifiEnterprise,
            onRun = APDU_CMD.ESP_CONFIG_WIFI
        )

        /**
         * Has no tag. It shares its check with writeWifiClientKey, which always follows it in the
         * lists.
         */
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
         * The only step whose onRun is ESP_FACTORY_CONFIG. getIgnoreCode gives its state the ALL
         * code, and its after-run function is used by no other step.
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
         * Shares its check with restartHIDReader. Its tag RModuleOutput is a key of
         * configCommandMapping.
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

        /**
         * Same builder and onRun as updateOSDPInfo, but it also has a check and the Osdp tag. It
         * is used in the eight reader lists, while updateOSDPInfo serves only UpdateOSDP.
         */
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
         * Only IotSensorUsbReader and OneCommandIotSensor include it, each time directly after
         * writeWalletEncryptionKey.
         */
        private val writeWalletData = SensorConfigStep(
            step = ConfigStep.WriteWalletData,
            buildDataStep = DataBuilder::getWalletData,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = SensorValidation::isVirtualWalletSupport,
            onRun = APDU_CMD.PROP_WALLET_PUT_DATA
        )

        /**
         * Shares its check with writeWalletData and always runs just before it.
         */
        private val writeWalletEncryptionKey = SensorConfigStep(
            step = ConfigStep.WriteWalletEncryptionKey,
            buildDataStep = DataBuilder::getWalletEncryptionKey,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = SensorValidation::isVirtualWalletSupport,
            onRun = APDU_CMD.PROP_VIRTUAL_WALLET_KEY
        )

        /**
         * Sits between saving and reboot in every reader, IoT and one-command list. getIgnoreCode
         * returns no codes for its WifiReboot state.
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
         * Sends the same onRun as wifiReboot but has its own ResetWifiReboot state, which
         * getIgnoreCode maps to ALL, and a different check. Used only in ResetStock.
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
         * Its tag WifiAntennaMode is a key of wifiCommandMapping. It appears in every reader, IoT
         * and one-command list.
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

        /**
         * Used in the eight reader lists and IotSensorUsbReader. None of the one-command lists
         * include it.
         */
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
         * Has a tag, but no onRun or extraStep, and its own before-run check. It comes right after
         * writeBeaconWakeup in the reader lists.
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
         * First entry of every OldReader list. In every NewReader list it is second, after
         * configUniversal.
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
         * Bundled configuration step of the three one-command lists. Its afterRun is the
         * companion's checkAfterRunOneCommand, which first replays the config actions that
         * buildData stored for the sensor. initScriptForSensor also uses this step's position to
         * choose where migrated steps are inserted.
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
         * This step, writeDesfireKey and writeSAMKey have no builder, onRun or tag, only an
         * extraStep name. They appear together, in this order, in all three one-command lists.
         */
        private val writeVasKey = SensorConfigStep(
            step = ConfigStep.WriteVasKey,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = SensorValidation::isSupportVas,
            extraStep = "write_apple_vas"
        )

        /**
         * Checked with isSensorG3OrG4. It sits between writeVasKey and writeSAMKey.
         */
        private val writeDesfireKey = SensorConfigStep(
            step = ConfigStep.WriteDesfireKey,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = SensorValidation::isSensorG3OrG4,
            extraStep = "write_desfire"
        )

        /**
         * Checked with hasSamKey. It is followed by writeSamKeyApdu in every one-command list.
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
         * Its afterRun is the companion's checkAfterRunWifiOneCommand. Along with
         * OneCommandConfig, it is one of the two steps whose position initScriptForSensor uses to
         * insert migrated steps.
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
         * The only step that uses checkBeforeRunWithWifiProfile. In the one-command lists it comes
         * between writeWifiOneCommand and writeWifiPassword.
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
         * Has no tag and no check function. Used only by UpdateOSDP, before setOSDP and reboot.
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
         * Runs only in UpdateOSDP, after updateOSDPInfo.
         */
        private val setOSDP = SensorConfigStep(
            step = ConfigStep.SetOSDP,
            buildDataStep = DataBuilder::getSetOSDPCommand,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = SensorValidation::isNeedSetOSDPSecureChannel,
            onRun = APDU_CMD.PROP_SET_OSDP_SECURITY_OPTIONAL
        )

        /**
         * Sole non-reboot step of the CustomOSDP list. It has no check function.
         */
        private val customOSDP = SensorConfigStep(
            step = ConfigStep.CustomOSDP,
            buildDataStep = DataBuilder::getCustomOSDPCommand,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.PROP_RMODULE_SEND_MFG_COMMAND
        )

        /**
         * Shares its check with writeHidRModuleOutput. It is the first step of RestartHidReader,
         * whose type also makes getCardSystemId return 0.
         */
        private val restartHIDReader = SensorConfigStep(
            step = ConfigStep.RestartHidReader,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = SensorValidation::isHidRModule,
            onRun = APDU_CMD.PROP_RMODULE_RESET_READER
        )

        /**
         * Used by SendCLICommand alone and by SendCLICommandAndReboot, where saving and reboot
         * follow it.
         */
        private val sendCLICommand = SensorConfigStep(
            step = ConfigStep.SendCLICommand,
            buildDataStep = DataBuilder::getCLICommand,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.SEND_CLI_CMD
        )

        /**
         * Same builder, check and onRun as sendCLICommand. Only its step value differs.
         */
        private val sendLocateByCLICommand = SensorConfigStep(
            step = ConfigStep.SendLocateCLICommand,
            buildDataStep = DataBuilder::getCLICommand,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = null,
            onRun = APDU_CMD.SEND_CLI_CMD
        )

        /**
         * First step of PowerCycleRModule, followed only by reboot.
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
         * Has only an extraStep name. It runs first in UpdateLEDInfo, before reboot.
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
         * First step of every NewReader list, IotSensorUsbReader, OneCommandNewReader and
         * OneCommandIotSensor. getIgnoreCode gives its ConfigUniversal state no codes.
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
         * The enterprise mode, user name and password steps have tags, all keys of
         * wifiCommandMapping, and no onRun command. They appear only in the one-command lists.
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
         * Unlike the three enterprise steps above, it has no tag and sends ESP_CONFIG_WIFI. In the
         * one-command lists it follows the polling steps and precedes writeWifiOneCommand.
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
         * Has a tag, with no onRun or extraStep. The one-command lists place it between
         * writeWifiName and writeWifiSecMode.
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
         * Uses the general with-data before-run check, although its tag is a key of
         * wifiCommandMapping.
         */
        private val writeSecondMediaHost = SensorConfigStep(
            step = ConfigStep.WriteSecondMediaHost,
            buildDataStep = DataBuilder::getSecondMediaHost,
            beforeRun = DataValidation::checkBeforeRunWithData,
            afterRun = null,
            checkRun = SensorValidation::isConfigSecondMediaHost,
            tag = ConfigurationTag.WifiSecondMediaHost
        )

        /**
         * Only IotSensorUsbReader and OneCommandIotSensor include it, after the two wallet steps.
         */
        private val writeEcoBadge = SensorConfigStep(
            step = ConfigStep.WriteEcoBadge,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = SensorValidation::isEcoBadgeSupport,
            extraStep = "write_eco_badge"
        )

        /**
         * Has no check function. It is present in every reader, IoT and one-command list, just
         * before writeConfigTime or resetWifi. getIgnoreCode gives its state the ALL code.
         */
        private val writeSamKeyApdu = SensorConfigStep(
            step = ConfigStep.WriteSamKeyApdu,
            buildDataStep = null,
            beforeRun = DataValidation::checkBeforeRun,
            afterRun = null,
            checkRun = null,
            extraStep = "write_sam_key_apdu"
        )

        /**
         * Steps run in list order. Compared with NewReader, the AutoDis variants drop
         * writePushToOpen and add autoDisconnect, the TxPower variants drop writeName and
         * writePushToOpen, and the OldReader forms also drop configUniversal, writeSerial and
         * writeTransportKey. Every reader, IoT and one-command list ends with resetWifi, saving,
         * wifiReboot and reboot. A type with no entry here makes initScriptForSensor return null.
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
         * Maps 12 Wi-Fi tags to WifiOneCmdBuilder functions. getMappingStep uses it only when
         * isSupportWifiOneCommand is true and no config mapping was found. buildData checks its
         * keys to file a step's follow-up action under the Wi-Fi list.
         */
        private val wifiCommandMapping: Map<ConfigurationTag, suspend (Sensor, String?) -> Unit> = mapOf(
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
         * Maps 22 tags to ConfigOneCmdBuilder functions. getMappingStep takes an entry only when
         * the sensor supports one command and its configSupportTags list includes the tag's value.
         * buildData checks the key and that same tag list.
         */
        private val configCommandMapping: Map<ConfigurationTag, suspend (Sensor, String?) -> Unit> = mapOf(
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
         * Per-identifier follow-up actions that buildData collects for steps whose data came back
         * empty and whose tag is a config command the sensor supports. checkAfterRunOneCommand
         * runs them in stored order. Each buildData call replaces the sensor's entry, and nothing
         * in this class removes entries.
         */
        private val actionsAfterConfigCommandMap = mutableMapOf<String, List<suspend (Sensor, BLEOutputParams) -> Unit>>()
        /**
         * Same as the map above, but for steps whose tag is a key of wifiCommandMapping.
         * checkAfterRunWifiOneCommand consumes it.
         */
        private val actionsAfterWifiCommandMap = mutableMapOf<String, List<suspend (Sensor, BLEOutputParams) -> Unit>>()

        /**
         * Keyed by getIdentifier. initScriptForSensor stores the caller's delegate here and
         * replaces any earlier one for the same identifier. The shared dataDelegate and
         * dataSavingDelegate look it up on every call.
         */
        private val sensorConfigDelegateMap: MutableMap<String, SensorConfigDelegate> = mutableMapOf()

        /**
         * Used only when sensor.isSupportOneCommand() is true. The four NewReader types fold into
         * OneCommandNewReader, the four OldReader types into OneCommandOldReader, and
         * IotSensorUsbReader into OneCommandIotSensor. Every other type runs its own list
         * unchanged.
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

        // Forwards data requests to the delegate registered for the sensor, if any.
        private val dataDelegate = object : DataBuilderDelegate {
            // Each override returns null, or does nothing, when no delegate is registered for the
            // identifier, so builders see a missing value rather than an exception.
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
         * Looks up the delegate in the same way. initScriptForSensor installs this object as
         * AfterWriteValidation.dataDelegate.
         */
        private val dataSavingDelegate = object : DataSavingDelegate {
            override suspend fun createOrUpdate(sensor: Sensor): Boolean {
                // A missing delegate counts as a failed save and yields false.
                return sensorConfigDelegateMap[getIdentifier(sensor)]?.createOrUpdate(sensor) ?: false
            }

            override suspend fun uploadEnterpriseCert(sensor: Sensor) {
                sensorConfigDelegateMap[getIdentifier(sensor)]?.uploadEnterpriseCert(sensor)
            }
        }

        /**
         * This extension compiles to a JVM method taking a Sensor, the same signature as
         * getIdentifier(sensor). The distinct JVM name avoids that clash.
         */
        @JvmName("getIdentifierOf")
        private fun Sensor.getIdentifier() = getIdentifier(this)

        /**
         * Installed as OneCommandConfig's afterRun. It runs the actions that buildData stored for
         * this sensor, in order, and then AfterWriteValidation's check with the same output. A
         * sensor with no stored entry goes straight to the validation.
         */
        private suspend fun checkAfterRunOneCommand(sensor: Sensor, output: BLEOutputParams) {
            val identifier = this.getIdentifier(sensor)
            actionsAfterConfigCommandMap[identifier]?.let { mapActions ->
                for (action in mapActions) {
                    action(sensor, output)
                }
            }
            AfterWriteValidation.checkAfterRunOneCommand(sensor, output)
        }

        /**
         * Wi-Fi counterpart, installed as writeWifiOneCommand's afterRun. Stored Wi-Fi actions run
         * first, then AfterWriteValidation's check.
         */
        private suspend fun checkAfterRunWifiOneCommand(sensor: Sensor, output: BLEOutputParams) {
            val identifier = this.getIdentifier(sensor)
            actionsAfterWifiCommandMap[identifier]?.let { mapActions ->
                for (action in mapActions) {
                    action(sensor, output)
                }
            }
            AfterWriteValidation.checkAfterRunWifiOneCommand(sensor, output)
        }

        /**
         * Falls back to uuid when identifier is null. The parsed string keys the action maps, the
         * delegate map and the WriteDataExecutor, so all of them must use this same function.
         */
        private fun getIdentifier(sensor: Sensor): String {
            return (sensor.identifier ?: sensor.uuid).parseIdentify()
        }

        /**
         * A config-command builder wins when the sensor supports one command and lists the tag's
         * value. Only otherwise, and only with Wi-Fi one-command support, is the Wi-Fi builder
         * tried. Example: tag WifiName has no config entry, so a sensor with both supports gets
         * mapWifiName.
         */
        private fun getMappingStep(
            sensor: Sensor,
            step: SensorConfigStep
        ): (suspend (Sensor, String?) -> Unit)? {
            // Steps without a configuration tag never get a builder.
            val tag = step.configurationTag ?: return null
            var mappedFunction: (suspend (Sensor, String?) -> Unit)? = null
            if (sensor.isSupportOneCommand()) {
                // A null configSupportTags or tags list does not compare equal to true, so no
                // config mapping is made.
                if (sensor.configSupportTags?.tags?.contains(tag.value) == true) {
                    configCommandMapping[tag]?.let { mappedFunction = it }
                }
            }

            if (mappedFunction == null && sensor.isSupportWifiOneCommand()) {
                wifiCommandMapping[tag]?.let { mappedFunction = it }
            }

            return mappedFunction
        }

        /**
         * Returns null for a type with no list or when no step survives; in either case nothing is
         * registered. Only after a non-empty script exists does it store the delegate and install
         * the forwarding delegates into DataBuilder and AfterWriteValidation, which every sensor
         * shares.
         */
        fun initScriptForSensor(
            sensorConfigDelegate: SensorConfigDelegate,
            sensor: Sensor,
            configType: SensorConfigType
        ): SensorConfigScript? {
            val isOneCommandEnabled = sensor.isSupportOneCommand()
            // Types without a migration entry, such as ResetStock or the one-command types, keep
            // their own list even on one-command sensors.
            val migrationType = if (isOneCommandEnabled) configMigrationMapping[configType] else null
            val sourceSteps = configSensorSteps[configType] ?: return null

            val initialSteps = mutableListOf<SensorConfigStepWithSensor>()
            val migratedSourceSteps = mutableListOf<SensorConfigStep>()

            // Without migration, every step that passes the version check is kept in order. With
            // migration, only source steps that got a builder survive, and unmapped ones are
            // dropped. Example: for NewReader on a sensor listing Uuid but not PushToOpen,
            // writeUUID is kept and writePushToOpen is lost, since OneCommandNewReader does not
            // list it.
            for (step in sourceSteps) {
                val mappedFunction = this.getMappingStep(sensor, step)
                val mappedStep = SensorConfigStepWithSensor(step, sensor, mappedFunction)

                if (migrationType == null) {
                    if (mappedStep.isAvailableWithSensorVersion()) {
                        initialSteps.add(mappedStep)
                    }
                } else if (mappedFunction != null) {
                    // Recorded even when its version check fails, so the target list cannot add
                    // the step a second time.
                    migratedSourceSteps.add(step)
                    if (mappedStep.isAvailableWithSensorVersion()) {
                        initialSteps.add(mappedStep)
                    }
                }
            }

            val finalSteps: MutableList<SensorConfigStepWithSensor>
            // Target steps not already taken from the source are split. Unmapped ones go to
            // finalSteps in target order, and mapped ones are appended to initialSteps after the
            // migrated source steps.
            if (migrationType != null) {
                finalSteps = mutableListOf()
                val targetSourceSteps = configSensorSteps[migrationType]
                var insertionIndex: Int? = null

                if (targetSourceSteps != null) {
                    for (step in targetSourceSteps) {
                        if (step in migratedSourceSteps) continue
                        val mappedFunction = this.getMappingStep(sensor, step)
                        val mappedStep = SensorConfigStepWithSensor(step, sensor, mappedFunction)

                        if (mappedStep.isAvailableWithSensorVersion()) {
                            if (mappedFunction == null) {
                                finalSteps.add(mappedStep)
                            } else {
                                initialSteps.add(mappedStep)
                            }

                            // Taken right after the first available writeWifiOneCommand or
                            // OneCommandConfig is handled. Example with every step available and
                            // unmapped up to that point: configUniversal, writeSerial and
                            // writeTransportKey fill indices 0 to 2, OneCommandConfig lands at 3,
                            // and the index becomes 3.
                            if (insertionIndex == null && (step == writeWifiOneCommand || step == OneCommandConfig)) {
                                insertionIndex = finalSteps.size - 1
                            }
                        }
                    }
                }
                // addAll at that index pushes the one-command step back, so all mapped steps run
                // before it. Continuing the example: configUniversal, writeSerial,
                // writeTransportKey, the mapped steps, then OneCommandConfig and the rest. With no
                // index found, the mapped steps go to the front.
                finalSteps.addAll(insertionIndex ?: 0, initialSteps)
            } else {
                finalSteps = initialSteps
            }

            // An empty script returns null before anything is registered.
            if (finalSteps.isEmpty()) return null

            // Each successful call overwrites the map entry for this identifier and the two global
            // delegates.
            sensorConfigDelegateMap[this.getIdentifier(sensor)] = sensorConfigDelegate
            DataBuilder.dataDelegate = dataDelegate
            AfterWriteValidation.dataDelegate = dataSavingDelegate

            // The instance keeps the migrated type. getCardSystemId checks it, and its value goes
            // to the server with every delegate call.
            return SensorConfigScript(
                sensorConfigDelegate,
                sensor,
                migrationType ?: configType,
                finalSteps
            )
        }
}

    // endregion

    // region properties
    /**
     * Job representing the current countdown that acts as the watchdog.
     *
     * The watchdog can be refreshed by cancelling this job and creating a new one.
     */
    private var currentExtendWatchDogJob: Job? = null
    /**
     * Only stopExtendWatchDog takes this lock. extendWatchDog replaces the job and token without
     * it.
     */
    private val watchDogConcurrentLocker = Mutex()
    /**
     * writeData creates it for each session and stops it in its finally block, but leaves it
     * assigned. The desfire exchange, the watchdog loop and writeDataToSensor reach it through ?.
     * calls, so without an executor their sends are skipped and their reads give null.
     */
    private var writeDataExecutor: WriteDataExecutor? = null
    /**
     * Cleared at the start of startConfig. It is set only after desfireValidate returns a command
     * inside writeData.
     */
    private var isOverDesfire = false

    fun isOverDesfire() = isOverDesfire

    /**
     * Cancellation Token that is cancelled whenever the watchdog is extended.
     */
    private var watchDogCancellationToken: CancellationToken? = null

    /**
     * Function to connect to the sensor and write the desired data.
     */
    private suspend fun beginWriteData(dataForWrite: List<ConfigData>): ConfigResult {
        // Reports VerifyingData at 0 before the server round trip in verifyDataWithServer.
        sensorConfigDelegate.updateProgress(sensor, ConfigStep.VerifyingData, 0f)
        // The Boolean is whether the server marked desfire support. It is passed unchanged into
        // every attempt.
        val (data, isSecure) = verifyDataWithServer(dataForWrite)

        // Null means the server returned nothing or the user declined a warning; empty means the
        // server kept no entries. Either way, no attempt is made.
        if (data.isNullOrEmpty()) {
            return ConfigResult(
                code = ConfigResultCode.BuildDataFailed,
                state = ConfigStep.VerifyingData
            )
        }
        // A mutable holder, so the lambda given to measureConfig can replace the result that the
        // loop condition tests.
        val configResult = Ref.ObjectRef<ConfigResult>()
        // Starts as Error at Connect so the loop body runs at least once. If no attempt reaches
        // Success, the last value held is returned.
        configResult.element = ConfigResult(
            code = ConfigResultCode.Error,
            state = ConfigStep.Connect
        )
        // Starts at 0 and is also handed to the lambda. The loop adds one after each measured
        // call.
        val retryCount = Ref.IntRef()

        // At most 3 attempts
        while (configResult.element.code != ConfigResultCode.Success && retryCount.element < MAX_RETRY) {
            Log.d(this, "beginWriteData to sensor..... retryCount = ${retryCount.element}")
            // measureConfig gets the attempt number, and its callback receives two progress
            // reporters. The callback forwards them, with the shared holders, the server-filtered
            // data and the desfire flag, to beginWriteDataLambda.
            sensorConfigDelegate.measureConfig(
                sensor,
                type,
                retryCount.element,
            ) { onSendProgress, onReceiveProgress ->
                beginWriteDataLambda(configResult, data, isSecure, retryCount, onSendProgress, onReceiveProgress)
            }
            // Example: three attempts that never reach Success leave retryCount at 3, and the
            // method returns whatever the third attempt left in the holder.
            retryCount.element++
        }

        return configResult.element
    }

    /**
     * Example: 3 of 8 sections gives 37.5. The cap holds the value at 100 if more sections are
     * written than counted. With totalDataLength 0, the float division gives NaN or Infinity;
     * neither is below 100, so the result is 100.
     */
    private fun calculatePercent(wroteDataLength: Int, totalDataLength: Int): Float {
        val percent = wroteDataLength * 100f / totalDataLength
        return if (percent < 100f) percent else 100f
    }

    /**
     * Null command or data become empty values before the delegate call. The server also gets the
     * card system id and the script type's value.
     */
    private suspend fun desfireAuth(command: String?, data: List<String>?): SensorCommandResponse? {
        val cardSystemId = getCardSystemId()
        return sensorConfigDelegate.desfireAuthCommand(sensor, command.orEmpty(), data.orEmpty(), cardSystemId, type.value)
    }

    /**
     * Runs the desfire exchange between sensor and server: send the current command, read the
     * sensor's reply, ask the server for the next step. Returns the server's encrypted data once
     * the state is WriteData, or null once it is Unknown or the response is missing.
     */
    private suspend fun desfireValidate(commandResult: String?, data: List<String>?): String? {
        Log.d(this, "desfireValidate.......")
        val code = DesfireState.GetUid
        if (code == DesfireState.WriteData) { // WriteData
            return commandResult
        } else { // GetUid
            // A 100 ms pause comes before every write to the sensor in this exchange.
            delay(100)
            Log.d(this, "desfireValidate.......send data to sensor")
            writeDataExecutor?.sendResponseApdu(commandResult.hexStringToByteArray())

            Log.d(this, "desfireValidate.......read response")
            val apdu = writeDataExecutor?.readCommandApdu()
            val uiidStr = apdu?.toHexStr()

            Log.d(this, "desfireValidate.......validate with server")
            val dataResp = desfireAuth(uiidStr, data)

            Log.d(this, "desfireValidate.......build the response : $dataResp")
            // A null server response makes the whole result null.
            return dataResp?.let {
                val desfireMode = it.desfireState ?: DesfireState.Unknown

                if (desfireMode == DesfireState.Unknown) {
                    return@let null
                } else if (desfireMode == DesfireState.WriteData) {
                    return@let it.dataEncrypted
                } else {
                    var dataEncrypted = it.dataEncrypted
                    var currentDesfireMode = desfireMode

                    // Loops while the state is neither WriteData nor Unknown, with one sensor
                    // round trip and one server call per pass. A missing response becomes Unknown
                    // and ends the loop. No pass limit is applied here.
                    while (currentDesfireMode != DesfireState.WriteData && currentDesfireMode != DesfireState.Unknown) {
                        delay(100)
                        Log.d(this, "desfireValidate.......send data to sensor")
                        writeDataExecutor?.sendResponseApdu(dataEncrypted.hexStringToByteArray())

                        Log.d(this, "desfireValidate.......read response")
                        val apdu = writeDataExecutor?.readCommandApdu()
                        val uiidStr = apdu?.toHexStr()

                        Log.d(this, "desfireValidate.......validate with server")
                        val serverResp = desfireAuth(uiidStr, data)
                        Log.d(this, "desfireValidate.......build the response : $serverResp")
                        dataEncrypted = serverResp?.dataEncrypted
                        currentDesfireMode = serverResp?.desfireState ?: DesfireState.Unknown
                    }

                    // Ending on Unknown gives null, which writeData turns into an Error at
                    // VerifyingData.
                    if (currentDesfireMode == DesfireState.Unknown) {
                        null
                    } else {
                        dataEncrypted
                    }
                }
            }
        }
    }

    /**
     * Starts a fresh repeater that extends the sensor's watchdog every 4000 ms, counted from
     * lastTime. Example: a lastTime 1500 ms ago gives a first wait of 2500 ms. A lastTime 5000 ms
     * ago gives -1000, and delay returns at once for non-positive values, so the first extension
     * is immediate. A lastTime at or after now gives the full 4000 ms.
     */
    private fun extendWatchDog(lastTime: Long) {
        // Remaining part of the 4 second watchdog window
        val delay = (DateTimeUtil.nowMs() - lastTime)
            .takeIf { it > 0 }
            ?.let { time ->
                4000L - time
            }
            ?: 4000L

        // The previous token and job are cancelled first, so a new call replaces any repeater
        // already running.
        watchDogCancellationToken?.cancel()
        this.currentExtendWatchDogJob?.cancel()

        this.watchDogCancellationToken = CancellationToken()
        // The job runs in a scope of its own on the custom context, not the caller's, so it has to
        // be cancelled explicitly here or in stopExtendWatchDog.
        currentExtendWatchDogJob = CoroutineScope(custom).launch { extendWatchDogBody(delay) }
    }

    /**
     * Keeps the sensor's link open while the server works: once the window's rest has passed, it
     * extends the sensor's watchdog, and again each window, until the job is cancelled.
     */
    private suspend fun extendWatchDogBody(delayMs: Long) {
        // Waits out the rest of the current window before the first extension.
        delay(delayMs)
        // Runs until cancelled. Each delay is a point where cancellation takes effect.
        while (true) {
            writeDataExecutor?.extendWatchDog()
            delay(4000L)
        }
    }

    /**
     * Keeps, in original order, only entries whose data string the server listed in datas. For
     * each kept entry it resets extensionData to the server's extension steps for that step, or
     * else to the data itself. Example: datas [A, B] and original [A, C] with no extensions give
     * [A] with extensionData [A]. The passed ConfigData objects are changed in place.
     */
    private fun filterStep(data: List<ConfigData>, checkResponse: SensorCommandCheckResponse): List<ConfigData> {
        // An empty list is returned as the same instance.
        if (data.isEmpty())
            return data
        val newData = mutableListOf<ConfigData>()
        data.forEach { configData ->
            var isContained = false
            // A null datas list drops every entry.
            if (checkResponse.datas?.contains(configData.data) == true) {
                isContained = true
                // Matching on originalStep is case-sensitive, and the first match is used.
                val extension = checkResponse.extensions?.firstOrNull { it.originalStep.equals(configData.data, false) }
                configData.extensionData = mutableListOf()
                if (extension?.extensionSteps != null) {
                    configData.extensionData.addAll(extension.extensionSteps!!)
                } else {
                    // A kept entry with empty data gets an empty extensionData. writeData then
                    // sends nothing for it, but still runs its doAfterWrite.
                    if (configData.data.isNotEmpty()) {
                        configData.extensionData.add(configData.data)
                    }
                }
            }
            if (isContained) {
                newData.add(configData)
            }
        }
        return newData
    }

    /**
     * Example: a normal NewReader run whose cardSystemID is 0 falls back to
     * cardSystemIdFromSerial. A Reboot run sends 0 whatever the sensor holds.
     */
    private fun getCardSystemId(): Long {
        return if ((sensor.isReset || type == SensorConfigType.RestartHidReader || type == SensorConfigType.ResetStock) || type == SensorConfigType.Reboot) {
            // Reset sensors and restart, reset or reboot configs go without a card system id
            0
        } else {
            if (sensor.cardSystemID > 0)
                sensor.cardSystemID
            else
                sensor.cardSystemIdFromSerial
        }
    }

    /**
     * Wraps the server upload in the watchdog: extension starts before the call, and the finally
     * block stops it whether the upload returns, returns null or throws.
     */
    private suspend fun getEncryptData(step: ConfigStep, command: ByteArray, ignoreCode: List<String>?, lastTime: Long): String? {
        try {
            extendWatchDog(lastTime)
            return sensorConfigDelegate.uploadCommand(sensor, step, command, ignoreCode.orEmpty(), getCardSystemId(), type.value)
        } finally {
            stopExtendWatchDog()
        }
    }

    /**
     * Codes passed to decryptDataCommand for a step's reply. ResetWifi, ResetWifiReboot,
     * WriteWifiMacAddress and WriteSamKeyApdu get ALL. WriteUUID, ConfigUniversal, WifiReboot and
     * ResetStock get none. Every other state, including None and Saving, gets 6D00.
     */
    private fun getIgnoreCode(state: ConfigStep): List<String>? {
        val data = mutableListOf<String>()
        when (state) {

            ConfigStep.ResetWifi, ConfigStep.ResetWifiReboot -> data.add("ALL")
            ConfigStep.WriteUUID, ConfigStep.ConfigUniversal -> {
            }
            ConfigStep.WifiReboot -> {

            }
            ConfigStep.ResetStock -> {

            }
            ConfigStep.WriteWifiMacAddress -> {
                data.add("ALL")
            }
            ConfigStep.WriteSamKeyApdu -> {
                data.add("ALL")
            }
            else -> data.add("6D00")
        }

        // An empty list becomes null, so the delegate receives null rather than an empty list.
        return if (data.isEmpty()) null else data
    }

    /**
     * Cancels and clears both fields under the mutex, so the next extendWatchDog starts from
     * nothing. With nothing running it does nothing.
     */
    private suspend fun stopExtendWatchDog() {
        watchDogConcurrentLocker.withLock {
            watchDogCancellationToken?.cancel()
            currentExtendWatchDogJob?.cancel()
            watchDogCancellationToken = null
            currentExtendWatchDogJob = null
        }
    }

    /**
     * Sets senorStatus first, so the sensor passed to createOrUpdate carries Reset or Normal to
     * match isReset. The delegate's Boolean decides SavingError.
     */
    private suspend fun submitToServer(): Boolean {
        sensor.senorStatus = if (sensor.isReset) SensorStatus.Reset else SensorStatus.Normal
        return sensorConfigDelegate.createOrUpdate(sensor)
    }

    /**
     * The server sees only each entry's data string, the card system id and the type. A null
     * response returns (null, false), which beginWriteData turns into BuildDataFailed.
     */
    private suspend fun verifyDataWithServer(originalData: List<ConfigData>): Pair<List<ConfigData>?, Boolean> {
        val cardSystemID = getCardSystemId()
        val data = ArrayList<String>(originalData.size)
        originalData.forEach {
            data.add(it.data)
        }
        var config: List<ConfigData>? = null
        var supportDesfire = false
        Log.d(this, "verifyDataWithServer.........")
        sensorConfigDelegate.validateConfigCommand(sensor, data, cardSystemID, type.value)?.let { resp ->

            Log.d(this, "verifyDataWithServer.........data is verified, supportDesfire = ${resp.isDesfireSupport}")
            // The user has to confirm any config warnings before the config goes on
            var isContinueConfig = true
            // warningConfirm is asked only when there are warnings. A false answer leaves config
            // null and desfire off.
            if (!resp.configWarnings.isNullOrEmpty())
                isContinueConfig = sensorConfigDelegate.warningConfirm(sensor, resp.configWarnings!!)
            if (isContinueConfig) {
                config = filterStep(originalData, resp)
                // A null isDesfireSupport counts as false.
                supportDesfire = resp.isDesfireSupport == true
            }
        }
        return Pair(config, supportDesfire)
    }

    /**
     * Runs one connected session. onWrite fires before each command is sent, and onRead gets the
     * sent and received byte counts of each exchange. Handled failures return a ConfigResult.
     * Exceptions other than the two mapped in the catch block are rethrown after a progress
     * update.
     */
    internal suspend fun writeData(
        dataForWrite: List<ConfigData>,
        supportDesfire: Boolean,
        onWrite: suspend (ConfigStep) -> Unit,
        onRead: suspend (enteredSectionLength: Int, totalSectionLength: Int) -> Unit
    ): ConfigResult {
        // Declared outside the try so the catch block can report the last step and percent.
        var currentState: ConfigStep = ConfigStep.None
        var currentProgress = 0f
        try {
            // Without a data service, no connection is attempted.
            val dataService = sensorConfigDelegate.getDataService()
                ?: return ConfigResult(ConfigResultCode.ConnectSensorFailed, ConfigStep.Connect)
            Log.d(this, "writeData... starting....")
            sensorConfigDelegate.updateProgress(sensor, ConfigStep.Connect, 0f)
            // A new executor per session replaces the previous one in the field.
            writeDataExecutor = WriteDataExecutor(
                dataService,
                getIdentifier(sensor),
                supportDesfire
            )
            var totalSectionLength = 0
            // Flattened in step order, and totalSectionLength counts the entries. Example: steps
            // with 1, 3 and 0 extensions give 4 entries and a total of 4. The flat list is also
            // passed to the first upload and to desfireValidate.
            val allExtensions = mutableListOf<String>().apply {
                dataForWrite.forEach { configData ->
                    if (configData.extensionData.isNotEmpty()) {
                        addAll(configData.extensionData)
                        totalSectionLength += configData.extensionData.size
                    }
                }
            }

            val startSendingTime = DateTimeUtil.nowMs()
            // A null or empty return from start is treated as a failed connection.
            val values = writeDataExecutor?.start(40_000)
            val connected = values?.isNotEmpty() == true
            if (!connected) {
                Log.d(this, "writeData... cannot connect to sensor....")
                val result = ConfigResultCode.ConnectSensorFailed
                return ConfigResult(result, ConfigStep.Connect)
            }

            // Wraps the values from start as the first input. Its encryptCommand feeds the first
            // server upload below.
            var bleInputParams: BLEInputParams? = BLEInputParams(values, false)

            // first command always need to encrypt before write
            var firstCommand = getEncryptData(
                currentState,
                bleInputParams?.encryptCommand ?: byteArrayOf(),
                allExtensions,
                startSendingTime
            )

            // The desfire exchange runs only when the server reported support and the sensor has a
            // session. A null outcome aborts with Error at VerifyingData before any step is
            // written.
            if (supportDesfire && !sensor.desfireSession.isNullOrEmpty()) {
                Log.d(this, "writeData... desfireValidate....")
                firstCommand = desfireValidate(firstCommand, allExtensions)
                if (firstCommand == null) {
                    return ConfigResult(ConfigResultCode.Error, ConfigStep.VerifyingData)
                }
                isOverDesfire = true
            }

            // Holds the default output until the first step replaces it. With an empty
            // dataForWrite, the final return uses this default.
            var bleOutputParams = BLEOutputParams()
            // For a Reboot-type script the first write does not read a reply. After that, each
            // reply's actionCode sets the flag.
            var isRebootSensor = type == SensorConfigType.Reboot
            var wroteDataLength = 0
            Log.d(this, "writeData... start write with total length = $totalSectionLength")

            // forEach is inline, so a return inside it leaves writeData itself, and the finally
            // block still runs.
            dataForWrite.forEach { configData ->
                currentState = configData.state
                val isSavingStep = currentState == ConfigStep.Saving
                // A fresh Success result per step. writeDataToSensor and the saving branch change
                // its code in place.
                val result = ConfigResult(ConfigResultCode.Success, currentState)
                Log.d(this, "writeData... state = $currentState | sensor.isReset=${sensor.isReset} | isSaving=$isSavingStep")
                // A reset sensor skips the server save but still produces an output that carries
                // the last input's encrypted command.
                if (isSavingStep && sensor.isReset) {
                    // sensor comes from a reset: reuse the previous encrypted command without saving
                    bleOutputParams = BLEOutputParams(
                        result,
                        BLEInputParams(bleInputParams?.encryptCommand, true)
                    )
                } else if (!isSavingStep) {
                    Log.d(this, "writeData... extension= ${configData.extensionData}")
                    currentProgress = calculatePercent(
                        wroteDataLength,
                        totalSectionLength,
                    )
                    sensorConfigDelegate.updateProgress(
                        sensor = sensor,
                        state = currentState,
                        percent = currentProgress,
                        prevDecryptedData = bleOutputParams.prevDecryptedData
                    )
                    // One exchange per extension entry. The element itself is not sent; each write
                    // sends the encrypted data produced by the previous reply. Example: 3 entries
                    // mean 3 send-and-read rounds chained through firstCommand.
                    configData.extensionData.forEach { _ ->
                        onWrite(currentState)
                        bleOutputParams = writeDataToSensor(
                            firstCommand,
                            isRebootSensor,
                            result,
                            onRead
                        )
                        // Only a Reboot action in this reply makes the next write skip its read.
                        isRebootSensor = bleOutputParams.actionCode == SabreActionCode.Reboot
                        // A null here makes the next writeDataToSensor return InternetLost without
                        // sending.
                        firstCommand = bleOutputParams.data
                    }
                    // Example: with a total of 10 and 4 already written, a step with 3 entries
                    // moves progress from 40 to 70.
                    wroteDataLength += configData.extensionData.size
                    currentProgress = calculatePercent(
                        wroteDataLength,
                        totalSectionLength,
                    )
                    sensorConfigDelegate.updateProgress(
                        sensor = sensor,
                        state = currentState,
                        percent = currentProgress,
                        prevDecryptedData = bleOutputParams.prevDecryptedData
                    )
                } else {
                    currentProgress = calculatePercent(
                        wroteDataLength,
                        totalSectionLength,
                    )
                    sensorConfigDelegate.updateProgress(sensor, ConfigStep.Saving, currentProgress)
                    // A failed save sets SavingError on this step's result.
                    val isSubmitServerSuccessful = submitToServer()
                    result.apply {
                        if (!isSubmitServerSuccessful) {
                            code = ConfigResultCode.SavingError
                        }
                    }
                    bleOutputParams = BLEOutputParams(
                        result,
                        BLEInputParams(bleInputParams?.encryptCommand, true)
                    )
                }

                // Runs the step's after-write action with the step's final output before the stop
                // check, so a failing step's action still runs.
                configData.doAfterWrite?.invoke(sensor, bleOutputParams)

                // before handle next step, need to check if can or not
                if (!bleOutputParams.canNextStep) {
                    Log.d(this, "writeData return with result: ${bleOutputParams.result} because cannot do next step")
                    // Stops at the first step whose output forbids continuing, and returns its
                    // code, this step and the step result's messageCode.
                    return ConfigResult(bleOutputParams.result, currentState, result.messageCode)
                }
                // The next saving branch reuses this input's encryptCommand.
                bleInputParams = bleOutputParams.input
            }

            Log.d(this, "writeData return with result: ${bleOutputParams.result}")
            // Every step allowed continuing, so the last step's output code is returned.
            return ConfigResult(bleOutputParams.result, currentState)
        } catch (exception: Exception) {
            Log.e(this, "writeData exception: ", exception)
            // Timeouts and a NotFoundExchanger error become results. No state is passed for them.
            val value = when {
                exception is TimeoutCancellationException -> {
                    Log.e(this, "writeData... result Timeout", exception)
                    ConfigResult(ConfigResultCode.Timeout, messageCode = exception.message)
                }

                exception is ErrorDetailV2 && exception.errorCode == ErrorCodeV2.NotFoundExchanger -> {
                    Log.e(this, "writeData... result ConnectSensorFailed", exception)
                    ConfigResult(ConfigResultCode.ConnectSensorFailed, messageCode = exception.message)
                }

                else -> {
                    // Other exceptions first report the last state and percent, then propagate.
                    sensorConfigDelegate.updateProgress(
                        sensor,
                        currentState,
                        currentProgress
                    )
                    Log.e(this, "writeData... throw exception", exception)
                    throw exception
                }
            }

            return value
        } finally {
            // runCatching keeps a failure in stop from replacing the method's return value or
            // exception.
            runCatching {
                Log.e(this, "writeData... finally stop writeDataExecutor")
                writeDataExecutor?.stop()
            }
        }
    }


    /**
     * One round trip: turn the server's hex command into bytes, send it, read the sensor's reply,
     * and have the server decrypt it. configResult is the caller's step result and is changed in
     * place.
     */
    private suspend fun writeDataToSensor(
        dataEncrypted: String?,
        isReboot: Boolean = false,
        configResult: ConfigResult,
        onReadDelegate: suspend (Int, Int) -> Unit
    ): BLEOutputParams {
        Log.v(this, "writeDataToSensor with dataEncrypted: $dataEncrypted")
        // Null or empty encrypted data is reported as InternetLost without touching the sensor.
        if (dataEncrypted.isNullOrEmpty()) {
            configResult.code = ConfigResultCode.InternetLost
            return BLEOutputParams(configResult)
        }
        val dataToSend = dataEncrypted.hexStringToByteArray()
        writeDataExecutor?.sendResponseApdu(dataToSend)
        // No reply is read after a reboot command. onRead gets the sent size and 0.
        if (isReboot) {
            onReadDelegate(dataToSend.size, 0)
            return BLEOutputParams(configResult)
        }
        val receivedBytes = writeDataExecutor?.readCommandApdu()
        Log.v(this, "writeDataToSensor got response size: ${receivedBytes?.size}")
        onReadDelegate(dataToSend.size, receivedBytes?.size ?: 0)
        // A missing or empty reply is an Error. It carries no data, so there is no command for a
        // next write.
        if (receivedBytes == null || receivedBytes.isEmpty()) {
            configResult.code = ConfigResultCode.Error
            return BLEOutputParams(configResult)
        }
        var bleOutputParams = BLEOutputParams(configResult)
        val response =
            sensorConfigDelegate.decryptDataCommand(sensor, dataEncrypted, receivedBytes, getIgnoreCode(configResult.state))
        // With a null response, the output keeps the result's current code and carries no next
        // command.
        response?.let {
            configResult.code = it.resultCode
            configResult.messageCode = it.errorFromServer
            // The reply bytes become the next input. prevDecryptedData is hex-decoded and read as
            // ASCII for the progress updates.
            bleOutputParams = BLEOutputParams(
                configResult = configResult,
                BLEInputParams(receivedBytes, true),
                data = it.dataEncrypted,
                actionCode = it.actionCode,
                prevDecryptedData = it.prevDecryptedData?.hexStringToByteArray()?.toAsciiString()
            )
        }
        return bleOutputParams
    }

    //endregion

    //region Command Actions

    suspend fun buildData(): List<ConfigData> {
        // Reports BuildingData at 0 before any step prepares data.
        sensorConfigDelegate.updateProgress(sensor, ConfigStep.BuildingData, 0.0f)
        val datas = mutableListOf<ConfigData>()
        val listActionsConfig = mutableListOf<suspend (Sensor, BLEOutputParams) -> Unit>()
        val listActionsWifi = mutableListOf<suspend (Sensor, BLEOutputParams) -> Unit>()
        // prepareData decides each step. Null skips it. Non-empty data becomes a ConfigData. Empty
        // data either files the step's after-write action under the config or Wi-Fi list, or
        // becomes a ConfigData with empty data.
        for (scriptStep in script) {
            scriptStep.prepareData()?.let { dataToSend ->
                if (dataToSend.isNotEmpty()) {
                    datas.add(
                        ConfigData(
                            scriptStep.state,
                            dataToSend,
                            scriptStep.actionAfterWrite
                        )
                    )
                } else {
                    // A config command the sensor supports is handled as such, even without a follow-up action
                    var isExecuteCommand = false
                    // A config action needs the tag to be a key of configCommandMapping and to be
                    // listed in the sensor's configSupportTags. A null tag or tag list fails this
                    // test.
                    if (configCommandMapping.containsKey(scriptStep.tag) == true && sensor.configSupportTags?.tags?.contains(
                            scriptStep.tag?.value
                        ) == true
                    ) {
                        scriptStep.actionAfterWrite?.let { actionWithoutInputParams ->
                            listActionsConfig.add(actionWithoutInputParams)
                        }
                        isExecuteCommand = true
                    }
                    if (!isExecuteCommand) {
                        // The Wi-Fi list needs only the key. Steps that are untagged or unmapped
                        // fall through to an empty-data ConfigData.
                        if (wifiCommandMapping.containsKey(scriptStep.tag) == true) {
                            scriptStep.actionAfterWrite?.let { actionWithoutInputParams ->
                                listActionsWifi.add(actionWithoutInputParams)
                            }
                        } else {
                            // Such an entry survives filterStep only if the server lists an empty
                            // string in datas. Even then it has no extension entries, so only its
                            // doAfterWrite runs.
                            datas.add(
                                ConfigData(
                                    scriptStep.state,
                                    "",
                                    scriptStep.actionAfterWrite
                                )
                            )
                        }
                    }
                }
            }
        }
        // Replaces the previous lists for this identifier, so actions from an earlier build are
        // not replayed.
        actionsAfterConfigCommandMap[sensor.getIdentifier()] = listActionsConfig
        actionsAfterWifiCommandMap[sensor.getIdentifier()] = listActionsWifi
        return datas
    }

    /**
     * Entry point of a run. It clears the desfire flag, then builds before writing, so the
     * after-write action maps are filled before checkAfterRunOneCommand or
     * checkAfterRunWifiOneCommand can run.
     */
    suspend fun startConfig(): ConfigResult {
        this.isOverDesfire = false
        val dataForWrite = this.buildData()
        return beginWriteData(dataForWrite)
    }
}
