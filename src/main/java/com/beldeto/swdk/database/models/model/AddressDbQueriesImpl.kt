/*
 * Persists AddressDb rows with SQLDelight and exposes them as observable queries, either one row
 * by id or the whole table. Insert, delete-all and delete-by-id each run a fixed statement through
 * the driver and then notify both listener lists, selectById and selectAll, because any write can
 * change the result of either query. The generic mapper overloads read the seven columns by
 * position and leave the building of the result type to the caller; the parameterless overloads
 * build AddressDb.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.AddressDb
import com.beldeto.swdk.database.models.AddressDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AddressDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver),
    AddressDbQueries {
  /**
   * Listeners for single-row lookups; SelectByIdQuery instances register here.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Listeners for selectAll queries; they are registered by the Query factory call below.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: AddressDb): Unit {
    // There is no column list, so bind positions 1–7 must follow the AddressDb column order;
    // countryKey is the only numeric field and uses bindLong.
    driver.execute(-234_354_231, """INSERT OR REPLACE INTO AddressDb
        |VALUES (?, ?, ?, ?, ?, ?, ?)""".trimMargin(), 7) {
      bindString(1, db.id)
      bindString(2, db.address1)
      bindString(3, db.address2)
      bindString(4, db.city)
      bindLong(5, db.countryKey)
      bindString(6, db.postCode)
      bindString(7, db.state)
    }
    // Concatenating the two lists notifies both kinds of query in one call. If either list were
    // left out, its observers would keep showing stale rows after this insert.
    notifyQueries(-234_354_231) { database.addressDbQueries.selectById + database.addressDbQueries.selectAll }
  }

  public override fun removeAll(): Unit {
    driver.execute(-658_134_675, """DELETE FROM AddressDb""", 0)
    notifyQueries(-658_134_675) { database.addressDbQueries.selectById +
        database.addressDbQueries.selectAll }
  }

  public override fun removeById(id: String): Unit {
    driver.execute(1_072_702_854, """
    |DELETE FROM AddressDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(1_072_702_854) { database.addressDbQueries.selectById +
        database.addressDbQueries.selectAll }
  }

  public override fun selectAll(): Query<AddressDb> =
      selectAll { id, address1, address2, city, countryKey, postCode, state ->
    AddressDb(
      id,
      address1,
      address2,
      city,
      countryKey,
      postCode,
      state
    )
  }

  /**
   * Uses SQLDelight's Query factory with an identifier, the selectAll listener list, the driver,
   * and file and label names for debugging; it re-runs the unfiltered SELECT each time results are
   * requested. An empty table gives an empty result and not an error.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    address1: String?,
    address2: String?,
    city: String?,
    countryKey: Long?,
    postCode: String?,
    state: String?,
  ) -> T): Query<T> = Query(638_482_933, selectAll, driver, "AddressDb.sq", "selectAll",
      """SELECT * FROM AddressDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getString(6)
    )
  }

  public override fun selectById(id: String): Query<AddressDb> = selectById(id) { id_, address1,
      address2, city, countryKey, postCode, state ->
    AddressDb(
      id_,
      address1,
      address2,
      city,
      countryKey,
      postCode,
      state
    )
  }

  /**
   * Column indexes match those in selectAll. A NULL id at index 0 throws, and the other six
   * columns may be null.
   */
  public override fun <T : Any> selectById(id: String,
                                           mapper: (String, String?, String?, String?, Long?, String?, String?) -> T): Query<T> =
      SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getString(6)
    )
  }

  /**
   * Unlike selectAll, this lookup needs a bound parameter, so it is a subclass whose execute binds
   * id at each run.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1_681_824_258, """
    |SELECT * FROM AddressDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "AddressDb.sq:selectById"
  }
}
