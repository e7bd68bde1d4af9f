/*
 * Reads and writes rows of the BuildingAccessDb table through a SqlDriver, turning each 48-column
 * row into a BuildingAccessDb value or into any type a caller's mapper builds. Each of the three
 * select methods comes in two forms: one takes a mapper over all columns and builds a Query, and
 * the other passes a mapper that calls the BuildingAccessDb constructor. Live queries register
 * their listeners in the three copy-on-write lists held here, and every insert, update and delete
 * then calls notifyQueries with all three lists so those queries are told to re-run. Booleans are
 * stored as 0/1 integers and Int fields as Long, and both are converted when binding and again
 * when reading.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.BuildingAccessDb
import com.beldeto.swdk.database.models.BuildingAccessDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Implements the table's query interface on top of TransacterImpl, which supplies transactions and
 * notifyQueries; the database reference is used only to reach the listener lists when notifying.
 */
internal class BuildingAccessDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), BuildingAccessDbQueries {
  /**
   * Listeners of live selectById queries; SelectByIdQuery hands this list to Query, so each query
   * adds and removes itself here.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Listeners of selectAll queries, passed to the Query factory in the mapper form of selectAll;
   * copy-on-write lets a notification walk the list while a listener adds or removes itself.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Listeners of selectByIdentitySystemId queries; like the other two lists, it is notified after
   * every write method here, whichever rows the write touched.
   */
  internal val selectByIdentitySystemId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Convenience form that maps each row straight into BuildingAccessDb by handing every column, in
   * table order, to its constructor.
   */
  public override fun selectAll(): Query<BuildingAccessDb> = selectAll { id, currentAccessRule,
      accessRules, activationDistance, custom, buildingSystemID, name, effectDate, expiry,
      cardBackSideUrl, cardURLDisplay, cardInfo, cardNumber, cardSystemId, cardUrl, cardWiegand,
      certificateId, lastUsed, lastLocation, timestamp, transmitTime, customFieldApi, visible,
      windowHelloCert, windowHelloCompatible, sendLocation, licenseAgreementStatus, licenseType,
      uidHex, userId, userPin, rawLFData, rawWiegandAlign, rawLFDataWithManchester, rawWiegandData,
      cardVisualTemplateId, isSupportPassDesign, cardWiegandSignature, cardInfoSignature,
      relayLockWiegandSignature, customCardWiegand, lastUpdate, proximity, appleAccessCardURL,
      enableAddToAppleAccessWallet, enableAppleAccessStatusCacheTime, isDefault,
      disableAppleAccessAfterExporting ->
    BuildingAccessDb(
      id,
      currentAccessRule,
      accessRules,
      activationDistance,
      custom,
      buildingSystemID,
      name,
      effectDate,
      expiry,
      cardBackSideUrl,
      cardURLDisplay,
      cardInfo,
      cardNumber,
      cardSystemId,
      cardUrl,
      cardWiegand,
      certificateId,
      lastUsed,
      lastLocation,
      timestamp,
      transmitTime,
      customFieldApi,
      visible,
      windowHelloCert,
      windowHelloCompatible,
      sendLocation,
      licenseAgreementStatus,
      licenseType,
      uidHex,
      userId,
      userPin,
      rawLFData,
      rawWiegandAlign,
      rawLFDataWithManchester,
      rawWiegandData,
      cardVisualTemplateId,
      isSupportPassDesign,
      cardWiegandSignature,
      cardInfoSignature,
      relayLockWiegandSignature,
      customCardWiegand,
      lastUpdate,
      proximity,
      appleAccessCardURL,
      enableAddToAppleAccessWallet,
      enableAppleAccessStatusCacheTime,
      isDefault,
      disableAppleAccessAfterExporting
    )
  }

  /**
   * Builds a query over every row with no WHERE clause, so no Query subclass is needed. Each
   * execution reads columns by position 0 to 47, so the mapper's parameter order must match the
   * column order SELECT * returns. Column 0 is read with !!, so a row whose id is NULL throws
   * NullPointerException while mapping. Boolean columns read true only for exactly 1: 0, 2 or -1
   * all read false, and NULL stays null. Int columns go through Long.toInt, which keeps the low 32
   * bits, so a stored 4294967297 reads back as 1.
   */
  public override fun <T : Any> selectAll(mapper: (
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
  ) -> T): Query<T> = Query(301038033, selectAll, driver, "BuildingAccessDb.sq", "selectAll",
      "SELECT * FROM BuildingAccessDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3)?.let { it },
      cursor.getString(4),
      cursor.getLong(5)?.let { it },
      cursor.getString(6),
      cursor.getLong(7)?.let { it },
      cursor.getLong(8)?.let { it },
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getLong(12)?.let { it },
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getLong(16)?.let { it },
      cursor.getLong(17)?.let { it },
      cursor.getString(18),
      cursor.getLong(19)?.let { it },
      cursor.getLong(20)?.toInt(),
      cursor.getString(21),
      cursor.getLong(22)?.let { it == 1L },
      cursor.getString(23),
      cursor.getLong(24)?.let { it == 1L },
      cursor.getLong(25)?.let { it == 1L },
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getString(29),
      cursor.getString(30),
      cursor.getString(31),
      cursor.getLong(32)?.toInt(),
      cursor.getString(33),
      cursor.getString(34),
      cursor.getLong(35)?.let { it },
      cursor.getLong(36)?.let { it == 1L },
      cursor.getString(37),
      cursor.getString(38),
      cursor.getString(39),
      cursor.getString(40),
      cursor.getLong(41)?.let { it },
      cursor.getString(42),
      cursor.getString(43),
      cursor.getLong(44)?.let { it == 1L },
      cursor.getLong(45)?.let { it },
      cursor.getLong(46)?.let { it == 1L },
      cursor.getLong(47)?.let { it == 1L }
    )
  }

  /**
   * Same row-to-BuildingAccessDb mapping as selectAll; the row's id arrives as id_ because the
   * outer parameter id is already in scope.
   */
  public override fun selectById(id: String): Query<BuildingAccessDb> = selectById(id) { id_,
      currentAccessRule, accessRules, activationDistance, custom, buildingSystemID, name,
      effectDate, expiry, cardBackSideUrl, cardURLDisplay, cardInfo, cardNumber, cardSystemId,
      cardUrl, cardWiegand, certificateId, lastUsed, lastLocation, timestamp, transmitTime,
      customFieldApi, visible, windowHelloCert, windowHelloCompatible, sendLocation,
      licenseAgreementStatus, licenseType, uidHex, userId, userPin, rawLFData, rawWiegandAlign,
      rawLFDataWithManchester, rawWiegandData, cardVisualTemplateId, isSupportPassDesign,
      cardWiegandSignature, cardInfoSignature, relayLockWiegandSignature, customCardWiegand,
      lastUpdate, proximity, appleAccessCardURL, enableAddToAppleAccessWallet,
      enableAppleAccessStatusCacheTime, isDefault, disableAppleAccessAfterExporting ->
    BuildingAccessDb(
      id_,
      currentAccessRule,
      accessRules,
      activationDistance,
      custom,
      buildingSystemID,
      name,
      effectDate,
      expiry,
      cardBackSideUrl,
      cardURLDisplay,
      cardInfo,
      cardNumber,
      cardSystemId,
      cardUrl,
      cardWiegand,
      certificateId,
      lastUsed,
      lastLocation,
      timestamp,
      transmitTime,
      customFieldApi,
      visible,
      windowHelloCert,
      windowHelloCompatible,
      sendLocation,
      licenseAgreementStatus,
      licenseType,
      uidHex,
      userId,
      userPin,
      rawLFData,
      rawWiegandAlign,
      rawLFDataWithManchester,
      rawWiegandData,
      cardVisualTemplateId,
      isSupportPassDesign,
      cardWiegandSignature,
      cardInfoSignature,
      relayLockWiegandSignature,
      customCardWiegand,
      lastUpdate,
      proximity,
      appleAccessCardURL,
      enableAddToAppleAccessWallet,
      enableAppleAccessStatusCacheTime,
      isDefault,
      disableAppleAccessAfterExporting
    )
  }

  /**
   * Wraps the lookup in SelectByIdQuery, which keeps the id so every re-execution after a change
   * notification filters by the same value. Columns are read by position exactly as in selectAll,
   * with the same id, Boolean and Int rules. An id that matches no row gives a cursor with no
   * rows.
   */
  public override fun <T : Any> selectById(id: String, mapper: (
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
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3)?.let { it },
      cursor.getString(4),
      cursor.getLong(5)?.let { it },
      cursor.getString(6),
      cursor.getLong(7)?.let { it },
      cursor.getLong(8)?.let { it },
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getLong(12)?.let { it },
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getLong(16)?.let { it },
      cursor.getLong(17)?.let { it },
      cursor.getString(18),
      cursor.getLong(19)?.let { it },
      cursor.getLong(20)?.toInt(),
      cursor.getString(21),
      cursor.getLong(22)?.let { it == 1L },
      cursor.getString(23),
      cursor.getLong(24)?.let { it == 1L },
      cursor.getLong(25)?.let { it == 1L },
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getString(29),
      cursor.getString(30),
      cursor.getString(31),
      cursor.getLong(32)?.toInt(),
      cursor.getString(33),
      cursor.getString(34),
      cursor.getLong(35)?.let { it },
      cursor.getLong(36)?.let { it == 1L },
      cursor.getString(37),
      cursor.getString(38),
      cursor.getString(39),
      cursor.getString(40),
      cursor.getLong(41)?.let { it },
      cursor.getString(42),
      cursor.getString(43),
      cursor.getLong(44)?.let { it == 1L },
      cursor.getLong(45)?.let { it },
      cursor.getLong(46)?.let { it == 1L },
      cursor.getLong(47)?.let { it == 1L }
    )
  }

  /**
   * Maps rows into BuildingAccessDb; the row's column arrives as buildingSystemID_ so it does not
   * shadow the filter argument of the same name.
   */
  public override fun selectByIdentitySystemId(buildingSystemID: Long?): Query<BuildingAccessDb> =
      selectByIdentitySystemId(buildingSystemID) { id, currentAccessRule, accessRules,
      activationDistance, custom, buildingSystemID_, name, effectDate, expiry, cardBackSideUrl,
      cardURLDisplay, cardInfo, cardNumber, cardSystemId, cardUrl, cardWiegand, certificateId,
      lastUsed, lastLocation, timestamp, transmitTime, customFieldApi, visible, windowHelloCert,
      windowHelloCompatible, sendLocation, licenseAgreementStatus, licenseType, uidHex, userId,
      userPin, rawLFData, rawWiegandAlign, rawLFDataWithManchester, rawWiegandData,
      cardVisualTemplateId, isSupportPassDesign, cardWiegandSignature, cardInfoSignature,
      relayLockWiegandSignature, customCardWiegand, lastUpdate, proximity, appleAccessCardURL,
      enableAddToAppleAccessWallet, enableAppleAccessStatusCacheTime, isDefault,
      disableAppleAccessAfterExporting ->
    BuildingAccessDb(
      id,
      currentAccessRule,
      accessRules,
      activationDistance,
      custom,
      buildingSystemID_,
      name,
      effectDate,
      expiry,
      cardBackSideUrl,
      cardURLDisplay,
      cardInfo,
      cardNumber,
      cardSystemId,
      cardUrl,
      cardWiegand,
      certificateId,
      lastUsed,
      lastLocation,
      timestamp,
      transmitTime,
      customFieldApi,
      visible,
      windowHelloCert,
      windowHelloCompatible,
      sendLocation,
      licenseAgreementStatus,
      licenseType,
      uidHex,
      userId,
      userPin,
      rawLFData,
      rawWiegandAlign,
      rawLFDataWithManchester,
      rawWiegandData,
      cardVisualTemplateId,
      isSupportPassDesign,
      cardWiegandSignature,
      cardInfoSignature,
      relayLockWiegandSignature,
      customCardWiegand,
      lastUpdate,
      proximity,
      appleAccessCardURL,
      enableAddToAppleAccessWallet,
      enableAppleAccessStatusCacheTime,
      isDefault,
      disableAppleAccessAfterExporting
    )
  }

  /**
   * Wraps the filter in SelectByIdentitySystemIdQuery, where a null argument selects the rows
   * whose buildingSystemID is NULL. Columns are read by position exactly as in selectAll.
   */
  public override fun <T : Any> selectByIdentitySystemId(buildingSystemID: Long?, mapper: (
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
  ) -> T): Query<T> = SelectByIdentitySystemIdQuery(buildingSystemID) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getLong(3)?.let { it },
      cursor.getString(4),
      cursor.getLong(5)?.let { it },
      cursor.getString(6),
      cursor.getLong(7)?.let { it },
      cursor.getLong(8)?.let { it },
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getLong(12)?.let { it },
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getLong(16)?.let { it },
      cursor.getLong(17)?.let { it },
      cursor.getString(18),
      cursor.getLong(19)?.let { it },
      cursor.getLong(20)?.toInt(),
      cursor.getString(21),
      cursor.getLong(22)?.let { it == 1L },
      cursor.getString(23),
      cursor.getLong(24)?.let { it == 1L },
      cursor.getLong(25)?.let { it == 1L },
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getString(29),
      cursor.getString(30),
      cursor.getString(31),
      cursor.getLong(32)?.toInt(),
      cursor.getString(33),
      cursor.getString(34),
      cursor.getLong(35)?.let { it },
      cursor.getLong(36)?.let { it == 1L },
      cursor.getString(37),
      cursor.getString(38),
      cursor.getString(39),
      cursor.getString(40),
      cursor.getLong(41)?.let { it },
      cursor.getString(42),
      cursor.getString(43),
      cursor.getLong(44)?.let { it == 1L },
      cursor.getLong(45)?.let { it },
      cursor.getLong(46)?.let { it == 1L },
      cursor.getLong(47)?.let { it == 1L }
    )
  }

  /**
   * Writes all 48 columns, so every field of db is stored, nulls included.
   */
  public override fun insert(db: BuildingAccessDb) {
    // With no column list, the VALUES placeholders fill columns in table order, so bind index n
    // must hold column n; 48 is the number of parameters bound. OR REPLACE means that when the new
    // row collides with an existing one on a uniqueness constraint, SQLite deletes the old row and
    // inserts this one instead of failing.
    driver.execute(1400665965, """
        |INSERT OR REPLACE INTO BuildingAccessDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 48) {
          // Bind indices start at 1, so index 1 is the id column that the mappers read at cursor
          // position 0; every later field sits one higher here than in the mappers.
          bindString(1, db.id)
          bindString(2, db.currentAccessRule)
          bindString(3, db.accessRules)
          // bindLong and bindString accept null and bind SQL NULL, which the mappers read back as
          // null.
          bindLong(4, db.activationDistance)
          bindString(5, db.custom)
          bindLong(6, db.buildingSystemID)
          bindString(7, db.name)
          bindLong(8, db.effectDate)
          bindLong(9, db.expiry)
          bindString(10, db.cardBackSideUrl)
          bindString(11, db.cardURLDisplay)
          bindString(12, db.cardInfo)
          bindLong(13, db.cardNumber)
          bindString(14, db.cardSystemId)
          bindString(15, db.cardUrl)
          bindString(16, db.cardWiegand)
          bindLong(17, db.certificateId)
          bindLong(18, db.lastUsed)
          bindString(19, db.lastLocation)
          bindLong(20, db.timestamp)
          // Int fields widen to Long for storage, and null stays NULL; the mappers narrow them
          // again with toInt.
          bindLong(21, db.transmitTime?.toLong())
          bindString(22, db.customFieldApi)
          // Booleans are stored as 1 or 0 and null as NULL, so a row written here reads back as
          // true, false or null exactly as given.
          bindLong(23, db.visible?.let { if (it) 1L else 0L })
          bindString(24, db.windowHelloCert)
          bindLong(25, db.windowHelloCompatible?.let { if (it) 1L else 0L })
          bindLong(26, db.sendLocation?.let { if (it) 1L else 0L })
          bindString(27, db.licenseAgreementStatus)
          bindString(28, db.licenseType)
          bindString(29, db.uidHex)
          bindString(30, db.userId)
          bindString(31, db.userPin)
          bindString(32, db.rawLFData)
          // Same Int-to-Long widening as transmitTime; the mappers read this column back at
          // position 32.
          bindLong(33, db.rawWiegandAlign?.toLong())
          bindString(34, db.rawLFDataWithManchester)
          bindString(35, db.rawWiegandData)
          bindLong(36, db.cardVisualTemplateId)
          bindLong(37, db.isSupportPassDesign?.let { if (it) 1L else 0L })
          bindString(38, db.cardWiegandSignature)
          bindString(39, db.cardInfoSignature)
          bindString(40, db.relayLockWiegandSignature)
          bindString(41, db.customCardWiegand)
          bindLong(42, db.lastUpdate)
          bindString(43, db.proximity)
          bindString(44, db.appleAccessCardURL)
          bindLong(45, db.enableAddToAppleAccessWallet?.let { if (it) 1L else 0L })
          bindLong(46, db.enableAppleAccessStatusCacheTime)
          bindLong(47, db.isDefault?.let { if (it) 1L else 0L })
          // Index 48 is the last placeholder and matches the parameter count passed to execute.
          bindLong(48, db.disableAppleAccessAfterExporting?.let { if (it) 1L else 0L })
        }
    // Passes the three listener lists lazily inside a lambda. Outside a transaction TransacterImpl
    // runs it at once; inside one it queues it once per identifier until commit, so ten inserts in
    // one transaction send each live query a single notification.
    notifyQueries(1400665965, {database.buildingAccessDbQueries.selectAll +
        database.buildingAccessDbQueries.selectById +
        database.buildingAccessDbQueries.selectByIdentitySystemId})
  }

  /**
   * Overwrites 42 columns of the rows with the given id; custom, cardURLDisplay, licenseType,
   * isDefault and disableAppleAccessAfterExporting are not in the SET list and keep their stored
   * values. A null argument writes NULL instead of leaving the column alone, so callers must pass
   * the current value of any field they mean to keep.
   */
  public override fun update(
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
  ) {
    // Bind indices follow the SET list order, not the table order; for example cardInfo is index 9
    // here but column 12 in insert. When no row has the id, nothing changes and no error is
    // raised, yet listeners are still notified.
    driver.execute(1745612157, """
        |UPDATE BuildingAccessDb
        |SET currentAccessRule = ?,
        |    accessRules = ?,
        |    activationDistance = ?,
        |    buildingSystemID = ?,
        |    name = ?,
        |    effectDate = ?,
        |    expiry = ?,
        |    cardBackSideUrl = ?,
        |    cardInfo = ?,
        |    cardNumber = ?,
        |    cardSystemId = ?,
        |    cardUrl = ?,
        |    cardWiegand = ?,
        |    certificateId = ?,
        |    lastUsed = ?,
        |    lastLocation = ?,
        |    timestamp = ?,
        |    transmitTime = ?,
        |    customFieldApi = ?,
        |    visible = ?,
        |    windowHelloCert = ?,
        |    windowHelloCompatible = ?,
        |    sendLocation = ?,
        |    licenseAgreementStatus = ?,
        |    uidHex = ?,
        |    userId = ?,
        |    userPin = ?,
        |    rawLFData = ?,
        |    rawWiegandAlign = ?,
        |    rawLFDataWithManchester = ?,
        |    rawWiegandData = ?,
        |    cardVisualTemplateId = ?,
        |    isSupportPassDesign = ?,
        |    cardWiegandSignature = ?,
        |    cardInfoSignature = ?,
        |    relayLockWiegandSignature = ?,
        |    customCardWiegand = ?,
        |    lastUpdate = ?,
        |    proximity = ?,
        |    appleAccessCardURL = ?,
        |    enableAddToAppleAccessWallet = ?,
        |    enableAppleAccessStatusCacheTime = ?
        |WHERE id = ?
        """.trimMargin(), 43) {
          bindString(1, currentAccessRule)
          bindString(2, accessRules)
          bindLong(3, activationDistance)
          bindLong(4, buildingSystemID)
          bindString(5, name)
          bindLong(6, effectDate)
          bindLong(7, expiry)
          bindString(8, cardBackSideUrl)
          bindString(9, cardInfo)
          bindLong(10, cardNumber)
          bindString(11, cardSystemId)
          bindString(12, cardUrl)
          bindString(13, cardWiegand)
          bindLong(14, certificateId)
          bindLong(15, lastUsed)
          bindString(16, lastLocation)
          bindLong(17, timestamp)
          // Widened to Long as in insert, so both writes store the same representation.
          bindLong(18, transmitTime?.toLong())
          bindString(19, customFieldApi)
          // Same 1/0/NULL Boolean encoding as insert, so rows written by either method read back
          // the same way.
          bindLong(20, visible?.let { if (it) 1L else 0L })
          bindString(21, windowHelloCert)
          bindLong(22, windowHelloCompatible?.let { if (it) 1L else 0L })
          bindLong(23, sendLocation?.let { if (it) 1L else 0L })
          bindString(24, licenseAgreementStatus)
          bindString(25, uidHex)
          bindString(26, userId)
          bindString(27, userPin)
          bindString(28, rawLFData)
          bindLong(29, rawWiegandAlign?.toLong())
          bindString(30, rawLFDataWithManchester)
          bindString(31, rawWiegandData)
          bindLong(32, cardVisualTemplateId)
          bindLong(33, isSupportPassDesign?.let { if (it) 1L else 0L })
          bindString(34, cardWiegandSignature)
          bindString(35, cardInfoSignature)
          bindString(36, relayLockWiegandSignature)
          bindString(37, customCardWiegand)
          bindLong(38, lastUpdate)
          bindString(39, proximity)
          bindString(40, appleAccessCardURL)
          bindLong(41, enableAddToAppleAccessWallet?.let { if (it) 1L else 0L })
          bindLong(42, enableAppleAccessStatusCacheTime)
          // id is bound last because its placeholder belongs to the WHERE clause, after all 42 SET
          // values.
          bindString(43, id)
        }
    // Notifies all three lists however many rows matched, including none.
    notifyQueries(1745612157, {database.buildingAccessDbQueries.selectAll +
        database.buildingAccessDbQueries.selectById +
        database.buildingAccessDbQueries.selectByIdentitySystemId})
  }

  /**
   * Deletes the rows whose id equals the argument; no matching row is not an error.
   */
  public override fun removeById(id: String) {
    // One placeholder, bound to the id below.
    driver.execute(-798154454, """
        |DELETE FROM BuildingAccessDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    // Same lazy notification of all three lists as insert and update.
    notifyQueries(-798154454, {database.buildingAccessDbQueries.selectAll +
        database.buildingAccessDbQueries.selectById +
        database.buildingAccessDbQueries.selectByIdentitySystemId})
  }

  /**
   * Deletes every row sharing the given buildingSystemID, with null meaning the rows whose column
   * is NULL.
   */
  public override fun removeAllByIdentitySystemId(buildingSystemID: Long?) {
    // SQL needs "IS" to match a NULL value; the statement text varies, so no cached identifier
    driver.execute(null, """
    |DELETE FROM BuildingAccessDb
    |WHERE buildingSystemID ${if (buildingSystemID == null) "IS" else "="} ?
    """.trimMargin(), 1) {
          // A null argument binds NULL, which only the IS form of the statement can match.
          bindLong(1, buildingSystemID)
        }
    // Notification still uses a fixed identifier, so repeated calls inside one transaction queue a
    // single notification even though the statement is never cached.
    notifyQueries(-1420383704, {database.buildingAccessDbQueries.selectAll +
        database.buildingAccessDbQueries.selectById +
        database.buildingAccessDbQueries.selectByIdentitySystemId})
  }

  /**
   * Empties the table and notifies every live query of it.
   */
  public override fun removeAll() {
    // The statement has no parameters, so the count is 0 and no binder lambda is passed.
    driver.execute(-995579575, """DELETE FROM BuildingAccessDb""", 0)
    // Runs after the delete, like the other write methods, so listeners re-read an empty table.
    notifyQueries(-995579575, {database.buildingAccessDbQueries.selectAll +
        database.buildingAccessDbQueries.selectById +
        database.buildingAccessDbQueries.selectByIdentitySystemId})
  }

  /**
   * Query for one id that keeps its argument, so re-running it after a notification repeats the
   * same lookup; passing the selectById list ties it to the notifications sent by the write
   * methods.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * Runs the statement afresh each time the query is evaluated and returns the cursor that the
     * Query hands row by row to the mapper.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(742285730, """
    |SELECT * FROM BuildingAccessDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      // The stored id fills the single WHERE placeholder.
      bindString(1, id)
    }

    /**
     * Label shown when the query is printed, naming the source file and statement.
     */
    public override fun toString(): String = "BuildingAccessDb.sq:selectById"
  }

  /**
   * Like SelectByIdQuery but keyed by a nullable buildingSystemID, which decides the SQL text at
   * each execution.
   */
  private inner class SelectByIdentitySystemIdQuery<out T : Any>(
    public val buildingSystemID: Long?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectByIdentitySystemId, mapper) {
    /**
     * With buildingSystemID 7 the clause reads buildingSystemID = ? and matches rows holding 7;
     * with null it reads buildingSystemID IS ? and matches rows holding NULL, since = NULL is
     * never true in SQL. Because the text differs between the two cases, null is passed as the
     * identifier.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(null, """
    |SELECT * FROM BuildingAccessDb
    |WHERE buildingSystemID ${if (buildingSystemID == null) "IS" else "="} ?
    """.trimMargin(), 1) {
      // Binds 7 or NULL to match whichever operator the text above chose.
      bindLong(1, buildingSystemID)
    }

    /**
     * Label shown when the query is printed, naming the source file and statement.
     */
    public override fun toString(): String = "BuildingAccessDb.sq:selectByIdentitySystemId"
  }
}
