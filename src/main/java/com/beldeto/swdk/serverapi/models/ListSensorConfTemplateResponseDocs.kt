/*
 * Pairs a sensor conf template result list with a Long time under the JSON keys DATA and TIME;
 * both default to null when the key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListSensorConfTemplateResponseDocs(

    @SerialName(value = "DATA")
    val data: ResultListSuccessDTOSensorConfTemplateResponse? = null,

    @SerialName(value = "TIME")
    val time: Long? = null

)
