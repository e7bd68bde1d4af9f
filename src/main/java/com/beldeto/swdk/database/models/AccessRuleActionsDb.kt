/*
 * An access rule action row: a string id plus two nullable flags, printed one field per line.
 */
package com.beldeto.swdk.database.models

data class AccessRuleActionsDb (
  val id: String,
  val enabled: Boolean?,
  val requireDeviceBio: Boolean?
) {
  override fun toString(): String = """
  |AccessRuleActionsDb [
  |  id: $id
  |  enabled: $enabled
  |  requireDeviceBio: $requireDeviceBio
  |]
  """.trimMargin()
}
