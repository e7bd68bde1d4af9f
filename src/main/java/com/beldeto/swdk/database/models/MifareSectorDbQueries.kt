/*
 * Reads, inserts and removes sector rows, either by id or all at once. The mapper overloads let
 * callers build their own type from the three columns.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface MifareSectorDbQueries : Transacter {
  fun selectById(id: String): Query<MifareSectorDb>

  fun <T : Any> selectById(id: String, mapper: (id: String, indexSector: Int?, value_: String?) -> T): Query<T>

  fun selectAll(): Query<MifareSectorDb>

  fun <T : Any> selectAll(mapper: (id: String, indexSector: Int?, value_: String?) -> T): Query<T>

  fun insert(model: MifareSectorDb): Unit

  fun removeById(id: String): Unit

  fun removeAll(): Unit
}
