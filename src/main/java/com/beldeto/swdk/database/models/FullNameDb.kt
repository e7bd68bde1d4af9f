/*
 * Holds one full-name record keyed by a non-null id, with every name part nullable; toString
 * prints one field per line.
 */
package com.beldeto.swdk.database.models

data class FullNameDb(
    val id: String,
    val first: String?,
    val middle: String?,
    val last: String?,
    val salutation: String?
) {
    override fun toString(): String =
        """
  |FullNameDb [
  |  id: $id
  |  first: $first
  |  middle: $middle
  |  last: $last
  |  salutation: $salutation
  |]
  """.trimMargin()
}
