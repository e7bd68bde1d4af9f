/*
 * Names the three-type mapper contract that ties together the building access response, the
 * Credential entity and the stored building access model.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.database.models.BuildingAccessDb
import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.serverapi.models.BuildingAccessResponse
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

interface ICredentialMapper :
    IBaseMapper<BuildingAccessResponse, Credential, BuildingAccessDb>
