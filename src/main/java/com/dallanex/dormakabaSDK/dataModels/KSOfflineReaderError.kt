/*
 * Carries an optional numeric error code and message, both null by default.
 */
package com.dallanex.dormakabaSDK.dataModels

data class KSOfflineReaderError(
    var errorCode: Int? = null,
    var errorMessage: String? = null
)
