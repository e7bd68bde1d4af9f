/*
 * Names the database-to-entity mapper contract that pairs the stored setting model with Setting.
 */
package com.beldeto.swdk.sharing.mapper.contracts

import com.beldeto.swdk.database.models.SettingDb
import com.beldeto.swdk.domain.entities.common.Setting
import com.beldeto.swdk.sharing.mapper.base.IDbEntityMapper

interface ISettingMapper : IDbEntityMapper<SettingDb, Setting>
