/*
 * Mutable record where only identifier is required; keys default to null and subscription to
 * false.
 */
package com.dallanex.nfcsdk.models

data class NFCSiteNetworkData(
    var identifier: String,
    var publicKey: String? = null,
    var cardKeyHex: String? = null,
    var hasNFCSubscription: Boolean = false,
)
