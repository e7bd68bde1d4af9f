/*
 * Holds optional ESP chip revision, features and flash size as nullable unsigned values. Each
 * reset method sets its field back to null, and each shouldSerialize check reports whether that
 * field is set.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter

import kotlinx.serialization.Serializable

@Serializable
data class EspChipInfo(
    var revision: UInt? = null,
    var features: UInt? = null,
    var flashSize: UInt? = null
) {
    fun resetFeatures() {
        features = null
    }

    fun resetFlashSize() {
        flashSize = null
    }

    fun resetRevision() {
        revision = null
    }

    fun shouldSerializeFeatures(): Boolean = features != null

    fun shouldSerializeFlashSize(): Boolean = flashSize != null

    fun shouldSerializeRevision(): Boolean = revision != null
}
