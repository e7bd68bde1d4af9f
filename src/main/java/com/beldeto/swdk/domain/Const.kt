/*
 * Shared compile-time constants for the module: default version strings, storage keys, query sort
 * and limit settings, mode flags, a service UUID, and leashing defaults.
 */
package com.beldeto.swdk.domain

/**
 *  CONSTANTS.
 */
object Const {
    const val DEFAULT_DB_VERSION = "1.0.0"
    const val INVALID_BEACON_UUID = "INVALID_BEACON_UUID"
    const val NOTIFICATION_TOKEN = "NONE_NOTIFICATION_TOKEN_FOR_SWDK"
    const val KEY_NOTIFICATION_TOKEN = "FCM_TOKEN"
    const val API_SIGNATURE = "safetrust-access-server"
    const val TAG_CONTEXT_ACCOUNT = "CONTEXT_ACCOUNT"
    const val TAG_CONTEXT_USER = "CONTEXT_USER"
    /**
     * Const vals are inlined into every caller at compile time, so code built against an older
     * value keeps it until it is recompiled.
     */
    const val VERSION: String = "1.1.0.106"
    const val MSG_NOT_YET_IMPLEMENTED = "Not yet implemented"
    const val BLE_SERVICE_UUID = "7a420001-3285-3812-84f2-4524897cdcba"
    const val PASSWORD_VERSION = "V2"

    /** Flag for SWDK mode. */
    const val IS_SWDK_MODE = true
    /**
     * Since both mode flags are const true, any branch that tests them is fixed when compiled
     * rather than chosen at run time.
     */
    const val IS_RELEASE_MODE = true

    const val DEFAULT_LAST_ANTI_PASS_BACK_TIME = 0L
    const val STR_TRUE = "T"
    const val STR_FALSE = "F"

    const val COUNTRY_KEY: Long = 84L
    const val FILTER_NONE = ""
    const val FILTER_ASC = "ASC"
    const val FILTER_DESC = "DESC"
    /**
     * Cap on the number of rows a filtered query asks for, used together with the sort order
     * strings above.
     */
    const val FILTER_LIMIT = 500

    const val DEFAULT_ENTITY_ID = "ID"

    /** Wallet app leashing UUID. */
    const val LEASHING_UUID_WALLET_APP: String = "fb284405-c491-405c-a910-869997153a4f"

    /** default leashing-v3 interval.*/
    const val DEFAULT_LEASHING_V3_INTERVAL = 600L

    /** default max concurrent BleLeashing connections.*/
    const val DEFAULT_BLE_LEASHING_MAX_CONNECTIONS = 5
}
