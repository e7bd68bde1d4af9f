/*
 * Declares the SQLDelight queries for access report rows. Reads return Query objects that run when
 * the caller executes them. Because it extends Transacter, callers can group inserts and removals
 * in one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface AccessReportDbQueries : Transacter {
    /**
     * Returns rows already built as AccessReportDb.
     */
    fun selectAll(): Query<AccessReportDb>

    /**
     * The mapper takes all seventeen columns by position, in AccessReportDb constructor order. T :
     * Any keeps the mapper from returning null.
     */
    fun <T : Any> selectAll(mapper: (
        id: String,
        appVersion: String?,
        batteryLevel: Int?,
        BLEMode: Boolean?,
        sensorType: String?,
        buildingAccessID: Long?,
        readerID: Long?,
        serialNumber: String?,
        status: Boolean?,
        request: String?,
        response: String?,
        notesID: String?,
        infoID: String?,
        timestamp: Long?,
        transactionID: Long?,
        notificationMessageID: String?,
        errorDetails: String?
    ) -> T): Query<T>

    /**
     * Filters on id, the only column that can never be null.
     */
    fun selectById(id: String): Query<AccessReportDb>

    fun <T : Any> selectById(id: String, mapper: (
        id: String,
        appVersion: String?,
        batteryLevel: Int?,
        BLEMode: Boolean?,
        sensorType: String?,
        buildingAccessID: Long?,
        readerID: Long?,
        serialNumber: String?,
        status: Boolean?,
        request: String?,
        response: String?,
        notesID: String?,
        infoID: String?,
        timestamp: Long?,
        transactionID: Long?,
        notificationMessageID: String?,
        errorDetails: String?
    ) -> T): Query<T>

    fun insert(item: AccessReportDb)

    /**
     * Deletes rows matching id, while removeAll deletes every report row.
     */
    fun removeById(id: String)

    fun removeAll()
}
