/*
 * Pairs a PwPolicyResponse with a TIME value under the uppercase keys DATA and TIME, and a missing
 * key decodes to null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class APIResponsePwPolicyResponse(@SerialName("DATA") val data: PwPolicyResponse? = null,
                                       @SerialName("TIME") val time: Long? = null)
