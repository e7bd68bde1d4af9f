/*
 * Reads, inserts and deletes the logging settings row. Unlike the other query sets here, select
 * and remove take no id.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface LogDbQueries : Transacter {
  fun select(): Query<LogDb>

  fun <T : Any> select(mapper: (id: String, isDebugLogEnabled: Boolean?, logLevel: Long?, writeLogEnabled: Boolean?, showThreadInfo: Boolean?) -> T): Query<T>

  fun insert(model: LogDb): Unit

  fun remove(): Unit

  fun removeAll(): Unit
}
