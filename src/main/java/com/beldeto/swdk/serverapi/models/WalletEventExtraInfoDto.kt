/*
 * Holds optional extra details attached to a wallet event, decoded from or encoded to JSON with
 * kotlinx.serialization, where each field is named by an upper-case snake-case key and may carry
 * nested firmware or command-statistics objects or a service type.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a JSON object that omits a key still decodes and leaves that
 * property null.
 */
@kotlinx.serialization.Serializable
data class WalletEventExtraInfoDto (
    @SerialName(value = "AVERAGE_DATA_SIZE_PER_COMMAND")
    val averageDataSizePerCommand: Long? = null,

    @SerialName(value = "FIRMWARE_FILE")
    val firmwareFile: FirmwareFileDto? = null,

    @SerialName(value = "FIRMWARE_REQUEST")
    val firmwareRequest: FirmwareRequestDto? = null,

    @SerialName(value = "MAXIMUM_COMMAND_DATA_SIZE")
    val maximumCommandDataSize: CommandStatisticDto? = null,

    @SerialName(value = "MAXIMUM_COMMAND_TIME")
    val maximumCommandTime: CommandStatisticDto? = null,

    @SerialName(value = "MINIMUM_COMMAND_DATA_SIZE")
    val minimumCommandDataSize: CommandStatisticDto? = null,

    @SerialName(value = "MINIMUM_COMMAND_TIME")
    val minimumCommandTime: CommandStatisticDto? = null,

    @SerialName(value = "SERVICE_TYPE")
    val serviceType: ServiceType? = null,

    @SerialName(value = "STARTUP_REASON")
    val startupReason: String? = null
) {
    /**
     * The SerialName strings decide the JSON form, so decoding a string not listed here fails,
     * while value repeats the same text for code that needs it directly.
     */
    @Serializable
    enum class ServiceType(val value: String) {
        @SerialName(value = "CLI_COMMAND") CliCommand("CLI_COMMAND"),
        @SerialName(value = "FACTORY_RESET") FactoryReset("FACTORY_RESET"),
        @SerialName(value = "LED") Led("LED"),
        @SerialName(value = "LOCAL_CONSOLE") LocalConsole("LOCAL_CONSOLE"),
        @SerialName(value = "LOCATE") Locate("LOCATE"),
        /**
         * NONE is a real JSON value, distinct from serviceType being null because the key is
         * absent.
         */
        @SerialName(value = "NONE") None("NONE"),
        @SerialName(value = "POWER_CYCLE_R_MODULE") PowerCycleRModule("POWER_CYCLE_R_MODULE"),
        @SerialName(value = "READ_HARDWARE_INFO") ReadHardwareInfo("READ_HARDWARE_INFO"),
        @SerialName(value = "RESTART_HID_SENSOR") RestartHidSensor("RESTART_HID_SENSOR"),
        @SerialName(value = "UPDATE_OSDP") UpdateOsdp("UPDATE_OSDP")
    }
}
