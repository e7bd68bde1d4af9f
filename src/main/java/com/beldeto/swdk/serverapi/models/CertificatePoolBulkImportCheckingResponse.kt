/*
 * Holds the result of checking a bulk certificate pool import, decoded by kotlinx.serialization
 * from JSON whose upper-case keys map to counts of duplicated, expired, password-failed and
 * processed certificates, plus one entry per certificate.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so any absent key still decodes and callers must treat null
 * apart from zero; the generated equals compares certsProcessInfo by array reference, not
 * contents.
 */
@Serializable
data class CertificatePoolBulkImportCheckingResponse (

  @SerialName(value = "CERTS_DUPLICATED")
  val certsDuplicated: kotlin.Int? = null,

  @SerialName(value = "CERTS_EXPIRED")
  val certsExpired: kotlin.Int? = null,

  @SerialName(value = "CERTS_FAILED_PWD")
  val certsFailedPwd: kotlin.Int? = null,

  @SerialName(value = "CERTS_PROCESS_INFO")
  val certsProcessInfo: kotlin.Array<CertificatePoolBulkImportDto>? = null,

  @SerialName(value = "CERTS_TOTAL_PROCESS")
  val certsTotalProcess: kotlin.Int? = null,

  @SerialName(value = "CERTS_TOTAL_PROCESS_FAIL")
  val certsTotalProcessFail: kotlin.Int? = null,

  @SerialName(value = "CERTS_TOTAL_PROCESS_SUCCESS")
  val certsTotalProcessSuccess: kotlin.Int? = null

)
