/*
 * Specializes the shared base mapper for password policies, pairing the server-API policy response
 * with the domain password policy and its database model.
 */
package com.beldeto.swdk.sharing.mapper.contracts.password

import com.beldeto.swdk.database.models.PasswordPolicyDb
import com.beldeto.swdk.domain.entities.authentication.password.PasswordPolicy
import com.beldeto.swdk.serverapi.models.PwPolicyResponse
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface IPasswordPolicyMapper : IBaseMapper<PwPolicyResponse, PasswordPolicy, PasswordPolicyDb>
