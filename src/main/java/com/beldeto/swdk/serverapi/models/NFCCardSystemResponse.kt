/*
 * Holds a card-system record decoded from server JSON with kotlinx.serialization, mapping each
 * upper-snake-case key to a nullable property. Because every property defaults to null, a key
 * missing from the payload decodes as null rather than raising an error.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NFCCardSystemResponse (
    @SerialName("CARD_FORMAT_KEY")
    val cardFormatKey: Long? = null,

    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,

    @SerialName("ANDROID_HCE_MANAGEMENT")
    val androidHceManagement: AndroidHceManagementDto? = null,

    @SerialName("APPLE_ACCESS_MANAGEMENT")
    val appleAccessManagement: AppleAccessManagementDto? = null,

    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,

    @SerialName("DELETED")
    val deleted: Long? = null,

    @SerialName("DESCRIPTION")
    val description: String? = null,

    @SerialName("DIVERSIFY_KM_STATUS")
    val diversifyKmStatus: DiversifyKmStatus? = null,

    @SerialName("IS_CHANGE_DIVERSIFY_KM")
    val isChangeDiversifyKm: Boolean? = null,

    @SerialName("IS_DIVERSIFY_KM")
    val isDiversifyKm: Boolean? = null,

    @SerialName("NAME")
    val name: String? = null,

    @SerialName("REFERENCE_CARD_SYSTEM_KEY")
    val referenceCardSystemKey: Long? = null,

    @SerialName("REFERENCE_CARD_SYSTEM_PARAMETER")
    val referenceCardSystemParameter: NFCCardSystemParamDto? = null,

    @SerialName("TRANSPORT_CHANNEL")
    val transportChannel: TransportChannel? = null
) {
    @Serializable
    enum class DiversifyKmStatus(val value: String) {
        @SerialName("DONE")
        Done("DONE"),

        @SerialName("IN_PROGRESS")
        InProgress("IN_PROGRESS");
    }

    /**
     * Same pattern as DiversifyKmStatus, so for example AppleVas is read and written as APPLE_VAS.
     */
    @Serializable
    enum class TransportChannel(val value: String) {
        @SerialName("ANDROID_HCE")
        AndroidHce("ANDROID_HCE"),

        @SerialName("APPLE_ACCESS")
        AppleAccess("APPLE_ACCESS"),

        @SerialName("APPLE_VAS")
        AppleVas("APPLE_VAS"),

        @SerialName("EMAIL_SMS")
        EmailSms("EMAIL_SMS"),

        @SerialName("HID_ICLASS")
        HidIclass("HID_ICLASS"),

        @SerialName("PHYSICAL_DESFIRE")
        PhysicalDesfire("PHYSICAL_DESFIRE"),

        @SerialName("SAFETRUST_BLE")
        SafetrustBle("SAFETRUST_BLE");
    }
}
