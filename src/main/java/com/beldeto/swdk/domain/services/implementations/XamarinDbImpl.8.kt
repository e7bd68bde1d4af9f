package com.beldeto.swdk.domain.services.implementations

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.configuration.ConfigurationInfo
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.domain.services.contracts.IXamarinDb

open class XamarinDbImpl : IXamarinDb, DomainBase() {

    override suspend fun updateMinorDbVersion(increment: Int) {
        // Loads the stored configuration (cache first, then database) and bumps the minor part of its version
        val entity = LocalRepoBase.get<ConfigurationInfo>("ID", this) ?: return
        // Any non-numeric part throws NumberFormatException.
        val parts = entity.dbVersion.split(".").map { it.toInt() }.toMutableList()
        // Needs at least two dot-separated parts or this throws; e.g. "1.2.3" with increment 2
        // becomes "1.4.3".
        parts[1] += increment
        entity.dbVersion = parts.joinToString(".")
        LocalRepoBase.set(entity)
    }
}
