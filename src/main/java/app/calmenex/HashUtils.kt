package app.calmenex

import java.security.MessageDigest

object HashUtils {
    /** The digest as lowercase hex, two digits a byte. */
    fun hash(data: ByteArray, algorithm: String): String =
        MessageDigest.getInstance(algorithm).digest(data).joinToString("") { "%02x".format(it) }

    fun hash(text: String, algorithm: String): String = hash(text.toByteArray(), algorithm)

    fun splitLine(line: String, separator: String): List<String> = line.split(separator)
}
