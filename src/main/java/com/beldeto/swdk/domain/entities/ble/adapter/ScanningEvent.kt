/*
 * Declares an empty class with no state or behaviour at all.
 */
package com.beldeto.swdk.domain.entities.ble.adapter

class ScanningEvent
