/*
 * Holds a decoded record pairing a key, name and status with allocation, timestamp, deletion and
 * version fields, read and written through kotlinx.serialization.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key missing from the input decodes as null, and SerialName
 * maps the mixed upper-case and camelCase keys onto these property names.
 */
@Serializable
data class CompanyNameAndStatusEntityRes (

  @SerialName("COMPANY_KEY")
  val companyKey: Long?=null,

  @SerialName("NAME")
  val name: String?=null,

  @SerialName("STATUS")
  val status: String?=null,


  @SerialName("autoAllocateLicenses")
  val  autoallocatelicenses: Int?=null,

  @SerialName("createdDate")
  val createddate: Long?=null,

  @SerialName("deleted")
  val deleted:  TimestampRes?=null,

  @SerialName("modified")
  val  modified: Long?=null,

  @SerialName("modifier")
  val modifier: Long?=null,

  @SerialName("version")
  val version: Int?=null
)
