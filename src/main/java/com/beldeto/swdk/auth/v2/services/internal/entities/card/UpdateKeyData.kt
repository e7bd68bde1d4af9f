/*
 * Holds six nullable mutable fields, all null until a caller assigns them, passed as one object.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

internal class UpdateKeyData {
    var bKeyRef: Byte? = null
    var bAlgo: Byte? = null
    var abKey: ByteArray? = null
    var sOffset: Short? = null
    var sLen: Short? = null
    var secureChannel: SecureChannel? = null
}
