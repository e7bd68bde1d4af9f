/*
 * Collects the shared string keys, user-facing messages, image file names, status strings, default
 * values and cache limits in one class, with no logic of its own. Most values are const vals in
 * the companion object, read as Const.NAME, while the cache settings live in the nested Cache
 * object and are read as Const.Cache.NAME.
 */
package com.beldeto.swdk.domain.repository.consts

import kotlin.time.DurationUnit
import kotlin.time.toDuration

class Const {

    /**
     * Kotlin inlines const val values into each call site at compile time, so a changed value only
     * reaches callers once they are recompiled.
     */
    companion object {

        const val DEFAULT_ID = "ID"
        const val DEFAULT_CACHING_KEY = "CACHING_KEY"
        const val ACCESS_REPORT_CACHING_KEY = "ACCESS_REPORT"
        const val AUTHENTICATION_CACHING_KEY = "AUTHENTICATION"
        const val SETTINGS_LOCAL_KEY = "SETTINGS_LOCAL_KEY"
        const val USER_LOCAL_CACHING_KEY = "USER_LOCAL"
        const val CREDENTIAL_LOCAL_CACHING_KEY = "CREDENTIAL_LOCAL"
        const val CREDENTIAL_SYSTEM_CACHING_KEY = "CREDENTIAL_SYSTEM"
        const val CREDENTIAL_KEY_PAIR_LOCAL_CACHING_KEY = "CREDENTIAL_KEY_PAIR_LOCAL"
        const val SENSOR_LOCAL_CACHING_KEY = "SENSOR_LOCAL"
        const val SENSOR_PROFILE_LOCAL_CACHING_KEY = "SENSOR_PROFILE_LOCAL"
        const val SENSOR_TEMPLATE_LOCAL_CACHING_KEY = "SENSOR_TEMPLATE_LOCAL"
        const val IDENTITY_SYSTEM_CACHING_KEY = "IDENTITY_SYSTEM"
        const val CONFIGURATION_LOCAL_CACHING_KEY = "CONFIGURATION_LOCAL"
        const val ACCESS_RULE_ACTIONS_CACHING_KEY = "ACCESS_RULE_ACTIONS"

        const val MESSAGE_SELECTING_ORG = "Please wait while app is selecting your organization"
        const val MESSAGE_NO_SENSOR_FOUND =
            "This credential is not within range of a supported device"

        const val MESSAGE_INVALID_SESSION = "Session is invalid"

        const val INVALID_BEACON_UUID = "INVALID_BEACON_UUID"

        const val IMG_SELF_ENROLLMENT_PROBLEM = "sefl-enroll-problem.jpg"
        const val IMG_SELF_ENROLLMENT_CARD_TO_PHONE = "shot3-cardtophone.gif"
        const val IMG_SELF_ENROLLMENT_CARD = "shot2-card.gif"
        const val IMG_SELF_ENROLLMENT = "shot1-phone.gif"

        const val TEXT_SHARE_LOG = "Share Log"

        const val STATUS_ACCESS_DENIED = "ACCESS_DENIED"
        const val STATUS_SUCCESS = "SUCCESS"

        /**
         * The L suffix makes this a Long zero rather than an Int.
         */
        const val DEFAULT_LAST_ANTI_PASS_BACK_TIME = 0L

        const val VERSION_CLIENT_KNOWN_DEFAULT = "2.0.5.999"

        const val API_TOKEN = "YOUR_API_TOKEN"

        const val HEADER_ENDPOINT_PUT = "put"
        const val HEADER_ENDPOINT_ACCOUNT = "account"
        const val HEADER_ENDPOINT_PASSWORD = "password"


    }

    /**
     * Cache is a separate nested object, not a companion member, so its values are addressed
     * through Const.Cache.
     */
    object Cache {
        /**
         * Duration values cannot be const, so these are ordinary vals built when Cache is first
         * used; write and read expiry are both 30 minutes.
         */
        val EXPIRE_AFTER_WRITE = 30.toDuration(DurationUnit.MINUTES)
        val EXPIRE_AFTER_READ = 30.toDuration(DurationUnit.MINUTES)
        /**
         * Declared as a Long with value 300.
         */
        const val LIMIT_SIZE = 300L
    }
}
