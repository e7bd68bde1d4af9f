/*
 * Lists, inserts and clears CredentialKeyPairDb rows through BaseDatabase; get ignores its id and
 * always returns null, so stored pairs are reachable only through getAll.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.CredentialKeyPairDb
import com.beldeto.swdk.database.models.CredentialKeyPairDbQueries

internal class CredentialKeyPairDbHelper: BaseDatabase<CredentialKeyPairDb, CredentialKeyPairDbQueries>() {
    override fun query() = db.credentialKeyPairDbQueries
    override fun getAll() = selectList { selectAll() }
    override fun get(id: String) = null
    override fun set(obj: CredentialKeyPairDb) = doQuery { insert(obj) }
    override fun deleteAll() = doQuery { removeAll() }
}
