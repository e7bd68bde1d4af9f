/*
 * Pairs two nullable byte arrays; generated equals compares them by reference, not content.
 */
package com.dallanex.nfcsdk.models

data class KencKmac(
    var kenc: ByteArray?,
    var krMac: ByteArray?
)
