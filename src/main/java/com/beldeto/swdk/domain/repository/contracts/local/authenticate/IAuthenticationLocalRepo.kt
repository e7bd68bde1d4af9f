/*
 * Binds the generic local repository contract to Account and adds no members of its own.
 */
package com.beldeto.swdk.domain.repository.contracts.local.authenticate

import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.repository.contracts.local.ILocalRepo

interface IAuthenticationLocalRepo : ILocalRepo<Account>
