/*
 * Binds the shared base mapper contract to the building-system wallet credential setting server
 * model, the CredentialSetting domain entity and the wallet credential setting database model.
 */
package com.beldeto.swdk.sharing.mapper.contracts.walletsetting

import com.beldeto.swdk.database.models.WalletCredentialSettingDb
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.serverapi.models.BuildingSystemWalletCredentialSettingDto
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

@Suppress("Unused")
interface IBuildingSystemCredentialSettingMapper :
    IBaseMapper<
            BuildingSystemWalletCredentialSettingDto,
            CredentialSetting,
            WalletCredentialSettingDb>
