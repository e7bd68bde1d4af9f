package com.beldeto.swdk.domain.base

import com.beldeto.swdk.base.Base
import com.beldeto.swdk.domain.entities.authentication.Account
import com.beldeto.swdk.domain.repository.local.LocalRepoBase
import com.beldeto.swdk.sharing.extensions.AccountContextExt.Companion.toAccountContext
import com.beldeto.swdk.utils.logs.Log

abstract class DomainBase() : Base() {
    /**
     * Saves the account, then the account context built from it, to the cache and the local database.
     */
    protected suspend fun setAccount(account: Account, tag: String) {
        // The tag only labels the calling flow in the log; it does not change what gets stored.
        Log.d(this, "Set account id=${account.id}, flow = $tag")
        // The context write starts only after this suspending call returns.
        LocalRepoBase.set(account)
        // Store the account context derived from this account as well.
        LocalRepoBase.set(account.toAccountContext())
    }
}
