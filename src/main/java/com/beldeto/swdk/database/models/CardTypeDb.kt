/*
 * Row model for one card type: a data class with a required id and optional text fields, plus a
 * readable multi-line toString.
 */
package com.beldeto.swdk.database.models

data class CardTypeDb(
    val id: String,
    val cardUrl: String?,
    val name: String?,
    val status: String?,
    val type: String?,
    val cardBackSideUrl: String?,
    val suggestionCardUrls: String?,
    val suggestionCarBackSidedUrls: String?
) {
    /**
     * trimMargin strips each line up to its | marker, so the result is CardTypeDb [, then one
     * indented name: value line per field, then ].
     */
    override fun toString(): String = """
  |CardTypeDb [
  |  id: $id
  |  cardUrl: $cardUrl
  |  name: $name
  |  status: $status
  |  type: $type
  |  cardBackSideUrl: $cardBackSideUrl
  |  suggestionCardUrls: $suggestionCardUrls
  |  suggestionCarBackSidedUrls: $suggestionCarBackSidedUrls
  |]
  """.trimMargin()
}
