/*
 * Models one access rule row: a required string id, long credential and system ids, text fields
 * for activation, geofencing, action, tag, time span and type, and two nullable flags.
 */
package com.beldeto.swdk.database.models

data class AccessRuleDb (
  val id: String,
  val activationMethod: String?,
  val credentialId: Long?,
  val credentialSystemId: Long?,
  val identitySystemId: Long?,
  val geofencing: String?,
  val action: String?,
  val tag: String?,
  val timeSpan: String?,
  val type: String?,
  val pushToOpen: Boolean?,
  val openWhenDeviceUnlockOnly: Boolean?
) {
  /**
   * trimMargin removes the | margins, so each field prints on its own indented line.
   */
  override fun toString(): String = """
  |AccessRuleDb [
  |  id: $id
  |  activationMethod: $activationMethod
  |  credentialId: $credentialId
  |  credentialSystemId: $credentialSystemId
  |  identitySystemId: $identitySystemId
  |  geofencing: $geofencing
  |  action: $action
  |  tag: $tag
  |  timeSpan: $timeSpan
  |  type: $type
  |  pushToOpen: $pushToOpen
  |  openWhenDeviceUnlockOnly: $openWhenDeviceUnlockOnly
  |]
  """.trimMargin()
}
