/*
 * Empty marker interface that the DTO, entity and database mapper interfaces extend.
 */
package com.beldeto.swdk.sharing.mapper.base

interface IMapper
