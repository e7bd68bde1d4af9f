/*
 * Carries a company's key, name and status, decoded from the upper-case JSON field names.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null when its key is missing.
 */
@Serializable
data class CompanyNameAndStatusResponse(

    @SerialName("COMPANY_KEY")
    val companyKey : Long? = null,

    @SerialName("NAME")
    val name : String? = null,

    @SerialName("STATUS")
    val status : String? = null

)
