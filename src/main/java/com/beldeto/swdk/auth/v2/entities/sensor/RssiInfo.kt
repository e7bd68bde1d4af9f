/*
 * Mutable pair of an RSSI integer and the instant it was last updated.
 */
package com.beldeto.swdk.auth.v2.entities.sensor

import kotlinx.datetime.Instant

class RssiInfo(
    var rssi:Int,
    var dateUpdate: Instant
)
