/*
 * Building map table queries: insert, delete by id or all, and select all or by id, each select
 * also taking a mapper over seven columns.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface BuildingMapDbQueries : Transacter {
  fun insert(db: BuildingMapDb)

  fun removeAll()

  fun removeById(id: String)

  fun selectAll(): Query<BuildingMapDb>

  /**
   * display_name keeps its snake-case column name, and status arrives as a nullable Boolean.
   */
  fun <T : Any> selectAll(mapper: (
    id: String,
    name: String?,
    url: String?,
    location: String?,
    level: String?,
    display_name: String?,
    status: Boolean?
  ) -> T): Query<T>

  fun selectById(id: String): Query<BuildingMapDb>

  fun <T : Any> selectById(id: String, mapper: (
    id: String,
    name: String?,
    url: String?,
    location: String?,
    level: String?,
    display_name: String?,
    status: Boolean?
  ) -> T): Query<T>
}
