/*
 * Immutable record for one captcha row, keyed by a non-null id, with three nullable string
 * columns.
 */
package com.beldeto.swdk.database.models

data class CaptchaDb (
        val id: String,
        val base64Image: String?,
        val code: String?,
        val base64Voice: String?
) {


    override fun toString(): String {
        return """
            |CaptchaDb [
            |  id: $id
            |  base64Image: $base64Image
            |  code: $code
            |  base64Voice: $base64Voice
            |]
        """.trimMargin()
    }
}
