/*
 * Defines the JSON request body for adding a sensor access-control policy, serialized with
 * kotlinx.serialization under upper-case keys. Every field is nullable and defaults to null, so
 * callers set only what they need. Because the list fields are arrays, the generated equals and
 * hashCode compare them by reference, not by content.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body for adding a sensor access-control policy.
 */
@Serializable
data class SensorACPolicyAddingRequest(
    @SerialName("NAME")
    val name: String? = null,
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
     * An enumeration.
     *
     * @property value the serialized name of the entry
     */
    @Serializable
    enum class PolicyType(val value: String) {

        /**
         * The SerialName sets the JSON form, while value keeps the same text for code that reads
         * it directly; change both together.
         */
        @SerialName("ACCESS")
        Access("ACCESS"),

        /**
         * Decoding any policy type text other than these two names fails.
         */
        @SerialName("SUPERVISED")
        Supervised("SUPERVISED"),
    }
}
