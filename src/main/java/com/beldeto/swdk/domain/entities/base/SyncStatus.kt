/*
 * Carries either a single entity or a list of entities, plus a changed flag.
 */
package com.beldeto.swdk.domain.entities.base

class SyncStatus<out T: BaseEntity>(
	val modelChanged: Boolean = false,
	val model: T? = null,
	val models: List<T>? = null
) {

}
