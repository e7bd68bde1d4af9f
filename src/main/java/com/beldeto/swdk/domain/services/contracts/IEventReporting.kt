/*
 * Declares event-log queries over a fromTicks–toTicks range in local, online and paged forms, each
 * returning nullable EventData, plus a suspend report of a single Credential and Sensor access.
 */
package com.beldeto.swdk.domain.services.contracts

import com.beldeto.swdk.domain.entities.credential.Credential
import com.beldeto.swdk.domain.entities.event.reporting.AccessReportInfo
import com.beldeto.swdk.domain.entities.event.reporting.EventData
import com.beldeto.swdk.domain.entities.sensor.Sensor

interface IEventReporting : IBase{
    /**
     * Overloaded with the two-argument getEventLogs below. This form adds startIndex and limit,
     * the same pair getEventLogsOnline takes.
     */
    suspend fun getEventLogs(fromTicks: Long, toTicks: Long, startIndex: Int, limit: Int) : EventData?
    suspend fun getEventLocalLogs(
        credentialId: String? = null,
        userId: String?,
        fromTicks: Long,
        toTicks: Long
    ): EventData?
    suspend fun getEventLogsOnline(
        credentialId: String? = null,
        userId: String?,
        fromTicks: Long,
        toTicks: Long,
        startIndex: Int,
        limit: Int
    ): EventData?
    suspend fun getEventLogs(
        fromTicks: Long,
        toTicks: Long
    ): EventData?
    suspend fun sendEventReport(credential: Credential, sensor: Sensor, bleGui: String?, accessReportInfo: AccessReportInfo?)
}
