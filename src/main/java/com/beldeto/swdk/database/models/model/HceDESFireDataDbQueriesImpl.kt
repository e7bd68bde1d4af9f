/*
 * Stores, deletes and reads HceDESFireDataDb rows through a SqlDelight SqlDriver and keeps live
 * queries in step with those writes. Each write runs one statement with driver.execute and then
 * passes three lists of live queries, reached through database, to notifyQueries so their
 * listeners re-run. Each read returns a Query that runs its SQL only when executed. Each typed
 * select delegates to a generic overload whose mapper turns the five cursor columns into a
 * caller-chosen type. Parameterised selects use inner Query subclasses that bind their argument at
 * execute time.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.HceDESFireDataDb
import com.beldeto.swdk.database.models.HceDESFireDataDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class HceDESFireDataDbQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), HceDESFireDataDbQueries {
  /**
   * Holds the selectById queries that currently have listeners, since SqlDelight's Query adds
   * itself here when its first listener is added; a copy-on-write list lets notification iterate
   * while listeners come and go.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectByCredentialSystem: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Binds positionally with no column list, so the five binds must follow the table's column
   * order; a row that clashes on a unique or primary key is replaced rather than failing.
   */
  public override fun insert(db: HceDESFireDataDb) {
    driver.execute(1_005_401_661, """INSERT OR REPLACE INTO HceDESFireDataDb
    |VALUES (?, ?, ?, ?, ?)""".trimMargin(), 5) {
      bindString(1, db.id)
      bindString(2, db.accessibleCredentialSystemIds)
      bindString(3, db.gmak)
      bindString(4, db.credential)
      bindLong(5, db.lastSync)
    }
    // Every write notifies all three select lists, because any insert or delete can change the
    // results of each of them; inside a transaction TransacterImpl holds the notification until
    // the transaction ends.
    notifyQueries(1_005_401_661) {
      database.hceDESFireDataDbQueries.selectByCredentialSystem +
          database.hceDESFireDataDbQueries.selectById + database.hceDESFireDataDbQueries.selectAll
    }
  }

  public override fun removeAll() {
    // Deletes every row and binds nothing, so the parameter count is 0 and no binder block is
    // passed.
    driver.execute(485_865_593, """DELETE FROM HceDESFireDataDb""", 0)
    notifyQueries(485_865_593) {
      database.hceDESFireDataDbQueries.selectByCredentialSystem +
          database.hceDESFireDataDbQueries.selectById + database.hceDESFireDataDbQueries.selectAll
    }
  }

  public override fun removeById(id: String) {
    driver.execute(-2_117_994_502, """DELETE FROM HceDESFireDataDb
    |WHERE id = ?""".trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(-2_117_994_502) {
      database.hceDESFireDataDbQueries.selectByCredentialSystem +
          database.hceDESFireDataDbQueries.selectById + database.hceDESFireDataDbQueries.selectAll
    }
  }

  /**
   * Builds plain HceDESFireDataDb values by passing the data class constructor as the mapper to
   * the generic overload.
   */
  public override fun selectAll(): Query<HceDESFireDataDb> = selectAll { id,
      accessibleCredentialSystemIds, gmak, credential, lastSync ->
    HceDESFireDataDb(
      id,
      accessibleCredentialSystemIds,
      gmak,
      credential,
      lastSync
    )
  }

  /**
   * Uses the library's generic Query factory, which has no parameters, so no inner class is
   * needed; column 0 (id) is read with !! because the mapper declares it non-null, and the other
   * four columns may be null.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    accessibleCredentialSystemIds: String?,
    gmak: String?,
    credential: String?,
    lastSync: Long?
  ) -> T): Query<T> = Query(1_782_483_201, selectAll, driver, "HceDESFireDataDb.sq", "selectAll",
      """SELECT * FROM HceDESFireDataDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4)
    )
  }

  public override fun selectByCredentialSystem(searchQuery: String): Query<HceDESFireDataDb> =
      selectByCredentialSystem(searchQuery) { id, accessibleCredentialSystemIds, gmak, credential,
      lastSync ->
    HceDESFireDataDb(
      id,
      accessibleCredentialSystemIds,
      gmak,
      credential,
      lastSync
    )
  }

  /**
   * Unlike selectAll, this needs an inner Query subclass so that searchQuery can be bound each
   * time the query executes.
   */
  public override fun <T : Any> selectByCredentialSystem(searchQuery: String, mapper: (
    id: String,
    accessibleCredentialSystemIds: String?,
    gmak: String?,
    credential: String?,
    lastSync: Long?
  ) -> T): Query<T> = SelectByCredentialSystemQuery(searchQuery) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4)
    )
  }

  public override fun selectById(id: String): Query<HceDESFireDataDb> = selectById(id) { id_,
      accessibleCredentialSystemIds, gmak, credential, lastSync ->
    HceDESFireDataDb(
      id_,
      accessibleCredentialSystemIds,
      gmak,
      credential,
      lastSync
    )
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    accessibleCredentialSystemIds: String?,
    gmak: String?,
    credential: String?,
    lastSync: Long?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4)
    )
  }

  private inner class SelectByCredentialSystemQuery<out T : Any>(
    public val searchQuery: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectByCredentialSystem, mapper) {
    /**
     * searchQuery is bound unchanged as the LIKE pattern, so a caller who wants a substring match
     * must add % wildcards; for example, "%A1%" matches a row holding "A1,B2", while "A1" on its
     * own matches only that exact value.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-768_446_339, """SELECT * FROM HceDESFireDataDb WHERE accessibleCredentialSystemIds LIKE ?""",
        1) {
      bindString(1, searchQuery)
    }

    /**
     * Gives the query a readable label of the form file:name, for logs and debugging.
     */
    public override fun toString(): String =
        "HceDESFireDataDb.sq:selectByCredentialSystem"
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * Registered in the selectById list, so removeById or insert re-notifies listeners that watch
     * any id, not only the id that changed.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-577_554_318, """SELECT *
    |FROM HceDESFireDataDb
    |WHERE id = ?""".trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "HceDESFireDataDb.sq:selectById"
  }
}
