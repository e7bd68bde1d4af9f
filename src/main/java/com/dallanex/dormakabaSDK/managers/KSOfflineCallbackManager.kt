package com.dallanex.dormakabaSDK.managers

import com.dallanex.dormakabaSDK.callbacks.KSOfflineDormakabaStateListener
import com.dallanex.dormakabaSDK.callbacks.KSOfflineReaderListener
import com.dallanex.dormakabaSDK.dataModels.KSOfflineBLEReader
import com.dallanex.dormakabaSDK.dataModels.KSOfflineReaderError
import com.dallanex.dormakabaSDK.utility.OFSKeyFileState
import com.dallanex.dormakabaSDK.utility.OFSRegistrationState
import com.dallanex.dormakabaSDK.utility.OFSSyncState

/**
 * Holds the one state listener and the one reader listener of the app and hands updates on to
 * them; an update with no listener registered is dropped.
 */
internal object KSOfflineCallbackManager {
    private var offlineListener: KSOfflineDormakabaStateListener? = null
    private var offlineReaderListener: KSOfflineReaderListener? = null

    fun registerOfflineListener(listener: KSOfflineDormakabaStateListener) {
        offlineListener = listener
    }

    fun unregisterOfflineListener() {
        offlineListener = null
    }

    fun registerOfflineReaderListener(listener: KSOfflineReaderListener) {
        offlineReaderListener = listener
    }

    fun unregisterOfflineReaderListener() {
        offlineReaderListener = null
    }

    fun sendRegistrationStateUpdate(state: OFSRegistrationState, message: String?) {
        offlineListener?.onStateUpdate(state, message)
    }

    fun sendSyncStateUpdate(state: OFSSyncState, message: String?) {
        offlineListener?.onSyncStateUpdate(state, message)
    }

    fun sendKeyFileStateUpdate(state: OFSKeyFileState, message: String?) {
        offlineListener?.onKeyStateUpdate(state, message)
    }

    fun sendReaderErrorUpdate(errorCode: Int, errorMessage: String?) {
        offlineReaderListener?.onError(KSOfflineReaderError(errorCode, errorMessage))
    }

    /**
     * A report of a granted access is an unlock; any other report is a lock found nearby.
     */
    fun sendReaderReportUpdate(reader: KSOfflineBLEReader) {
        if (reader.isAccessGranted) {
            offlineReaderListener?.onReaderUnlocked(reader)
        } else {
            offlineReaderListener?.onReaderFound(reader)
        }
    }

    fun sendReaderConnectEvent(reader: KSOfflineBLEReader) {
        offlineReaderListener?.onReaderConnect(reader)
    }

    fun sendReaderDisConnectEvent(reader: KSOfflineBLEReader) {
        offlineReaderListener?.onReaderDisConnect(reader)
    }
}
