package com.beldeto.swdk.domain.entities.event.wallet

import com.beldeto.swdk.auth.v2.entities.protobuf.FirmwareFile
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber values, not the property names, identify each field on the wire. Renumbering
 * breaks decoding of messages already encoded, while renaming a property does not. Every field
 * defaults to null, so an absent field decodes as null.
 */
@Serializable
data class WalletEventExtraInformation(
    /**
     * Service update detail of the wallet
     **/
    @ProtoNumber(1) val serviceUpdateDetail: ServiceUpdateDetail? = null,

    /**
     * Information about wallet firmware
     **/
    @ProtoNumber(2) val firmware: Firmware? = null,

    /**
     * firmware file information
     **/
    @ProtoNumber(3) var firmwareFile: FirmwareFile? = null,

    /**
     * minimum command time statistic
     **/
    @ProtoNumber(4) var minimumCommandTime: CommandStatistic? = null,

    /**
     * maximum command time statistic
     **/
    @ProtoNumber(5) var maximumCommandTime: CommandStatistic? = null,

    /**
     * average data size per command
     **/
    @ProtoNumber(6) var averageDataSizePerCommand: Int? = null,

    /**
     * minimum command data size statistic
     **/
    @ProtoNumber(7) var minimumCommandDataSize: CommandStatistic? = null,

    /**
     * maximum command data size statistic
     **/
    @ProtoNumber(8) var maximumCommandDataSize: CommandStatistic? = null,

    /**
     * startup reason
     **/
    @ProtoNumber(9) var startupReason: String? = null
) {
    /**
     * This type is shared by the time and data-size statistics. For minimumCommandDataSize and
     * maximumCommandDataSize, time holds a size rather than a duration.
     */
    @Serializable
    data class CommandStatistic(
        /**
         * type of the command
         **/
        @ProtoNumber(1) val commandType: String? = null,

        /**
         * statistic value for the command
         **/
        @ProtoNumber(2) val time: Long? = null
    )

    /**
     * The entries carry no ProtoNumber, so kotlinx protobuf encodes the ordinal rather than value.
     * NONE goes out as 0 though its value is 1, and reordering entries changes what decodes.
     */
    enum class ServiceUpdateDetail(val value: Int) {
        /**
         * There is no detail for this wallet as the default value.
         */
        NONE(1),
        /**
         * Last startup is caused by reading hardware information.
         */
        READ_HARDWARE_INFO(2),
        /**
         * Wallet locate command to discover it in the environment.
         */
        LOCATE(3),
        /**
         * Wallet communication caused restart command.
         */
        CLI_COMMAND(4),
        /**
         * Wallet OSDP update caused restart.
         */
        UPDATE_OSDP(5),
        /**
         * Local console caused restart.
         */
        LOCAL_CONSOLE(6),
        /**
         * Wallet front led of module caused restart.
         */
        LED(7),
        /**
         * Wallet factory reset causes restarts.
         */
        FACTORY_RESET(8),
        /**
         * Power cycle of r module causes restarts.
         */
        POWER_CYCLE_R_MODULE(9),
        /**
         * Restart of the HID sensor.
         */
        RESTART_HID_SENSOR(10),
    }

    @Serializable
    data class Firmware(

        /**
         * Current used firmware version key
         **/
        @ProtoNumber(1) val firmwareKey: Long? = null,

        /**
         * The name of the firmware
         **/
        @ProtoNumber(2) val firmwareName: String? = null
    )

}
