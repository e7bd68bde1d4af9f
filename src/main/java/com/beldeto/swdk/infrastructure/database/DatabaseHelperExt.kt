/*
 * Shortcut queries over the shared database helper. Each call fetches an extra query interface by
 * its class and delegates to it, and getBleDESFireData also maps the stored row into a domain
 * entity.
 */
package com.beldeto.swdk.infrastructure.database

import com.beldeto.swdk.database.contracts.ext.IBleDESFireQuery
import com.beldeto.swdk.database.contracts.ext.ICredentialSystemQuery
import com.beldeto.swdk.database.contracts.ext.IUserQuery
import com.beldeto.swdk.domain.entities.desfire.DESFireData
import com.beldeto.swdk.infrastructure.database.helper.DbUtil
import com.beldeto.swdk.sharing.mapper.MapperManager

object DatabaseHelperExt {
    /**
     * If getExtraQuery returns null, the !! throws NullPointerException instead of yielding an
     * empty list.
     */
    fun getAccessibleCardSystemIDs(csId: String): List<String> {
        return DbUtil.useDatabaseHelper().database.getExtraQuery<ICredentialSystemQuery>(ICredentialSystemQuery::class)!!.getAccessibleCardSystemIDs(csId)
    }

    fun getBleDESFireData(credentialSystemId: String): DESFireData? {
        val dataDb = DbUtil.useDatabaseHelper().database.getExtraQuery<IBleDESFireQuery>(IBleDESFireQuery::class)!!.getByCredentialSystem(credentialSystemId)
        // When no record is stored for this credential system, the method returns null and the
        // mapper is skipped.
        dataDb?: return null
        return MapperManager.getEntityToDbMapper<DESFireData>().fromDbToEntity(dataDb)
    }

    fun setActiveUser(id: String): Boolean {
        return DbUtil.useDatabaseHelper().database.getExtraQuery<IUserQuery>(IUserQuery::class)!!.setActiveUser(id)
    }
}
