/*
 * Holds one notification rule as ten string fields, only the id non-null, and renders them as a
 * labelled multi-line block.
 */
package com.beldeto.swdk.database.models

data class NotificationRuleDb(
    /**
     * main fields
     */

    val id :String,
    val notificationRuleName: String?,
    val notificationRuleDescription: String?,
    val notificationRuleAction: String?,
    val userIds: String?,
    val sensorIds: String?,
    val users: String?,
    val sensors: String?,
    val devices: String?,
    val status: String?,
    ){

    /**
     * Replaces the data class's one-line toString; a null field prints as the text null.
     */
    override fun toString(): String {
        // trimMargin removes each line's indent up to and including the bar, and drops the blank
        // first and last lines.
        return """
  |NotificationRuleDb [
  |  id: $id
  |  notificationRuleName: $notificationRuleName
  |  notificationRuleDescription: $notificationRuleDescription
  |  notificationRuleAction: $notificationRuleAction
  |  userIds: $userIds
  |  sensorIds: $sensorIds
  |  users: $users
  |  sensors: $sensors
  |  devices: $devices
  |  status: $status
  |]
  """.trimMargin()
    }

}
