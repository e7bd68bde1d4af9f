/*
 * Shared constant names for the web view layer, including the JavaScript bridge name.
 */
package com.beldeto.swdk.infrastructure.webview

object Const {
    const val SAFETRUST_USER_AGENT = "SafetrustUserAgent"
    const val JS_NAME = "swdk"
}
