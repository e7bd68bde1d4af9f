/*
 * Reads, inserts and removes MQTT configuration rows. A Query is returned rather than a list, so
 * callers run it with executeAsList or executeAsOneOrNull.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface MqttConfigurationDbQueries : Transacter {
  fun selectById(id: String): Query<MqttConfigurationDb>

  fun <T : Any> selectById(id: String, mapper: (id: String, host: String?, port: Int?, serverPath: String?, sslRequired: Boolean?, enable: Boolean?) -> T): Query<T>

  fun selectAll(): Query<MqttConfigurationDb>

  fun <T : Any> selectAll(mapper: (id: String, host: String?, port: Int?, serverPath: String?, sslRequired: Boolean?, enable: Boolean?) -> T): Query<T>

  /**
   * Takes a whole row model whose id is never null.
   */
  fun insert(model: MqttConfigurationDb): Unit

  fun removeById(id: String): Unit

  fun removeAll(): Unit
}
