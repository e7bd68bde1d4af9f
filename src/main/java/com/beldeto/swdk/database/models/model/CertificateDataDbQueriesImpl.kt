/*
 * Reads, writes and deletes rows of the CertificateDataDb table through a SqlDriver. Each
 * 21-column row becomes a CertificateDataDb or any type a caller's mapper builds. Reads return
 * Query objects tied to one of two listener lists, and every write passes both lists to
 * notifyQueries so those queries learn the data changed. The table's column order, the cursor
 * indexes 0 to 20 and the insert bind positions 1 to 21 are all positional, so all three must
 * agree.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.CertificateDataDb
import com.beldeto.swdk.database.models.CertificateDataDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Holds the driver that runs the SQL and the AppDatabaseImpl through which writes reach the
 * listener lists they notify; transaction handling comes from TransacterImpl.
 */
internal class CertificateDataDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), CertificateDataDbQueries {
  /**
   * Queries built by selectById are tied to this list, and writes hand it to notifyQueries; being
   * copy-on-write, iteration during a notification works on a snapshot even if listeners are added
   * or removed meanwhile.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Same role as the list above, for Query objects built by selectAll.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Default mapper: passes every column straight into the CertificateDataDb constructor in table
   * order; the lambda's first parameter is id_ because id already names the method argument.
   */
  public override fun selectById(id: String): Query<CertificateDataDb> = selectById(id) { id_,
      basicConst, cert, createDate, endDate, error, issuerName, keyUsage, keyUsageExt, message, p12,
      privateKey, sig, sigAlg, sigAlgName, sigAlgOld, startDate, status, subjectName, tbsCert,
      version ->
    CertificateDataDb(
      id_,
      basicConst,
      cert,
      createDate,
      endDate,
      error,
      issuerName,
      keyUsage,
      keyUsageExt,
      message,
      p12,
      privateKey,
      sig,
      sigAlg,
      sigAlgName,
      sigAlgOld,
      startDate,
      status,
      subjectName,
      tbsCert,
      version
    )
  }

  /**
   * Columns are read by position: index 0 is id and is forced with !!, so a row with a null id
   * throws NullPointerException. Integer columns arrive as Long; basicConst and version are
   * narrowed with toInt, which keeps only the low 32 bits (4294967301 becomes 5), while null stays
   * null.
   */
  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    basicConst: Int?,
    cert: String?,
    createDate: Long?,
    endDate: Long?,
    error: String?,
    issuerName: String?,
    keyUsage: String?,
    keyUsageExt: String?,
    message: String?,
    p12: String?,
    privateKey: String?,
    sig: String?,
    sigAlg: String?,
    sigAlgName: String?,
    sigAlgOld: String?,
    startDate: Long?,
    status: String?,
    subjectName: String?,
    tbsCert: String?,
    version: Int?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.toInt(),
      cursor.getString(2),
      cursor.getLong(3),
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getLong(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getLong(20)?.toInt()
    )
  }

  /**
   * Same column-to-constructor mapping as the single-row selectById, applied to every row of the
   * table.
   */
  public override fun selectAll(): Query<CertificateDataDb> = selectAll { id, basicConst, cert,
      createDate, endDate, error, issuerName, keyUsage, keyUsageExt, message, p12, privateKey, sig,
      sigAlg, sigAlgName, sigAlgOld, startDate, status, subjectName, tbsCert, version ->
    CertificateDataDb(
      id,
      basicConst,
      cert,
      createDate,
      endDate,
      error,
      issuerName,
      keyUsage,
      keyUsageExt,
      message,
      p12,
      privateKey,
      sig,
      sigAlg,
      sigAlgName,
      sigAlgOld,
      startDate,
      status,
      subjectName,
      tbsCert,
      version
    )
  }

  /**
   * Builds a plain Query over the selectAll listener list with the whole-table SELECT, labelled by
   * the file and query name strings. Its index list repeats the one in selectById, so a column
   * change has to be made in both.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    basicConst: Int?,
    cert: String?,
    createDate: Long?,
    endDate: Long?,
    error: String?,
    issuerName: String?,
    keyUsage: String?,
    keyUsageExt: String?,
    message: String?,
    p12: String?,
    privateKey: String?,
    sig: String?,
    sigAlg: String?,
    sigAlgName: String?,
    sigAlgOld: String?,
    startDate: Long?,
    status: String?,
    subjectName: String?,
    tbsCert: String?,
    version: Int?
  ) -> T): Query<T> = Query(-1301566360, selectAll, driver, "CertificateDataDb.sq",
      "selectAll", "SELECT * FROM CertificateDataDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.toInt(),
      cursor.getString(2),
      cursor.getLong(3),
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getLong(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getLong(20)?.toInt()
    )
  }

  /**
   * Writes all 21 fields positionally with no column list, so the binding order has to follow the
   * table's column order. With OR REPLACE, a row that conflicts on a unique or primary-key
   * constraint is deleted and the new one inserted instead of the statement failing.
   */
  public override fun insert(db: CertificateDataDb): Unit {
    driver.execute(
        -538041290,
        """
        |INSERT OR REPLACE INTO CertificateDataDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 21) {
          bindString(1, db.id)
          // Int fields are widened to Long for binding; a null value binds SQL NULL.
          bindLong(2, db.basicConst?.toLong())
          bindString(3, db.cert)
          bindLong(4, db.createDate)
          bindLong(5, db.endDate)
          bindString(6, db.error)
          bindString(7, db.issuerName)
          bindString(8, db.keyUsage)
          bindString(9, db.keyUsageExt)
          bindString(10, db.message)
          bindString(11, db.p12)
          bindString(12, db.privateKey)
          bindString(13, db.sig)
          bindString(14, db.sigAlg)
          bindString(15, db.sigAlgName)
          bindString(16, db.sigAlgOld)
          bindLong(17, db.startDate)
          bindString(18, db.status)
          bindString(19, db.subjectName)
          bindString(20, db.tbsCert)
          bindLong(21, db.version?.toLong())
        }
    // Both lists are notified since an insert can change a single-id result as well as the
    // full-table one; when called inside a transaction, TransacterImpl holds the notice until
    // commit.
    notifyQueries(-538041290) { database.certificateDataDbQueries.selectById +
        database.certificateDataDbQueries.selectAll }
  }

  /**
   * Deleting an id that has no row removes nothing, yet listeners are still notified.
   */
  public override fun removeById(id: String): Unit {
    driver.execute(1060716915, """
        |DELETE FROM CertificateDataDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(1060716915) { database.certificateDataDbQueries.selectById +
        database.certificateDataDbQueries.selectAll }
  }

  public override fun removeAll(): Unit {
    // No placeholders, so the parameter count is 0 and no binder lambda is passed.
    driver.execute(1696783328, """DELETE FROM CertificateDataDb""", 0)
    notifyQueries(1696783328) { database.certificateDataDbQueries.selectById +
        database.certificateDataDbQueries.selectAll }
  }

  /**
   * Query for one id, built on the selectById list so the writes above reach it; execute reruns
   * the statement with the stored id bound each time results are requested.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-1693810197, """
    |SELECT * FROM CertificateDataDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    /**
     * Label the query reports through toString.
     */
    public override fun toString(): String = "CertificateDataDb.sq:selectById"
  }
}
