/*
 * Wraps a ResultSuccessInstructionTemplate under key DATA beside a numeric TIME; either key may be
 * absent, leaving null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InstructionTemplateResultSuccessList(

    @SerialName("DATA")
    val data: ResultSuccessInstructionTemplate? = null,

    @SerialName("TIME")
    val time: Long? = null

)
