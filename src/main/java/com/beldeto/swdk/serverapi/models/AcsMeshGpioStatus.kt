package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * GPIO source, state and type.
 */
@Serializable
data class AcsMeshGpioStatus (

    /* GPIO Source */
    @SerialName("SOURCE")
    val source: String? = null,

    /* GPIO State */
    @SerialName("STATE")
    val state: String? = null,

    /* GPIO Type */
    @SerialName("TYPE")
    val type: String? = null

)
