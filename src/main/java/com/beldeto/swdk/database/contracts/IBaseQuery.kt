/*
 * A generic contract for reading, listing, storing and deleting rows of one type, by id or by
 * parent id.
 */
package com.beldeto.swdk.database.contracts

interface IBaseQuery<T> {
    fun get(id: String = "ID"): T?

    fun getAll(): List<T>

    fun getAllByParent(parentId: String): List<T>

    fun set(obj: T): Boolean

    fun delete(id: String): Boolean

    fun deleteAll(): Boolean

    fun deleteAllByParent(parentId: String): Boolean
}
