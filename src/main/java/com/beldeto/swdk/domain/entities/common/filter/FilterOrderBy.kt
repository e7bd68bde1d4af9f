/*
 * Sort key contract: value is the attribute name a FilterData orderBy sorts by.
 */
package com.beldeto.swdk.domain.entities.common.filter

interface FilterOrderBy {
    val value : String
}
