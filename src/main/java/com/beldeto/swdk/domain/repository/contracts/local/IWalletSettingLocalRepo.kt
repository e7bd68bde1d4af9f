/*
 * Binds the generic local repository contract to WalletSetting and adds no members.
 */
package com.beldeto.swdk.domain.repository.contracts.local

import com.beldeto.swdk.domain.entities.walletsetting.WalletSetting

interface IWalletSettingLocalRepo : ILocalRepo<WalletSetting>
