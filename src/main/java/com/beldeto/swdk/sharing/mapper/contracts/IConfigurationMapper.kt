/*
 * Names the database-to-entity mapper contract that pairs the stored configuration model with
 * ConfigurationInfo.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.database.models.ConfigurationDb
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

interface IConfigurationMapper : IDbEntityMapper<ConfigurationDb, ConfigurationInfo>
