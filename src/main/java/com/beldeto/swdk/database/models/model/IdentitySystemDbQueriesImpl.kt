/*
 * Persists and reads IdentitySystemDb rows through a SqlDelight SqlDriver, with seventeen columns
 * per row. Inserts and deletes each run one statement and then pass three lists of live queries to
 * notifyQueries, so listeners on any select re-run. Nullable Boolean fields are stored as 1 or 0
 * and mapped back when read. Each typed select delegates to a generic overload whose mapper
 * receives every column. Lookups by id or company use inner Query subclasses that bind their
 * argument when execute runs. The company lookup builds its SQL text per call so that a null
 * company can be matched.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.IdentitySystemDb
import com.beldeto.swdk.database.models.IdentitySystemDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class IdentitySystemDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), IdentitySystemDbQueries {
  /**
   * Each list holds the queries of one select shape that have active listeners; Query adds itself
   * when its first listener is added, and notifyQueries walks these lists.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAllByOrgId: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: IdentitySystemDb) {
    // The seventeen placeholders are filled by position, so the bind order below must match the
    // table's column order; a clash on a unique or primary key replaces the existing row.
    driver.execute(-1_235_743_934, """INSERT OR REPLACE INTO IdentitySystemDb
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""".trimMargin(), 17) {
      bindString(1, db.id)
      bindLong(2, db.activationDistance)
      bindString(3, db.description)
      bindString(4, db.displayName)
      bindString(5, db.domain)
      bindLong(6, db.guestAccessTTL)
      bindLong(7, db.parentKey)
      bindLong(8, db.primaryContactId)
      bindLong(9, db.secondaryContactId)
      // Booleans become integers, so true is stored as 1 and false as 0, while null stays null
      // through the safe call; for example, status = false binds 0L.
      bindLong(10, db.status?.run { if (this) 1L else 0L })
      bindLong(11, db.licenseAgreementKey)
      bindLong(12, db.companyId)
      bindString(13, db.systemType)
      bindString(14, db.relayLockTrigger)
      bindString(15, db.sdkConfigurations)
      bindString(16, db.customFieldApi)
      bindLong(17, db.allowCustomerDeviceNumberAllocation?.run { if (this) 1L else 0L })
    }
    // Notifies all three lists after every write, because a changed or removed row may affect any
    // select; inside a transaction this waits until the transaction ends.
    notifyQueries(-1_235_743_934) {
      database.identitySystemDbQueries.selectAllByOrgId +
          database.identitySystemDbQueries.selectById + database.identitySystemDbQueries.selectAll
    }
  }

  public override fun removeAll() {
    // Clears the whole table; it binds no parameters, so the count is 0 and no binder is given.
    driver.execute(-215_938_732, """DELETE FROM IdentitySystemDb""", 0)
    notifyQueries(-215_938_732) {
      database.identitySystemDbQueries.selectAllByOrgId +
          database.identitySystemDbQueries.selectById + database.identitySystemDbQueries.selectAll
    }
  }

  public override fun removeById(id: String) {
    // Deleting an id that matches no row changes nothing, but the three lists are still notified.
    driver.execute(1_895_875_199, """DELETE FROM IdentitySystemDb
    |WHERE id = ?""".trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(1_895_875_199) {
      database.identitySystemDbQueries.selectAllByOrgId +
          database.identitySystemDbQueries.selectById + database.identitySystemDbQueries.selectAll
    }
  }

  /**
   * Supplies the IdentitySystemDb constructor as the mapper, so callers who want the plain row
   * type need not write one.
   */
  public override fun selectAll(): Query<IdentitySystemDb> = selectAll { id, activationDistance,
      description, displayName, domain, guestAccessTTL, parentKey, primaryContactId,
      secondaryContactId, status, licenseAgreementKey, companyId, systemType, relayLockTrigger,
      sdkConfigurations, customFieldApi, allowCustomerDeviceNumberAllocation ->
    IdentitySystemDb(
      id,
      activationDistance,
      description,
      displayName,
      domain,
      guestAccessTTL,
      parentKey,
      primaryContactId,
      secondaryContactId,
      status,
      licenseAgreementKey,
      companyId,
      systemType,
      relayLockTrigger,
      sdkConfigurations,
      customFieldApi,
      allowCustomerDeviceNumberAllocation
    )
  }

  /**
   * Column 0 (id) is forced non-null with !!, and all other columns pass through as nullable;
   * columns 9 and 16 are decoded with it == 1L, so 1 gives true, 0 gives false, NULL stays null,
   * and any other stored number such as 2 also gives false.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    activationDistance: Long?,
    description: String?,
    displayName: String?,
    domain: String?,
    guestAccessTTL: Long?,
    parentKey: Long?,
    primaryContactId: Long?,
    secondaryContactId: Long?,
    status: Boolean?,
    licenseAgreementKey: Long?,
    companyId: Long?,
    systemType: String?,
    relayLockTrigger: String?,
    sdkConfigurations: String?,
    customFieldApi: String?,
    allowCustomerDeviceNumberAllocation: Boolean?
  ) -> T): Query<T> = Query(1_080_678_876, selectAll, driver, "IdentitySystemDb.sq", "selectAll",
      """SELECT * FROM IdentitySystemDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5),
      cursor.getLong(6),
      cursor.getLong(7),
      cursor.getLong(8),
      cursor.getLong(9)?.let { it == 1L },
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getLong(16)?.let { it == 1L }
    )
  }

  /**
   * The lambda names its company column companyId_ so that it does not shadow the function's
   * companyId parameter, although both would hold the same value for matching rows.
   */
  public override fun selectAllByOrgId(companyId: Long?): Query<IdentitySystemDb> =
      selectAllByOrgId(companyId) { id, activationDistance, description, displayName, domain,
      guestAccessTTL, parentKey, primaryContactId, secondaryContactId, status, licenseAgreementKey,
      companyId_, systemType, relayLockTrigger, sdkConfigurations, customFieldApi,
      allowCustomerDeviceNumberAllocation ->
    IdentitySystemDb(
      id,
      activationDistance,
      description,
      displayName,
      domain,
      guestAccessTTL,
      parentKey,
      primaryContactId,
      secondaryContactId,
      status,
      licenseAgreementKey,
      companyId_,
      systemType,
      relayLockTrigger,
      sdkConfigurations,
      customFieldApi,
      allowCustomerDeviceNumberAllocation
    )
  }

  /**
   * Wraps the mapper in SelectAllByOrgIdQuery, which keeps companyId so that each execution,
   * including re-runs after a notification, binds the same value.
   */
  public override fun <T : Any> selectAllByOrgId(companyId: Long?, mapper: (
    id: String,
    activationDistance: Long?,
    description: String?,
    displayName: String?,
    domain: String?,
    guestAccessTTL: Long?,
    parentKey: Long?,
    primaryContactId: Long?,
    secondaryContactId: Long?,
    status: Boolean?,
    licenseAgreementKey: Long?,
    companyId: Long?,
    systemType: String?,
    relayLockTrigger: String?,
    sdkConfigurations: String?,
    customFieldApi: String?,
    allowCustomerDeviceNumberAllocation: Boolean?
  ) -> T): Query<T> = SelectAllByOrgIdQuery(companyId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5),
      cursor.getLong(6),
      cursor.getLong(7),
      cursor.getLong(8),
      cursor.getLong(9)?.let { it == 1L },
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getLong(16)?.let { it == 1L }
    )
  }

  /**
   * The id column is named id_ inside the lambda to keep it apart from the id argument being
   * searched for.
   */
  public override fun selectById(id: String): Query<IdentitySystemDb> = selectById(id) { id_,
      activationDistance, description, displayName, domain, guestAccessTTL, parentKey,
      primaryContactId, secondaryContactId, status, licenseAgreementKey, companyId, systemType,
      relayLockTrigger, sdkConfigurations, customFieldApi, allowCustomerDeviceNumberAllocation ->
    IdentitySystemDb(
      id_,
      activationDistance,
      description,
      displayName,
      domain,
      guestAccessTTL,
      parentKey,
      primaryContactId,
      secondaryContactId,
      status,
      licenseAgreementKey,
      companyId,
      systemType,
      relayLockTrigger,
      sdkConfigurations,
      customFieldApi,
      allowCustomerDeviceNumberAllocation
    )
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    activationDistance: Long?,
    description: String?,
    displayName: String?,
    domain: String?,
    guestAccessTTL: Long?,
    parentKey: Long?,
    primaryContactId: Long?,
    secondaryContactId: Long?,
    status: Boolean?,
    licenseAgreementKey: Long?,
    companyId: Long?,
    systemType: String?,
    relayLockTrigger: String?,
    sdkConfigurations: String?,
    customFieldApi: String?,
    allowCustomerDeviceNumberAllocation: Boolean?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5),
      cursor.getLong(6),
      cursor.getLong(7),
      cursor.getLong(8),
      cursor.getLong(9)?.let { it == 1L },
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getLong(16)?.let { it == 1L }
    )
  }

  /**
   * Registered in the selectAllByOrgId list, so every insert or delete re-notifies it, whichever
   * company changed.
   */
  private inner class SelectAllByOrgIdQuery<out T : Any>(
    public val companyId: Long?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectAllByOrgId, mapper) {
    /**
     * The SQL text depends on whether companyId is null, because "companyId = NULL" never matches
     * in SQL; a null value gives "WHERE companyId IS ?", which matches rows that have no company,
     * and 42 gives "WHERE companyId = ?". Because the text varies, the identifier passed is null,
     * so the driver is given no identifier under which to cache the statement.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(null, """
    |SELECT * FROM IdentitySystemDb
    |WHERE companyId ${if (companyId == null) "IS" else "="} ?
    """.trimMargin(), 1) {
      bindLong(1, companyId)
    }

    public override fun toString(): String = "IdentitySystemDb.sq:selectAllByOrgId"
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * Uses a fixed identifier because the SQL text never changes, unlike the company query above,
     * which passes none.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-858_651_913, """SELECT * FROM IdentitySystemDb
    |WHERE id = ?""".trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "IdentitySystemDb.sq:selectById"
  }
}
