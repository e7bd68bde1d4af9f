/*
 * An immutable three-field record keyed by a non-null id, printed as labelled lines.
 */
package com.beldeto.swdk.database.models

data class AppleWalletInformationDb (
    val id: String,
    val appleAccessUserIdLinked: String?,
    val reason: String?,
) {
    override fun toString() =  """
  |AppleWalletInformationDb [
  |  id: $id
  |  appleAccessUserIdLinked: $appleAccessUserIdLinked
  |  reason: $reason
  |]
  """.trimMargin()
}
