/*
 * Maps each text encoding that file reads accept to the Java charset used to decode the bytes.
 */
package com.beldeto.swdk.utils.file.system

import java.nio.charset.Charset

enum class ContentEncoding(val charset: Charset) {
    Utf8(Charsets.UTF_8)
}
