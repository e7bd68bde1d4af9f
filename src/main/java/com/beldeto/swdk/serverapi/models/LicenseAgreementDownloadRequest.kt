/*
 * Request body carrying an agreement string and two building keys under upper-case serial names;
 * every field is nullable and defaults to null, so omitted keys still decode.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LicenseAgreementDownloadRequest(
    @SerialName("AGREEMENT")
    val agreement: String? = null,
    @SerialName("BUILDING_ACCESS_KEY")
    val buildingAccessKey: Long? = null,
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null
)
