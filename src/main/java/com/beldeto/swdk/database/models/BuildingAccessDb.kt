/*
 * Holds one building access record as an immutable value, grouping access rules, card and Wiegand
 * data, signatures, usage and location details, license state and Apple wallet settings, and
 * renders it as a readable multi-line block.
 */
package com.beldeto.swdk.database.models

/**
 * As a data class it gets equals, hashCode, copy and componentN functions built from every
 * constructor property, so two instances are equal only when all fields match. Only id is
 * non-null; every other field may be null, and readers must handle null for each. Changing a field
 * with copy yields a new instance and leaves the original untouched.
 */
data class BuildingAccessDb(
    val id: String,
    val currentAccessRule: String?,
    val accessRules: String?,
    val activationDistance: Long?,
    val custom: String?,
    val buildingSystemID: Long?,
    val name: String?,
    val effectDate: Long?,
    val expiry: Long?,
    val cardBackSideUrl: String?,
    val cardURLDisplay: String?,
    val cardInfo: String?,
    val cardNumber: Long?,
    val cardSystemId: String?,
    val cardUrl: String?,
    val cardWiegand: String?,
    val certificateId: Long?,
    val lastUsed: Long?,
    val lastLocation: String?,
    val timestamp: Long?,
    val transmitTime: Int?,
    val customFieldApi: String?,
    val visible: Boolean?,
    val windowHelloCert: String?,
    val windowHelloCompatible: Boolean?,
    val sendLocation: Boolean?,
    val licenseAgreementStatus: String?,
    val licenseType: String?,
    val uidHex: String?,
    val userId: String?,
    val userPin: String?,
    val rawLFData: String?,
    val rawWiegandAlign: Int?,
    val rawLFDataWithManchester: String?,
    val rawWiegandData: String?,
    val cardVisualTemplateId: Long?,
    val isSupportPassDesign: Boolean?,
    val cardWiegandSignature: String?,
    val cardInfoSignature: String?,
    val relayLockWiegandSignature: String?,
    val customCardWiegand: String?,
    val lastUpdate: Long?,
    val proximity: String?,
    val appleAccessCardURL: String?,
    val enableAddToAppleAccessWallet: Boolean?,
    val enableAppleAccessStatusCacheTime: Long?,
    val isDefault: Boolean?,
    val disableAppleAccessAfterExporting: Boolean?
) {
  // Replaces the generated single-line toString with one line per property. trimMargin strips each
  // line's leading whitespace up to and including the '|' and drops the blank first and last
  // lines, so the result starts with "BuildingAccessDb [". Null fields print as the word null:
  // with id "a1" and name null the output contains "  id: a1" and "  name: null". A new property
  // appears here only if it is added to this template by hand.
  override fun toString(): String = """
  |BuildingAccessDb [
  |  id: $id
  |  currentAccessRule: $currentAccessRule
  |  accessRules: $accessRules
  |  activationDistance: $activationDistance
  |  custom: $custom
  |  buildingSystemID: $buildingSystemID
  |  name: $name
  |  effectDate: $effectDate
  |  expiry: $expiry
  |  cardBackSideUrl: $cardBackSideUrl
  |  cardURLDisplay: $cardURLDisplay
  |  cardInfo: $cardInfo
  |  cardNumber: $cardNumber
  |  cardSystemId: $cardSystemId
  |  cardUrl: $cardUrl
  |  cardWiegand: $cardWiegand
  |  certificateId: $certificateId
  |  lastUsed: $lastUsed
  |  lastLocation: $lastLocation
  |  timestamp: $timestamp
  |  transmitTime: $transmitTime
  |  customFieldApi: $customFieldApi
  |  visible: $visible
  |  windowHelloCert: $windowHelloCert
  |  windowHelloCompatible: $windowHelloCompatible
  |  sendLocation: $sendLocation
  |  licenseAgreementStatus: $licenseAgreementStatus
  |  licenseType: $licenseType
  |  uidHex: $uidHex
  |  userId: $userId
  |  userPin: $userPin
  |  rawLFData: $rawLFData
  |  rawWiegandAlign: $rawWiegandAlign
  |  rawLFDataWithManchester: $rawLFDataWithManchester
  |  rawWiegandData: $rawWiegandData
  |  cardVisualTemplateId: $cardVisualTemplateId
  |  isSupportPassDesign: $isSupportPassDesign
  |  cardWiegandSignature: $cardWiegandSignature
  |  cardInfoSignature: $cardInfoSignature
  |  relayLockWiegandSignature: $relayLockWiegandSignature
  |  customCardWiegand: $customCardWiegand
  |  lastUpdate: $lastUpdate
  |  proximity: $proximity
  |  appleAccessCardURL: $appleAccessCardURL
  |  enableAddToAppleAccessWallet: $enableAddToAppleAccessWallet
  |  enableAppleAccessStatusCacheTime: $enableAppleAccessStatusCacheTime
  |  isDefault: $isDefault
  |  disableAppleAccessAfterExporting: $disableAppleAccessAfterExporting
  |]
  """.trimMargin()
}
