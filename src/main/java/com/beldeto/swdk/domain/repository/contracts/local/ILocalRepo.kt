/*
 * Generic suspend contract for a BaseEntity type, with lookup and delete by String id and set for
 * one entity.
 */
package com.beldeto.swdk.domain.repository.contracts.local

import com.beldeto.swdk.domain.entities.base.BaseEntity

interface ILocalRepo<T : BaseEntity> : IBaseLocalRepo {
    suspend fun get(id: String): T?
    suspend fun getAll(): List<T>? {
        throw NotImplementedError()
    }

    suspend fun set(entity: T): Boolean

    suspend fun removeAll(): Boolean {
        throw NotImplementedError()
    }

    suspend fun delete(id: String): Boolean
}
