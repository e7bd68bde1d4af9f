/*
 * Binds the generic local repository contract to Credential and adds no members.
 */
package com.beldeto.swdk.domain.repository.contracts.local

import com.beldeto.swdk.domain.entities.credential.Credential

interface ICredentialLocalRepo : ILocalRepo<Credential>
