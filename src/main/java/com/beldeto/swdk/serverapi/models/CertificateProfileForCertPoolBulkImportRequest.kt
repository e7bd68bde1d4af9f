/*
 * Serializable request model whose properties map to upper-case JSON keys, with a nested enum for
 * the authority type.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts absent keys, and with default Json settings
 * those null defaults are left out when encoding.
 */
@Serializable
public data class CertificateProfileForCertPoolBulkImportRequest(
  @SerialName("AUTHORITY_TYPE")
  val authorityType: AuthorityType? = null,
  @SerialName("NAME")
  val name: String? = null,
  @SerialName("ALLOW_AUTO_RENEWAL")
  val allowAutoRenewal: Boolean? = null,
  @SerialName("BULK_IMPORT_ZIP")
  val bulkImportZip: String? = null,
  @SerialName("NOTIFICATION_SETTING")
  val notificationSetting: NotificationSettingRequestDto? = null,
  @SerialName("RENEWAL_BEFORE")
  val renewalBefore: Int? = null
) {
  @Serializable
  public enum class AuthorityType(
    public val `value`: String,
  ) {
    /**
     * SerialName sets the wire string, and value repeats it for code that needs the string without
     * a serializer.
     */
    @SerialName(value = "AMAZON_DEVICE_CERTIFICATE_SERVICE")
    AmazonDeviceCertificateService("AMAZON_DEVICE_CERTIFICATE_SERVICE"),
    @SerialName(value = "CERTIFICATE_POOL")
    CertificatePool("CERTIFICATE_POOL"),
    @SerialName(value = "INTERMEDIATE_ROOT_CA")
    IntermediateRootCa("INTERMEDIATE_ROOT_CA"),
  }
}
