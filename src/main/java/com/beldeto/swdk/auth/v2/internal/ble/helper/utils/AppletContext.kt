/*
 * Holds mutable per-session state: event callbacks, connection flags, a pin, a retry counter and a
 * cancellation token, with no behaviour of its own.
 */
package com.beldeto.swdk.auth.v2.internal.ble.helper.utils

import com.beldeto.swdk.utils.coroutine.CancellationToken

class AppletContext {
    var disconnectHandler: (() -> Unit)? = null
    var cardConnectedAction: (() -> Unit)? = null
    var readerHandleTapOut: Boolean = false
    var lostHandler: (() -> Unit)? = null
    var accessReport: (() -> Unit)? = null
    var autoConnect: Boolean = false
    var pin: String = ""
    var sendInitPackage = false
    var retry = 0
    /**
     * Each context starts with its own fresh token.
     */
    var token = CancellationToken()
}
