/*
 * Holds one credential record for protobuf encoding, with proto fields 1 to 4 kept in nullable
 * private backing properties and exposed through public properties. Reading credentialFormat gives
 * CredentialFormat_Unknown when nothing is stored, while the other properties pass null through.
 * Each shouldSerialize method reports whether its backing field holds a value.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class Credential(
    @ProtoNumber(1) private var _credentialFormat: CredentialFormat? = null,
    @ProtoNumber(2) private var _credentialData: ByteArray? = null,
    @ProtoNumber(3) private var _transactionId: Long? = null,
    @ProtoNumber(4) private var _timestamp: Long? = null,
) {
  /**
   * Any assignment, including CredentialFormat_Unknown, makes shouldSerializeCredentialFormat
   * return true.
   */
  var credentialFormat: CredentialFormat
    get() = _credentialFormat ?: CredentialFormat.CredentialFormat_Unknown
    set(value) {
      _credentialFormat = value
    }

  var credentialData: ByteArray?
    get() = _credentialData
    set(value) {
      _credentialData = value
    }

  var transactionId: Long?
    get() = _transactionId
    set(value) {
      _transactionId = value
    }

  var timestamp: Long?
    get() = _timestamp
    set(value) {
      _timestamp = value
    }

  fun shouldSerializeCredentialData(): Boolean = _credentialData != null

  fun shouldSerializeCredentialFormat(): Boolean = _credentialFormat != null

  fun shouldSerializeTimestamp(): Boolean = _timestamp != null

  fun shouldSerializeTransactionId(): Boolean = _transactionId != null
}
