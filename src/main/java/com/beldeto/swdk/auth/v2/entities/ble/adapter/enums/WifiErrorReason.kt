/*
 * Maps numeric Wifi error reason codes to named reasons, with two lookups that differ in how they
 * treat unlisted input.
 */
package com.beldeto.swdk.auth.v2.entities.ble.adapter.enums

/**
 * Reason reported for a Wifi error
 * */
enum class WifiErrorReason(val value: Int) {
    /**
     * UNKNOWN uses 0, not -1 as the other enums here do, so getByValue(0) finds it.
     */
    UNKNOWN(0),

    WIFI_REASON_UNSPECIFIED(1),
    WIFI_REASON_AUTH_EXPIRE(2),
    WIFI_REASON_AUTH_LEAVE(3),
    WIFI_REASON_ASSOC_EXPIRE(4),
    WIFI_REASON_ASSOC_TOOMANY(5),
    WIFI_REASON_NOT_AUTHED(6),
    WIFI_REASON_NOT_ASSOCED(7),
    WIFI_REASON_ASSOC_LEAVE(8),
    WIFI_REASON_ASSOC_NOT_AUTHED(9),
    WIFI_REASON_DISASSOC_PWRCAP_BAD(10),
    WIFI_REASON_DISASSOC_SUPCHAN_BAD(11),
    WIFI_REASON_IE_INVALID(13),
    WIFI_REASON_MIC_FAILURE(14),
    WIFI_REASON_4WAY_HANDSHAKE_TIMEOUT(15),
    WIFI_REASON_GROUP_KEY_UPDATE_TIMEOUT(16),
    WIFI_REASON_IE_IN_4WAY_DIFFERS(17),
    WIFI_REASON_GROUP_CIPHER_INVALID(18),
    WIFI_REASON_PAIRWISE_CIPHER_INVALID(19),
    WIFI_REASON_AKMP_INVALID(20),
    WIFI_REASON_UNSUPP_RSN_IE_VERSION(21),
    WIFI_REASON_INVALID_RSN_IE_CAP(22),
    WIFI_REASON_802_1X_AUTH_FAILED(23),
    WIFI_REASON_CIPHER_SUITE_REJECTED(24),

    /**
     * Codes jump from 24 to 200; values in between, and 12, match no entry.
     */
    WIFI_REASON_BEACON_TIMEOUT(200),
    WIFI_REASON_NO_AP_FOUND(201),
    WIFI_REASON_AUTH_FAIL(202),
    WIFI_REASON_ASSOC_FAIL(203),
    WIFI_REASON_HANDSHAKE_TIMEOUT(204);

    /**
     * get compares after toInt(), so a UInt above Int.MAX_VALUE turns negative, matches nothing
     * and falls back to UNKNOWN.
     */
    companion object {
        // Falls back to UNKNOWN when the value is null or not a known reason
        fun get(value: UInt?): WifiErrorReason = values().firstOrNull { value?.toInt() == it.value } ?: UNKNOWN
        /**
         * Unlike get, this returns null for an unlisted code, for example 12 or 100.
         */
        fun getByValue(value: Int): WifiErrorReason? =
            values().firstOrNull { it.value == value }
    }
}
