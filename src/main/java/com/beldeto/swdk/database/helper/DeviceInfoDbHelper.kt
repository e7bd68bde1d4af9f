/*
 * Reads and writes DeviceInfoDb rows by String id through BaseDatabase: query() picks the device
 * info queries, selectOne wraps lookups and doQuery wraps insert and both removals.
 */
package com.beldeto.swdk.database.helper

import com.beldeto.swdk.database.models.DeviceInfoDb
import com.beldeto.swdk.database.models.DeviceInfoDbQueries

internal class DeviceInfoDbHelper: BaseDatabase<DeviceInfoDb, DeviceInfoDbQueries>() {
    override fun query() = db.deviceInfoDbQueries
    override fun get(id: String) = selectOne{ selectById(id) }
    override fun set(obj: DeviceInfoDb) = doQuery { insert(obj) }
    override fun delete(id: String) = doQuery { removeById(id) }
    override fun deleteAll() = doQuery { removeAll() }
}
