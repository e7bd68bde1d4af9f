/*
 * Requires the DTO-to-entity conversion. The reverse direction throws NotImplementedError unless
 * it is overridden.
 */
package com.beldeto.swdk.sharing.mapper.base

interface IDtoEntityMapper<D, E> : IMapper {
    fun fromDtoToEntity(dto :D) : E
    fun fromEntityToDto(entity :E) : D = TODO()
}
