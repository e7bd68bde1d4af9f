/*
 * Runs the SQL for the OrganizationDb table through a SqlDriver and turns each result row into
 * either a caller-chosen type or an OrganizationDb. Reads return lazy Query objects. A Query that
 * gains listeners is registered in the selectById or selectAll copy-on-write list. Each write
 * (removeById, removeAll, insert) runs its statement first and then calls notifyQueries with both
 * lists, so those Queries run again. The read mappers and the insert binder share one 29-column
 * order, so any change to the table must update both together.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.OrganizationDb
import com.beldeto.swdk.database.models.OrganizationDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Extends TransacterImpl so writes can take part in transactions; database is only used to reach
 * the listener lists when notifying.
 */
internal class OrganizationDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), OrganizationDbQueries {
  /**
   * Holds selectById queries that currently have listeners; copy-on-write lets a notification
   * iterate the list while listeners are added or removed.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Same role for selectAll queries; every write here notifies this list together with selectById.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns are read by position, so indices 0 to 28 must follow the table's column order. Column
   * 0 is forced non-null with !!, so a NULL id throws. Columns 27 and 28 hold booleans as
   * integers: only 1 maps to true, any other number maps to false, and NULL stays null.
   */
  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    custom: String?,
    deleteAllow: String?,
    logoUrl: String?,
    name: String?,
    address: String?,
    duns: String?,
    vendor: String?,
    cardRange: String?,
    primaryContactId: Long?,
    type: String?,
    allowAllocateLicenses: Long?,
    firmwareUpdateType: String?,
    status: String?,
    domain: String?,
    userAcceptanceStatus: String?,
    userDeviceStatus: String?,
    allowAuthenticate: String?,
    supportVirtualCredential: String?,
    allowResendManualPin: String?,
    userRoles: String?,
    calculated: String?,
    universalIdentity: String?,
    requiredCredentialSignature: String?,
    created: Long?,
    allowNumberOfAppleAccessPhones: Long?,
    allowNumberOfAppleAccessWatches: Long?,
    allowChangeAvatar: Boolean?,
    isRequiredOtpFor2fa: Boolean?,
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9),
      cursor.getString(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getLong(24),
      cursor.getLong(25),
      cursor.getLong(26),
      cursor.getLong(27)?.let { it == 1L },
      cursor.getLong(28)?.let { it == 1L }
    )
  }

  /**
   * Builds a full OrganizationDb from each row; the lambda names the row id id_ so it does not
   * shadow the method's id argument.
   */
  public override fun selectById(id: String): Query<OrganizationDb> = selectById(id) { id_,
      custom, deleteAllow, logoUrl, name, address, duns, vendor, cardRange, primaryContactId, type,
      allowAllocateLicenses, firmwareUpdateType, status, domain, userAcceptanceStatus,
      userDeviceStatus, allowAuthenticate, supportVirtualCredential, allowResendManualPin,
      userRoles, calculated, universalIdentity, requiredCredentialSignature, created,
      allowNumberOfAppleAccessPhones, allowNumberOfAppleAccessWatches, allowChangeAvatar,
      isRequiredOtpFor2fa ->
    OrganizationDb(
      id_,
      custom,
      deleteAllow,
      logoUrl,
      name,
      address,
      duns,
      vendor,
      cardRange,
      primaryContactId,
      type,
      allowAllocateLicenses,
      firmwareUpdateType,
      status,
      domain,
      userAcceptanceStatus,
      userDeviceStatus,
      allowAuthenticate,
      supportVirtualCredential,
      allowResendManualPin,
      userRoles,
      calculated,
      universalIdentity,
      requiredCredentialSignature,
      created,
      allowNumberOfAppleAccessPhones,
      allowNumberOfAppleAccessWatches,
      allowChangeAvatar,
      isRequiredOtpFor2fa
    )
  }

  /**
   * The statement takes no arguments, so the base Query with its SQL text is enough and no inner
   * class is needed. It yields every row, an empty list for an empty table, in no guaranteed order
   * because there is no ORDER BY.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    custom: String?,
    deleteAllow: String?,
    logoUrl: String?,
    name: String?,
    address: String?,
    duns: String?,
    vendor: String?,
    cardRange: String?,
    primaryContactId: Long?,
    type: String?,
    allowAllocateLicenses: Long?,
    firmwareUpdateType: String?,
    status: String?,
    domain: String?,
    userAcceptanceStatus: String?,
    userDeviceStatus: String?,
    allowAuthenticate: String?,
    supportVirtualCredential: String?,
    allowResendManualPin: String?,
    userRoles: String?,
    calculated: String?,
    universalIdentity: String?,
    requiredCredentialSignature: String?,
    created: Long?,
    allowNumberOfAppleAccessPhones: Long?,
    allowNumberOfAppleAccessWatches: Long?,
    allowChangeAvatar: Boolean?,
    isRequiredOtpFor2fa: Boolean?,
  ) -> T): Query<T> = Query(-1093318538, selectAll, driver, "OrganizationDb.sq", "selectAll",
      "SELECT * FROM OrganizationDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9),
      cursor.getString(10),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getLong(24),
      cursor.getLong(25),
      cursor.getLong(26),
      cursor.getLong(27)?.let { it == 1L },
      cursor.getLong(28)?.let { it == 1L }
    )
  }

  public override fun selectAll(): Query<OrganizationDb> = selectAll { id, custom, deleteAllow,
      logoUrl, name, address, duns, vendor, cardRange, primaryContactId, type, allowAllocateLicenses,
      firmwareUpdateType, status, domain, userAcceptanceStatus, userDeviceStatus, allowAuthenticate,
      supportVirtualCredential, allowResendManualPin, userRoles, calculated, universalIdentity,
      requiredCredentialSignature, created, allowNumberOfAppleAccessPhones,
      allowNumberOfAppleAccessWatches, allowChangeAvatar, isRequiredOtpFor2fa ->
    OrganizationDb(
      id,
      custom,
      deleteAllow,
      logoUrl,
      name,
      address,
      duns,
      vendor,
      cardRange,
      primaryContactId,
      type,
      allowAllocateLicenses,
      firmwareUpdateType,
      status,
      domain,
      userAcceptanceStatus,
      userDeviceStatus,
      allowAuthenticate,
      supportVirtualCredential,
      allowResendManualPin,
      userRoles,
      calculated,
      universalIdentity,
      requiredCredentialSignature,
      created,
      allowNumberOfAppleAccessPhones,
      allowNumberOfAppleAccessWatches,
      allowChangeAvatar,
      isRequiredOtpFor2fa
    )
  }

  public override fun removeById(id: String) {
    // Binds the id to the single placeholder; when no row has that id nothing is deleted, but the
    // notification below still fires.
    driver.execute(-1073535195, """
        |DELETE FROM OrganizationDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    // Notifying after execute means listeners re-query only after the delete has run; inside a
    // transaction TransacterImpl holds the notification until commit.
    notifyQueries(-1073535195) { database.organizationDbQueries.selectAll + database.organizationDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(1905031150, """DELETE FROM OrganizationDb""", 0)
    notifyQueries(1905031150) { database.organizationDbQueries.selectAll + database.organizationDbQueries.selectById }
  }

  public override fun insert(OrganizationDb: OrganizationDb) {
    // INSERT OR REPLACE replaces any row that clashes on a key, so inserting a known id overwrites
    // all 29 columns, including with nulls.
    driver.execute(-1612533016, """
        |INSERT OR REPLACE INTO OrganizationDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 29) {
          // Bind indices are 1-based while the cursor reads are 0-based, so bind slot 28 feeds the
          // column read at index 27.
          bindString(1, OrganizationDb.id)
          bindString(2, OrganizationDb.custom)
          bindString(3, OrganizationDb.deleteAllow)
          bindString(4, OrganizationDb.logoUrl)
          bindString(5, OrganizationDb.name)
          bindString(6, OrganizationDb.address)
          bindString(7, OrganizationDb.duns)
          bindString(8, OrganizationDb.vendor)
          bindString(9, OrganizationDb.cardRange)
          bindLong(10, OrganizationDb.primaryContactId)
          bindString(11, OrganizationDb.type)
          bindLong(12, OrganizationDb.allowAllocateLicenses)
          bindString(13, OrganizationDb.firmwareUpdateType)
          bindString(14, OrganizationDb.status)
          bindString(15, OrganizationDb.domain)
          bindString(16, OrganizationDb.userAcceptanceStatus)
          bindString(17, OrganizationDb.userDeviceStatus)
          bindString(18, OrganizationDb.allowAuthenticate)
          bindString(19, OrganizationDb.supportVirtualCredential)
          bindString(20, OrganizationDb.allowResendManualPin)
          bindString(21, OrganizationDb.userRoles)
          bindString(22, OrganizationDb.calculated)
          bindString(23, OrganizationDb.universalIdentity)
          bindString(24, OrganizationDb.requiredCredentialSignature)
          bindLong(25, OrganizationDb.created)
          bindLong(26, OrganizationDb.allowNumberOfAppleAccessPhones)
          bindLong(27, OrganizationDb.allowNumberOfAppleAccessWatches)
          // Booleans are stored as 1 or 0, and null binds NULL. For example, allowChangeAvatar =
          // true binds 1, and reading it back gives 1L == 1L, which is true.
          bindLong(28, OrganizationDb.allowChangeAvatar?.let { if (it) 1L else 0L })
          bindLong(29, OrganizationDb.isRequiredOtpFor2fa?.let { if (it) 1L else 0L })
        }
    notifyQueries(-1612533016) { database.organizationDbQueries.selectAll + database.organizationDbQueries.selectById }
  }

  /**
   * An inner class so execute can use the outer driver and register in the outer selectById list;
   * each execute binds the same id again, so a re-run after a notification reads the same row.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(466904989, """SELECT * FROM OrganizationDb
    |WHERE id = ?""".trimMargin(), 1) {
      bindString(1, id)
    }

    /**
     * Fixed text naming the source file and query, returned when the Query is printed.
     */
    override fun toString(): String = "OrganizationDb.sq:selectById"
  }
}
