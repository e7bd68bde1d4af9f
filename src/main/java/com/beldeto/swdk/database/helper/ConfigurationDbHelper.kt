/*
 * Stores and reads ConfigurationDb rows by String id through BaseDatabase: query() selects the
 * configuration queries, lookups go through selectOne, and each write or removal goes through
 * doQuery.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.ConfigurationDb
import com.beldeto.swdk.database.models.ConfigurationDbQueries

internal class ConfigurationDbHelper: BaseDatabase<ConfigurationDb, ConfigurationDbQueries>() {
    override fun query() = db.configurationDbQueries
    override fun get(id: String) = selectOne{ selectById(id) }
    override fun set(obj: ConfigurationDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id) }
    override fun deleteAll() = doQuery { removeAll() }
}
