/*
 * Serializable model of a company's key, name and array of TCI value strings; every field is
 * optional and defaults to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because values is an Array, the generated equals and hashCode compare it by reference, not by
 * contents.
 */
@Serializable
data class TciValuesOfCompany(
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("VALUES")
    val values: Array<String>? = null,
)
