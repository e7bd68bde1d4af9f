/*
 * Names the DTO-to-entity mapper contract that pairs VersionDto with the Version entity.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.domain.entities.configuration.Version
import com.beldeto.swdk.serverapi.models.VersionDto
import com.beldeto.swdk.sharing.mapper.base.IDtoEntityMapper

interface IVersionMapper : IDtoEntityMapper<VersionDto, Version>
