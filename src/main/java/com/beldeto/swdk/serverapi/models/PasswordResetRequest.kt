/*
 * Serializable request body holding an optional package name, sent under the key APP_PACKAGE_NAME.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PasswordResetRequest(
  @SerialName("APP_PACKAGE_NAME")
  val appPackageName: String? = null
)
