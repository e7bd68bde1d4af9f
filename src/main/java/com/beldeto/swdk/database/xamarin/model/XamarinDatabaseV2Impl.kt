/*
 * Builds XamarinDatabaseV2 over one driver. It creates all three query groups up front so they
 * share that driver. It also carries the schema whose create step lays out the ReaderEntity,
 * CardSystemEntity and BuildingAccess tables. The column order of each CREATE TABLE is the order
 * in which the query classes read by index, so reordering columns changes what every mapper
 * receives.
 */
package com.beldeto.swdk.database.xamarin.model

import com.beldeto.swdk.database.xamarin.XamarinDatabaseV2
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class XamarinDatabaseV2Impl(
  driver: SqlDriver
) : TransacterImpl(driver), XamarinDatabaseV2 {
  /**
   * The database passes itself to each group, but the reads here use only the driver.
   */
  public override val v2_ReaderEntityQueries: V2_ReaderEntityQueriesImpl =
      V2_ReaderEntityQueriesImpl(this, driver)

  public override val v2_CardSystemEntityQueries: V2_CardSystemEntityQueriesImpl =
      V2_CardSystemEntityQueriesImpl(this, driver)

  public override val v2_BuildingAccessQueries: V2_BuildingAccessQueriesImpl =
      V2_BuildingAccessQueriesImpl(this, driver)

  public object Schema : SqlDriver.Schema {
    // Drivers compare this number with the version stored in the database to choose between create
    // and migrate.
    public override val version: Int
      get() = 1

    public override fun create(driver: SqlDriver) {
      // Each table is created by its own execute call, one statement per call. IF NOT EXISTS means
      // an existing table keeps its rows. No table declares a key or constraint, so duplicate and
      // all-NULL rows are accepted.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS ReaderEntity (
          |    id TEXT,
          |    lastUpdate INTEGER,
          |    serialNumber TEXT,
          |    cardSystem INTEGER,
          |    identifier TEXT,
          |    data TEXT
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS CardSystemEntity (
          |    buildingSystemID INTEGER,
          |    companyId INTEGER,
          |    id INTEGER,
          |    data TEXT
          |)
          """.trimMargin(), 0)
      // This column order must match the eleven indexes read by BuildingAccess selectAll, from
      // lastUpdate at 0 to data at 10.
      driver.execute(null, """
          |CREATE TABLE IF NOT EXISTS BuildingAccess (
          |    lastUpdate INTEGER,
          |    userId INTEGER,
          |    cardSystemId INTEGER,
          |    expireTime INTEGER,
          |    distance REAL,
          |    autoAuthenticate INTEGER,
          |    waitingAcceptLicense INTEGER,
          |    autoAuthenticateMode INTEGER,
          |    isShakeToOpen INTEGER,
          |    id INTEGER,
          |    data TEXT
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
