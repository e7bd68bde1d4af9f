package com.beldeto.swdk.domain.repository.remote.helper

import com.beldeto.swdk.domain.repository.remote.RemoteRepoBase
import com.beldeto.swdk.serverapi.models.CheckAddToAppleWalletResult
import com.beldeto.swdk.sharing.mapper.MapperManager
import com.beldeto.swdk.sharing.mapper.contracts.appleWalletInformation.IAppleWalletInformationMapper
import com.beldeto.swdk.utils.logs.Log

object UserRemoteRepoHelper : RemoteRepoBase() {
    // Maps the DTO to an Apple Wallet information entity, caches it and writes it to the database.
    private suspend fun saveAppleWalletInformation(
        credentialId: String,
        checkAddToAppleWalletResult: CheckAddToAppleWalletResult?,
    ) {
        // A null result means nothing is mapped, saved or logged; the call returns without error.
        checkAddToAppleWalletResult ?: return
        // The credential id is passed alongside the DTO so the entity is tied to that credential.
        val entity = MapperManager.instance
            .getDtoToEntityMapper<IAppleWalletInformationMapper>()
            .fromDtoToEntity(credentialId, checkAddToAppleWalletResult)
        entity.saveInHelpers()
        // Logged only after the save returns without throwing.
        Log.d(checkAddToAppleWalletResult, "SAVE: AppleWalletInformation -> ${entity.id}")
    }
}
