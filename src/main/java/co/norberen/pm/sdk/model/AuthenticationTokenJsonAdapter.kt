/*
 * Converts AuthenticationToken to and from a JSON object through Moshi. The three value adapters
 * are built once from the Moshi instance given to the constructor and are shared by both
 * directions. fromJson matches keys by their position in options and rejects a JSON null in any of
 * the five required fields. It records in a bitmask whether requestMadeAt appeared, then builds
 * the object with either the plain constructor or Kotlin's reflective default-argument
 * constructor, which is cached after the first lookup. toJson writes all six keys in a fixed
 * order.
 */
package co.norberen.pm.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

internal class AuthenticationTokenJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AuthenticationToken>() {
    /**
     * The position of each name here is the index returned by selectName below, so reordering this
     * list requires renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("access_token",
            "refresh_token", "refresh_expires_in", "expires_in", "token_type", "requestMadeAt")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "accessToken")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "refreshTokenExpiresIn")
    /**
     * This is the boxed Long adapter, so requestMadeAt may be read and written as a JSON null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.java,
            emptySet(), "requestMadeAt")

    /**
     * No lock guards the lookup, so two threads may each resolve the constructor, but volatile
     * makes the stored reference visible to every thread.
     */
    @Volatile
    private var constructorRef: Constructor<AuthenticationToken>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("AuthenticationToken").append(')')
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AuthenticationToken? {
        reader.beginObject()
        var accessToken: String? = null
        var refreshToken: String? = null
        var refreshTokenExpiresIn: Long? = null
        var expiresIn: Long? = null
        var tokenType: String? = null
        var requestMadeAt: Long? = null
        // All bits start set, meaning every defaultable parameter is absent; bit 0x20 stands for
        // parameter index 5, requestMadeAt.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Required fields fail as soon as a JSON null is read, before the object is
                    // complete.
                    accessToken = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("accessToken", "access_token", reader)
                }
                1 -> {
                    refreshToken = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("refreshToken", "refresh_token", reader)
                }
                2 -> refreshTokenExpiresIn = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("refreshTokenExpiresIn", "refresh_expires_in", reader)
                3 -> expiresIn = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("expiresIn", "expires_in", reader)
                4 -> tokenType = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("tokenType", "token_type", reader)
                5 -> {
                    requestMadeAt = nullableLongAdapter.fromJson(reader)
                    // The bit is cleared even when the value is a JSON null, so an explicit null
                    // counts as provided and takes the direct constructor path.
                    mask0 = mask0 and 0x20.inv()
                }
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra server fields
                    // never cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, with requestMadeAt present mask0 equals 0x20.inv() and the plain
        // constructor runs, while without it mask0 stays -1 and the default value must be applied.
        if (mask0 == 0x20.inv()) {
            return AuthenticationToken(
                    accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
                    refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token", reader),
                    refreshTokenExpiresIn = refreshTokenExpiresIn ?: throw Util.missingProperty("refreshTokenExpiresIn", "refresh_expires_in", reader),
                    expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
                    tokenType = tokenType ?: throw Util.missingProperty("tokenType", "token_type", reader),
                    requestMadeAt = requestMadeAt,
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // This is the synthetic constructor Kotlin emits for default arguments, taking the
                // six fields, then the int mask and a marker.
                localConstructor = AuthenticationToken::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, String::class.java, Long::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // A set bit in mask0 tells the constructor to ignore the passed null and use
            // requestMadeAt's default instead.
            return localConstructor.newInstance(
                accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
                refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token", reader),
                refreshTokenExpiresIn ?: throw Util.missingProperty("refreshTokenExpiresIn", "refresh_expires_in", reader),
                expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
                tokenType ?: throw Util.missingProperty("tokenType", "token_type", reader),
                requestMadeAt,
                mask0,
                 /* DefaultConstructorMarker */null,
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: AuthenticationToken?) {
        // A null value cannot be written here, so callers must use the nullSafe wrapper to allow
        // one.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.name("refresh_expires_in")
        longAdapter.toJson(writer, value_.refreshTokenExpiresIn)
        writer.name("expires_in")
        longAdapter.toJson(writer, value_.expiresIn)
        writer.name("token_type")
        stringAdapter.toJson(writer, value_.tokenType)
        // This key is camelCase, unlike the others, and matches index 5 in options, so written
        // tokens read back with their timestamp.
        writer.name("requestMadeAt")
        nullableLongAdapter.toJson(writer, value_.requestMadeAt)
        writer.endObject()
    }
}
