/*
 * Maps a JSON access-rule object with upper-snake-case keys onto Kotlin properties through
 * kotlinx.serialization. Every property is nullable and defaults to null, so a key absent from the
 * input decodes to null rather than failing. The two nested enums restrict the activation method
 * and push-to-open fields to fixed wire strings.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Being a data class, equals and hashCode compare hashTags by array reference, not element by
 * element, while every other property compares by value.
 */
@Serializable
data class AccessRuleDto (
    @SerialName("ACCESS_RULE_KEY")
    val accessRuleKey: Long? = null,

    @SerialName("ACTIONS")
    val actions: String? = null,

    @SerialName("ACTIVATION_METHOD")
    val activationMethod: ActivationMethod? = null,

    @SerialName("BEACON_VISIBLE")
    val beaconVisible: String? = null,

    @SerialName("BUILDING_ACCESS_KEY")
    val buildingAccessKey: Long? = null,

    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,

    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,

    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,

    @SerialName("CUSTOM")
    val custom: String? = null,

    @SerialName("DATES")
    val dates: String? = null,

    @SerialName("DAY_OF_WEEK")
    val dayOfWeek: String? = null,

    @SerialName("GEOFENCING")
    val geofencing: String? = null,

    @SerialName("HASH_TAGS")
    val hashTags: Array<TagDto>? = null,

    @SerialName("HAS_ANOTHER_ACCESS")
    val hasAnotherAccess: String? = null,

    @SerialName("INHERIT_ACCESS_RULE_KEY")
    val inheritAccessRuleKey: Long? = null,

    @SerialName("MODIFIED")
    val modified: Long? = null,

    @SerialName("MODIFIER")
    val modifier: String? = null,

    @SerialName("OFFLINE_MINUTES")
    val offlineMinutes: Int? = null,

    @SerialName("OPTIONS")
    val options: String? = null,

    @SerialName("PIN_RULES")
    val pinRules: String? = null,

    @SerialName("PRIORITY")
    val priority: Int? = null,

    @SerialName("PUSH_TO_OPEN")
    val pushToOpen: PushToOpen? = null,

    @SerialName("REQUIRE_PHONE_UNLOCKED")
    val requirePhoneUnlocked: Boolean? = null,

    @SerialName("REQUIRE_PHONE_UNLOCKED_WITHIN")
    val requirePhoneUnlockedWithin: Int? = null,

    @SerialName("TAG")
    val tag: String? = null,

    @SerialName("TIME_SPAN")
    val timeSpan: String? = null,

    @SerialName("TYPE")
    val type: String? = null,

    @SerialName("VERSION")
    val version: Int? = null
) {
    // The serializer reads and writes the @SerialName strings; the value property holds the same
    // text but is not used by the serializer itself.
    @Serializable
    enum class ActivationMethod(val value: String) {
        @SerialName("BIOMETRIC")
        Biometric("BIOMETRIC"),

        @SerialName("NONE")
        None("NONE"),

        @SerialName("PASSCODE")
        Passcode("PASSCODE"),

        @SerialName("PASSCODE_OR_BIOMETRIC")
        PasscodeOrBiometric("PASSCODE_OR_BIOMETRIC");
    }

    // Carries a yes/no flag as the single letters "T" and "F" instead of a JSON boolean, unlike
    // requirePhoneUnlocked above.
    @Serializable
    enum class PushToOpen(val value: String) {
        @SerialName("F")
        F("F"),

        @SerialName("T")
        T("T");
    }

}
