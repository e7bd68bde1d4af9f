/*
 * Converts between nullable database type B and entity E. The list conversion throws
 * NotImplementedError unless it is overridden.
 */
package com.beldeto.swdk.sharing.mapper.base

interface IDbEntityMapper<B,E> : IMapper {
    fun fromEntityToDb(entity :E?) :B?
    fun fromDbToEntity(dbData : B?) : E?
    fun fromDbToEntityList(dbData : List<B>?) : List<E>? = TODO()
}
