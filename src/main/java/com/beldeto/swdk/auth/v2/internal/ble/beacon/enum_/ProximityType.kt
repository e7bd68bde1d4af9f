/*
 * Four proximity buckets for a beacon, with Unknown declared first.
 */
package com.beldeto.swdk.auth.v2.internal.ble.beacon.enum_

enum class ProximityType {
    Unknown,
    Immediate,
    Near,
    Far
}
