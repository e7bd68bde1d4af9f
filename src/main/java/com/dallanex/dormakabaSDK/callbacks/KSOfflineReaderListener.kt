/*
 * KSOfflineCallbackManager calls these methods with reader events. A reader report goes to
 * onReaderUnlocked when access was granted and to onReaderFound otherwise.
 */
package com.dallanex.dormakabaSDK.callbacks

import com.dallanex.dormakabaSDK.dataModels.KSOfflineBLEReader
import com.dallanex.dormakabaSDK.dataModels.KSOfflineReaderError

/**
 * Locks found, connected, disconnected and unlocked, and reader errors.
 */
interface KSOfflineReaderListener {
    fun onError(ofsReaderError: KSOfflineReaderError)

    fun onReaderConnect(ofsbleReader: KSOfflineBLEReader)

    fun onReaderDisConnect(ofsbleReader: KSOfflineBLEReader)

    fun onReaderFound(ofsbleReader: KSOfflineBLEReader)

    fun onReaderUnlocked(ofsbleReader: KSOfflineBLEReader)
}
