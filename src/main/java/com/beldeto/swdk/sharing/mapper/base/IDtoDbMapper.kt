/*
 * Converts between DTO D and database type B. Both default bodies throw NotImplementedError unless
 * overridden.
 */
package com.beldeto.swdk.sharing.mapper.base

interface IDtoDbMapper<D, B> : IMapper {
    fun fromDtoToDb(dto :D) : B = TODO()
    fun fromDbToDto(dbData : B) : D = TODO()
}
