package com.beldeto.swdk.auth.v2.entities.adapter

/**
 * error is non-null, so a successful start is shown by an empty string rather than null.
 */
data class DataConnectionState(
    // associated accessCode
    val identifier: String,
    // weather the presentation was started successfully (Data flow state)
    val isConnected: Boolean,
    // A success starting will have error empty
    val error: String,
    // Indicates when data flow is starting
    val isStarting: Boolean = false
)
