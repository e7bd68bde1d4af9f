/*
 * Models one JSON object of device factory data: MAC addresses, device and SAM type codes,
 * hardware and applet versions, and the status and version of each provisioned key.
 * kotlinx.serialization maps each upper-snake JSON key to a camel-case property through
 * @SerialName, and status strings decode into the nested enums. Instances are immutable values
 * with no methods of their own, so no call order applies.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SabreFactoryResponse (
    @SerialName("ANTENNA_MAC_ADDRESS")
    val antennaMacAddress: String? = null,

    @SerialName("BLE_MAC_ADDRESS")
    val bleMacAddress: String? = null,

    @SerialName("DEVICE_TYPE")
    val deviceType: Int? = null,

    @SerialName("ECC_HOUSE_KEY_STATUS")
    val eccHouseKeyStatus: EccHouseKeyStatus? = null,

    @SerialName("ECC_HOUSE_KEY_TYPE")
    val eccHouseKeyType: EccHouseKeyType? = null,

    @SerialName("ECC_HOUSE_KEY_VERSION")
    val eccHouseKeyVersion: String? = null,

    @SerialName("GLOBAL_TRANSPORT_KEY_STATUS")
    val globalTransportKeyStatus: GlobalTransportKeyStatus? = null,

    @SerialName("GLOBAL_TRANSPORT_KEY_VERSION")
    val globalTransportKeyVersion: String? = null,

    @SerialName("HARDWARE_REVISION")
    val hardwareRevision: String? = null,

    @SerialName("ORIGINAL_WIFI_MAC_ADDRESS")
    val originalWifiMacAddress: String? = null,

    @SerialName("PRE_PERSONALIZATION_STATUS")
    val prePersonalizationStatus: PrePersonalizationStatus? = null,

    @SerialName("PRE_PERSONALIZED_DATETIME")
    val prePersonalizedDatetime: Long? = null,

    @SerialName("SABRE_FACTORY_KEY")
    val sabreFactoryKey: Long? = null,

    @SerialName("SAM_APPLET_UNIQUE_ID")
    val samAppletUniqueId: String? = null,

    @SerialName("SAM_APPLET_VERSION")
    val samAppletVersion: String? = null,

    @SerialName("SAM_GP_ENC_KEY_STATUS")
    val samGpEncKeyStatus: SamGpEncKeyStatus? = null,

    @SerialName("SAM_GP_ENC_KEY_VERSION")
    val samGpEncKeyVersion: String? = null,

    @SerialName("SAM_GP_KEK_KEY_STATUS")
    val samGpKekKeyStatus: SamGpKekKeyStatus? = null,

    @SerialName("SAM_GP_KEK_KEY_VERSION")
    val samGpKekKeyVersion: String? = null,

    @SerialName("SAM_GP_MAC_KEY_STATUS")
    val samGpMacKeyStatus: SamGpMacKeyStatus? = null,

    @SerialName("SAM_GP_MAC_KEY_VERSION")
    val samGpMacKeyVersion: String? = null,

    @SerialName("SAM_TYPE")
    val samType: Int? = null,

    @SerialName("SAM_VERSION_SERIAL")
    val samVersionSerial: String? = null,

    @SerialName("WIFI_MAC_ADDRESS")
    val wifiMacAddress: String? = null
) {
    // Decoding reads the @SerialName string, not the value property. Under the default Json
    // configuration, a status string outside these five names makes decoding fail rather than
    // yield null.
    @Serializable
    enum class EccHouseKeyStatus(val value: String) {
        @SerialName("IS_PROGRAMMING") IsProgramming("IS_PROGRAMMING"),
        @SerialName("NONE") None("NONE"),
        @SerialName("PROGRAM_FAILED") ProgramFailed("PROGRAM_FAILED"),
        @SerialName("PROGRAM_SUCCESS") ProgramSuccess("PROGRAM_SUCCESS"),
        @SerialName("WAITING_REBOOT") WaitingReboot("WAITING_REBOOT");
    }

    // Only two key types are accepted; any other string in ECC_HOUSE_KEY_TYPE fails decoding under
    // the default Json configuration.
    @Serializable
    enum class EccHouseKeyType(val value: String) {
        @SerialName("ECC_KEY_1") EccKey1("ECC_KEY_1"),
        @SerialName("ECC_KEY_2") EccKey2("ECC_KEY_2");
    }

    // Has the same five constants as the other key-status enums, but as a separate type it cannot
    // be assigned to them; converting between them means matching on value.
    @Serializable
    enum class GlobalTransportKeyStatus(val value: String) {
        @SerialName("IS_PROGRAMMING") IsProgramming("IS_PROGRAMMING"),
        @SerialName("NONE") None("NONE"),
        @SerialName("PROGRAM_FAILED") ProgramFailed("PROGRAM_FAILED"),
        @SerialName("PROGRAM_SUCCESS") ProgramSuccess("PROGRAM_SUCCESS"),
        @SerialName("WAITING_REBOOT") WaitingReboot("WAITING_REBOOT");
    }

    // Unlike the key-status enums, this set has no NONE or PROGRAM_FAILED states, so those strings
    // fail decoding here.
    @Serializable
    enum class PrePersonalizationStatus(val value: String) {
        @SerialName("FINISHED") Finished("FINISHED"),
        @SerialName("PROGRAMMING") Programming("PROGRAMMING"),
        @SerialName("RESET_FACTORY") ResetFactory("RESET_FACTORY");
    }

    // Each value string equals its @SerialName, so value can be sent back in the same wire form
    // that was received.
    @Serializable
    enum class SamGpEncKeyStatus(val value: String) {
        @SerialName("IS_PROGRAMMING") IsProgramming("IS_PROGRAMMING"),
        @SerialName("NONE") None("NONE"),
        @SerialName("PROGRAM_FAILED") ProgramFailed("PROGRAM_FAILED"),
        @SerialName("PROGRAM_SUCCESS") ProgramSuccess("PROGRAM_SUCCESS"),
        @SerialName("WAITING_REBOOT") WaitingReboot("WAITING_REBOOT");
    }

    // Same wire names as the other key-status enums; if a new state is added here, the matching
    // enums stay unchanged unless edited as well.
    @Serializable
    enum class SamGpKekKeyStatus(val value: String) {
        @SerialName("IS_PROGRAMMING") IsProgramming("IS_PROGRAMMING"),
        @SerialName("NONE") None("NONE"),
        @SerialName("PROGRAM_FAILED") ProgramFailed("PROGRAM_FAILED"),
        @SerialName("PROGRAM_SUCCESS") ProgramSuccess("PROGRAM_SUCCESS"),
        @SerialName("WAITING_REBOOT") WaitingReboot("WAITING_REBOOT");
    }

    // The last of the separate key-status types, kept one per JSON field so that each property has
    // its own type.
    @Serializable
    enum class SamGpMacKeyStatus(val value: String) {
        @SerialName("IS_PROGRAMMING") IsProgramming("IS_PROGRAMMING"),
        @SerialName("NONE") None("NONE"),
        @SerialName("PROGRAM_FAILED") ProgramFailed("PROGRAM_FAILED"),
        @SerialName("PROGRAM_SUCCESS") ProgramSuccess("PROGRAM_SUCCESS"),
        @SerialName("WAITING_REBOOT") WaitingReboot("WAITING_REBOOT");
    }
}
