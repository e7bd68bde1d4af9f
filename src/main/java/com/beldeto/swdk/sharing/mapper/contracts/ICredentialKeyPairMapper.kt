/*
 * Names the database-to-entity mapper contract that pairs the stored credential key pair model
 * with CredentialKeyPair.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.database.models.CredentialKeyPairDb
import com.beldeto.swdk.domain.entities.CredentialKeyPair
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

interface ICredentialKeyPairMapper :
    IDbEntityMapper<CredentialKeyPairDb, CredentialKeyPair>
