/*
 * Reads and writes rows of the CredentialSystemDb table through a SqlDriver and wraps every read
 * in a SQLDelight Query that can be observed. Each write (insert, removeById, removeAll) runs its
 * statement and then calls notifyQueries with the four listener lists held as fields. Any Query
 * created by the read methods and still being listened to is then told to re-run. Each read has
 * two forms: a mapper form that decodes the 23 cursor columns by position, and a convenience form
 * that passes a mapper building a CredentialSystemDb. Booleans are stored as 1/0 integers and read
 * back as "equals 1".
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.CredentialSystemDb
import com.beldeto.swdk.database.models.CredentialSystemDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Shares the driver with its TransacterImpl base, so calls made inside a transaction from this
 * class use the same connection. The database reference is used only to reach the listener lists
 * when notifying.
 */
internal class CredentialSystemDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), CredentialSystemDbQueries {
  /**
   * Each field holds the live queries of one kind: a Query built on the list registers itself
   * there while it has listeners. Writes walk these lists to tell those queries to re-run.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectByIdentitySystemId: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val getAccessibleCardSystemIDs: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Yields the id column only, and the id is read with !!. A NULL id in the result therefore
   * throws instead of being returned.
   */
  public override fun getAccessibleCardSystemIDs(id: String): Query<String> =
      GetAccessibleCardSystemIDsQuery(id) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * The VALUES list names no columns, so the 23 bindings below must follow the table's column
   * order exactly. Adding or reordering a column means changing the count, the placeholders and
   * these indices together. With OR REPLACE, a row that clashes on a unique key is replaced
   * instead of making the insert fail.
   */
  public override fun insert(db: CredentialSystemDb): Unit {
    driver.execute(1_707_074_203,
        """INSERT OR REPLACE INTO CredentialSystemDb
          |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""".trimMargin(),
        23) {
          bindString(1, db.id)
          bindLong(2, db.companyKey)
          // A null Boolean stays null, and true/false become 1/0. For example, allowAccess = false
          // is stored as 0 and read back as 0 == 1, which is false.
          bindLong(3, db.allowAccess?.let { if (it) 1L else 0L })
          bindString(4, db.allowRequestAccess)
          bindLong(5, db.bLESelfEnrollment?.let { if (it) 1L else 0L })
          bindLong(6, db.identitySystemId)
          bindLong(7, db.cardFormatId)
          bindString(8, db.cardNumberAllocation)
          bindString(9, db.cardNumberRange)
          bindString(10, db.cardUrl)
          bindString(11, db.aesKey)
          bindString(12, db.facility)
          bindString(13, db.readers)
          bindLong(14, db.mifareCustomId)
          bindLong(15, db.status?.let { if (it) 1L else 0L })
          bindLong(16, db.allowEmergencyKeypadAccess?.let { if (it) 1L else 0L })
          bindLong(17, db.allowCustomerDeviceNumberAllocation?.let { if (it) 1L else 0L })
          bindString(18, db.cardBacksideURL)
          bindString(19, db.description)
          bindString(20, db.name)
          bindString(21, db.mifareCustom)
          bindString(22, db.transportChannel)
          bindString(23, db.referenceTransportChannels)
        }
    // All four lists are notified after every insert, whichever rows changed, so all observed
    // reads refresh. The lambda joins the lists only when notifyQueries evaluates it.
    notifyQueries(1_707_074_203, {database.credentialSystemDbQueries.selectByIdentitySystemId +
        database.credentialSystemDbQueries.getAccessibleCardSystemIDs +
        database.credentialSystemDbQueries.selectById +
        database.credentialSystemDbQueries.selectAll})
  }

  /**
   * Deletes every row, binds no parameters and triggers the same four-list notification as the
   * other writes.
   */
  public override fun removeAll(): Unit {
    driver.execute(406_734_683, """DELETE FROM CredentialSystemDb""", 0)
    notifyQueries(406_734_683, {database.credentialSystemDbQueries.selectByIdentitySystemId +
        database.credentialSystemDbQueries.getAccessibleCardSystemIDs +
        database.credentialSystemDbQueries.selectById +
        database.credentialSystemDbQueries.selectAll})
  }

  /**
   * An id that matches no row deletes nothing, yet the listeners are still notified.
   */
  public override fun removeById(id: String): Unit {
    driver.execute(-276_085_416, """DELETE FROM CredentialSystemDb
        |WHERE id = ?""".trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-276_085_416, {database.credentialSystemDbQueries.selectByIdentitySystemId +
        database.credentialSystemDbQueries.getAccessibleCardSystemIDs +
        database.credentialSystemDbQueries.selectById +
        database.credentialSystemDbQueries.selectAll})
  }

  /**
   * Builds each CredentialSystemDb from the 23 values handed over by the mapper form below, in the
   * same order as its parameters.
   */
  public override fun selectAll(): Query<CredentialSystemDb> = selectAll { id, companyKey,
      allowAccess, allowRequestAccess, bLESelfEnrollment, identitySystemId, cardFormatId,
      cardNumberAllocation, cardNumberRange, cardUrl, aesKey, faculty, readers, mifareCustomId,
      status, allowEmergencyKeypadAccess, allowCustomerDeviceNumberAllocation, cardBacksideURL,
      description, name, mifareCustom, transportChannel, referenceTransportChannels ->
    CredentialSystemDb(
      id,
      companyKey,
      allowAccess,
      allowRequestAccess,
      bLESelfEnrollment,
      identitySystemId,
      cardFormatId,
      cardNumberAllocation,
      cardNumberRange,
      cardUrl,
      aesKey,
      faculty,
      readers,
      mifareCustomId,
      status,
      allowEmergencyKeypadAccess,
      allowCustomerDeviceNumberAllocation,
      cardBacksideURL,
      description,
      name,
      mifareCustom,
      transportChannel,
      referenceTransportChannels
    )
  }

  /**
   * Uses the base Query constructor directly instead of a private subclass, since the statement
   * takes no arguments. Column indices 0 to 22 follow SELECT * order, so they break if the table's
   * column order changes. A stored boolean value other than 1 (for example 2) reads as false, not
   * true.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    companyKey: Long?,
    allowAccess: Boolean?,
    allowRequestAccess: String?,
    bLESelfEnrollment: Boolean?,
    identitySystemId: Long?,
    cardFormatId: Long?,
    cardNumberAllocation: String?,
    cardNumberRange: String?,
    cardUrl: String?,
    aesKey: String?,
    facility: String?,
    readers: String?,
    mifareCustomId: Long?,
    status: Boolean?,
    allowEmergencyKeypadAccess: Boolean?,
    allowCustomerDeviceNumberAllocation: Boolean?,
    cardBacksideURL: String?,
    description: String?,
    name: String?,
    mifareCustom: String?,
    transportChannel: String?,
    referenceTransportChannels: String?,
  ) -> T): Query<T> = Query(1_703_352_291, selectAll, driver, "CredentialSystemDb.sq",
      "selectAll", "SELECT * FROM CredentialSystemDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2)?.let { it == 1L },
      cursor.getString(3),
      cursor.getLong(4)?.let { it == 1L },
      cursor.getLong(5),
      cursor.getLong(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getLong(13),
      cursor.getLong(14)?.let { it == 1L },
      cursor.getLong(15)?.let { it == 1L },
      cursor.getLong(16)?.let { it == 1L },
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21),
      cursor.getString(22)
    )
  }

  /**
   * The row's id is named id_ so it does not shadow the id parameter used to run the query.
   */
  public override fun selectById(id: String): Query<CredentialSystemDb> = selectById(id) { id_,
      companyKey, allowAccess, allowRequestAccess, bLESelfEnrollment, identitySystemId, cardFormatId,
      cardNumberAllocation, cardNumberRange, cardUrl, aesKey, faculty, readers, mifareCustomId,
      status, allowEmergencyKeypadAccess, allowCustomerDeviceNumberAllocation, cardBacksideURL,
      description, name, mifareCustom, transportChannel, referenceTransportChannels ->
    CredentialSystemDb(
      id_,
      companyKey,
      allowAccess,
      allowRequestAccess,
      bLESelfEnrollment,
      identitySystemId,
      cardFormatId,
      cardNumberAllocation,
      cardNumberRange,
      cardUrl,
      aesKey,
      faculty,
      readers,
      mifareCustomId,
      status,
      allowEmergencyKeypadAccess,
      allowCustomerDeviceNumberAllocation,
      cardBacksideURL,
      description,
      name,
      mifareCustom,
      transportChannel,
      referenceTransportChannels
    )
  }

  /**
   * Yields at most the rows whose id equals the argument. The result is empty when nothing
   * matches. The mapping is the same positional decoding as selectAll.
   */
  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    companyKey: Long?,
    allowAccess: Boolean?,
    allowRequestAccess: String?,
    bLESelfEnrollment: Boolean?,
    identitySystemId: Long?,
    cardFormatId: Long?,
    cardNumberAllocation: String?,
    cardNumberRange: String?,
    cardUrl: String?,
    aesKey: String?,
    facility: String?,
    readers: String?,
    mifareCustomId: Long?,
    status: Boolean?,
    allowEmergencyKeypadAccess: Boolean?,
    allowCustomerDeviceNumberAllocation: Boolean?,
    cardBacksideURL: String?,
    description: String?,
    name: String?,
    mifareCustom: String?,
    transportChannel: String?,
    referenceTransportChannels: String?,
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2)?.let { it == 1L },
      cursor.getString(3),
      cursor.getLong(4)?.let { it == 1L },
      cursor.getLong(5),
      cursor.getLong(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getLong(13),
      cursor.getLong(14)?.let { it == 1L },
      cursor.getLong(15)?.let { it == 1L },
      cursor.getLong(16)?.let { it == 1L },
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21),
      cursor.getString(22)
    )
  }

  /**
   * The row's identitySystemId is renamed identitySystemId_ so it does not shadow the method
   * argument.
   */
  public override fun selectByIdentitySystemId(identitySystemId: Long?): Query<CredentialSystemDb>
      = selectByIdentitySystemId(identitySystemId) { id, companyKey, allowAccess, allowRequestAccess,
      bLESelfEnrollment, identitySystemId_, cardFormatId, cardNumberAllocation, cardNumberRange,
      cardUrl, aesKey, faculty, readers, mifareCustomId, status, allowEmergencyKeypadAccess,
      allowCustomerDeviceNumberAllocation, cardBacksideURL, description, name, mifareCustom,
      transportChannel, referenceTransportChannels ->
    CredentialSystemDb(
      id,
      companyKey,
      allowAccess,
      allowRequestAccess,
      bLESelfEnrollment,
      identitySystemId_,
      cardFormatId,
      cardNumberAllocation,
      cardNumberRange,
      cardUrl,
      aesKey,
      faculty,
      readers,
      mifareCustomId,
      status,
      allowEmergencyKeypadAccess,
      allowCustomerDeviceNumberAllocation,
      cardBacksideURL,
      description,
      name,
      mifareCustom,
      transportChannel,
      referenceTransportChannels
    )
  }

  /**
   * Accepts a null identitySystemId. The query class below switches the SQL so that null finds
   * rows whose identitySystemId is NULL, instead of finding nothing.
   */
  public override fun <T : Any> selectByIdentitySystemId(identitySystemId: Long?, mapper: (
    id: String,
    companyKey: Long?,
    allowAccess: Boolean?,
    allowRequestAccess: String?,
    bLESelfEnrollment: Boolean?,
    identitySystemId: Long?,
    cardFormatId: Long?,
    cardNumberAllocation: String?,
    cardNumberRange: String?,
    cardUrl: String?,
    aesKey: String?,
    facility: String?,
    readers: String?,
    mifareCustomId: Long?,
    status: Boolean?,
    allowEmergencyKeypadAccess: Boolean?,
    allowCustomerDeviceNumberAllocation: Boolean?,
    cardBacksideURL: String?,
    description: String?,
    name: String?,
    mifareCustom: String?,
    transportChannel: String?,
    referenceTransportChannels: String?,
  ) -> T): Query<T> = SelectByIdentitySystemIdQuery(identitySystemId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2)?.let { it == 1L },
      cursor.getString(3),
      cursor.getLong(4)?.let { it == 1L },
      cursor.getLong(5),
      cursor.getLong(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getLong(13),
      cursor.getLong(14)?.let { it == 1L },
      cursor.getLong(15)?.let { it == 1L },
      cursor.getLong(16)?.let { it == 1L },
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21),
      cursor.getString(22)
    )
  }

  /**
   * Registers in the getAccessibleCardSystemIDs list, so inserts and deletes refresh it like the
   * other reads.
   */
  private inner class GetAccessibleCardSystemIDsQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getAccessibleCardSystemIDs, mapper) {
    /**
     * Returns the ids of every row sharing the identitySystemId of the row with the given id, and
     * that row's own id is included. For example, rows a(7), b(7) and c(9) with argument "a"
     * return a and b. If the id is unknown, or its identitySystemId is NULL, the subquery yields
     * NULL; "= NULL" matches nothing, so the result is empty.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(966_617_999, """SELECT id FROM CredentialSystemDb
        |WHERE identitySystemId = (SELECT identitySystemId FROM CredentialSystemDb
        |WHERE id = ?)""".trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "CredentialSystemDb.sq:getAccessibleCardSystemIDs"
  }

  /**
   * Holds the id so each re-run after a notification binds the same value again.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor =
        driver.executeQuery(1_264_354_768, """SELECT * FROM CredentialSystemDb
        |WHERE id = ?""".trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "CredentialSystemDb.sq:selectById"
  }

  /**
   * Keeps a nullable key because the WHERE operator depends on whether it is null.
   */
  private inner class SelectByIdentitySystemIdQuery<out T : Any>(
    public val identitySystemId: Long?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectByIdentitySystemId, mapper) {
    /**
     * The SQL text differs between the null and non-null cases, so no fixed identifier number is
     * passed. In SQL, "identitySystemId = NULL" is never true, which is why a null argument uses
     * IS. For example, null produces "WHERE identitySystemId IS ?", bound to NULL, which returns
     * the rows with no identity system.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(null, """
    |SELECT * FROM CredentialSystemDb
    |WHERE identitySystemId ${if (this.identitySystemId == null) "IS" else "="} ?
    """.trimMargin(), 1) {
      // bindLong takes the nullable value directly, and in the IS form the bound NULL completes
      // "IS NULL".
      bindLong(1, identitySystemId)
    }

    /**
     * Used as the query's text form, for example when it is logged or printed.
     */
    public override fun toString(): String = "CredentialSystemDb.sq:selectByIdentitySystemId"
  }
}
