/*
 * Pairs an optional GATT type tag with optional payload bytes, both null by default.
 */
package com.dallanex.nfcsdk.gattypes

data class GATTTypeData(
    var gattType: GATTTypes? = null,
    var data: ByteArray? = null
)
