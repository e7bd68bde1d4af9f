/*
 * Holds a protobuf-serializable message made of a nested VasKey, two byte arrays and a Boolean.
 * Each value sits in a private nullable constructor field with a fixed @ProtoNumber and is reached
 * through a public pass-through property, while shouldSerialize methods report which values are
 * present.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The serialization plugin encodes only the private constructor fields under their proto numbers;
 * the public properties have no backing field, so they add nothing to the encoded form.
 */
@Serializable
data class AppleVAS(
  @ProtoNumber(1)
  private var _key0: VasKey? = null,

  @ProtoNumber(2)
  private var _VASCredentialKm: ByteArray? = null,

  @ProtoNumber(3)
  private var _merchantId: ByteArray? = null,

  @ProtoNumber(4)
  private var _moduleVasSupported: Boolean? = null
) {
  var key0: VasKey?
    get() = _key0
    set(value) {
      _key0 = value
    }

  var VASCredentialKm: ByteArray?
    get() = _VASCredentialKm
    set(value) {
      _VASCredentialKm = value
    }

  var merchantId: ByteArray?
    get() = _merchantId
    set(value) {
      _merchantId = value
    }

  var moduleVasSupported: Boolean?
    get() = _moduleVasSupported
    set(value) {
      _moduleVasSupported = value
    }

  // A field counts as set only when it holds a value
  fun shouldSerializeKey0(): Boolean = _key0 != null

  fun shouldSerializeVASCredentialKm(): Boolean = _VASCredentialKm != null

  fun shouldSerializeMerchantId(): Boolean = _merchantId != null

  fun shouldSerializeModuleVasSupported(): Boolean = _moduleVasSupported != null

  /**
   * VasKey is encoded as a nested message inside field 1 of the outer message, and its numbering
   * starts again at 1.
   */
  @Serializable
  data class VasKey(
    @ProtoNumber(1)
    private var _privateKey: ByteArray? = null,

    @ProtoNumber(2)
    private var _publicKeyHash: ByteArray? = null
  ) {
    var privateKey: ByteArray?
      get() = _privateKey
      set(value) {
        _privateKey = value
      }

    var publicKeyHash: ByteArray?
      get() = _publicKeyHash
      set(value) {
        _publicKeyHash = value
      }

    fun shouldSerializePrivateKey(): Boolean = _privateKey != null

    fun shouldSerializePublicKeyHash(): Boolean = _publicKeyHash != null
  }
}
