/*
 * Applies the same pattern to the six-column CertificateDb table. Reads map each row by position
 * into a CertificateDb or a caller-built type, and insert replaces conflicting rows. Deletes
 * remove one id or every row. Each write hands the selectAll and selectById listener lists to
 * notifyQueries. Mapper indexes 0 to 5 and insert positions 1 to 6 both have to follow the table's
 * column order.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.CertificateDb
import com.beldeto.swdk.database.models.CertificateDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CertificateDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), CertificateDbQueries {
  /**
   * Listener list for single-id queries; selectAll below holds the whole-table ones, and every
   * write notifies both.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun selectById(id: String): Query<CertificateDb> = selectById(id) { id_,
      authentication, cardAuthentication, encryption, signing, chuid ->
    CertificateDb(
      id_,
      authentication,
      cardAuthentication,
      encryption,
      signing,
      chuid
    )
  }

  /**
   * Index 0 is id and uses !!, so a stored null id throws; the other five columns are nullable
   * strings passed through unchanged.
   */
  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    authentication: String?,
    cardAuthentication: String?,
    encryption: String?,
    signing: String?,
    chuid: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)
    )
  }

  public override fun selectAll(): Query<CertificateDb> = selectAll { id, authentication,
      cardAuthentication, encryption, signing, chuid ->
    CertificateDb(
      id,
      authentication,
      cardAuthentication,
      encryption,
      signing,
      chuid
    )
  }

  /**
   * Repeats the positional mapping of selectById over every row returned by SELECT * FROM
   * CertificateDb.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    authentication: String?,
    cardAuthentication: String?,
    encryption: String?,
    signing: String?,
    chuid: String?
  ) -> T): Query<T> = Query(-709959182, selectAll, driver, "CertificateDb.sq", "selectAll",
      "SELECT * FROM CertificateDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)
    )
  }

  /**
   * Binds the six fields in table order without a column list; OR REPLACE swaps out any row
   * conflicting on a unique or primary key rather than failing.
   */
  public override fun insert(db: CertificateDb): Unit {
    driver.execute(1432349420, """
        |INSERT OR REPLACE INTO CertificateDb
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindString(1, db.id)
          bindString(2, db.authentication)
          bindString(3, db.cardAuthentication)
          bindString(4, db.encryption)
          bindString(5, db.signing)
          bindString(6, db.chuid)
        }
    // Goes through TransacterImpl, so inside a transaction the notice waits for commit.
    notifyQueries(1432349420) { database.certificateDbQueries.selectAll + database.certificateDbQueries.selectById }
  }

  /**
   * An id with no matching row deletes nothing but still triggers the notification.
   */
  public override fun removeById(id: String): Unit {
    driver.execute(-2074297047, """
        |DELETE FROM CertificateDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-2074297047) { database.certificateDbQueries.selectAll + database.certificateDbQueries.selectById }
  }

  public override fun removeAll(): Unit {
    driver.execute(-2006576790, """DELETE FROM CertificateDb""", 0)
    notifyQueries(-2006576790) { database.certificateDbQueries.selectAll + database.certificateDbQueries.selectById }
  }

  /**
   * Built on the selectById list so writes reach it; execute binds the stored id every time the
   * query runs.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-533856863, """
    |SELECT * FROM CertificateDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "CertificateDb.sq:selectById"
  }
}
