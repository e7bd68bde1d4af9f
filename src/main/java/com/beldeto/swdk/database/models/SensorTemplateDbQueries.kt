/*
 * Declares SQLDelight access to SensorTemplateDb rows. Mapper variants receive the three columns
 * positionally, only the first non-null, and removeAll plus inserts can share one transaction
 * through Transacter.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface SensorTemplateDbQueries : Transacter {
  fun <T : Any> selectById(id: String, mapper: (String, String?, String?) -> T): Query<T>

  fun selectById(id: String): Query<SensorTemplateDb>

  fun <T : Any> selectAll(mapper: (String, String?, String?) -> T): Query<T>

  fun selectAll(): Query<SensorTemplateDb>

  fun insert(sensorTemplateDb: SensorTemplateDb)

  fun removeById(id: String)

  fun removeAll()
}
