package com.beldeto.swdk.domain.entities.event.wallet

import com.beldeto.swdk.domain.entities.base.BaseEntity
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventResult
import com.beldeto.swdk.domain.entities.event.wallet.enum_.EventType

/**
 * Store basic/parent property for all entities extended from this class.
 * param [userId] will work as the parent id for all child classes.
 */
open class EventStats(
    open val userId: String
) : BaseEntity() {

    /**
     * count how many times you call this request
     */
    var numberOfCalls: Int = 0

    /** count how many fail attempts */
    var numberOfFailedAttempts: Int = 0

    /**
     * request time, to calculate total elapsed time please use equation
     * *total elapsed time = [updatedTime] - [requestTime]* */
    var requestTime: Long = -1

    /** event time */
    var eventTime: Long = -1

    /** last call updated time */
    var updatedTime: Long = -1

    /** request result, success or failed */
    var eventResult: EventResult = EventResult.NONE

    /** request error code */
    var errorCode: String = ""

    /** request error description, same as [errorCode] */
    var errorDescription: String = ""

    /** tag to identify in the system, example, scan_cov, check_update, ... */
    var tag: String = ""

    /** entity extra info */
    var extraInformation: WalletEventExtraInformation? = WalletEventExtraInformation()

    /** event type of this entity */
    var eventType: EventType = EventType.WALLET_UNKNOWN


    /** event type name */
    fun eventType(): String = eventType.name

    /**
     * A count of 0 becomes null.
     */
    fun getNumberOfCallOrNull() = numberOfCalls.takeIf { it > 0 }

    fun getNumberOfFailedOrNull() = numberOfFailedAttempts.takeIf { it > 0 }

    /**
     * userId acts as the parent id for every subclass.
     */
    override val parentId: String get() = userId

    /**
     * -1 marks an unset time, and either one unset gives -1. Example: requestTime 1000 and
     * updatedTime 1250 give 250.
     */
    fun getTotalTimeMs() =
            if (requestTime != -1L && updatedTime != -1L) updatedTime - requestTime else -1L

    /**
     * Null when either time is unset or the difference is zero or negative.
     */
    fun getTotalTimeMsOrNull() = getTotalTimeMs().takeIf { it > 0L }

    fun result(): String = eventResult.name

    /**
     * True only when failed attempts, total time and call count are all positive.
     */
    fun shouldAddExtraInfo() =
            getNumberOfFailedOrNull() != null && getTotalTimeMsOrNull() != null &&
            getNumberOfCallOrNull() != null

    override fun toString(): String = "EventStats(id: $id, uid: $userId, tag: $tag)"
}
