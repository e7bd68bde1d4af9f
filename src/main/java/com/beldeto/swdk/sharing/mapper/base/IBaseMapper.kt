/*
 * Combines the DTO–entity, DTO–database and database–entity mapper contracts for types D, E and B.
 */
package com.beldeto.swdk.sharing.mapper.base

interface IBaseMapper<D, E, B> : IDtoEntityMapper<D, E>, IDtoDbMapper<D, B>, IDbEntityMapper<B, E>
