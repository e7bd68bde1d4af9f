/*
 * Stores and reads CartonInformationDb rows through a SqlDriver and returns reads as SqlDelight
 * Query objects that can be observed. Every write runs one statement and then notifies the
 * selectAll and selectById listener lists, so any registered query re-runs against the changed
 * table. Rows move between Kotlin and SQL by column position: the insert binds ten values, and the
 * read mappers pull ten cursor columns in the same order. The cartonNumber, numberOfReaders and
 * productionDate columns are handled as Long and the rest as String.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.CartonInformationDb
import com.beldeto.swdk.database.models.CartonInformationDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CartonInformationDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), CartonInformationDbQueries {
  /**
   * Each SelectByIdQuery registers here through the Query constructor, and every write in this
   * class notifies it; copy-on-write allows registration during a notification.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Listener list for selectAll queries, notified by the same writes.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  override fun removeAll() {
    // Removes every row; notifyQueries then receives the same integer that was given to execute.
    driver.execute(1097484692, """DELETE FROM CartonInformationDb""", 0)
    notifyQueries(1097484692) { database.cartonInformationDbQueries.selectAll +
        database.cartonInformationDbQueries.selectById  }
  }

  override fun insert(db: CartonInformationDb) {
    // Plain INSERT with no conflict clause, unlike the other insert methods here, so an existing
    // row is never replaced by this call; the values still bind by position in table column order.
    driver.execute(827372290, """INSERT INTO CartonInformationDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""".trimMargin(), 10) {
      bindString(1, db.id)
      // Bind indexes start at 1 while cursor indexes start at 0, so cartonNumber is bound at 2 and
      // read back at cursor index 1.
      bindLong(2, db.cartonNumber)
      bindLong(3, db.numberOfReaders)
      bindLong(4, db.productionDate)
      bindString(5, db.sensorActivationStatus)
      bindString(6, db.shippingAddress)
      bindString(7, db.shippingNotificationEmail)
      bindString(8, db.trackingNumber)
      bindString(9, db.trackingStatus)
      bindString(10, db.trackingUrl)
    }
    notifyQueries(827372290) { database.cartonInformationDbQueries.selectAll +
        database.cartonInformationDbQueries.selectById }
  }

  override fun removeById(id: String) {
    // Listeners are notified even when the id matches no row.
    driver.execute(-337671617, """
    |DELETE FROM CartonInformationDb
    |WHERE id = ?
    """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(-337671617) { database.cartonInformationDbQueries.selectAll +
        database.cartonInformationDbQueries.selectById  }
  }

  override fun selectAll(): Query<CartonInformationDb> = selectAll { id, cartonNumber,
      numberOfReaders, productionDate, sensorActivationStatus, shippingAddress,
      shippingNotificationEmail, trackingNumber, trackingStatus, trackingUrl ->
    CartonInformationDb(
      id,
      cartonNumber,
      numberOfReaders,
      productionDate,
      sensorActivationStatus,
      shippingAddress,
      shippingNotificationEmail,
      trackingNumber,
      trackingStatus,
      trackingUrl
    )
  }

  /**
   * Index 0 is asserted non-null with !!, so a null id throws when the row is mapped; indexes 1 to
   * 3 go through getLong and the remaining six through getString, matching the binding types in
   * insert.
   */
  override fun <T : Any> selectAll(mapper: (
    id: String,
    cartonNumber: Long?,
    numberOfReaders: Long?,
    productionDate: Long?,
    sensorActivationStatus: String?,
    shippingAddress: String?,
    shippingNotificationEmail: String?,
    trackingNumber: String?,
    trackingStatus: String?,
    trackingUrl: String?
  ) -> T): Query<T> = Query(-1900864996, selectAll, driver, "CartonInformationDb.sq", "selectAll",
      "SELECT * FROM CartonInformationDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2),
      cursor.getLong(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9)
    )
  }

  override fun selectById(id: String): Query<CartonInformationDb> = selectById(id) { id_, cartonNumber,
      numberOfReaders, productionDate, sensorActivationStatus, shippingAddress,
      shippingNotificationEmail, trackingNumber, trackingStatus, trackingUrl ->
    CartonInformationDb(
      id_,
      cartonNumber,
      numberOfReaders,
      productionDate,
      sensorActivationStatus,
      shippingAddress,
      shippingNotificationEmail,
      trackingNumber,
      trackingStatus,
      trackingUrl
    )
  }

  /**
   * Decodes columns exactly as selectAll does, but the rows come from SelectByIdQuery, which
   * filters by id and keeps that id for re-execution.
   */
  override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    cartonNumber: Long?,
    numberOfReaders: Long?,
    productionDate: Long?,
    sensorActivationStatus: String?,
    shippingAddress: String?,
    shippingNotificationEmail: String?,
    trackingNumber: String?,
    trackingStatus: String?,
    trackingUrl: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2),
      cursor.getLong(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9)
    )
  }

  /**
   * Runs a new parameterised SELECT with its stored id on every execute call, so re-runs triggered
   * by notifyQueries see the current rows.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(1202768567,
        """SELECT * FROM CartonInformationDb
    |WHERE id = ?""".trimMargin(), 1) {
          bindString(1, id)
        }

    /**
     * Gives the query a readable label of the form file:label.
     */
    override fun toString(): String = "CartonInformationDb.sq:selectById"
  }
}
