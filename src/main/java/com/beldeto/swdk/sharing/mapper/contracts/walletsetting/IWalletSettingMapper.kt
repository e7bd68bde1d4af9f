/*
 * Binds the base mapper contract to the app default wallet setting server response, the
 * WalletSetting domain entity and its database model.
 */
package com.beldeto.swdk.sharing.mapper.contracts.walletsetting

import com.beldeto.swdk.database.models.WalletSettingDb
import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting
import com.beldeto.swdk.serverapi.models.AppWalletDefaultSettingResponse
import com.beldeto.swdk.sharing.mapper.base.IBaseMapper

@Suppress("Unused")
interface IWalletSettingMapper :
    IBaseMapper<AppWalletDefaultSettingResponse, WalletSetting, WalletSettingDb>
