/*
 * Adapts the shared apdu KeyCreator for the Bluetooth layer: both constructors, with or without a
 * key, pass straight to the base class, and logMessage output goes to the verbose log.
 */
package com.beldeto.swdk.auth.v2.internal.ble.helper.apdu

import com.beldeto.swdk.auth.v2.internal.ble.adapter.ICreatorSensor
import com.beldeto.swdk.utils.logs.Log

internal class KeyCreator : com.beldeto.swdk.auth.v2.services.helper.apdu.KeyCreator {
    constructor(identifier: String, key: ByteArray, iCreatorSensor: ICreatorSensor) : super(
        identifier, key, iCreatorSensor
    )

    constructor(identifier: String, iCreatorSensor: ICreatorSensor) : super(
        identifier,
        iCreatorSensor
    )

    override fun logMessage(message: String) {
        Log.v(this, message)
    }
}
