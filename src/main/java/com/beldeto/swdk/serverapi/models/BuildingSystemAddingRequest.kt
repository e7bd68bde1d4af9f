/*
 * Describes a request for adding a building system, encoded and decoded with
 * kotlinx.serialization, where each property maps to an upper-snake-case JSON key via @SerialName.
 * Every property is nullable and defaults to null, so callers set only the fields they need. With
 * a default Json configuration, properties left at null are omitted from the encoded output. Two
 * nested enums restrict the relay trigger and virtual credential values.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because sdkConfig is an Array, the generated equals and hashCode compare it by reference, not by
 * its elements.
 */
@Serializable
data class BuildingSystemAddingRequest(

  @SerialName("ACCESS_EXPIRED_DELETE_AFTER")
  val accessExpiredDeleteAfter: Long? = null,

  @SerialName("ACCESS_PIN_RULES")
  val accessPinRules: BuildingSystemAccessPinRulesModel? = null,

  @SerialName("ACTIVATION_DISTANCE")
  val activationDistance: Int? = null,

  @SerialName("ALLOW_REQUEST_ACCESS")
  val allowRequestAccess: String? = null,

  @SerialName("CERTIFICATES_KEY")
  val certificatesKey: Long? = null,

  @SerialName("COMPANY_KEY")
  val companyKey: Long? = null,

  @SerialName("CUSTOM")
  val custom: BuildingSystemCustomModel? = null,

  @SerialName("DESCRIPTION")
  val description: String? = null,

  @SerialName("DOMAIN")
  val domain: String? = null,

  @SerialName("GUEST_ACCESS_T_T_L")
  val guestAccessTTL: Long? = null,

  @SerialName("IDENTITY_SYSTEM_TYPE")
  val identitySystemType: String? = null,

  @SerialName("LICENSE_AGREEMENT")
  val licenseAgreement: BuildingSystemLicenseAgreementModel? = null,

  @SerialName("ON_BOARDING_EMAIL")
  val onBoardingEmail: String? = null,

  @SerialName("ON_BOARDING_EMAIL_SUBJECT")
  val onBoardingEmailSubject: String? = null,

  @SerialName("ON_BOARDING_SMS")
  val onBoardingSms: String? = null,

  @SerialName("PARENT_KEY")
  val parentKey: Long? = null,

  @SerialName("PRIMARY_CONTACT_KEY")
  val primaryContactKey: Long? = null,

  @SerialName("PROVIDE_ACCESS_KEY")
  val provideAccessKey: Long? = null,

  @SerialName("RELAY_LOCK_TRIGGER")
  val relayLockTrigger: RelayLockTrigger? = null,

  @SerialName("SDK_CONFIG")
  val sdkConfig: Array<SWDKConfigurationEntityReq>? = null,

  @SerialName("SECONDARY_CONTACT_KEY")
  val secondaryContactKey: Long? = null,

  @SerialName("SUPPORT_VIRTUAL_CREDENTIAL")
  val supportVirtualCredential: SupportVirtualCredential? = null,

  @SerialName("TYPE")
  val type: String? = null,

  @SerialName("VAS_CONFIGURATION")
  val vasConfiguration: VasConfigurationDto? = null
) {
  // The wire form comes from each @SerialName, so renaming a Kotlin constant leaves the JSON
  // unchanged; for example, Relay1s encodes as "Relay_1s". The value property repeats that string
  // for use outside serialization.
  @Serializable
  enum class RelayLockTrigger(val value: String) {
    @SerialName("None")
    None(value = "None"),
    @SerialName("Relay_1s")
    Relay1s(value = "Relay_1s"),
    @SerialName("Relay_3s")
    Relay3s(value = "Relay_3s"),
    @SerialName("Relay_Toggle")
    RelayToggle(value = "Relay_Toggle")
  }
  // Encodes the flag as the string "F" or "T", not as a JSON boolean.
  @Serializable
  enum class SupportVirtualCredential(val value: String) {
    @SerialName("F")
    F(value = "F"),
    @SerialName("T")
    T(value = "T")
  }
}
