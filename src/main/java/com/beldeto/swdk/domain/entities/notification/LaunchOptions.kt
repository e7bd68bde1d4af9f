/*
 * Records restore sources at launch, and isRestore is true when either the beacon or the BLE flag
 * is set.
 */
package com.beldeto.swdk.domain.entities.notification

class LaunchOptions(
  val isRestoredFromBeacon: Boolean = false,
  val isRestoredFromBle: Boolean = false,
) {
  fun isRestore(): Boolean = isRestoredFromBle || isRestoredFromBeacon
}
