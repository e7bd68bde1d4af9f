/*
 * Maps an upper-case-keyed JSON object onto Kotlin properties through kotlinx.serialization,
 * keeping each server field as its own nullable property.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a missing key decodes to null instead of failing
 * deserialization.
 */
@Serializable
data class OtpMakeCallResponse(
    @SerialName("CREATED_DATE")
    val createdDate: Long? = null,
    @SerialName("SID")
    val sid: String? = null,
    @SerialName("STATUS")
    val status: String? = null,
    @SerialName("SUCCESS")
    val success: String? = null,
    @SerialName("TIME_BLOCK")
    val timeBlock: Int? = null,
    @SerialName("TO")
    val to: String? = null,
    @SerialName("UPDATED_DATE")
    val updatedDate: Long? = null
)
