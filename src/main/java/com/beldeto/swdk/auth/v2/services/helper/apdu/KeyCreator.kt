/*
 * Holds the key and last beacon identifiers for one `identifier`, and routes key lookups and
 * configuration updates to a `CreatorSensorHelper`. `getKey` records the beacon major and minor,
 * asks the helper for a hex transport key, decodes it, and falls back to `Sticker.DEFAULT_KEY`
 * when the result is empty. The update methods log a message, then forward their values together
 * with `identifier` to the helper. Subclasses supply `logMessage`, so log output depends on the
 * concrete class.
 */
package com.beldeto.swdk.auth.v2.services.helper.apdu

import com.beldeto.swdk.auth.v2.entities.adapter.IKeyCreator
import com.beldeto.swdk.auth.v2.services.helper.CreatorSensorHelper
import com.beldeto.swdk.auth.v2.services.utils.StringExt.Companion.hexStringToByteArray

abstract class KeyCreator : IKeyCreator {
    val identifier: String
    private val iCreatorSensor: CreatorSensorHelper
    /**
     * Starts as the decoded default key unless the second constructor passes one in; each `getKey`
     * call replaces it.
     */
    var key: ByteArray =
        Sticker.DEFAULT_KEY.hexStringToByteArray()
    var initSuccess = true
    var beaconMajor: UInt? = null
        private set
    var beaconMinor: UInt? = null
        private set
    var enableUniversal: Boolean = false
        private set

    constructor(identifier: String, iCreatorSensor: CreatorSensorHelper) {
        this.identifier = identifier
        this.iCreatorSensor = iCreatorSensor
    }

    constructor(
        identifier: String,
        key: ByteArray,
        iCreatorSensor: CreatorSensorHelper,
    ) {
        this.identifier = identifier
        this.key = key
        this.iCreatorSensor = iCreatorSensor
    }

    override suspend fun getKey(
        keyVersion: Int,
        beaconMajor: UInt,
        beaconMinor: UInt,
    ): ByteArray {
        // These are stored before the helper call, so they keep the requested beacon even if the
        // lookup throws.
        this.beaconMajor = beaconMajor
        this.beaconMinor = beaconMinor
        val transportKey =
            iCreatorSensor.getTransportKey(
                major = beaconMajor,
                minor = beaconMinor
            ).hexStringToByteArray()
        key = transportKey
        // An empty transport key is replaced with the default, so `getKey` never returns an empty
        // array.
        if (key.isEmpty()) {
            logMessage("Using default key")
            key =
                Sticker.DEFAULT_KEY.hexStringToByteArray()
        }
        val message =
            "getKey === " + keyVersion + ", major=${beaconMajor}, minor=${beaconMinor}"
        logMessage(message)
        return key
    }

    override suspend fun updateConfigurationTime(
        time: Long,
        major: UInt,
        minor: UInt,
    ) {
        val message =
            "updateConfigurationTime === $time | ${major} | ${minor}"
        logMessage(message)
        iCreatorSensor.updateConfigurationTime(
            time = time,
            major = major,
            minor = minor,
            identifier = identifier
        )
    }

    override suspend fun updateSilentMode(
        responseValue: Int,
        major: UInt,
        minor: UInt,
    ) {
        val message = "updateSilentMode === $responseValue | $major | $minor"
        logMessage(message)
        iCreatorSensor.updateSilentMode(responseValue, major, minor, identifier)
    }

    override suspend fun updateUniversalSupport(
        isSupportUniversal: Boolean,
        major: UInt,
        minor: UInt,
    ) {
        val message =
            "updateUniversalSupport === $isSupportUniversal | ${major} | ${minor}"
        logMessage(message)
        // This is set before forwarding, so `enableUniversal` shows the requested value even if
        // the helper call fails.
        this.enableUniversal = isSupportUniversal
        iCreatorSensor.updateUniversalSupport(
            enableUniversal = isSupportUniversal,
            major = major,
            minor = minor,
            identifier = identifier
        )
    }

    /**
     * Every `getKey` and update call logs through this method.
     */
    abstract fun logMessage(message: String)
}
