package com.beldeto.swdk.domain.repository.local

import com.beldeto.swdk.domain.entities.app.AppState
import com.beldeto.swdk.domain.repository.contracts.local.IUserLocalRepo

class UserLocalRepoImpl : LocalRepoBase(), IUserLocalRepo {

    // Loads the single app state record (cache first, then database); falls back to a fresh one.
    private suspend fun getAppState(): AppState {
        // The fallback reuses the lookup id, so it keys the same single record.
        return get<AppState>(id = "ID")
            ?: AppState().also { it.id = "ID" }
    }
}
