/*
 * Exposes reads and writes of default string values from the IDatabase service, each run through
 * serviceHandleAsync under its operation name, with the service looked up lazily on first use.
 */
package com.beldeto.swdk.baseCore

import com.beldeto.swdk.domain.services.contracts.IDatabase

abstract class DatabaseBaseService : ApplicationBaseCore() {

    private val databaseSvc by lazy { (service(IDatabase::class) as IDatabase) }

    suspend fun readDefault(key: String): String {
        return serviceHandleAsync("readDefault") {
            databaseSvc.readDefault(key)
        }
    }

    suspend fun writeDefault(key: String, data: String): String {
        return serviceHandleAsync("writeDefault") {
            databaseSvc.writeDefault(key, data)
        }
    }

}
