/*
 * Immutable page of entities with a total count and fetch time, plus an empty factory.
 */
package com.beldeto.swdk.domain.entities.base

data class ListStatus<out T : BaseEntity>(
	val total: Int = 0,
	val items: List<T>,
	val lastFetchTime: Long = 0L
) {
	companion object {
		fun <T:BaseEntity> empty() = ListStatus<T>(items = listOf())
	}
}
