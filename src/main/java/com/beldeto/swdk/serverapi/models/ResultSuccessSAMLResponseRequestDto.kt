/*
 * Carries a result envelope of SAML response request rows, mapping upper-case JSON keys to
 * nullable properties that default to null when a key is absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties is typed Any and marked Contextual, so the Json instance needs a contextual
 * serializer registered for it; rows is an Array, so data-class equality compares it by reference.
 */
@Serializable
data class ResultSuccessSAMLResponseRequestDto (

        @SerialName("APP_EVENT"   ) val appEvent   : AppEventDto?= null,
        @SerialName("ERROR"       ) val error      : String? = null,
        @SerialName("ERROR_CODE"  ) val errorCode  : String? = null,
        @SerialName("MESSAGE"     ) val message    : String? = null,
        @Contextual
        @SerialName("PROPERTIES"  ) val properties : Any?    = null,
        @SerialName("ROWS"        ) val rows       : Array<SAMLResponseRequestDto>? = null,
        @SerialName("ROWS_COUNT"  ) val rowsCount  : Long?   = null,
        @SerialName("SUCCESS"     ) val success    : String? = null

)
