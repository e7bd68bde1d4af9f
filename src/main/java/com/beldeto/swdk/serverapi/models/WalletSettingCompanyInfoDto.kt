/*
 * Carries a company key and name under upper-case serialized names; missing fields default to
 * null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletSettingCompanyInfoDto(

    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,

    @SerialName("NAME")
    val name: String? = null,

)
