/*
 * Names the DTO-to-entity mapper contract that pairs the extended PortalSettingsDto with the
 * PortalSettings entity.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.domain.entities.configuration.PortalSettings
import com.beldeto.swdk.serverapi.extends.models.PortalSettingsDto
import com.beldeto.swdk.sharing.mapper.base.IDtoEntityMapper

interface IPortalSettingsMapper :
    IDtoEntityMapper<PortalSettingsDto, PortalSettings>
