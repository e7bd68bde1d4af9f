/*
 * Binds the base mapper contract to the app credential setting server response, with the same
 * CredentialSetting entity and database model as the building-system contract.
 */
package com.beldeto.swdk.sharing.mapper.contracts.walletsetting

import com.beldeto.swdk.database.models.WalletCredentialSettingDb
import com.beldeto.swdk.domain.entities.walletsetting.CredentialSetting
import com.beldeto.swdk.serverapi.models.AppWalletCredentialSettingResponse
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

@Suppress("Unused")
interface ICredentialSettingMapper :
    IBaseMapper<AppWalletCredentialSettingResponse, CredentialSetting, WalletCredentialSettingDb>
