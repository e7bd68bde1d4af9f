/*
 * Names the DTO-to-entity mapper contract that pairs the extended AuthContextDto with the
 * AuthContext entity.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.domain.entities.authentication.AuthContext
import com.beldeto.swdk.serverapi.extends.models.AuthContextDto
import com.beldeto.swdk.sharing.mapper.base.IDtoEntityMapper

interface IAuthContextMapper : IDtoEntityMapper<AuthContextDto, AuthContext>
