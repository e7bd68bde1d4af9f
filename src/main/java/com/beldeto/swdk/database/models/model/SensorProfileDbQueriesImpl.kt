/*
 * Stores, deletes and reads SensorProfileDb rows through a SqlDriver, mapping between the
 * 16-column table and SensorProfileDb objects. Each write runs one SQL statement and then calls
 * notifyQueries with both listener lists, so any live selectAll or selectById query is told to
 * re-run. TransacterImpl defers that notice to the end of any enclosing transaction. Reads return
 * Query objects that touch the database only when the caller executes them. The one-argument
 * overloads supply a mapper that builds SensorProfileDb from the decoded columns.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.SensorProfileDb
import com.beldeto.swdk.database.models.SensorProfileDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class SensorProfileDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), SensorProfileDbQueries {
  /**
   * Holds the selectById queries that have listeners. Query adds itself here on its first listener
   * and removes itself after its last. The copy-on-write list is iterated as a snapshot, so
   * listeners can come and go during a notification.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Plays the same role for selectAll queries. Every write notifies both lists, since any change
   * can alter either result.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: SensorProfileDb) {
    // VALUES names no columns, so the 16 bindings must follow the table's column order exactly. A
    // row with a conflicting key is replaced instead of raising an error.
    driver.execute(-2120693276, """
        |INSERT OR REPLACE INTO SensorProfileDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 16) {
          bindString(1, db.id)
          bindLong(2, db.wifiProfileKey)
          bindLong(3, db.configurationTemplateKey)
          bindString(4, db.customFieldApi)
          bindString(5, db.name)
          bindLong(6, db.hardwareType?.toLong())
          bindString(7, db.sensorType)
          bindString(8, db.description)
          bindString(9, db.oneConfigData)
          bindString(10, db.shippingAddress)
          bindString(11, db.bLESelfEnrollment)
          bindLong(12, db.primaryContactKey)
          bindLong(13, db.secondaryContactKey)
          // The Boolean is stored as an integer: true binds 1, false binds 0, and null stays NULL.
          // The readers decode it by comparing with 1.
          bindLong(14, db.allowSelfUpdate?.let { if (it) 1L else 0L })
          bindLong(15, db.createdDate)
          bindLong(16, db.deviceType?.toLong())
        }
    // Uses the same identifier as the execute call above and notifies both lists, so every
    // listening query on this table re-runs.
    notifyQueries(-2120693276) { database.sensorProfileDbQueries.selectAll +
        database.sensorProfileDbQueries.selectById }
  }

  public override fun removeAll() {
    // Takes no parameters, and listeners are notified even if the table was already empty.
    driver.execute(-1232523406, """DELETE FROM SensorProfileDb""", 0)
    notifyQueries(-1232523406) { database.sensorProfileDbQueries.selectAll +
        database.sensorProfileDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    // An id with no matching row deletes nothing, yet listeners are still notified.
    driver.execute(446521377, """
        |DELETE FROM SensorProfileDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(446521377) { database.sensorProfileDbQueries.selectAll +
        database.sensorProfileDbQueries.selectById }
  }

  /**
   * The default mapper hands each decoded column, in order, to the SensorProfileDb constructor.
   */
  public override fun selectAll(): Query<SensorProfileDb> = selectAll({ id, wifi_profile_key,
      configuration_template_key, customFieldApi, name, hardwareType, sensorType, description,
      oneConfigData, shippingAddress, bLESelfEnrollment, primary_contact_key, secondary_contact_key,
      allow_self_update, created_date, deviceType ->
    SensorProfileDb(
      id,
      wifi_profile_key,
      configuration_template_key,
      customFieldApi,
      name,
      hardwareType,
      sensorType,
      description,
      oneConfigData,
      shippingAddress,
      bLESelfEnrollment,
      primary_contact_key,
      secondary_contact_key,
      allow_self_update,
      created_date,
      deviceType
    )
  })

  /**
   * The lambda runs once per cursor row, and indices 0–15 follow SELECT * column order. Column 0
   * uses !!, so a null id throws when the row is mapped. Index 13 becomes true for 1, false for 0
   * and null for NULL; the Int columns are narrowed from Long.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    wifi_profile_key: Long?,
    configuration_template_key: Long?,
    customFieldApi: String?,
    name: String?,
    hardwareType: Int?,
    sensorType: String?,
    description: String?,
    oneConfigData: String?,
    shippingAddress: String?,
    bLESelfEnrollment: String?,
    primary_contact_key: Long?,
    secondary_contact_key: Long?,
    allow_self_update: Boolean?,
    created_date: Long?,
    deviceType: Int?
  ) -> T): Query<T> = Query(64094202, selectAll, driver, "SensorProfileDb.sq", "selectAll",
      "SELECT * FROM SensorProfileDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5)?.toInt(),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11),
      cursor.getLong(12),
      cursor.getLong(13)?.let { it == 1L },
      cursor.getLong(14),
      cursor.getLong(15)?.toInt()
    )
  }

  /**
   * id1 avoids shadowing the id parameter that selects the row.
   */
  public override fun selectById(id: String): Query<SensorProfileDb> = selectById(id) { id1,
      wifi_profile_key, configuration_template_key, customFieldApi, name, hardwareType, sensorType,
      description, oneConfigData, shippingAddress, bLESelfEnrollment, primary_contact_key,
      secondary_contact_key, allow_self_update, created_date, deviceType ->
    SensorProfileDb(
      id1,
      wifi_profile_key,
      configuration_template_key,
      customFieldApi,
      name,
      hardwareType,
      sensorType,
      description,
      oneConfigData,
      shippingAddress,
      bLESelfEnrollment,
      primary_contact_key,
      secondary_contact_key,
      allow_self_update,
      created_date,
      deviceType
    )
  }

  /**
   * Decodes exactly as selectAll does, but SelectByIdQuery supplies the rows with id bound.
   */
  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    wifi_profile_key: Long?,
    configuration_template_key: Long?,
    customFieldApi: String?,
    name: String?,
    hardwareType: Int?,
    sensorType: String?,
    description: String?,
    oneConfigData: String?,
    shippingAddress: String?,
    bLESelfEnrollment: String?,
    primary_contact_key: Long?,
    secondary_contact_key: Long?,
    allow_self_update: Boolean?,
    created_date: Long?,
    deviceType: Int?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getLong(5)?.toInt(),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getLong(11),
      cursor.getLong(12),
      cursor.getLong(13)?.let { it == 1L },
      cursor.getLong(14),
      cursor.getLong(15)?.toInt()
    )
  }

  /**
   * Passes selectById to Query so that it joins that listener list. It keeps id so that every
   * execution binds it again.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * Runs on each execution, so a re-run after a write reads current data. An unknown id yields
     * an empty cursor.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(1986961561, """
    |SELECT * FROM SensorProfileDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    /**
     * Label naming the source file and query, used when this query is turned into text.
     */
    public override fun toString(): String = "SensorProfileDb.sq:selectById"
  }
}
