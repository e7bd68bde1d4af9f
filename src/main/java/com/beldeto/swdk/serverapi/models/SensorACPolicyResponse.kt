/*
 * Describes, as a kotlinx.serialization model, the JSON a server returns for a sensor
 * access-control policy, mapping its upper-case keys onto Kotlin properties.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so any key missing from the JSON decodes as
 * null; because the lists are arrays, the generated equals and hashCode compare them by reference,
 * not by their contents.
 */
@Serializable
data class SensorACPolicyResponse(
    @SerialName("NAME")
    val name: String? = null,

    @SerialName("ACCESS_POLICY_SETTING_KEY")
    val accessPolicySettingKey: Long? = null,

    @SerialName("ACTIONS")
    val actions: Array<ObjectKeyNameDto>? = null,

    @SerialName("CONDITIONS")
    val conditions: Array<ObjectKeyNameDto>? = null,

    @SerialName("DESCRIPTION")
    val description: String? = null,

    @SerialName("POLICY_TYPE")
    val policyType: PolicyType? = null,

    @SerialName("READER_KEY")
    val readerKey: Long? = null,

    @SerialName("SCHEDULES")
    val schedules: Array<ObjectKeyNameDto>? = null,

    @SerialName("TAGS")
    val tags: Array<CommonTagInfoDto>? = null,

    @SerialName("USER_KEYS")
    val userKeys: Array<UserKeyDto>? = null,
) {
    @Serializable
    enum class PolicyType(val value: String) {
        @SerialName("ACCESS")
        Access("ACCESS"),
        @SerialName("SUPERVISED")
        Supervised("SUPERVISED"),
    }
}
