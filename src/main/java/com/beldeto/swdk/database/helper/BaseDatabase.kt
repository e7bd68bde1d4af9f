package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.Database
import com.beldeto.swdk.database.contracts.IBaseQuery
import com.beldeto.swdk.database.models.AppDatabase
import com.squareup.sqldelight.Query

/**
 * Base of every table helper: T is the row class, Q the table's generated queries. A helper
 * overrides the operations its table supports; the others read nothing and write nothing. A failing
 * query is printed and comes back as null, an empty list or false.
 */
abstract class BaseDatabase<T : Any, Q> : IBaseQuery<T> {
    /**
     * The database that Database.init opened.
     */
    val db: AppDatabase
        get() = Database.instance?.database ?: throw IllegalStateException("Database not initialized")

    abstract fun query(): Q

    fun <R : Any> selectOne(block: Q.() -> Query<R>): R? = guarded(null) {
        query().block().executeAsList().firstOrNull()
    }

    fun <R : Any> selectList(block: Q.() -> Query<R>): List<R> = guarded(emptyList()) {
        query().block().executeAsList()
    }

    fun doQuery(block: Q.() -> Unit): Boolean = guarded(false) {
        query().block()
        true
    }

    private inline fun <R> guarded(failed: R, action: () -> R): R = try {
        action()
    } catch (e: Exception) {
        println("DatabaseHelper: DbError - ${this::class.simpleName} ex = $e")
        failed
    }

    override fun get(id: String): T? = null

    override fun getAll(): List<T> = emptyList()

    override fun getAllByParent(parentId: String): List<T> = emptyList()

    override fun set(obj: T): Boolean = false

    override fun delete(id: String): Boolean = false

    override fun deleteAll(): Boolean = false

    override fun deleteAllByParent(parentId: String): Boolean = false
}
