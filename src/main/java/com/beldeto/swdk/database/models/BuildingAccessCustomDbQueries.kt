/*
 * Provides the same removeAll, insert, select and removeById pattern for id and server-status
 * rows. Through Transacter, callers can group several of these writes in one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface BuildingAccessCustomDbQueries : Transacter {
  fun removeAll()

  fun insert(db: BuildingAccessCustomDb)

  fun <T : Any> selectAll(mapper: (id: String, serverStatus: String?) -> T): Query<T>

  fun selectAll(): Query<BuildingAccessCustomDb>

  fun removeById(id: String)

  fun <T : Any> selectById(id: String, mapper: (id: String, serverStatus: String?) -> T): Query<T>

  fun selectById(id: String): Query<BuildingAccessCustomDb>
}
