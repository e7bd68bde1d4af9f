package com.beldeto.swdk.domain.entities.common.filter

/**
 * Defaults ask for the first 500 records starting at index zero.
 */
data class FilterData(
    val start: Int = 0,// Determines the record index at which display should start
    val limit: Int = 500, // Indicates the number of results to be returned
    val order: String = "", // Sort order by the attribute. (Ascending or descending)
    val orderBy: FilterOrderBy = DefaultOrderBy.None // Attribute by which sorting will be done
)
