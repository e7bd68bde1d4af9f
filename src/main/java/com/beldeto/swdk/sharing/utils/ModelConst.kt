/*
 * Holds compile-time string constants in a companion object: eight LINK_ keys and three
 * colon-wrapped markers, usable without an instance.
 */
package com.beldeto.swdk.sharing.utils

class ModelConst {
    companion object {
        const val LINK_ACTIVE = "active"
        const val LINK_CHANGE_PASS = "changePass"
        const val LINK_INVITE = "invite"
        const val LINK_LOGIN = "login"
        const val LINK_OTP_LOGIN = "otplogin"
        const val LINK_HOST = "host"
        const val LINK_DEMO_MODE = "demo"
        const val LINK_APP_PACKAGE_NAME = "appPackageName"

        const val GPLUS = ":g+:"
        const val OAUTH = ":oa:"
        const val SAML = ":ssosaml:"
    }
}
