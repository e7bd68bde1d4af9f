/*
 * Holds the logging settings under an id: debug and write switches, a numeric level and a
 * thread-info flag, each nullable.
 */
package com.beldeto.swdk.database.models

data class LogDb(
  val id: String,
  val isDebugLogEnabled: Boolean?,
  val logLevel: Long?,
  val writeLogEnabled: Boolean?,
  val showThreadInfo: Boolean?
) {
  override fun toString(): String = """
  |LogDb [
  |  id: $id
  |  isDebugLogEnabled: $isDebugLogEnabled
  |  logLevel: $logLevel
  |  writeLogEnabled: $writeLogEnabled
  |  showThreadInfo: $showThreadInfo
  |]
  """.trimMargin()
}
