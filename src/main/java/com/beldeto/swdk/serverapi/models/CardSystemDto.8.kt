package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CardSystemDto {
    /**
     * Wire strings are the single letters "F" and "T", not JSON booleans, so true or false in the
     * payload will not decode into this enum.
     */
    @Serializable
    enum class AllowEmergencyAccessWithKeypad(val value: String) {
        @SerialName("F") F("F"),
        @SerialName("T") T("T");
    }

    @Serializable
    enum class CardDataModel(val value: String) {
        @SerialName("DESFIRE_EV3_SUN_NDEF") DesfireEv3SunNdef("DESFIRE_EV3_SUN_NDEF"),
        @SerialName("DESFIRE_FIDO") DesfireFido("DESFIRE_FIDO"),
        @SerialName("DESFIRE_GENERIC") DesfireGeneric("DESFIRE_GENERIC"),
        @SerialName("DESFIRE_LEAF") DesfireLeaf("DESFIRE_LEAF"),
        @SerialName("DESFIRE_WIEGAND") DesfireWiegand("DESFIRE_WIEGAND"),
        @SerialName("TLV_FORMAT") TlvFormat("TLV_FORMAT");
    }

    @Serializable
    enum class DesfireType(val value: String) {
        @SerialName("ACCESS_CONTROL") AccessControl("ACCESS_CONTROL"),
        @SerialName("EXTERNAL_APPLICATION") ExternalApplication("EXTERNAL_APPLICATION");
    }

    @Serializable
    enum class KeyGenerationType(val value: String) {
        /**
         * HSM is the only accepted string; by default any other value fails decoding.
         */
        @SerialName("HSM") Hsm("HSM");
    }

    /**
     * Same entries as TransportChannel, but a distinct type; convert by `value`, not by casting.
     */
    @Serializable
    enum class ReferenceTransportChannels(val value: String) {
        @SerialName("ANDROID_HCE") AndroidHce("ANDROID_HCE"),
        @SerialName("APPLE_ACCESS") AppleAccess("APPLE_ACCESS"),
        @SerialName("APPLE_VAS") AppleVas("APPLE_VAS"),
        @SerialName("EMAIL_SMS") EmailSms("EMAIL_SMS"),
        @SerialName("HID_ICLASS") HidIclass("HID_ICLASS"),
        @SerialName("PHYSICAL_DESFIRE") PhysicalDesfire("PHYSICAL_DESFIRE"),
        @SerialName("SAFETRUST_BLE") SafetrustBle("SAFETRUST_BLE");
    }

    @Serializable
    enum class TransportChannel(val value: String) {
        @SerialName("ANDROID_HCE") AndroidHce("ANDROID_HCE"),
        @SerialName("APPLE_ACCESS") AppleAccess("APPLE_ACCESS"),
        @SerialName("APPLE_VAS") AppleVas("APPLE_VAS"),
        @SerialName("EMAIL_SMS") EmailSms("EMAIL_SMS"),
        @SerialName("HID_ICLASS") HidIclass("HID_ICLASS"),
        @SerialName("PHYSICAL_DESFIRE") PhysicalDesfire("PHYSICAL_DESFIRE"),
        @SerialName("SAFETRUST_BLE") SafetrustBle("SAFETRUST_BLE");
    }

    companion object {
    }
}
