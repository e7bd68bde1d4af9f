/*
 * Setting repository that adds get and delete overloads without an id, alongside the inherited
 * id-based ones.
 */
package com.beldeto.swdk.domain.repository.contracts.local

import com.beldeto.swdk.domain.entities.common.Setting

interface ISettingsLocalRepo : ILocalRepo<Setting> {
    suspend fun get(): Setting?
    suspend fun delete(): Boolean
}
