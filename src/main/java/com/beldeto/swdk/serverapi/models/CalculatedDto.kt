/*
 * Carries ten optional Long values that kotlinx.serialization maps to and from upper-case JSON
 * keys, one property per key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding still succeeds when any of these keys is missing,
 * and the missing value reads as null; a key present with a non-numeric value still fails to
 * decode.
 */
@Serializable
data class CalculatedDto (
    @SerialName("ACTIVATED_DATETIME")
    val activatedDatetime: Long?=null,

    @SerialName("BUILDING_ACCESSES")
    val buildingAccesses: Long?=null,

    @SerialName("BUILDING_SYSTEMS")
    val buildingSystems: Long?=null,

    @SerialName("DEVICES")
    val devices: Long?=null,

    @SerialName("LAST_TIME")
    val lastTime: Long?=null,

    @SerialName("LAST_USED_DATETIME")
    val lastUsedDatetime: Long?=null,

    @SerialName("LICENSES")
    val licenses: Long?=null,

    @SerialName("LICENSES_ALLOCATED")
    val licensesAllocated: Long?=null,

    @SerialName("READERS")
    val readers: Long?=null,

    @SerialName("USERS")
    val users: Long?=null
)
