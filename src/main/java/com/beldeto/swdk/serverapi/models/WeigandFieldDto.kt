/*
 * Maps a record's upper-case serialized keys, such as CARD_SYSTEM_KEY, onto camel-case Kotlin
 * properties via kotlinx.serialization.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so decoding succeeds whenever any key is
 * missing.
 */
@Serializable
data class WeigandFieldDto(
    @SerialName("BITSDATA")
    val bitsdata: String? = null,
    @SerialName("CARDSERIAL")
    val cardserial: Long? = null,
    @SerialName("CARD_SYSTEM_KEY")
    val cardSystemKey: Long? = null,
    @SerialName("EXTEND")
    val extend: Long? = null,
    @SerialName("FACILITY")
    val facility: Long? = null,
    @SerialName("IDENTIFIER")
    val identifier: String? = null,
    @SerialName("UID")
    val uid: Long? = null
)
