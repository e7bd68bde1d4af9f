/*
 * Runs the SQL for the CredentialDb table through a SqlDriver and maps its rows into CredentialDb
 * objects or caller-mapped values. Inserts and deletes execute first and then notify both the
 * selectById and selectAll live-query lists, so attached listeners re-query. The isValid flag is
 * kept as an integer column and converted to and from a nullable Boolean on the way in and out.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.CredentialDb
import com.beldeto.swdk.database.models.CredentialDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CredentialDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), CredentialDbQueries {
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(db: CredentialDb) {
    driver.execute(-1288936436, """INSERT OR REPLACE INTO CredentialDb
|VALUES (?, ?, ?, ?)""".trimMargin(), 4) {
          bindString(1, db.id)
          // Boolean becomes an integer: true is stored as 1, false as 0, and null stays SQL NULL.
          bindLong(2, db.isValid?.let { if (it) 1L else 0L })
          bindString(3, db.token)
          bindString(4, db.accountToken)
        }
    // Both lists are notified, so every listened selectById query re-runs, even one for an id this
    // insert did not touch.
    notifyQueries(-1288936436) { database.credentialDbQueries.selectById + database.credentialDbQueries.selectAll }
  }

  override fun removeAll() {
    driver.execute(-30833590, """DELETE FROM CredentialDb""", 0)
    notifyQueries(-30833590) { database.credentialDbQueries.selectById + database.credentialDbQueries.selectAll }
  }

  override fun removeById(id: String) {
    driver.execute(-955799991, """DELETE FROM CredentialDb
        |WHERE id = ?""".trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-955799991) { database.credentialDbQueries.selectById + database.credentialDbQueries.selectAll }
  }

  override fun selectAll(): Query<CredentialDb> = selectAll { id, isValid, token, accountToken ->
    CredentialDb(
      id,
      isValid,
      token,
      accountToken
    )
  }

  /**
   * Reading reverses the Boolean encoding: only 1 becomes true, 0 or any other stored number
   * becomes false, and NULL stays null. Example: a row ("c1", 1, "t", null) gives mapper("c1",
   * true, "t", null). A null id makes !! throw.
   */
  override fun <T : Any> selectAll(mapper: (
    id: String,
    isValid: Boolean?,
    token: String?,
    accountToken: String?
  ) -> T): Query<T> = Query(1265784018, selectAll, driver, "CredentialDb.sq", "selectAll",
      """SELECT * FROM CredentialDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getString(2),
      cursor.getString(3)
    )
  }

  override fun selectById(id: String): Query<CredentialDb> = selectById(id) { id_, isValid, token,
      accountToken ->
    CredentialDb(
      id_,
      isValid,
      token,
      accountToken
    )
  }

  override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    isValid: Boolean?,
    token: String?,
    accountToken: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getString(2),
      cursor.getString(3)
    )
  }

  /**
   * Re-binds its own id each time execute runs, so notified re-runs keep filtering on the same
   * credential.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(584640193, """SELECT * FROM CredentialDb
        |WHERE id = ?""".trimMargin(), 1) {
          bindString(1, id)
        }

    override fun toString(): String = "CredentialDb.sq:selectById"
  }
}
