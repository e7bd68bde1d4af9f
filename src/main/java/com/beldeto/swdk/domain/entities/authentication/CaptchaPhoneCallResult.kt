/*
 * Pairs an optional captcha with an optional phone call result.
 */
package com.beldeto.swdk.domain.entities.authentication

class CaptchaPhoneCallResult(
    var captcha: Captcha? = null,
    var phoneCallResult: PhoneCallResult? = null
) {
}
