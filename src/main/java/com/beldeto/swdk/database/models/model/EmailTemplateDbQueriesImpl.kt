/*
 * Stores, deletes and reads EmailTemplateDb rows through a SqlDriver, and keeps live Query objects
 * in step with those changes. Each write method runs one SQL statement and then passes both
 * listener lists to notifyQueries, so any listening query from selectAll or selectById is told to
 * re-run. The select methods return Query objects whose mapper turns each cursor row into the
 * caller's type. The overloads without a mapper build EmailTemplateDb directly.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.EmailTemplateDb
import com.beldeto.swdk.database.models.EmailTemplateDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class EmailTemplateDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), EmailTemplateDbQueries {
  /**
   * A Query from selectById joins this list when it gets a listener. The copy-on-write list lets
   * notification walk the list while listeners are being added or removed.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(EmailTemplateDb: EmailTemplateDb) {
    // VALUES names no columns, so the five binds must follow the table's column order. A row that
    // breaks a uniqueness constraint is replaced instead of making the insert fail.
    driver.execute(-1194746101, """
    |INSERT OR REPLACE INTO EmailTemplateDb
    |VALUES (?, ?, ?, ?, ?)
    """.trimMargin(), 5) {
      bindString(1, EmailTemplateDb.id)
      bindString(2, EmailTemplateDb.content)
      bindString(3, EmailTemplateDb.subject)
      bindString(4, EmailTemplateDb.type)
      bindString(5, EmailTemplateDb.subjectType)
    }
    notifyQueries(-1194746101) { database.emailTemplateDbQueries.selectAll + database.emailTemplateDbQueries.selectById }
  }

  public override fun removeAll() {
    // Takes no parameters and clears every row. Listeners are notified afterwards even if the
    // table was already empty.
    driver.execute(1379792107, """DELETE FROM EmailTemplateDb""", 0)
    notifyQueries(1379792107) { database.emailTemplateDbQueries.selectAll + database.emailTemplateDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    driver.execute(-176076344, """
    |DELETE FROM EmailTemplateDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(-176076344) { database.emailTemplateDbQueries.selectAll + database.emailTemplateDbQueries.selectById }
  }

  /**
   * Column reads are zero-based while binds are one-based, so the subject bound at 3 is read from
   * column 2. Column 0 is asserted non-null, so a null id throws NullPointerException.
   */
  public override fun selectAll(): Query<EmailTemplateDb> = selectAll { id, content, subject, type,
      subjectType ->
    EmailTemplateDb(
      id,
      content,
      subject,
      type,
      subjectType
    )
  }

  public override fun <T : Any> selectAll(mapper: (
    id: String,
    content: String?,
    subject: String?,
    type: String?,
    subjectType: String?
  ) -> T): Query<T> = Query(-1618557581, selectAll, driver, "EmailTemplateDb.sq", "selectAll", """
  |SELECT *
  |FROM EmailTemplateDb""".trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)
    )
  }

  public override fun selectById(id: String): Query<EmailTemplateDb> = selectById(id) { id_, content,
      subject, type, subjectType ->
    EmailTemplateDb(
      id_,
      content,
      subject,
      type,
      subjectType
    )
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    content: String?,
    subject: String?,
    type: String?,
    subjectType: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)
    )
  }

  /**
   * Keeps the id so that each execute binds it again. A notified query therefore re-runs against
   * the rows as they are now.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1364363840, """
    |SELECT * FROM EmailTemplateDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "EmailTemplateDb.sq:selectById"
  }
}
