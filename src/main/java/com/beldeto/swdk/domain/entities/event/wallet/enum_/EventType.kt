/*
 * Enumerates event kinds; byOrdinal rebuilds a value from its integer position, so the declared
 * order fixes each number.
 */
package com.beldeto.swdk.domain.entities.event.wallet.enum_

enum class EventType {
    /**
     * Ordinal 0, which is also the fallback for unknown input.
     */
    WALLET_UNKNOWN,
    WALLET_BLE,
    WALLET_API,
    WALLET_EXCEPTION,
    WALLET_CONFIG_REQUESTED,
    WALLET_CONFIG_COMPLETED,
    WALLET_SERVICE_REQUESTED,
    WALLET_SERVICE_REBOOTED,
    WALLET_SERVICE_COMPLETED,
    WALLET_FIRMWARE_UPDATE_REQUESTED,
    WALLET_FIRMWARE_UPDATE_COMPLETED,
    WALLET_FILE_DOWNLOAD,
    WALLET_STARTUP,
    WALLET_RETRY_CONFIG_COMPLETED,
    WALLET_RETRY_SERVICE_REQUESTED,
    WALLET_RETRY_CONFIG_REQUESTED,
    WALLET_RETRY_FIRMWARE_UPDATE_REQUESTED,
    /**
     * Inserting or reordering constants shifts ordinals and changes what byOrdinal returns for
     * existing numbers.
     */
    ;
    companion object {
        fun byOrdinal(value: Int?): EventType {
            // For example, 16 gives WALLET_RETRY_FIRMWARE_UPDATE_REQUESTED, while 17 or null gives
            // WALLET_UNKNOWN.
            return values().find { it.ordinal == value } ?: WALLET_UNKNOWN
        }
    }
}
