/*
 * Models a sensor access-control policy update as a serializable value whose properties map to
 * upper-case wire keys. Every field is nullable and defaults to null, so a caller sets only what
 * it needs.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire keys come from the SerialName annotations, so renaming a property leaves the JSON
 * unchanged.
 */
@Serializable
data class SensorACPolicyUpdateRequest(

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
    val userKeys: Array<UserKeyDto>? = null

) {
    /**
     * Each constant's SerialName, not its value property, sets the encoded string, so the two must
     * be kept equal by hand.
     */
    @Serializable
    enum class PolicyType(val value: String) {
        @SerialName("ACCESS")
        Access("ACCESS"),

        @SerialName("SUPERVISED")
        Supervised("SUPERVISED");
    }
}
