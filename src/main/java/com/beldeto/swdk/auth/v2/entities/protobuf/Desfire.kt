/*
 * Models a DESFire configuration as protobuf messages for kotlinx.serialization, with Desfire as
 * the root message. Desfire nests DesfireKey references, OCPSK records, a second DesfireApp (which
 * holds a list of DesfireKeyset pairs) and a list of DesfireKeyUsage values. Each message keeps
 * its wire fields in private backing vars tagged with @ProtoNumber, exposes them through public
 * get/set properties, and pairs most of them with a shouldSerializeX method that reports whether
 * the backing field is non-null. The enums go through custom serializers that write valueEnum as a
 * plain int and, on decode, map unmatched ints to the first entry or to null.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.protobuf.ProtoIntegerType
import kotlinx.serialization.protobuf.ProtoNumber
import kotlinx.serialization.protobuf.ProtoType

/**
 * Root message. The tag numbers are not contiguous (2, 6 and 19 are not used), and each tag must
 * stay unchanged for existing encoded data to decode. Because this is a data class, the generated
 * equals and hashCode compare the ByteArray fields by reference, not by content.
 */
@Serializable
data class Desfire(
  @ProtoNumber(1) private var _appId: ByteArray? = null,
  @ProtoNumber(3) private var _appvk1: DesfireKey? = null,
  @ProtoNumber(4) private var _appvk2: DesfireKey? = null,
  @ProtoNumber(5) private var _appvk3: DesfireKey? = null,
  @ProtoNumber(7) private var _ocpsk: OCPSK? = null,
  @ProtoNumber(8) private var _appvk4: DesfireKey? = null,
  @ProtoNumber(9) private var _ocpsk2: OCPSK? = null,
  @ProtoNumber(10) private var _ocpsk3: OCPSK? = null,
  @ProtoNumber(11) private var _ocpsk4: OCPSK? = null,
  @ProtoNumber(12) private var _gmak: DesfireKey? = null,
  @ProtoNumber(13) @ProtoType(ProtoIntegerType.SIGNED) private var _ev2SecureChannelOnly: Int? = null,
  @ProtoNumber(14) private var _systemId: ByteArray? = null,
  @ProtoNumber(15) private var _app2: DesfireApp? = null,
  @ProtoNumber(16) private var _checkForLeafPriority: Boolean? = null,
  @ProtoNumber(17) private var _keyUsages: List<DesfireKeyUsage?> = ArrayList(),
  @ProtoNumber(18) private var _credentialSystemId: Long? = null,
  @ProtoNumber(20) private var _diversificationDataHce: ByteArray? = null,
  @ProtoNumber(21) private var _diversificationDataAppleAccess: ByteArray? = null
) {
  /**
   * Reference to a key by SAM key id and key number, plus a diversification algorithm. The two
   * ints use zigzag encoding, so small negative values stay short on the wire.
   */
  @Serializable
  data class DesfireKey(
    @ProtoNumber(5) @ProtoType(ProtoIntegerType.SIGNED) private var _samKeyId: Int? = null,
    @ProtoNumber(6) @ProtoType(ProtoIntegerType.SIGNED) private var _keyNum: Int? = null,
    @ProtoNumber(7) private var _keyDiverAlg: DesfireKeyDiverAlg? = null
  ) {

    /**
     * Reads and writes DesfireKeyType through its valueEnum code rather than its ordinal name.
     */
    class DesfireKeyTypeSerializer : KSerializer<DesfireKeyType?> {
      override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DesfireKeyType", PrimitiveKind.INT)
      override fun deserialize(decoder: Decoder): DesfireKeyType? {
        val id = decoder.decodeInt()
        // An exact valueEnum match is returned directly. If there is no match, find gives null and
        // the !! throws, which sends control into the catch fallback below.
        return try {
          DesfireKeyType.values().find { it.valueEnum == id }!!
        } catch (e: Exception) {
          val list = DesfireKeyType.values()
          var first = list.first()
          val last = list.last()
          // If the first entry carried 65535, it would be skipped so that the comparison below
          // uses the next entry as the lowest code.
          if (first.valueEnum == 65535) {
            if (list.size > 1) {
              first = list[1] // Ignore the reserved value 65535
            }
          }
          // With the current entries, first is KEY_TYPE_UNKNOWN(0) and last is THREE_KEY_TDES(4).
          // An id of -3 is below 0, so KEY_TYPE_UNKNOWN is returned. An id of 7 fails this test,
          // so the method falls through to null.
          if (id < first.valueEnum) {
            if (last.valueEnum == 65535) {
              return last // last is reserved so must be forwards compatible
            } else if (first.valueEnum == 0) {
              return first
            }
          }
          null
        }
      }

      /**
       * A null value produces no encodeInt call, so nothing is written for it.
       */
      override fun serialize(encoder: Encoder, value: DesfireKeyType?) {
        value?.let { encoder.encodeInt(it.valueEnum) }
      }
    }

    /**
     * valueEnum is the wire number. Reordering entries is harmless, but changing a valueEnum
     * alters what existing encoded data decodes to.
     */
    @Serializable(with = DesfireKeyTypeSerializer::class)
    enum class DesfireKeyType(val valueEnum: Int) {
      KEY_TYPE_UNKNOWN(0),
      AES(1),
      TDES(2),
      TWO_KEY_TDES(3),
      THREE_KEY_TDES(4);
    }

    /**
     * Uses the same fallback as DesfireKeyTypeSerializer. An id of -1 decodes to ALG_UNKNOWN, and
     * an id of 5 decodes to null.
     */
    class DesfireKeyDiverAlgSerializer : KSerializer<DesfireKeyDiverAlg?> {
      override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DesfireKeyDiverAlg", PrimitiveKind.INT)
      override fun deserialize(decoder: Decoder): DesfireKeyDiverAlg? {
        val id = decoder.decodeInt()
        return try {
          DesfireKeyDiverAlg.values().find { it.valueEnum == id }!!
        } catch (e: Exception) {
          val list = DesfireKeyDiverAlg.values()
          var first = list.first()
          val last = list.last()
          if (first.valueEnum == 65535) {
            if (list.size > 1) {
              first = list[1] // Ignore the reserved value 65535
            }
          }
          if (id < first.valueEnum) {
            if (last.valueEnum == 65535) {
              return last // last is reserved so must be forwards compatible
            } else if (first.valueEnum == 0) {
              return first
            }
          }
          null
        }
      }

      override fun serialize(encoder: Encoder, value: DesfireKeyDiverAlg?) {
        value?.let { encoder.encodeInt(it.valueEnum) }
      }
    }

    @Serializable(with = DesfireKeyDiverAlgSerializer::class)
    enum class DesfireKeyDiverAlg(val valueEnum: Int) {
      ALG_UNKNOWN(0),
      NONE(1),
      AN10922(2),
      AN10957(3);
    }

    var samKeyId: Int?
      get() = _samKeyId
      set(value) = run { _samKeyId = value }

    var keyNum: Int?
      get() = _keyNum
      set(value) = run { _keyNum = value }

    /**
     * Reading never yields null, because an unset field reads as ALG_UNKNOWN. Assigning null
     * clears the backing field.
     */
    var keyDiverAlg: DesfireKeyDiverAlg?
      get() = _keyDiverAlg ?: DesfireKeyDiverAlg.ALG_UNKNOWN
      set(value) = run { _keyDiverAlg = value }

    /**
     * Checks the backing field and not the getter. After keyDiverAlg = null, the getter returns
     * ALG_UNKNOWN while this method returns false.
     */
    fun shouldSerializeKeyDiverAlg(): Boolean = _keyDiverAlg != null

    fun shouldSerializeKeyNum(): Boolean = _keyNum != null

    fun shouldSerializeSamKeyId(): Boolean = _samKeyId != null

    /**
     * Wraps one DesfireKeyType as field 1 of its own message.
     */
    @Serializable
    internal data class DesfirekeytypeSingle(
      @ProtoNumber(1) private var desfirekeytype: DesfireKeyType?
    )

    @Serializable
    internal data class DesfirekeydiveralgSingle(
      @ProtoNumber(1) private var desfirekeydiveralg: DesfireKeyDiverAlg?
    )
  }

  /**
   * Pairs a verification key (tag 1) with an authentication key (tag 2). Either key may be null.
   */
  @Serializable
  data class DesfireKeyset(
    @ProtoNumber(1) private var _verificationKey: DesfireKey? = null,
    @ProtoNumber(2) private var _authKey: DesfireKey? = null
  ) {
    var verificationKey: DesfireKey?
      get() = _verificationKey
      set(value) = run { _verificationKey = value }

    var authKey: DesfireKey?
      get() = _authKey
      set(value) = run { _authKey = value }

    fun shouldSerializeAuthKey(): Boolean = _authKey != null

    fun shouldSerializeVerificationKey(): Boolean = _verificationKey != null
  }
  /**
   * Application settings carried in Desfire field 15. Here ev2SecureChannelOnly is a Boolean,
   * whereas the root message stores an Int at a different tag.
   */
  @Serializable
  data class DesfireApp(
    @ProtoNumber(1) private var _keys: List<DesfireKeyset> = ArrayList(),
    @ProtoNumber(2) private var _allKeyDiversified: Boolean? = null,
    @ProtoNumber(3) private var _appId: ByteArray? = null,
    @ProtoNumber(4) private var _gmak: DesfireKey? = null,
    @ProtoNumber(5) private var _ev2SecureChannelOnly: Boolean? = null,
    @ProtoNumber(7) private var _checkForLeafPriority: Boolean? = null,
    @ProtoNumber(8) private var _credentialSystemId: Long? = null
  ) {
    /**
     * Setting this replaces the list reference. Each element is a DesfireKeyset.
     */
    var keys: List<DesfireKeyset>
      get() = _keys
      set(value) = run { _keys = value }

    var allKeyDiversified: Boolean?
      get() = _allKeyDiversified
      set(value) = run { _allKeyDiversified = value }

    var appId: ByteArray?
      get() = _appId
      set(value) = run { _appId = value }

    var gmak: DesfireKey?
      get() = _gmak
      set(value) = run { _gmak = value }

    var ev2SecureChannelOnly: Boolean?
      get() = _ev2SecureChannelOnly
      set(value) = run { _ev2SecureChannelOnly = value }

    var checkForLeafPriority: Boolean?
      get() = _checkForLeafPriority
      set(value) = run { _checkForLeafPriority = value }

    var credentialSystemId: Long?
      get() = _credentialSystemId
      set(value) = run { _credentialSystemId = value }

    fun shouldSerializeAllKeyDiversified(): Boolean = _allKeyDiversified != null

    fun shouldSerializeAppId(): Boolean = _appId != null

    fun shouldSerializeCheckForLeafPriority(): Boolean = _checkForLeafPriority != null

    fun shouldSerializeCredentialSystemId(): Boolean = _credentialSystemId != null

    fun shouldSerializeEv2SecureChannelOnly(): Boolean = _ev2SecureChannelOnly != null

    fun shouldSerializeGmak(): Boolean = _gmak != null

    /**
     * Returns true even for an empty list, because _keys has a non-null type.
     */
    fun shouldSerializeKeys(): Boolean = _keys != null
  }
  /**
   * Administration settings for an application: the application master key plus two optional
   * flags, tagged 1 to 3.
   */
  @Serializable
  data class DesfireAppAdminConfig(
    @ProtoNumber(1) private var _appMk: DesfireKey? = null,
    @ProtoNumber(2) private var _resetFileOptionBits: Boolean? = null,
    @ProtoNumber(3) private var _enableAdminOption: Boolean? = null
  ) {
    var appMk: DesfireKey?
      get() = _appMk
      set(value) = run { _appMk = value }

    var resetFileOptionBits: Boolean?
      get() = _resetFileOptionBits
      set(value) = run { _resetFileOptionBits = value }

    var enableAdminOption: Boolean?
      get() = _enableAdminOption
      set(value) = run { _enableAdminOption = value }

    fun shouldSerializeAppMk(): Boolean = _appMk != null

    fun shouldSerializeEnableAdminOption(): Boolean = _enableAdminOption != null

    fun shouldSerializeResetFileOptionBits(): Boolean = _resetFileOptionBits != null
  }

  /**
   * Wire codes 0 to 3 that DesfireKeyUsageSerializer reads and writes as ints.
   */
  @Serializable(with = DesfireKeyUsageSerializer::class)
  enum class DesfireKeyUsage(val valueEnum: Int) {
    DesfireKeyUsage_UNKNOWN(0),
    CARD(1),
    HCE(2),
    APPLE_ACCESS(3);
  }

  /**
   * A negative id decodes to DesfireKeyUsage_UNKNOWN. An id of 4 or above decodes to null, which
   * then appears as a null element in keyUsages.
   */
  class DesfireKeyUsageSerializer : KSerializer<DesfireKeyUsage?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DesfireKeyUsage", PrimitiveKind.INT)
    /**
     * Only ids outside the range of exact matches reach the catch branch below. Codes 0 to 3
     * always match an entry.
     */
    override fun deserialize(decoder: Decoder): DesfireKeyUsage? {
      val id = decoder.decodeInt()
      return try {
        DesfireKeyUsage.values().find { it.valueEnum == id }!!
      } catch (e: Exception) {
        val list = DesfireKeyUsage.values()
        var first = list.first()
        val last = list.last()
        if (first.valueEnum == 65535){
          if (list.size > 1){
            first = list[1] // Ignore the reserved value 65535
          }
        }
        if (id < first.valueEnum) {
          if (last.valueEnum == 65535){
            return last // last is reserved so must be forwards compatible
          }
          else if (first.valueEnum == 0){
            return first
          }
        }
        null
      }
    }

    override fun serialize(encoder: Encoder, value: DesfireKeyUsage?) {
      value?.let { encoder.encodeInt(it.valueEnum) }
    }
  }

  /**
   * Holds only a zigzag-encoded SAM id for a signing key, at tag 2. Desfire keeps up to four of
   * these, at tags 7, 9, 10 and 11.
   */
  @Serializable
  data class OCPSK(
    @ProtoNumber(2) @ProtoType(ProtoIntegerType.SIGNED) private var _signingKeySamId: Int? = null
  ) {
    var signingKeySamId: Int?
      get() = _signingKeySamId
      set(value) = run { _signingKeySamId = value }

    fun shouldSerializeSigningKeySamId(): Boolean = _signingKeySamId != null
  }

  /**
   * These properties pass values straight through to the backing fields. The byte-array getters
   * return the stored array itself, so changing its contents changes the message.
   */
  var appId: ByteArray?
    get() = _appId
    set(value) = run { _appId = value }

  var appvk1: DesfireKey?
    get() = _appvk1
    set(value) = run { _appvk1 = value }

  var appvk2: DesfireKey?
    get() = _appvk2
    set(value) = run { _appvk2 = value }

  var appvk3: DesfireKey?
    get() = _appvk3
    set(value) = run { _appvk3 = value }

  var ocpsk: OCPSK?
    get() = _ocpsk
    set(value) = run { _ocpsk = value }

  var appvk4: DesfireKey?
    get() = _appvk4
    set(value) = run { _appvk4 = value }

  var ocpsk2: OCPSK?
    get() = _ocpsk2
    set(value) = run { _ocpsk2 = value }

  var ocpsk3: OCPSK?
    get() = _ocpsk3
    set(value) = run { _ocpsk3 = value }

  var ocpsk4: OCPSK?
    get() = _ocpsk4
    set(value) = run { _ocpsk4 = value }

  var gmak: DesfireKey?
    get() = _gmak
    set(value) = run { _gmak = value }

  /**
   * Stored as a signed Int rather than a Boolean, so values other than 0 and 1 are kept as they
   * are.
   */
  var ev2SecureChannelOnly: Int?
    get() = _ev2SecureChannelOnly
    set(value) = run { _ev2SecureChannelOnly = value }

  var systemId: ByteArray?
    get() = _systemId
    set(value) = run { _systemId = value }

  var app2: DesfireApp?
    get() = _app2
    set(value) = run { _app2 = value }

  var checkForLeafPriority: Boolean?
    get() = _checkForLeafPriority
    set(value) = run { _checkForLeafPriority = value }

  /**
   * Assigning here replaces the whole list. Entries may be null when their code was not recognised
   * on decode.
   */
  var keyUsages: List<DesfireKeyUsage?>
    get() = _keyUsages
    set(value) = run { _keyUsages = value }

  var credentialSystemId: Long?
    get() = _credentialSystemId
    set(value) = run { _credentialSystemId = value }

  var diversificationDataHce: ByteArray?
    get() = _diversificationDataHce
    set(value) = run { _diversificationDataHce = value }

  var diversificationDataAppleAccess: ByteArray?
    get() = _diversificationDataAppleAccess
    set(value) = run { _diversificationDataAppleAccess = value }

  /**
   * Each of these methods returns true when its backing field holds a non-null value, regardless
   * of content. For example, an empty ByteArray still counts as set.
   */
  fun shouldSerializeApp2(): Boolean = _app2 != null

  fun shouldSerializeAppId(): Boolean = _appId != null

  fun shouldSerializeAppvk1(): Boolean = _appvk1 != null

  fun shouldSerializeAppvk2(): Boolean = _appvk2 != null

  fun shouldSerializeAppvk3(): Boolean = _appvk3 != null

  fun shouldSerializeAppvk4(): Boolean = _appvk4 != null

  fun shouldSerializeCheckForLeafPriority(): Boolean = _checkForLeafPriority != null

  fun shouldSerializeCredentialSystemId(): Boolean = _credentialSystemId != null

  fun shouldSerializeDiversificationDataAppleAccess(): Boolean = _diversificationDataAppleAccess != null

  fun shouldSerializeDiversificationDataHce(): Boolean = _diversificationDataHce != null

  fun shouldSerializeEv2SecureChannelOnly(): Boolean = _ev2SecureChannelOnly != null

  fun shouldSerializeGmak(): Boolean = _gmak != null

  /**
   * Returns true even for an empty list, because _keyUsages has a non-null type.
   */
  fun shouldSerializeKeyUsages(): Boolean = _keyUsages != null

  fun shouldSerializeOcpsk(): Boolean = _ocpsk != null

  fun shouldSerializeOcpsk2(): Boolean = _ocpsk2 != null

  fun shouldSerializeOcpsk3(): Boolean = _ocpsk3 != null

  fun shouldSerializeOcpsk4(): Boolean = _ocpsk4 != null

  fun shouldSerializeSystemId(): Boolean = _systemId != null

  /**
   * Wraps one DesfireKeyUsage as field 1 of its own message.
   */
  @Serializable
  internal data class DesfirekeyusageSingle(
    @ProtoNumber(1) private var desfirekeyusage: DesfireKeyUsage?
  )
}
