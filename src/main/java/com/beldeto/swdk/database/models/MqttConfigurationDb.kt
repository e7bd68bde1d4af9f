/*
 * Holds one MQTT broker setting by id: host, port, server path, an SSL flag and an enable flag,
 * each nullable.
 */
package com.beldeto.swdk.database.models

data class MqttConfigurationDb(
  val id: String,
  val host: String?,
  val port: Int?,
  val serverPath: String?,
  val sslRequired: Boolean?,
  val enable: Boolean?
) {
  override fun toString(): String = """
  |MqttConfigurationDb [
  |  id: $id
  |  host: $host
  |  port: $port
  |  serverPath: $serverPath
  |  sslRequired: $sslRequired
  |  enable: $enable
  |]
  """.trimMargin()
}
