/*
 * Mutable data holder that pairs a key id string with a time string.
 */
package com.dallanex.kastlesdk.dormakaba.model

data class KeyIdInfo(
    var keyId: String, var time: String
)
