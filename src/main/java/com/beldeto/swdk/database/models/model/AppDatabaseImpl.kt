package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.AppDatabase
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

internal val KClass<AppDatabase>.schema: SqlDriver.Schema
  get() = AppDatabaseImpl.Schema

internal fun KClass<AppDatabase>.newInstance(driver: SqlDriver): AppDatabase =
    AppDatabaseImpl(driver)

/**
 * Every table's queries share one driver. Each query object receives this database so its
 * notifyQueries lambdas can reach other tables' listener lists. Those lambdas read the properties
 * only when a write runs, after construction has finished.
 */
internal class AppDatabaseImpl(
  driver: SqlDriver
) : TransacterImpl(driver), AppDatabase {
  override val appEventDbQueries: AppEventDbQueriesImpl = AppEventDbQueriesImpl(this, driver)

  override val appEventPropertiesDbQueries: AppEventPropertiesDbQueriesImpl =
      AppEventPropertiesDbQueriesImpl(this, driver)

  override val alertNotificationDbQueries: AlertNotificationDbQueriesImpl =
      AlertNotificationDbQueriesImpl(this, driver)

  override val userDbQueries: UserDbQueriesImpl = UserDbQueriesImpl(this, driver)

  override val appStateDbQueries: AppStateDbQueriesImpl = AppStateDbQueriesImpl(this, driver)

  public object Schema : SqlDriver.Schema {
    // The driver compares this with the stored version to decide whether migrate runs. Raise it
    // together with every new migrate step.
    override val version: Int
      get() = 2

    // Builds the current schema in one pass for a new database. The null identifier keeps these
    // one-off statements out of the statement cache.
    override fun create(driver: SqlDriver): Unit {
      driver.execute(null, """
          |CREATE TABLE UserDb (
          |    `id` TEXT NOT NULL,
          |    `accessToken` TEXT NOT NULL,
          |    `refreshToken` TEXT NOT NULL,
          |    `isActive` INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // Created before AppEventDb, whose foreign key names this table.
      driver.execute(null, """
          |CREATE TABLE AppEventPropertiesDb (
          |    `id` TEXT NOT NULL,
          |    `messageFormatParams` TEXT,
          |    `maximumPersonalSSIDInstance` INTEGER
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE AppEventDb (
          |    `id` TEXT NOT NULL,
          |    `message` TEXT,
          |    `messageCode` TEXT,
          |    `title` TEXT,
          |    `titleCode` TEXT,
          |    `type` TEXT,
          |    `duration` INTEGER,
          |    `action` TEXT,
          |    `actionDelay` INTEGER,
          |    `exception` TEXT,
          |    `exceptionCode` TEXT,
          |    `eventPropertiesId` INTEGER,
          |    FOREIGN KEY(eventPropertiesId) REFERENCES AppEventPropertiesDb(id)
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE AppStateDb (
          |    `id` TEXT NOT NULL,
          |    `activeUserId` TEXT,
          |    `lastRetrieveTime` INTEGER
          |)
          """.trimMargin(), 0)
      driver.execute(null, """
          |CREATE TABLE AlertNotificationDb (
          |    `id` TEXT NOT NULL,
          |    `message` TEXT
          |)
          """.trimMargin(), 0)
    }

    override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int
    ): Unit {
      // Runs for any upgrade that starts at or below 1 and ends above it, e.g. 1 to 2. A database
      // already at 2 skips it.
      if (oldVersion <= 1 && newVersion > 1) {
        driver.execute(null, """
            |CREATE TABLE appEventDb_new (
            |    `id` TEXT NOT NULL,
            |    `message` TEXT,
            |    `messageCode` TEXT,
            |    `title` TEXT,
            |    `titleCode` TEXT,
            |    `type` TEXT,
            |    `duration` INTEGER,
            |    `action` TEXT,
            |    `actionDelay` INTEGER,
            |    `exception` TEXT,
            |    `exceptionCode` TEXT,
            |    `eventPropertiesId` INTEGER,
            |    FOREIGN KEY(eventPropertiesId) REFERENCES AppEventPropertiesDb(id)
            |)
            """.trimMargin(), 0)
      }
    }
  }
}
