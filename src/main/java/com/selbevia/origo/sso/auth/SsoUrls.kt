package com.selbevia.origo.sso.auth

/**
 * Where single sign-on starts: the sign-in page that the browser opens. The page's address is not
 * in the tree; it is read from the setting origo.sso.url.
 */
object SsoUrls {
    @JvmField
    val BROWSER_URL: Pair<String, String> = Pair("sso", System.getProperty("origo.sso.url", ""))
}
