/*
 * Gives the FirmwareDb query interface a SqlDriver-backed Transacter with no statements of its
 * own, only transaction support.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.FirmwareDbQueries
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class FirmwareDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), FirmwareDbQueries
