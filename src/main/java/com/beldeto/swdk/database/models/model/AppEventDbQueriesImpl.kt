/*
 * Writes, deletes and looks up AppEventDb rows by id, and each write is followed by notifyQueries
 * on the selectById listener list so that observers of those lookups re-run. insert maps an
 * AppEventDb onto twelve positional parameters, and selectById maps the twelve cursor columns back
 * in the same order, so both must follow the table's column order in Schema.create.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.AppEventDb
import com.beldeto.swdk.database.models.AppEventDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AppEventDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AppEventDbQueries {
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: AppEventDb) {
    // Because all twelve columns are bound, table defaults such as type "NONE" or duration -1
    // never apply here; a null field is stored as NULL.
    driver.execute(-1768941138,
        """
    |INSERT OR REPLACE INTO AppEventDb
    |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 12) {
          bindString(1, db.id)
          bindString(2, db.message)
          bindString(3, db.messageCode)
          bindString(4, db.title)
          bindString(5, db.titleCode)
          bindString(6, db.type)
          // duration and actionDelay are widened to Long for binding and narrowed with toInt() on
          // read. A stored value outside Int range wraps; for example, 4294967297 reads back as 1.
          bindLong(7, db.duration?.toLong())
          bindString(8, db.action)
          bindLong(9, db.actionDelay?.toLong())
          bindString(10, db.exception)
          bindString(11, db.exceptionCode)
          bindLong(12, db.eventPropertiesId)
        }
    notifyQueries(-1768941138) { database.appEventDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(-1904782488, """DELETE FROM AppEventDb""", 0)
    notifyQueries(-1904782488) { database.appEventDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    driver.execute(1081326315,
        """
    |DELETE FROM AppEventDb
    |WHERE id = ?
    """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(1081326315) { database.appEventDbQueries.selectById }
  }

  /**
   * The default mapper builds an AppEventDb from the columns in the order selectById reads them.
   */
  public override fun selectById(id: String): Query<AppEventDb> = selectById(id) { id_, message,
      messageCode, title, titleCode, type, duration, action, actionDelay, exception, exceptionCode,
      eventPropertiesId -> AppEventDb(
      id_,
      message,
      messageCode,
      title,
      titleCode,
      type,
      duration,
      action,
      actionDelay,
      exception,
      exceptionCode,
      eventPropertiesId
  )
  }

  /**
   * Indexes 0 to 11 follow SELECT * column order. Column 0 is read with !!, so a null id throws,
   * while nulls in the other columns pass through.
   */
  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    message: String?,
    messageCode: String?,
    title: String?,
    titleCode: String?,
    type: String?,
    duration: Int?,
    action: String?,
    actionDelay: Int?,
    exception: String?,
    exceptionCode: String?,
    eventPropertiesId: Long?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getLong(6)?.toInt(),
      cursor.getString(7),
      cursor.getLong(8)?.toInt(),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11)
    )
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * The SELECT runs each time the query executes and binds the id captured in the constructor,
     * so a re-run after a notification uses the same id.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1673200797,
        """
    |SELECT * FROM AppEventDb
    |WHERE id = ?
    """.trimMargin(), 1) {
          bindString(1, id)
        }

    override fun toString(): String = "AppEventDb.sq:selectById"
  }
}
