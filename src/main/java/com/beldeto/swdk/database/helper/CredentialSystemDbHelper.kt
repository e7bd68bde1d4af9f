/*
 * Persists CredentialSystemDb rows through BaseDatabase and also implements
 * ICredentialSystemQuery, adding reads scoped by identity system id and a lookup of accessible
 * card system IDs.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.contracts.ext.ICredentialSystemQuery
import com.beldeto.swdk.database.models.CredentialSystemDb
import com.beldeto.swdk.database.models.CredentialSystemDbQueries

internal class CredentialSystemDbHelper : BaseDatabase<CredentialSystemDb, CredentialSystemDbQueries>(),
    ICredentialSystemQuery {
    override fun query() = db.credentialSystemDbQueries
    override fun getAll() = selectList { selectAll() }
    /**
     * toLongOrNull turns a non-numeric parentId into null instead of throwing, so "7" passes 7 and
     * "x" passes null to the query.
     */
    override fun getAllByParent(parentId: String) =
        selectList { selectByIdentitySystemId(parentId.toLongOrNull()) }

    /**
     * csId is passed on unchanged as a String; the result is the list that query selects.
     */
    override fun getAccessibleCardSystemIDs(csId: String) =
        selectList { getAccessibleCardSystemIDs(csId) }

    override fun get(id: String) = selectOne { selectById(id) }
    override fun set(obj: CredentialSystemDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id) }
    override fun deleteAll() = doQuery { removeAll() }
}
