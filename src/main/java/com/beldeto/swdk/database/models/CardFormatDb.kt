/*
 * Immutable record for one card format row: id is the only non-null column, and numeric columns
 * such as version, displayIndex and cardIndex are nullable Longs.
 */
package com.beldeto.swdk.database.models

data class CardFormatDb (
        val id: String,
        val cardTypeId: Long?,
        val cardRange: String?,
        val cardUrl: String?,
        val companyCodeRange: String?,
        val facility: String?,
        val modifier: String?,
        val modified: Long?,
        val name: String?,
        val status: String?,
        val type: String?,
        val cardBacksideURL: String?,
        val version: Long?,
        val displayIndex: Long?,
        val cardIndex: Long?
) {


    /**
     * Replaces the generated data class text with one line per property, in constructor order. A
     * null column interpolates as the word null, so a missing cardUrl prints "  cardUrl: null".
     */
    override fun toString(): String {
        return """
            |CardFormatDb [
            |  id: $id
            |  cardTypeId: $cardTypeId
            |  cardRange: $cardRange
            |  cardUrl: $cardUrl
            |  companyCodeRange: $companyCodeRange
            |  facility: $facility
            |  modifier: $modifier
            |  modified: $modified
            |  name: $name
            |  status: $status
            |  type: $type
            |  cardBacksideURL: $cardBacksideURL
            |  version: $version
            |  displayIndex: $displayIndex
            |  cardIndex: $cardIndex
            |]
        """.trimMargin()
    }
}
