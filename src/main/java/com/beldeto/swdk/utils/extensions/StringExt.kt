/*
 * Null-tolerant String extensions for matching several prefixes or suffixes, replacing one
 * occurrence, filling a placeholder chunk by chunk, extracting tokens, and converting text to
 * bytes, hex or Long. They sit in a companion object, so callers reach them through imports or
 * with(StringExt). Most of them return false, an empty string or null for a null or empty
 * receiver. substitute builds on replaceAt, the bracket-aware subToken uses the vararg endsWith
 * defined here, and the byte and hex conversions delegate to other extension holders.
 */
package com.beldeto.swdk.utils.extensions

import com.beldeto.swdk.desfire.internal.extensions.asciiTextToBytes
import com.beldeto.swdk.desfire.internal.extensions.textToBytes
import com.beldeto.swdk.desfire.internal.extensions.utf8TextToBytes
import java.util.Locale
import com.beldeto.swdk.auth.v2.services.utils.StringExt as AuthStringExt

class StringExt {
    companion object {
        /**
         * Returns true as soon as any candidate prefix matches at index 0, so the order of the
         * candidates only affects how early the loop exits.
         */
        fun String?.startsWith(vararg text: String?): Boolean {
            if (isNullOrEmpty()) return false
            for (t in text) {
                if (this.startsWith(t!!, 0)) return true
            }
            return false
        }

        fun String?.endsWith(vararg text: String?): Boolean {
            if (isNullOrEmpty()) return false
            for (t in text) {
                if (this.endsWith(t!!, false)) return true
            }
            return false
        }

        fun String?.replaceAt(oldValue: String, newValue: String, fromIndex: Int): String {
            if (isNullOrEmpty()) return ""
            var ret = ""
            val index = indexOf(oldValue, fromIndex)
            if (index != -1) {
                ret = substring(0, index)
                ret += newValue
                ret += substring(index + oldValue.length)
            }
            return ret
        }

        // example: "11 ----".substitute("--", "FFEE") => "11 FFEE"
        fun String?.substitute(pattern : String, value : String) : String {
            if (isNullOrEmpty()) return ""
            var result = this
            var strToSub = value
            val patternLength = pattern.length

            while (strToSub.isNotEmpty()) {
                // take the next chunk of the pattern's length
                val strSubPrefix = strToSub.substring(0,patternLength)
                result = result.replaceAt(pattern, strSubPrefix, 0)
                strToSub = strToSub.substring(patternLength)
            }
            return result
        }

        /**
         * Splits on the delimiter and picks the zero-based token, so "a,b,c".subToken(1, ",")
         * gives "b", and an index of 5 gives null.
         */
        fun String?.subToken(index: Int, delimiter: String): String? {
            if (isNullOrEmpty()) return null
            val tokens = split(delimiter)
            return if (tokens.size > index) tokens[index] else null
        }

        // example: "function(blabla)".subToken("(", ")") => "blabla"
        fun String?.subToken(
            startStr: String, endStr: String,
            fromIndex: Int = 0,
            sensitive: Boolean = true
        ): String? {

            if (isNullOrEmpty()) return null

            // Define the variables
            var toParse = this
            var strStartStr = startStr
            var strEndStr = endStr

            if (!sensitive) {
                toParse = this.uppercase(Locale.ROOT)
                strStartStr = startStr.uppercase(Locale.ROOT)
                strEndStr = endStr.uppercase(Locale.ROOT)
            }
            // With sensitive false, all searches run on upper-cased copies but the result is cut
            // from the receiver as given.
            var idx = toParse.indexOf(strStartStr, fromIndex)

            if (idx == -1) return null
            val idxBegin = idx + strStartStr.length

            // end of the token, or end of the string if there is none
            var endIdx = toParse.indexOf(strEndStr, idxBegin)
            if (endIdx == -1) endIdx = toParse.length

            // skip nested start tokens so the matching end is found
            var parseNextIndex = idxBegin

            // A start such as "function(" is reduced to "(" so that nested openings are counted by
            // the bracket alone.
            if (strStartStr.endsWith("(", "[", "{", "<")) {
                strStartStr = strStartStr.substring(strStartStr.length - 1)
            }

            // Each nested opening found before the current end pushes the end to the next closing
            // token, so "f(a(b)c)".subToken("(", ")") moves the end from index 5 to index 7 and
            // returns "a(b)c".
            while ( true ) {
                val subIdx = toParse.indexOf(strStartStr, parseNextIndex)
                if (subIdx == -1)
                    break
                if (subIdx < endIdx) {
                    endIdx = toParse.indexOf(strEndStr, endIdx + strEndStr.length)
                    if (endIdx == -1) endIdx = toParse.length
                    parseNextIndex = subIdx + strStartStr.length
                }
                else
                    break
            }
            return substring(idxBegin, endIdx)
        }

        fun String.utf8StringToByteArray() = this.utf8TextToBytes

        fun String.asciiStringToByteArray() = this.asciiTextToBytes

        /**
         * Brings the auth StringExt companion into scope with with(...), so the call resolves to
         * its hexStringToByteArray rather than to this function.
         */
        fun String?.hexStringToByteArray(): ByteArray {
            val value = this
            return with(AuthStringExt) { value.hexStringToByteArray() }
        }

        fun String?.toHexString(): String {
            if (isNullOrEmpty()) return ""
            // The text is first turned into bytes by textToBytes and only then hex-encoded by
            // ByteArrayExt.
            val bytes = this.textToBytes
            return with(ByteArrayExt) { bytes.toHexString() }
        }

        /**
         * Null and "" both give null, while text that is not a number makes toLong throw
         * NumberFormatException.
         */
        fun String?.convertToLong(): Long? {
            val stringVal = this ?: ""
            return if (stringVal == "") null else stringVal.toLong()
        }

    }
}
