package com.beldeto.swdk.firmware.configuration

import com.beldeto.swdk.domain.entities.sensor.Sensor
import com.beldeto.swdk.domain.entities.sensor.SensorExt
import com.beldeto.swdk.firmware.configuration.builder.DataBuilder
import com.beldeto.swdk.firmware.configuration.contracts.SensorConfigDelegate
import com.beldeto.swdk.firmware.configuration.enum_.ConfigurationTag
import com.beldeto.swdk.firmware.configuration.enum_.SensorConfigType
import com.beldeto.swdk.firmware.configuration.validation.AfterWriteValidation

// Builds the list of configuration steps for a sensor and runs them: starting a configuration run,
// the checks that follow a one-command or Wi-Fi one-command write, and mapping each step to its command.
class SensorConfigScript private constructor(
    private val sensorConfigDelegate: SensorConfigDelegate,
    private val sensor: Sensor,
    val type: SensorConfigType,
    private val script: List<SensorConfigStepWithSensor>
) {

    companion object {
        private val OneCommandConfig = SensorConfigStep.OneCommand

        private val writeWifiOneCommand = SensorConfigStep.WriteWifiOneCommand

        /**
         * The order in each list is the order the steps are written to the sensor.
         */
        private val configSensorSteps: MutableMap<SensorConfigType, List<SensorConfigStep>> =
            mutableMapOf(
                SensorConfigType.FULL_NONDISTRIBUTED_CONFIG to listOf(
                    SensorConfigStep.WriteAdminTime,
                    SensorConfigStep.WriteImportantNumber,
                    SensorConfigStep.ClearPassword,
                    SensorConfigStep.WritePasswordOnDevice,
                    SensorConfigStep.ClearOldData,
                    SensorConfigStep.FusionSensor,
                    SensorConfigStep.WriteFukasenu,
                    SensorConfigStep.WriteNfkAdvertisingData,
                    SensorConfigStep.WriteAKS,
                    SensorConfigStep.WriteOwnerLockingTime,
                    SensorConfigStep.WriteNFC,
                    SensorConfigStep.WriteOpenSensor,
                    SensorConfigStep.WriteCloseSensor,
                    SensorConfigStep.WriteMotionAndWakingTime,
                    SensorConfigStep.WriteIOTFinderParamBehavior,
                    SensorConfigStep.WriteIOTFinderParamDuration,
                    SensorConfigStep.SyncActivateStatus,
                    SensorConfigStep.WriteMetalCard,
                    SensorConfigStep.EnterSocCustomContent,
                    SensorConfigStep.WriteSocCustomContent,
                    SensorConfigStep.OTASocCustom,
                    SensorConfigStep.WiFiConfig,
                    SensorConfigStep.ConnectServer,
                    SensorConfigStep.SetTime,
                    SensorConfigStep.SetupFinishParameter,
                    SensorConfigStep.CheckBinary,
                    SensorConfigStep.CovertBinary
                ),
                SensorConfigType.LIFE_CYCLE_CONFIG to listOf(
                    SensorConfigStep.WriteAdminTime,
                    SensorConfigStep.WriteImportantNumber,
                    SensorConfigStep.ClearPassword,
                    SensorConfigStep.WritePasswordOnDevice,
                    SensorConfigStep.ClearOldData,
                    SensorConfigStep.FusionSensor,
                    SensorConfigStep.WriteFukasenu,
                    SensorConfigStep.WriteMetalCard,
                    SensorConfigStep.WriteNfkAdvertisingData,
                    SensorConfigStep.WriteAKS,
                    SensorConfigStep.WriteOwnerLockingTime,
                    SensorConfigStep.SyncActivateStatus,
                    SensorConfigStep.WiFiConfig,
                    SensorConfigStep.ConnectServer,
                    SensorConfigStep.SetTime,
                    SensorConfigStep.CheckBinary,
                    SensorConfigStep.CovertBinary
                ),
                SensorConfigType.UWB_CONFIG to listOf(
                    SensorConfigStep.WriteAdminTime,
                    SensorConfigStep.WriteImportantNumber,
                    SensorConfigStep.ClearPassword,
                    SensorConfigStep.WritePasswordOnDevice,
                    SensorConfigStep.ClearOldData,
                    SensorConfigStep.WriteAKS,
                    SensorConfigStep.WriteOwnerLockingTime,
                    SensorConfigStep.SetTime,
                    SensorConfigStep.CheckBinary,
                    SensorConfigStep.CovertBinary
                ),
                SensorConfigType.WIFI_MODULE_USAGE_CHANGE to listOf(
                    SensorConfigStep.SetWifiTimerCmt,
                    SensorConfigStep.AddWifiTimerCmd
                ),
                SensorConfigType.WIFI_ACTIVATED_VERSION_CHANGE to listOf(
                    SensorConfigStep.AddWifiTimerCmt
                ),
                SensorConfigType.UPDATE_WIFI_WOLRD_CIOT to listOf(
                    SensorConfigStep.UpdateSocToWorldPass,
                    SensorConfigStep.UpdateWifiWorldFC2,
                    SensorConfigStep.UpdateWifiWorldCIoT
                ),
                SensorConfigType.RESET_SENSOR to listOf(
                    SensorConfigStep.ResetSensor
                ),
                SensorConfigType.SOC_UPDATE to listOf(
                    SensorConfigStep.UpdateSoc,
                    SensorConfigStep.FusionSensor
                )
        )

        /**
         * Both UWB_CONFIG and LIFE_CYCLE_CONFIG migrate to the same one-command type.
         */
        private val configMigrationMapping: Map<SensorConfigType, SensorConfigType> = mapOf(
            SensorConfigType.FULL_NONDISTRIBUTED_CONFIG to SensorConfigType.FULL_NONDISTRIBUTED_CONFIG_ONE_CMD,
            SensorConfigType.LIFE_CYCLE_CONFIG to SensorConfigType.LIFE_CYCLE_CONFIG_ONE_CMD,
            SensorConfigType.UWB_CONFIG to SensorConfigType.LIFE_CYCLE_CONFIG_ONE_CMD
        )

        /**
         * The lambdas ignore the sensor argument and send the same default message, varying only
         * by password.
         */
        private val wifiCommandMapping: MutableMap<ConfigurationTag, suspend (Sensor, String) -> Unit> =
            mutableMapOf(
                ConfigurationTag.F2 to { _, password ->
                    writeWifiOneCommand.invokeFunction(
                        message = DEFAULT_SEND_MESSAGE,
                        password = password
                    )
                }
            )

        private val configCommandMapping: MutableMap<ConfigurationTag, suspend (Sensor, String) -> Unit> =
            mutableMapOf(
                ConfigurationTag.F1 to { _, password ->
                    OneCommandConfig.invokeFunction(
                        message = DEFAULT_SEND_MESSAGE,
                        password = password
                    )
                }
            )

        private val actionsAfterConfigCommandMap: MutableMap<String, MutableList<suspend (Sensor, BLEOutputParams?) -> Unit>> =
            mutableMapOf(
                "F1" to mutableListOf { sensor, bleOutputParams ->
                    if (SensorExt.isPsAdapterSupport(sensor)) {
                        sensor.isShouldUpdateSensorType = true
                    }

                    // A null output counts as a failure, and the flag is only ever set to true
                    // here, never cleared.
                    if (!SensorExt.isConfigurationFull(sensor) && bleOutputParams?.isSuccess == true) {
                        SensorExt.setIsConfigurationFull(sensor, true)
                    }
                }
            )

        private val actionsAfterWifiCommandMap: MutableMap<String, MutableList<suspend (Sensor, BLEOutputParams?) -> Unit>> =
            mutableMapOf()

        private val sensorConfigDelegateMap: MutableMap<String, SensorConfigDelegate> =
            mutableMapOf()

        private val dataDelegate = DataDelegate()
        private val dataSavingDelegate = DataSavingDelegate()

        private suspend fun checkAfterRunOneCommand(sensor: Sensor, output: BLEOutputParams?) {
            val identifier = this.getIdentifier(sensor)
            // Actions run in list order and before AfterWriteValidation, so they see the sensor
            // before validation acts on it.
            actionsAfterConfigCommandMap[identifier]?.let { mapActions ->
                for (action in mapActions) {
                    action(sensor, output)
                }
            }
            AfterWriteValidation.checkAfterRunOneCommand(sensor, output)
        }

        private suspend fun checkAfterRunWifiOneCommand(sensor: Sensor, output: BLEOutputParams?) {
            val identifier = this.getIdentifier(sensor)
            actionsAfterWifiCommandMap[identifier]?.let { mapActions ->
                for (action in mapActions) {
                    action(sensor, output)
                }
            }
            AfterWriteValidation.checkAfterRunWifiOneCommand(sensor, output)
        }

        private fun getIdentifier(sensor: Sensor): String {
            // Falls back to the uuid when the sensor has no identifier.
            return SensorExt.parseIdentify(sensor.identifier ?: sensor.uuid)
        }

        private fun getMappingStep(
            sensor: Sensor,
            step: SensorConfigStep
        ): (suspend (Sensor, String) -> Unit)? {
            // A step with no configuration tag never gets a mapped function.
            val tag = step.configurationTag ?: return null
            var mappedFunction: (suspend (Sensor, String) -> Unit)? = null
            if (SensorExt.isSupportOneCommand(sensor)) {
                // One-command is used only when the sensor lists this tag's value among its
                // supported tags. A null tag list counts as unsupported.
                if (sensor.configSupportTags?.tags?.contains(tag.value) == true) {
                    configCommandMapping[tag]?.let { mappedFunction = it }
                }
            }

            // Wi-Fi one-command is a fallback, tried only when no one-command function was found.
            if (mappedFunction == null && SensorExt.isSupportWifiOneCommand(sensor)) {
                wifiCommandMapping[tag]?.let { mappedFunction = it }
            }

            return mappedFunction
        }

        fun initScriptForSensor(
            sensorConfigDelegate: SensorConfigDelegate,
            sensor: Sensor,
            configType: SensorConfigType
        ): SensorConfigScript? {
            val isOneCommandEnabled = SensorExt.isSupportOneCommand(sensor)
            // Migration applies only to one-command sensors and only to the types in
            // configMigrationMapping.
            val migrationType = if (isOneCommandEnabled) configMigrationMapping[configType] else null
            val sourceSteps = configSensorSteps[configType] ?: return null

            val initialSteps = mutableListOf<SensorConfigStepWithSensor>()
            val migratedSourceSteps = mutableListOf<SensorConfigStep>()

            for (step in sourceSteps) {
                val mappedFunction = this.getMappingStep(sensor, step)
                val mappedStep = SensorConfigStepWithSensor(step, sensor, mappedFunction)

                // Without migration, every source step keeps its listed order, filtered only by
                // sensor version.
                if (migrationType == null) {
                    if (mappedStep.isAvailableWithSensorVersion()) {
                        initialSteps.add(mappedStep)
                    }
                } else if (mappedFunction != null) {
                    // With migration, a source step survives only if it has a one-command or Wi-Fi
                    // mapping; the rest are dropped and come from the migrated type's own list.
                    migratedSourceSteps.add(step)
                    if (mappedStep.isAvailableWithSensorVersion()) {
                        initialSteps.add(mappedStep)
                    }
                }
            }

            val finalSteps: MutableList<SensorConfigStepWithSensor>
            if (migrationType != null) {
                finalSteps = mutableListOf()
                val targetSourceSteps = configSensorSteps[migrationType]
                var insertionIndex: Int? = null

                if (targetSourceSteps != null) {
                    for (step in targetSourceSteps) {
                        // Skips target steps already taken from the source list, so no step runs
                        // twice.
                        if (step in migratedSourceSteps) continue
                        val mappedFunction = this.getMappingStep(sensor, step)
                        val mappedStep = SensorConfigStepWithSensor(step, sensor, mappedFunction)

                        if (mappedStep.isAvailableWithSensorVersion()) {
                            // Steps without a mapped function keep their order in finalSteps,
                            // while mapped ones join the block in initialSteps.
                            if (mappedFunction == null) {
                                finalSteps.add(mappedStep)
                            } else {
                                initialSteps.add(mappedStep)
                            }

                            // Records where the first available one-command or Wi-Fi one-command
                            // step falls among the non-mapped steps; the mapped steps are spliced
                            // in at that point.
                            if (insertionIndex == null && (step == writeWifiOneCommand || step == OneCommandConfig)) {
                                insertionIndex = finalSteps.size - 1
                            }
                        }
                    }
                }
                // Places all mapped steps, source ones first and then target ones, as one block.
                // When neither one-command step is reached, the block goes at the front.
                finalSteps.addAll(insertionIndex ?: 0, initialSteps)
            } else {
                finalSteps = initialSteps
            }

            // Returns before registering any delegate, so an empty script leaves no global state
            // changed.
            if (finalSteps.isEmpty()) return null

            // Keyed by parsed identifier, so a new script for the same sensor replaces the earlier
            // delegate.
            sensorConfigDelegateMap[this.getIdentifier(sensor)] = sensorConfigDelegate
            // These delegates are shared singletons and are set again on every successful init.
            DataBuilder.setDataDelegate(dataDelegate)
            AfterWriteValidation.setDataDelegate(dataSavingDelegate)

            // Reports the migrated type when migration happened, not the requested one.
            return SensorConfigScript(
                sensorConfigDelegate,
                sensor,
                migrationType ?: configType,
                finalSteps
            )
        }
    }

    var isOverDesfire: Boolean = false
        private set

    suspend fun startConfig(): ConfigResult {
        // Cleared at the start of every run, so a value left from an earlier run never carries
        // over.
        this.isOverDesfire = false
        val dataForWrite = this.buildData()
        return beginWriteData(dataForWrite)
    }

}
