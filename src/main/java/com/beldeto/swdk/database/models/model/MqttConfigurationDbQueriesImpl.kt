/*
 * Implements the MqttConfigurationDb queries on a SqlDriver: insert, two deletes, and select-all
 * and select-by-id reads over six columns. Each write runs one statement and then notifies both
 * listener lists, so every open read re-runs. Kotlin types with no direct SQLite type are
 * converted on the way in and out. The Int port travels as a Long, and the two Boolean flags
 * travel as 0/1 integers.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.MqttConfigurationDb
import com.beldeto.swdk.database.models.MqttConfigurationDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class MqttConfigurationDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), MqttConfigurationDbQueries {
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(model: MqttConfigurationDb) {
    // INSERT OR REPLACE overwrites a row that clashes on a unique key. The six binds follow the
    // table's column order, since no columns are named.
    driver.execute(1147545079, """
        |INSERT OR REPLACE INTO MqttConfigurationDb
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
          bindString(1, model.id)
          bindString(2, model.host)
          // Widens the Int port to Long for storage; for example, 8883 binds 8883L, and null stays
          // null.
          bindLong(3, model.port?.toLong())
          bindString(4, model.serverPath)
          // true binds 1L, false binds 0L, and null stays null.
          bindLong(5, model.sslRequired?.let { if (it) 1L else 0L })
          bindLong(6, model.enable?.let { if (it) 1L else 0L })
        }
    notifyQueries(1147545079) { database.mqttConfigurationDbQueries.selectAll +
        database.mqttConfigurationDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(1447876256, """DELETE FROM MqttConfigurationDb""", 0)
    notifyQueries(1447876256) { database.mqttConfigurationDbQueries.selectAll +
        database.mqttConfigurationDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    // A missing id deletes nothing, but the listeners are still notified.
    driver.execute(-971778525, """DELETE FROM MqttConfigurationDb WHERE id = ?""", 1) {
          bindString(1, id)
        }
    notifyQueries(-971778525) { database.mqttConfigurationDbQueries.selectAll +
        database.mqttConfigurationDbQueries.selectById }
  }

  public override fun selectAll(): Query<MqttConfigurationDb> = selectAll(::MqttConfigurationDb)

  /**
   * Reads the port back with toInt(), which keeps the low 32 bits, so a value written by this
   * class round-trips exactly. The flags read true only for a stored 1; any other integer gives
   * false.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    host: String?,
    port: Int?,
    serverPath: String?,
    sslRequired: Boolean?,
    enable: Boolean?
  ) -> T): Query<T> = Query(-1450476057, selectAll, driver,
      "MqttConfigurationDb.sq", "selectAll", "SELECT * FROM MqttConfigurationDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)?.toInt(),
      cursor.getString(3),
      cursor.getLong(4)?.let { it == 1L },
      cursor.getLong(5)?.let { it == 1L }
    )
  }

  public override fun selectById(id: String): Query<MqttConfigurationDb> = selectById(id, ::MqttConfigurationDb)

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    host: String?,
    port: Int?,
    serverPath: String?,
    sslRequired: Boolean?,
    enable: Boolean?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)?.toInt(),
      cursor.getString(3),
      cursor.getLong(4)?.let { it == 1L },
      cursor.getLong(5)?.let { it == 1L }
    )
  }

  /**
   * Runs the id-filtered SELECT on every execute with its bound id, and is registered on the
   * selectById list.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-2015043508,
        """SELECT * FROM MqttConfigurationDb WHERE id = ?""", 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "MqttConfigurationDb.sq:selectById"
  }
}
