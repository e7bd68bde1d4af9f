/*
 * Carries an optional session identifier, serialized under the SESSION_ID key.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class SSOSessionRequest(
  @SerialName(value = "SESSION_ID") val sessionId: String? = null,
)
