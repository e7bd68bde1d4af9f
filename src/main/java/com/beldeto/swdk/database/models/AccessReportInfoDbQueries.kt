/*
 * Declares SQLDelight queries for access report detail rows: lookup by id, insert and removal, but
 * no select-all. Transacter lets these calls share one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface AccessReportInfoDbQueries : Transacter {
    fun selectById(id: String): Query<AccessReportInfoDb>

    /**
     * The mapper takes the seven columns in AccessReportInfoDb constructor order, with keyType as
     * raw bytes.
     */
    fun <T : Any> selectById(id: String, mapper: (
        id: String,
        status: Boolean?,
        openDoorRequest: String?,
        action: String?,
        keyType: ByteArray?,
        requestType: String?,
        openResult: String?
    ) -> T): Query<T>

    fun insert(item: AccessReportInfoDb)

    fun removeById(id: String)

    fun removeAll()
}
