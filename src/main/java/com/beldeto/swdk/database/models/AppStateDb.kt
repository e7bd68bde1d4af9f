/*
 * Holds the app state: its id, an optional active user id and an optional Long lastRetrieveTime.
 */
package com.beldeto.swdk.database.models

data class AppStateDb(
        val id: String,
        val activeUserId: String?,
        val lastRetrieveTime: Long?
) {
    override fun toString(): String = """
  |AppStateDb [
  |  id: $id
  |  activeUserId: $activeUserId
  |  lastRetrieveTime: $lastRetrieveTime
  |]
  """.trimMargin()
}
