/*
 * Binds IBaseMapper to AuthenticationResponse, Account and AccountDb, and adds two conversions
 * that need a credential alongside the server response to build an Account.
 */
package com.beldeto.swdk.sharing.mapper.contracts.user

import com.beldeto.swdk.database.models.AccountDb
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.entities.authentication.credentials.DelegatedCredential
import com.beldeto.swdk.domain.entities.authentication.credentials.UserCredential
import com.beldeto.swdk.serverapi.models.AuthenticationResponse
import com.beldeto.swdk.serverapi.models.SwdkDelegateAuthenticateResponseDto
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface IAccountMapper : IBaseMapper<AuthenticationResponse, Account, AccountDb> {
    /**
     * Pairs an AuthenticationResponse with a UserCredential supplied by the caller, so the Account
     * is built from both rather than from the response alone.
     */
    fun fromDtoToEntity(dto: AuthenticationResponse, credential: UserCredential): Account
    /**
     * Works the same way for SwdkDelegateAuthenticateResponseDto, which must be paired with a
     * DelegatedCredential instead of a UserCredential.
     */
    fun fromDelegatedDtoToEntity(dto: SwdkDelegateAuthenticateResponseDto, credential: DelegatedCredential): Account
}
