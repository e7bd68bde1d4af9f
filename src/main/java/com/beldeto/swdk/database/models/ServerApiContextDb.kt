/*
 * Holds one stored server API context row, a non-null id plus nullable URLs and UUIDs, printed one
 * field per line.
 */
package com.beldeto.swdk.database.models

data class ServerApiContextDb (
    val id: String,
    val serverUrl: String?,
    val applicationUuid: String?,
    val sdkUuid: String?,
    val apiUrl: String?
) {
    override fun toString(): String = """
  |ServerApiContextDb [
  |  id: $id
  |  serverUrl: $serverUrl
  |  applicationUuid: $applicationUuid
  |  sdkUuid: $sdkUuid
  |  apiUrl: $apiUrl
  |]
  """.trimMargin()
}
