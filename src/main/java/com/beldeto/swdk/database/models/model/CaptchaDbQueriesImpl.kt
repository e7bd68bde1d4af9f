/*
 * Stores and fetches CaptchaDb rows, each an id with image, code and voice strings, through a
 * SqlDriver. The insert and both deletes each run one statement and then notify both listener
 * lists under that statement's identifier, so any Query built by selectAll or selectById re-runs.
 * Reads map cursor columns 0 to 3 by position, so the table's column order must match the mapper's
 * argument order.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.CaptchaDb
import com.beldeto.swdk.database.models.CaptchaDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CaptchaDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), CaptchaDbQueries {
  /**
   * Live selectById queries register here while they have listeners; the insert and both removes
   * walk this list through notifyQueries.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: CaptchaDb) {
    // A row that clashes on a unique key is replaced, so if id is that key, a second insert with
    // the same id overwrites the first.
    driver.execute(-1655941297, """INSERT OR REPLACE INTO CaptchaDb
        |VALUES (?, ?, ?, ?)""".trimMargin(), 4) {
          // Statement parameters are 1-based
          var parameterId = 1
          bindString(parameterId++, db.id)
          bindString(parameterId++, db.base64Image)
          bindString(parameterId++, db.code)
          bindString(parameterId++, db.base64Voice)
        }
    notifyQueries(-1655941297) { database.captchaDbQueries.selectAll +
        database.captchaDbQueries.selectById }
  }

  public override fun removeAll() {
    // This statement has no parameters, so it takes no binder block; it deletes every row, and
    // both lists are still notified.
    driver.execute(1514087975, """DELETE FROM CaptchaDb""", 0)
    notifyQueries(1514087975) { database.captchaDbQueries.selectAll +
        database.captchaDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    driver.execute(-307871732, """
        |DELETE FROM CaptchaDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-307871732) { database.captchaDbQueries.selectAll +
        database.captchaDbQueries.selectById }
  }

  public override fun selectAll(): Query<CaptchaDb> = selectAll { id, base64Image, code, base64Voice ->
    CaptchaDb(id, base64Image, code, base64Voice)
  }

  /**
   * The id column is read with !!, so a NULL id throws; the other three columns pass through as
   * nullable strings.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    base64Image: String?,
    code: String?,
    base64Voice: String?
  ) -> T): Query<T> = Query(-1484261713, selectAll, driver, "CaptchaDb.sq", "selectAll",
      "SELECT * FROM CaptchaDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3)
    )
  }

  public override fun selectById(id: String): Query<CaptchaDb> = selectById(id) { id_, base64Image, code, base64Voice ->
    CaptchaDb(id_, base64Image, code, base64Voice)
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    base64Image: String?,
    code: String?,
    base64Voice: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3)
    )
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * The id is bound each time execute runs, so a re-run after a notification reads the current
     * row for the same id.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(1232568452, """
    |SELECT * FROM CaptchaDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "CaptchaDb.sq:selectById"
  }
}
