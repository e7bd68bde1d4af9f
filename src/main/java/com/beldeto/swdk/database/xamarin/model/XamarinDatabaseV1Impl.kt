/*
 * Builds XamarinDatabaseV1 over one driver. It creates its single query group on that same driver
 * and carries the schema that creates the SQLObject table.
 */
package com.beldeto.swdk.database.xamarin.model

import com.beldeto.swdk.database.xamarin.XamarinDatabaseV1
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class XamarinDatabaseV1Impl(
  driver: SqlDriver
) : TransacterImpl(driver), XamarinDatabaseV1 {
  public override val v1_SQLObjectQueries: V1_SQLObjectQueriesImpl = V1_SQLObjectQueriesImpl(this,
      driver)

  public object Schema : SqlDriver.Schema {
    // Drivers compare this number with the version stored in the database to choose between create
    // and migrate.
    public override val version: Int
      get() = 1

    public override fun create(driver: SqlDriver) {
      // IF NOT EXISTS leaves an existing SQLObject table and its rows as they are. The null
      // identifier keeps this statement out of the driver's cache, and 0 means no bound
      // parameters.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS SQLObject (
          |    Key TEXT,
          |    Value TEXT
          |)
          """.trimMargin(), 0)
    }

    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int
    ) {
    }
  }
}
