/*
 * Holds a protobuf-serializable HTTP API request whose fields are stored as nullable private
 * backing values tagged with field numbers 1 to 10. Public properties read and write those backing
 * values. The shouldSerialize checks report which of them are set. The HTTP method enum travels as
 * its integer code through a custom serializer that maps codes in both directions. Token carries
 * one key/value pair, and HttpmethodSingle wraps a single method value.
 */
package com.beldeto.swdk.auth.v2.entities.protobuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * A null backing value means the field is absent. Data-class equality, copy and toString work on
 * these private constructor values.
 */
@Serializable
data class HttpApiRequest(

  @ProtoNumber(number = 1)
  private var _method: HTTP_METHOD? = null,

  @ProtoNumber(number = 2)
  private var _apiUrl: String? = null,

  @ProtoNumber(number = 3)
  private var _payload: Payload? = null,

  @ProtoNumber(number = 4)
  private var _contentType: String? = null,

  @ProtoNumber(number = 5)
  private var _token: Token? = null,

  @ProtoNumber(number = 6)
  private var _setLastCookieData: Boolean? = null,

  @ProtoNumber(number = 7)
  private var _keepConnection: Boolean? = null,

  @ProtoNumber(number = 8)
  private var _clearSession: Boolean? = null,

  @ProtoNumber(9)
  private var _blocking: Boolean? = null,

  @ProtoNumber(10)
  private var _hostUrl: String? = null
) {

  /**
   * Each check is true exactly when its backing value is non-null. The `!==` and `!=` forms give
   * the same result against null.
   */
  fun shouldSerializeMethod(): Boolean = _method !== null
  fun shouldSerializeApiUrl(): Boolean = _apiUrl !== null
  fun shouldSerializePayload(): Boolean = _payload != null
  fun shouldSerializeContentType(): Boolean = _contentType != null
  fun shouldSerializeToken(): Boolean = _token != null
  fun shouldSerializeSetLastCookieData(): Boolean = _setLastCookieData != null
  fun shouldSerializeKeepConnection(): Boolean = _keepConnection != null
  fun shouldSerializeClearSession(): Boolean = _clearSession != null
  fun shouldSerializeBlocking(): Boolean = _blocking != null
  fun shouldSerializeHostUrl(): Boolean = _hostUrl != null

  /**
   * Reading a missing method yields HTTP_METHOD_UNKNOWN rather than null. A set always stores a
   * non-null value, so shouldSerializeMethod becomes true afterwards.
   */
  var method: HTTP_METHOD
    get() = _method ?: HttpApiRequest.HTTP_METHOD.HTTP_METHOD_UNKNOWN
    set(value) {
      _method = value
    }
  var apiUrl: String?
    get() = _apiUrl
    set(value) {
      _apiUrl = value
    }
  var payload: Payload?
    get() = _payload
    set(value) {
      _payload = value
    }
  var contentType: String?
    get() = _contentType
    set(value) {
      _contentType = value
    }

  var token: Token?
    get() = _token
    set(value) {
      _token = value
    }
  var setLastCookieData: Boolean?
    get() = _setLastCookieData
    set(value) {
      _setLastCookieData = value
    }
  var keepConnection: Boolean?
    get() = _keepConnection
    set(value) {
      _keepConnection = value
    }
  var clearSession: Boolean?
    get() = _clearSession
    set(value) {
      _clearSession = value
    }
  var blocking: Boolean?
    get() = _blocking
    set(value) {
      _blocking = value
    }
  var hostUrl: String?
    get() = _hostUrl
    set(value) {
      _hostUrl = value
    }

  @Serializable(with = HTTP_METHODSerializer::class)
  enum class HTTP_METHOD(val valueEnum: Int) {
    /**
     * The numbers in parentheses are the wire codes. Deserialization matches on these codes, not
     * on ordinal or name.
     */
    HTTP_METHOD_UNKNOWN(0), HTTP_GET(1), HTTP_POST(2), HTTP_PUT(3), HTTP_DELETE(4)
  }

  class HTTP_METHODSerializer : KSerializer<HTTP_METHOD?> {
    override val descriptor: SerialDescriptor =
      PrimitiveSerialDescriptor("HTTP_METHOD", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): HTTP_METHOD? {
      // first throws NoSuchElementException when no entry has this code, which sends control to
      // the fallback below.
      val valueEnum = decoder.decodeInt()
      return try {
        HTTP_METHOD.values().first {
          it.valueEnum == valueEnum
        }
      } catch (exception: Exception) {
        // Unknown value: fall back to a sentinel entry if the enum has one, otherwise null
        val first = HTTP_METHOD.values().first()
        val last = HTTP_METHOD.values().last()
        // No entry here carries this code. As a result, firstField stays HTTP_METHOD_UNKNOWN and
        // `last` (HTTP_DELETE) never matches.
        val extremeValue = 65535

        var firstField = first
        if (first.valueEnum == extremeValue && HTTP_METHOD.values().size > 1) {
          firstField = HTTP_METHOD.values()[1]
        }
        // Traced: code -1 is below 0, and firstField's code is 0, so HTTP_METHOD_UNKNOWN is
        // returned. Code 7 is not below 0, so the method falls through to null.
        if (valueEnum < firstField.valueEnum) {
          if (last.valueEnum == extremeValue) {
            return last
          } else if (firstField.valueEnum == 0) {
            return firstField
          }
        }

        null
      }
    }

    override fun serialize(encoder: Encoder, value: HTTP_METHOD?) {
      // A null method writes nothing for this field.
      if (value != null) {
        encoder.encodeInt(value.valueEnum)
      }
    }
  }

  /**
   * A key/value pair carried in request field 5. Its presence checks follow the same null rule as
   * the outer class.
   */
  @Serializable
  data class Token(

    @ProtoNumber(number = 1)
    private var _key: String? = null,

    @ProtoNumber(number = 2)
    private var _value: String? = null
  ) {

    fun shouldSerializeKey(): Boolean = _key !== null
    fun shouldSerializeValue(): Boolean = _value != null

    var key: String?
      get() = _key
      set(value) {
        _key = value
      }
    var value: String?
      get() = _value
      set(value) {
        _value = value
      }
  }

  /**
   * Wraps one HTTP_METHOD at field number 1, encoded through HTTP_METHODSerializer.
   */
  @Serializable
  data class HttpmethodSingle(@ProtoNumber(number = 1) private var httpmethod: HTTP_METHOD?)
}
