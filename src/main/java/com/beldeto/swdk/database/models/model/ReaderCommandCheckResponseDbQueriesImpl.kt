/*
 * Backs the ReaderCommandCheckResponseDb query interface with a SqlDriver-based Transacter that
 * defines no statements, so only transactions are available.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.ReaderCommandCheckResponseDbQueries
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class ReaderCommandCheckResponseDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), ReaderCommandCheckResponseDbQueries
