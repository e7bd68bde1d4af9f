package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import kotlin.jvm.functions.FunctionN

interface SensorDbQueries : Transacter {
  /**
   * Kotlin represents lambdas of more than 22 parameters as FunctionN, so this mapper receives
   * every column.
   */
  fun <T : Any> selectById(id: String, mapper: FunctionN<T>): Query<T>

  fun selectById(id: String): Query<SensorDb>

  fun <T : Any> selectAll(mapper: FunctionN<T>): Query<T>

  fun selectAll(): Query<SensorDb>

  /**
   * cardSystemId is nullable here, so callers may pass null.
   */
  fun <T : Any> selectAllByCsId(cardSystemId: Long?, mapper: FunctionN<T>): Query<T>

  fun selectAllByCsId(cardSystemId: Long?): Query<SensorDb>

  fun insert(sensorDb: SensorDb)

  fun removeById(id: String)

  fun removeAll()
}
