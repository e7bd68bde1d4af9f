/*
 * Binds the generic local repository contract to ConfigurationInfo and adds no members.
 */
package com.beldeto.swdk.domain.repository.contracts.local

import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo

interface IConfigurationLocalRepo : ILocalRepo<ConfigurationInfo>
