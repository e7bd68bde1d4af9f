package com.beldeto.swdk.firmware.configuration

import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.firmware.configuration.enum_.ConfigurationTag
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType
import com.beldeto.swdk.utils.coroutine.CancellationToken
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex

class SensorConfigScript() {
    // region Companion
    companion object {
        private const val IGNORE_CODE_ALL = "ALL"
        private const val IGNORE_CODE_NO_SUPPORT = "6D00"
        /**
         * 5000 ms, or five seconds.
         */
        private const val WATCH_DOG_TIMEOUT = 5000L // ms
        /**
         * 120000 ms is two minutes, 24 times the watchdog timeout.
         */
        private const val CONNECT_TIMEOUT = 120000L // ms
        private const val MAX_RETRY = 3

        // region sensor config steps
        private lateinit var configSensorSteps: Map<SensorConfigType, List<SensorConfigStep>>
        /**
         * Companion lateinit fields are shared by every SensorConfigScript instance, so assigning
         * one affects all scripts. Reading any of them before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var wifiCommandMapping: Map<ConfigurationTag, suspend (Sensor, String) -> Unit>
        private lateinit var configCommandMapping: Map<ConfigurationTag, suspend (Sensor, String) -> Unit>
        /**
         * This map is keyed by String, unlike the command maps above, which are keyed by
         * ConfigurationTag. One key can run several suspend actions, each taking the Sensor and
         * BLEOutputParams.
         */
        private lateinit var actionsAfterConfigCommandMap: Map<String, List<suspend (Sensor, BLEOutputParams) -> Unit>>
        private lateinit var actionsAfterWifiCommandMap: Map<String, List<suspend (Sensor, BLEOutputParams) -> Unit>>
        private lateinit var sensorConfigDelegateMap: Map<String, SensorConfigDelegate>
        // endregion

        // region steps
        private lateinit var resetStock: SensorConfigStep
        private lateinit var writeUUID: SensorConfigStep
        private lateinit var writeSerial: SensorConfigStep
        private lateinit var writeBeacon: SensorConfigStep
        private lateinit var writeTransportKey: SensorConfigStep
        private lateinit var writeActivationDistance: SensorConfigStep
        private lateinit var writeAntiPassBack: SensorConfigStep
        private lateinit var writeName: SensorConfigStep
        private lateinit var writeLeashingEnable: SensorConfigStep
        private lateinit var writeTapInOutDistance: SensorConfigStep
        private lateinit var autoDisconnect: SensorConfigStep
        private lateinit var saving: SensorConfigStep
        private lateinit var reboot: SensorConfigStep
        private lateinit var writeMacForExtender: SensorConfigStep
        private lateinit var writeKeypadConfig: SensorConfigStep
        private lateinit var writeMifareSectors: SensorConfigStep
        private lateinit var writePushToOpen: SensorConfigStep
        private lateinit var writeRelayAntenna: SensorConfigStep
        private lateinit var writeLeashingUUID: SensorConfigStep
        private lateinit var writeServerHost: SensorConfigStep
        private lateinit var writeWifiName: SensorConfigStep
        private lateinit var writeWifiSecMode: SensorConfigStep
        private lateinit var writeWifiPassword: SensorConfigStep
        private lateinit var writeAuthenToken: SensorConfigStep
        private lateinit var writePollingApi: SensorConfigStep
        private lateinit var writePollingInterval: SensorConfigStep
        private lateinit var writeConfigTime: SensorConfigStep
        private lateinit var resetWifi: SensorConfigStep
        private lateinit var writeCert: SensorConfigStep
        private lateinit var writeJitterFilterRange: SensorConfigStep
        private lateinit var writeJitterFilterSample: SensorConfigStep
        private lateinit var writeWifiRootCert: SensorConfigStep
        private lateinit var writeWifiClientCert: SensorConfigStep
        private lateinit var writeWifiClientKey: SensorConfigStep
        private lateinit var writeWifiMacAddress: SensorConfigStep
        private lateinit var writeHidRModuleOutput: SensorConfigStep
        private lateinit var writeOSDPConfig: SensorConfigStep
        private lateinit var writeWalletData: SensorConfigStep
        private lateinit var writeWalletEncryptionKey: SensorConfigStep
        private lateinit var wifiReboot: SensorConfigStep
        private lateinit var wifiRebootForReset: SensorConfigStep
        private lateinit var writeWifiAntennaMode: SensorConfigStep
        private lateinit var writeBitTransform: SensorConfigStep
        private lateinit var writeSensorOutputConfig: SensorConfigStep
        private lateinit var writeBeaconWakeup: SensorConfigStep
        private lateinit var OneCommandConfig: SensorConfigStep
        private lateinit var writeVasKey: SensorConfigStep
        private lateinit var writeDesfireKey: SensorConfigStep
        private lateinit var writeSAMKey: SensorConfigStep
        private lateinit var writeWifiOneCommand: SensorConfigStep
        private lateinit var writeWifiProfileCommand: SensorConfigStep
        private lateinit var updateOSDPInfo: SensorConfigStep
        private lateinit var setOSDP: SensorConfigStep
        private lateinit var customOSDP: SensorConfigStep

        private lateinit var restartHIDReader: SensorConfigStep
        private lateinit var sendCLICommand: SensorConfigStep
        private lateinit var sendLocateByCLICommand: SensorConfigStep
        private lateinit var powerCycleRModule: SensorConfigStep
        private lateinit var updateLedInfo: SensorConfigStep
        private lateinit var configUniversal: SensorConfigStep

        // Enterprise WiFi steps
        private lateinit var writeEnterpriseMode: SensorConfigStep
        private lateinit var writeEnterpriseUsername: SensorConfigStep
        private lateinit var writeEnterprisePassword: SensorConfigStep
        private lateinit var writeEnterprisePassSepar: SensorConfigStep

        // WiFi band preference and secondary media host steps
        private lateinit var writeWifiPreferBand: SensorConfigStep
        private lateinit var writeSecondMediaHost: SensorConfigStep
        // Eco Badge step
        private lateinit var writeEcoBadge: SensorConfigStep
        // SAM key APDU step
        private lateinit var writeSamKeyApdu: SensorConfigStep

        // endregion

        // region sensor config type mapping
        private lateinit var configMigrationMapping: Map<SensorConfigType, SensorConfigType>
        // endregion

        private lateinit var dataDelegate: ConfigurationDataDelegate
        private lateinit var dataSavingDelegate: ConfigurationDataSavingDelegate
    }

    // endregion

    // region properties
    private lateinit var sensor: Sensor
    /**
     * These lateinit properties belong to each script instance, and each one must be assigned
     * before it is first read.
     */
    private lateinit var type: SensorConfigType
    private lateinit var script: List<SensorConfigStepWithSensor>
    private lateinit var sensorConfigDelegate: SensorConfigDelegate
    /**
     * Null while no watchdog extension job is held.
     */
    private var currentExtendWatchDogJob: Job? = null
    /**
     * A kotlinx Mutex is not reentrant, so a coroutine that already holds this lock and locks it
     * again suspends forever.
     */
    private val watchDogConcurrentLocker = Mutex()
    private lateinit var writeDataExecutor : WriteDataExecutor
    /**
     * Each new script starts with this flag set to false.
     */
    private var isOverDesfire = false
    /**
     * Null until a cancellation token is assigned to this script.
     */
    private var watchDogCancellationToken: CancellationToken? = null

    // endregion
}
