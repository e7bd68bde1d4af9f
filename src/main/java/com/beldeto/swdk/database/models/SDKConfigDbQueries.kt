/*
 * Declares SQLDelight access to SDKConfigDb rows: selects return lazy Query objects, and mapper
 * variants receive the two columns positionally, only the first non-null.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface SDKConfigDbQueries : Transacter {
  fun <T : Any> selectById(id: String, mapper: (String, String?) -> T): Query<T>

  fun selectById(id: String): Query<SDKConfigDb>

  fun <T : Any> selectAll(mapper: (String, String?) -> T): Query<T>

  fun selectAll(): Query<SDKConfigDb>

  fun insert(sDKConfigDb: SDKConfigDb)

  fun removeById(id: String)

  fun removeAll()
}
