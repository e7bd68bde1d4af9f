/*
 * Turns a page number into an offset, for example page 2 of 20 starts at 40.
 */
package com.beldeto.swdk.domain.entities.base

data class PagingObject(
	val page: Int = 0,
	val itemPerPage: Int = DEFAULT_LIMIT
) {
	val limit get() = itemPerPage
	val start get() = page * limit
}
