package com.dallanex.dormakabaSDK.callbacks

import com.dallanex.dormakabaSDK.utility.OFSKeyFileState
import com.dallanex.dormakabaSDK.utility.OFSRegistrationState
import com.dallanex.dormakabaSDK.utility.OFSSyncState

/**
 * Registration, sync and key file states of the offline lock SDK.
 */
interface KSOfflineDormakabaStateListener {
    fun onStateUpdate(state: OFSRegistrationState, registrationMessage: String?)

    fun onSyncStateUpdate(state: OFSSyncState, syncMessage: String?)

    fun onKeyStateUpdate(state: OFSKeyFileState, keyStateMessage: String?)
}
