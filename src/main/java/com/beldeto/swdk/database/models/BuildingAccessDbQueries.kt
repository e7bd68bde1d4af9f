/*
 * Declares read, insert, delete and update operations for building access rows, each carrying 48
 * columns from id through disableAppleAccessAfterExporting. Reads come in pairs: a generic
 * overload passes every column to a caller's mapper in a fixed order, and a plain overload yields
 * BuildingAccessDb. Rows can be read or removed all at once, by id, or by buildingSystemID.
 * Extending Transacter lets callers run several calls inside one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface BuildingAccessDbQueries : Transacter {
  /**
   * Clears the whole table. If the inserts that refill it run in the same transaction, readers
   * never see the table empty in between.
   */
  fun removeAll()

  /**
   * The mapper receives all 48 columns positionally in this exact order. Many neighbours share a
   * type (userId and userPin are both String?), so a swapped lambda parameter still compiles and
   * silently misplaces values. Any column other than id may arrive as null.
   */
  fun <T : Any> selectAll(mapper: (
    id: String,
    currentAccessRule: String?,
    accessRules: String?,
    activationDistance: Long?,
    custom: String?,
    buildingSystemID: Long?,
    name: String?,
    effectDate: Long?,
    expiry: Long?,
    cardBackSideUrl: String?,
    cardURLDisplay: String?,
    cardInfo: String?,
    cardNumber: Long?,
    cardSystemId: String?,
    cardUrl: String?,
    cardWiegand: String?,
    certificateId: Long?,
    lastUsed: Long?,
    lastLocation: String?,
    timestamp: Long?,
    transmitTime: Int?,
    customFieldApi: String?,
    visible: Boolean?,
    windowHelloCert: String?,
    windowHelloCompatible: Boolean?,
    sendLocation: Boolean?,
    licenseAgreementStatus: String?,
    licenseType: String?,
    uidHex: String?,
    userId: String?,
    userPin: String?,
    rawLFData: String?,
    rawWiegandAlign: Int?,
    rawLFDataWithManchester: String?,
    rawWiegandData: String?,
    cardVisualTemplateId: Long?,
    isSupportPassDesign: Boolean?,
    cardWiegandSignature: String?,
    cardInfoSignature: String?,
    relayLockWiegandSignature: String?,
    customCardWiegand: String?,
    lastUpdate: Long?,
    proximity: String?,
    appleAccessCardURL: String?,
    enableAddToAppleAccessWallet: Boolean?,
    enableAppleAccessStatusCacheTime: Long?,
    isDefault: Boolean?,
    disableAppleAccessAfterExporting: Boolean?
  ) -> T): Query<T>

  /**
   * The Query runs only when executed, for example with executeAsList, which returns an empty list
   * for an empty table.
   */
  fun selectAll(): Query<BuildingAccessDb>

  fun removeById(id: String)

  /**
   * Uses the same 48-column mapper order as selectAll. With no matching id, executeAsOne throws,
   * while executeAsOneOrNull returns null.
   */
  fun <T : Any> selectById(id: String, mapper: (
    id: String,
    currentAccessRule: String?,
    accessRules: String?,
    activationDistance: Long?,
    custom: String?,
    buildingSystemID: Long?,
    name: String?,
    effectDate: Long?,
    expiry: Long?,
    cardBackSideUrl: String?,
    cardURLDisplay: String?,
    cardInfo: String?,
    cardNumber: Long?,
    cardSystemId: String?,
    cardUrl: String?,
    cardWiegand: String?,
    certificateId: Long?,
    lastUsed: Long?,
    lastLocation: String?,
    timestamp: Long?,
    transmitTime: Int?,
    customFieldApi: String?,
    visible: Boolean?,
    windowHelloCert: String?,
    windowHelloCompatible: Boolean?,
    sendLocation: Boolean?,
    licenseAgreementStatus: String?,
    licenseType: String?,
    uidHex: String?,
    userId: String?,
    userPin: String?,
    rawLFData: String?,
    rawWiegandAlign: Int?,
    rawLFDataWithManchester: String?,
    rawWiegandData: String?,
    cardVisualTemplateId: Long?,
    isSupportPassDesign: Boolean?,
    cardWiegandSignature: String?,
    cardInfoSignature: String?,
    relayLockWiegandSignature: String?,
    customCardWiegand: String?,
    lastUpdate: Long?,
    proximity: String?,
    appleAccessCardURL: String?,
    enableAddToAppleAccessWallet: Boolean?,
    enableAppleAccessStatusCacheTime: Long?,
    isDefault: Boolean?,
    disableAppleAccessAfterExporting: Boolean?
  ) -> T): Query<T>

  fun selectById(id: String): Query<BuildingAccessDb>

  /**
   * Takes a whole BuildingAccessDb. Of these methods, it is the only one that receives values for
   * custom, cardURLDisplay, licenseType, isDefault and disableAppleAccessAfterExporting.
   */
  fun insert(db: BuildingAccessDb)

  /**
   * Filters on buildingSystemID rather than id, so one call can clear every row of one building
   * system while rows of other systems stay.
   */
  fun removeAllByIdentitySystemId(buildingSystemID: Long?)

  fun <T : Any> selectByIdentitySystemId(buildingSystemID: Long?, mapper: (
    id: String,
    currentAccessRule: String?,
    accessRules: String?,
    activationDistance: Long?,
    custom: String?,
    buildingSystemID: Long?,
    name: String?,
    effectDate: Long?,
    expiry: Long?,
    cardBackSideUrl: String?,
    cardURLDisplay: String?,
    cardInfo: String?,
    cardNumber: Long?,
    cardSystemId: String?,
    cardUrl: String?,
    cardWiegand: String?,
    certificateId: Long?,
    lastUsed: Long?,
    lastLocation: String?,
    timestamp: Long?,
    transmitTime: Int?,
    customFieldApi: String?,
    visible: Boolean?,
    windowHelloCert: String?,
    windowHelloCompatible: Boolean?,
    sendLocation: Boolean?,
    licenseAgreementStatus: String?,
    licenseType: String?,
    uidHex: String?,
    userId: String?,
    userPin: String?,
    rawLFData: String?,
    rawWiegandAlign: Int?,
    rawLFDataWithManchester: String?,
    rawWiegandData: String?,
    cardVisualTemplateId: Long?,
    isSupportPassDesign: Boolean?,
    cardWiegandSignature: String?,
    cardInfoSignature: String?,
    relayLockWiegandSignature: String?,
    customCardWiegand: String?,
    lastUpdate: Long?,
    proximity: String?,
    appleAccessCardURL: String?,
    enableAddToAppleAccessWallet: Boolean?,
    enableAppleAccessStatusCacheTime: Long?,
    isDefault: Boolean?,
    disableAppleAccessAfterExporting: Boolean?
  ) -> T): Query<T>

  fun selectByIdentitySystemId(buildingSystemID: Long?): Query<BuildingAccessDb>

  /**
   * Takes 42 column values followed by id. custom, cardURLDisplay, licenseType, isDefault and
   * disableAppleAccessAfterExporting have no parameter here, so no new value for them can be
   * passed through this call. Because those five are skipped, positions differ from the mapper's
   * order: cardInfo is the ninth argument here but the twelfth mapper argument.
   */
  fun update(
    currentAccessRule: String?,
    accessRules: String?,
    activationDistance: Long?,
    buildingSystemID: Long?,
    name: String?,
    effectDate: Long?,
    expiry: Long?,
    cardBackSideUrl: String?,
    cardInfo: String?,
    cardNumber: Long?,
    cardSystemId: String?,
    cardUrl: String?,
    cardWiegand: String?,
    certificateId: Long?,
    lastUsed: Long?,
    lastLocation: String?,
    timestamp: Long?,
    transmitTime: Int?,
    customFieldApi: String?,
    visible: Boolean?,
    windowHelloCert: String?,
    windowHelloCompatible: Boolean?,
    sendLocation: Boolean?,
    licenseAgreementStatus: String?,
    uidHex: String?,
    userId: String?,
    userPin: String?,
    rawLFData: String?,
    rawWiegandAlign: Int?,
    rawLFDataWithManchester: String?,
    rawWiegandData: String?,
    cardVisualTemplateId: Long?,
    isSupportPassDesign: Boolean?,
    cardWiegandSignature: String?,
    cardInfoSignature: String?,
    relayLockWiegandSignature: String?,
    customCardWiegand: String?,
    lastUpdate: Long?,
    proximity: String?,
    appleAccessCardURL: String?,
    enableAddToAppleAccessWallet: Boolean?,
    enableAppleAccessStatusCacheTime: Long?,
    id: String
  )
}
