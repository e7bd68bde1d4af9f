package com.beldeto.swdk.domain.repository.contracts.remote

import com.beldeto.swdk.domain.entities.base.BaseEntity

interface IRemoteRepo<T : BaseEntity> : IBaseRemoteRepo {

    suspend fun fetchAll(): List<T> = TODO()

    suspend fun create(entity: T): Boolean = TODO()

    suspend fun update(entity: T): Boolean = TODO()

    suspend fun fetchById(id: Long): T = TODO()

    suspend fun deleteById(id: Long): Boolean = TODO()

}
