/*
 * Persists BuildingAccessDb rows through BaseDatabase and adds reads and deletes scoped to a
 * parent identity system id.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.BuildingAccessDb
import com.beldeto.swdk.database.models.BuildingAccessDbQueries

internal class CredentialDbHelper: BaseDatabase<BuildingAccessDb, BuildingAccessDbQueries>() {
    override fun query() = db.buildingAccessDbQueries
    override fun getAll() = selectList { selectAll() }
    /**
     * parentId must parse as a Long: "12" selects rows with identity system id 12, while a
     * non-numeric value throws NumberFormatException before any query runs.
     */
    override fun getAllByParent(parentId: String) = selectList{ selectByIdentitySystemId(parentId.toLong()) }
    override fun get(id: String) = selectOne{ selectById(id)  }
    override fun set(obj: BuildingAccessDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id) }
    override fun deleteAll() = doQuery { removeAll() }
    /**
     * Uses the same Long conversion, so a bad parentId fails before anything is removed.
     */
    override fun deleteAllByParent(parentId: String) = doQuery { removeAllByIdentitySystemId(parentId.toLong()) }

    companion object
}
