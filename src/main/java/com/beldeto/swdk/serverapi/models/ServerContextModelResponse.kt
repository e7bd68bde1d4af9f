/*
 * Holds a server context payload decoded with kotlinx.serialization, mapping upper-case JSON keys
 * to Kotlin properties and a nested identity-mode enum.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so an absent key decodes as null; TIMEZONES is
 * untyped and needs a contextual serializer for Any registered in the format's module.
 */
@Serializable
data class ServerContextModelResponse(
  @SerialName("ALLOW_DELETE_TRUSTED_DEVICE")
  val allowDeleteTrustedDevice: Boolean? = null,
  @SerialName("APPLE_ACCESS_SUPPORT")
  val appleAccessSupport: Boolean? = null,
  @SerialName("SENSOR_PROFILE_KEY")
  val sensorProfileKey: Array<Long>? = null,
  @SerialName("SERVICE_VERSION")
  val serviceVersion: String? = null,
  @SerialName("STF_V2_DOWNLOADING_SUPPORT")
  val stfV2DownloadingSupport: Boolean? = null,
  @SerialName("SUN_APP_CONFIG")
  val sunAppConfig: String? = null,
  @SerialName("SUN_APP_URL")
  val sunAppUrl: String? = null,
  @SerialName("TIMEZONES")
  @Contextual
  val timezones: Any? = null,
  @SerialName("UNIVERSAL_CARD_SYSTEM_KEY")
  val universalCardSystemKey: Long? = null,
  @SerialName("UNIVERSAL_IDENTITY")
  val universalIdentity: UniversalIdentity? = null,
  @SerialName("UNIVERSAL_IDENTITY_SYSTEM_KEY")
  val universalIdentitySystemKey: Long? = null,
  @SerialName("UNIVERSAL_ORGANIZATION_KEY")
  val universalOrganizationKey: Long? = null,
  @SerialName("UNIVERSAL_ORGANIZATION_NAME")
  val universalOrganizationName: String? = null,
  @SerialName("UNIVERSAL_SUPPORT")
  val universalSupport: Boolean? = null,
) {
  /**
   * Wire values come from SerialName, not the value property; under default Json settings, any
   * other string fails decoding.
   */
  @Serializable
  enum class UniversalIdentity(val `value`: String) {
    @SerialName("DISABLED")
    Disabled("DISABLED"),
    @SerialName("HIDE")
    Hide("HIDE"),
    @SerialName("SHOW")
    Show("SHOW"),
  }
}
