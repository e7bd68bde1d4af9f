/*
 * Base record holding an identifier, a last-sync timestamp and an overridable parent id that
 * defaults to null.
 */
package com.beldeto.swdk.domain.entities.base

open class BaseEntity {
    var lastSync: Long = 0L
    var id: String = "ID"
    open val parentId: String? get() = null
}
