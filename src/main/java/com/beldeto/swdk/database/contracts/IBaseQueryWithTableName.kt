/*
 * Offers the same operations as IBaseQuery, but each call names its target table as a KClass, so
 * one implementation can serve several row types.
 */
package com.beldeto.swdk.database.contracts

import kotlin.reflect.KClass

interface IBaseQueryWithTableName<T> {
    fun get(table: KClass<*>, id: String = "ID"): T?

    fun getAll(table: KClass<*>): List<T>

    fun getAllByParent(table: KClass<*>, parentId: String): List<T>

    fun set(table: KClass<*>, obj: T): Boolean

    fun delete(table: KClass<*>, id: String): Boolean

    fun deleteAll(table: KClass<*>): Boolean

    fun deleteAllByParent(table: KClass<*>, parentId: String): Boolean
}
