/*
 * Carries a captcha image as Base64 text, with optional Base64 audio.
 */
package com.beldeto.swdk.model

class Captcha(val base64Image: String, val base64Voice: String?)
