package com.beldeto.swdk.domain.services.helpers.ble.scanning

import com.beldeto.swdk.domain.base.DomainBase
import com.beldeto.swdk.domain.entities.credential.system.CredentialSystem

class Scanning : DomainBase() {

    /**
     * Check whether there is a CardSystem with id [cardSystemId].
     *
     * First search into the Cache, then into the Database.
     * NOTE: Any record found in Database will be cached
     */
    private suspend fun checkCardSystemExisted(cardSystemId: Long): Boolean {
        // The database is only read on a cache miss, and a null result from doAfterGet makes this
        // return false.
        val cardSystemEntity = doAfterGet(
            getEntityFromCache<CredentialSystem>(cardSystemId.toString()) ?: doGetEntityFromDbById<CredentialSystem>(
                cardSystemId.toString()
            )
        ) ?: return false

        return true
    }
}
