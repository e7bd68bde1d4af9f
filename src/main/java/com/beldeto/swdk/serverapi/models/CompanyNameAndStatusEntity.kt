/*
 * Holds a company's key, name, status, license auto-allocation flag and record metadata, decoded
 * from or encoded to serialized data by kotlinx.serialization.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CompanyNameAndStatusEntity(

    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,

    @SerialName("NAME")
    val name: String? = null,

    @SerialName("STATUS")
    val status: String? = null,

    @SerialName("autoAllocateLicenses")
    val autoallocatelicenses: Int? = null,

    @SerialName("createdDate")
    val createddate: Long? = null,

    val deleted: Long? = null,

    val modified: Long? = null,

    val modifier: Long? = null,

    val version: Int? = null
)
