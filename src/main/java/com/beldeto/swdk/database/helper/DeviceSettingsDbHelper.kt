/*
 * Reads and writes DeviceSettingsDb rows by String id through BaseDatabase: query() picks the
 * device settings queries, selectOne wraps lookups, and doQuery wraps insert and both removals.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.DeviceSettingsDb
import com.beldeto.swdk.database.models.DeviceSettingsDbQueries

internal class DeviceSettingsDbHelper: BaseDatabase<DeviceSettingsDb, DeviceSettingsDbQueries>() {
    override fun query() = db.deviceSettingsDbQueries
    override fun get(id: String) = selectOne{ selectById(id) }
    override fun set(obj: DeviceSettingsDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id) }
    override fun deleteAll() = doQuery { removeAll() }
}
