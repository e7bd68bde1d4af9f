/*
 * Holds one preview record for a virtual template: a non-null id, with every other field nullable,
 * and a toString that prints one field per line.
 */
package com.beldeto.swdk.database.models

data class VirtualTemplatePreviewInfoDb(
  val id: String,
  val avatarUrl: String?,
  val buildingSystemKey: Long?,
  val cardNumber: Long?,
  val deviceOrientation: String?,
  val expiry: Long?,
  val firstName: String?,
  val issuesDate: Long?,
  val lastName: String?,
  val userInfo: String?,
  val userInfo1: String?,
  val userInfo2: String?,
  val userInfo3: String?,
  val visualTemplateKey: Long?,
)
{
  /**
   * trimMargin strips everything up to each leading bar, so the output starts at the header. Null
   * fields print as the text null.
   */
  override fun toString(): String = """
  |VirtualTemplatePreviewInfoDb [
  |  id: $id
  |  avatarUrl: $avatarUrl
  |  buildingSystemKey: $buildingSystemKey
  |  cardNumber: $cardNumber
  |  deviceOrientation: $deviceOrientation
  |  expiry: $expiry
  |  firstName: $firstName
  |  issuesDate: $issuesDate
  |  lastName: $lastName
  |  userInfo: $userInfo
  |  userInfo1: $userInfo1
  |  userInfo2: $userInfo2
  |  userInfo3: $userInfo3
  |  visualTemplateKey: $visualTemplateKey
  |]
  """.trimMargin()}
