package com.beldeto.swdk.domain.entities.event.wallet

import com.beldeto.swdk.auth.v2.entities.enums.ChipType
import com.beldeto.swdk.domain.entities.event.wallet.enum_.StatsLogType

/**
 * Entity class store BLE call info
 */
class BleEventStats(override val userId: String) : EventStats(userId) {

    /** BLE sensor type */
    var sensorType: ChipType? = null

    /** BLE sensor name */
    var sensorName: String? = null

    /** BLE sensor serial, can be null */
    var sensorSerial: String? = null

    /**
     * BLE average time
     */
    var averageTime: Long? = null

    /** Command data length */
    var dataLength: Int? = null

    /** BLE command in HEX string */
    var commandHexStr: String = ""

    /** BLE sensor RSSI */
    var sensorRssi: Int? = null

    /** Log type */
    var statsLogType: StatsLogType = StatsLogType.Stats

    /**
     * Copies all shared fields from base; the BLE-specific fields keep their defaults.
     */
    constructor(base: EventStats) : this(base.userId) {
        this.id                  = base.id
        this.eventTime           = base.eventTime
        this.eventType           = base.eventType
        this.extraInformation    = base.extraInformation
        this.tag                 = base.tag
        this.errorCode           = base.errorCode
        this.errorDescription    = base.errorDescription
        this.numberOfCalls       = base.numberOfCalls
        this.numberOfFailedAttempts = base.numberOfFailedAttempts
        this.eventResult         = base.eventResult
        this.requestTime         = base.requestTime
        this.updatedTime         = base.updatedTime
    }

    /**
     * Null when averageTime is unset, zero or negative.
     */
    fun geAvgTimeMsOrNull(): Long? =
        averageTime.takeIf { it != null && it > 0L }

    /**
     * Elapsed shows -1 when either timestamp is still unset.
     */
    override fun toString(): String =
        "BleEventStats(id: $id, sensorName: $sensorName, tag: $tag, result: $eventResult, " +
                "elapsed: ${getTotalTimeMs()}ms)"

}
