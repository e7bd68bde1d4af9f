/*
 * Binds IBaseMapper to the server-API UserResponseDto, the domain User and the database UserDb,
 * adding no members.
 */
package com.beldeto.swdk.sharing.mapper.contracts.user

import com.beldeto.swdk.database.models.UserDb
import com.beldeto.swdk.domain.entities.user.User
import com.beldeto.swdk.serverapi.models.UserResponseDto
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface IUserMapper : IBaseMapper<UserResponseDto, User, UserDb>
