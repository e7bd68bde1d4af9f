/*
 * Models one app entry as three optional serialized fields keyed APP_ID, APP_NAME and
 * PROPERTY_VALUE, each defaulting to null so that input missing a key still decodes. The name is
 * limited to a fixed enum, so with default serializer settings an unlisted name string makes
 * decoding fail instead of passing through.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HidDataModelApp (

    @SerialName("APP_ID") val appId : String? = null,
    @SerialName("APP_NAME") val appName : AppName? = null,
    @SerialName("PROPERTY_VALUE") val propertyValue : String? = null
) {
    /**
     * Each entry's SerialName and its value hold the same string, so value gives the serialized
     * form outside the serializer, e.g. SecureApp.value is SECURE_APP.
     */
    @Serializable
    public enum class AppName(val value: String) {
        /**
         * Decoding matches on SerialName, not on the Kotlin entry name or declaration order.
         */
        @SerialName("ARAS_PICOPASS_APP") ArasPicopassApp("ARAS_PICOPASS_APP"),
        @SerialName("BLACKBOARD_APP") BlackboardApp("BLACKBOARD_APP"),
        @SerialName("CHUID_APP") ChuidApp("CHUID_APP"),
        @SerialName("CONFIG_DATA_CARD_APP") ConfigDataCardApp("CONFIG_DATA_CARD_APP"),
        @SerialName("CONTACT_ATR_APP") ContactAtrApp("CONTACT_ATR_APP"),
        @SerialName("CSN_ONLY_APP") CsnOnlyApp("CSN_ONLY_APP"),
        @SerialName("DEBUG_LOG_REPORTER_APP") DebugLogReporterApp("DEBUG_LOG_REPORTER_APP"),
        @SerialName("DEISTER_REVERSE_CSN_APP") DeisterReverseCsnApp("DEISTER_REVERSE_CSN_APP"),
        @SerialName("DEMO_APP") DemoApp("DEMO_APP"),
        @SerialName("FIRMWARE_UPGRADE_APP") FirmwareUpgradeApp("FIRMWARE_UPGRADE_APP"),
        @SerialName("GERMAN_POLICE_APP") GermanPoliceApp("GERMAN_POLICE_APP"),
        @SerialName("ICLASS_APP") IclassApp("ICLASS_APP"),
        @SerialName("ICLASS_BIO_APP") IclassBioApp("ICLASS_BIO_APP"),
        @SerialName("INSPECTION_APP") InspectionApp("INSPECTION_APP"),
        @SerialName("KEYPADD_APP") KeypaddApp("KEYPADD_APP"),
        @SerialName("KEYROLLUPGRADE_APP") KeyrollupgradeApp("KEYROLLUPGRADE_APP"),
        @SerialName("LEGACY_RW_ICLASS_APP") LegacyRwIclassApp("LEGACY_RW_ICLASS_APP"),
        @SerialName("LENEL_DIW_APP") LenelDiwApp("LENEL_DIW_APP"),
        @SerialName("MAGSTRIP_APP") MagstripApp("MAGSTRIP_APP"),
        @SerialName("PROX_APP") ProxApp("PROX_APP"),
        @SerialName("SECURE_APP") SecureApp("SECURE_APP"),
        @SerialName("SEOS_ADMIN_CARD_APP") SeosAdminCardApp("SEOS_ADMIN_CARD_APP"),
        @SerialName("TESTER_RANDOM_PACBITS_APP") TesterRandomPacbitsApp("TESTER_RANDOM_PACBITS_APP"),
        /**
         * The trailing comma adds no entry and needs no semicolon, since the enum declares no
         * members after its entries.
         */
        @SerialName("THIRD_PARTY_APP") ThirdPartyApp("THIRD_PARTY_APP"),

    }
}
