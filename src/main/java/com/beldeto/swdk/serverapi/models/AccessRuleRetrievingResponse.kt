/*
 * Defines a kotlinx.serialization model for an access rule response whose upper-case JSON keys map
 * to camel-case properties through @SerialName. Every property is nullable and defaults to null,
 * so a response that omits a key still decodes, leaving that field null. Nested rule parts come
 * from other model types, and two small enums restrict the activation method and push-to-open
 * fields to fixed strings.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Several properties are arrays, so the generated equals and hashCode compare them by identity,
 * not content; two decodings of the same JSON are not equal.
 */
@Serializable
public data class AccessRuleRetrievingResponse(
    @SerialName("ACCESS_RULE_KEY") public val accessRuleKey: Long? = null,
    @SerialName("ACTIONS") public val actions: AccessRuleActionsModel? = null,
    @SerialName("ACTIVATION_METHOD") public val activationMethod: ActivationMethod? = null,
    @SerialName("BEACON_VISIBLE") public val beaconVisible: Array<Long>? = null,
    @SerialName("BUILDING_ACCESS_KEY") public val buildingAccessKey: Long? = null,
    @SerialName("BUILDING_SYSTEM_KEY") public val buildingSystemKey: Long? = null,
    @SerialName("CARD_SYSTEM_KEY") public val cardSystemKey: Long? = null,
    @SerialName("COMPANY_KEY") public val companyKey: Long? = null,
    @SerialName("CUSTOM") public val custom: AccessRuleCustomModel? = null,
    @SerialName("DATES") public val dates: Array<String>? = null,
    @SerialName("DAY_OF_WEEK") public val dayOfWeek: Array<String>? = null,
    @SerialName("GEOFENCING") public val geofencing: GeoFencingModel? = null,
    @SerialName("HASH_TAGS") public val hashTags: Array<TagDto>? = null,
    @SerialName("HAS_ANOTHER_ACCESS") public val hasAnotherAccess: AccessRuleHasAnotherAccessModel? = null,
    @SerialName("INHERIT_ACCESS_RULE_KEY") public val inheritAccessRuleKey: Long? = null,
    @SerialName("OFFLINE_MINUTES") public val offlineMinutes: Int? = null,
    @SerialName("OPTIONS") public val options: AccessRuleOptionsModel? = null,
    @SerialName("PIN_RULES") public val pinRules: AccessRulePinRulesModel? = null,
    @SerialName("PRIORITY") public val priority: Int? = null,
    @SerialName("PUSH_TO_OPEN") public val pushToOpen: PushToOpen? = null,
    @SerialName("TAG") public val tag: String? = null,
    @SerialName("TIME_SPAN") public val timeSpan: String? = null,
    @SerialName("TYPE") public val type: String? = null,
) {
    // Each constant's @SerialName sets its JSON string, and `value` repeats that string so code
    // can read it without a serializer.
    @Suppress("EnumWithTooManyMembers")
    @Serializable
    public enum class ActivationMethod(
        public val `value`: String,
    ) {
        @SerialName("BIOMETRIC")
        Biometric("BIOMETRIC"),
        @SerialName("NONE")
        None("NONE"),
        @SerialName("PASSCODE")
        Passcode("PASSCODE"),
        @SerialName("PASSCODE_OR_BIOMETRIC")
        PasscodeOrBiometric("PASSCODE_OR_BIOMETRIC"),
    }

    // Pushing to open travels as the single-letter strings "T" and "F" rather than as a JSON
    // boolean.
    @Suppress("EnumWithTooManyMembers")
    @Serializable
    public enum class PushToOpen(
        public val `value`: String,
    ) {
        @SerialName("F")
        F("F"),
        @SerialName("T")
        T("T"),
    }
}
