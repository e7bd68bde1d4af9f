package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.serverapi.models.BuildingAccessResponse
import com.beldeto.swdk.serverapi.models.SynchronizeResponse
import com.beldeto.swdk.utils.logs.Log

internal object UserRemoteRepoHelper : RemoteRepoBase() {

    /**
     * Saves the synchronized user, company, card types, wallet settings and building access data.
     * When a universal card is given, it replaces the user's building accesses for the wallet credential setting.
     */
    suspend fun saveData(
        data: SynchronizeResponse?,
        universalCard: BuildingAccessResponse?
    ) {
        // A null response saves nothing at all.
        if (data == null) {
            Log.d(this, "=== SAVE DATA === Null")
            return
        }

        Log.d(this, "=== SAVE DATA === [userId:${data.user?.userKey}, orgId=${data.company?.companyKey}]")

        saveUser(data.user, universalCard)
        // Only the first wallet setting is used; this is null when the company or its list is
        // missing or empty.
        val walletSetting = data.company?.walletSettings?.firstOrNull()
        saveCompany(data.company)
        saveCardTypes(data.cardTypes)
        saveWalletSetting(walletSetting, data.user?.userKey)
        // A universal card replaces the user's whole list with a single entry, so the user's own
        // building accesses are not saved in that case.
        val buildingAccesses = if (universalCard != null) {
            arrayOf(universalCard)
        } else {
            data.user?.buildingAccesses
        }
        val buildingOrganizations = data.company?.buildingSystems
        saveWalletCredentialSetting(data.user?.userKey, buildingAccesses, buildingOrganizations)
    }

}
