/*
 * Decodes the A_E_S_KEY string and numeric COMPANY_KEY with kotlinx.serialization; each stays null
 * when the JSON omits it.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SelfEnrollmentCheckingResponse(
    @SerialName("A_E_S_KEY")
    val aESKey: String? = null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null
)
