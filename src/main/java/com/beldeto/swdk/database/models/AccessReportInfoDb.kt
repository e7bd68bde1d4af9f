/*
 * Holds one stored access report detail row as an immutable value, with only id required.
 */
package com.beldeto.swdk.database.models

data class AccessReportInfoDb(
    val id: String,
    val status: Boolean?,
    val openDoorRequest: String?,
    val action: String?,
    val keyType: ByteArray?,
    val requestType: String?,
    val openResult: String?
) {
    /**
     * keyType is a ByteArray, so it prints as a type-and-hash reference rather than its bytes, and
     * the generated equals and hashCode compare it by reference.
     */
    override fun toString(): String =
        """
      |AccessReportInfoDb [
      |  id: $id
      |  status: $status
      |  openDoorRequest: $openDoorRequest
      |  action: $action
      |  keyType: $keyType
      |  requestType: $requestType
      |  openResult: $openResult
      |]
    """.trimMargin()

}
