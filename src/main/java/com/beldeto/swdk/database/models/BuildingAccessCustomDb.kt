/*
 * An immutable pair of a non-null id and a nullable server status.
 */
package com.beldeto.swdk.database.models

data class BuildingAccessCustomDb(
    val id: String,
    val serverStatus: String?
) {
    override fun toString() =  """
  |BuildingAccessCustomDb [
  |  id: $id
  |  serverStatus: $serverStatus
  |]
  """.trimMargin()
}
