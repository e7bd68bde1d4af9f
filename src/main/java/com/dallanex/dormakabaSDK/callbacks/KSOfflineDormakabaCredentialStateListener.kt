package com.dallanex.dormakabaSDK.callbacks

import com.dallanex.dormakabaSDK.utility.OFSCardCredentialState

/**
 * States of the digital card (credential) creation.
 */
fun interface KSOfflineDormakabaCredentialStateListener {
    fun onCredentialStateUpdate(step: OFSCardCredentialState, state: String?)
}
