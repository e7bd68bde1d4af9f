/*
 * Carries a captcha challenge as Base64 image and voice text, both empty by default.
 */
package com.beldeto.swdk.domain.entities.authentication

import com.beldeto.swdk.domain.entities.base.BaseEntity

class Captcha : BaseEntity() {
    var base64Image: String = ""
    var base64Voice: String = ""

    override fun toString(): String {
        // Prints only the lengths, so large payloads never reach the output.
        return "Captcha(id: $id, base64ImageSize: ${base64Image.length}, base64VoiceSize: ${base64Voice.length})"
    }
}
