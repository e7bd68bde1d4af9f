/*
 * Sorts device info by last use time.
 */
package com.beldeto.swdk.domain.repository.remote

import com.beldeto.swdk.domain.entities.deviceinfo.DeviceInfo

import java.util.Comparator

import kotlin.comparisons.compareValues

// Orders devices by last use, most recent first.
internal class LastUsedDateTimeDescending : Comparator<DeviceInfo> {
    /**
     * Swapping the arguments reverses compareValues, which ranks null lowest, so devices with no
     * last use time sort last.
     */
    override fun compare(first: DeviceInfo, second: DeviceInfo) = compareValues(
        second.lastUsedDateTime,
        first.lastUsedDateTime
    )
}
