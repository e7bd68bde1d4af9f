/*
 * Holds the shared string and number constants for the Bluetooth layer: event keys, a leashing
 * connection limit, service, characteristic and beacon UUIDs, a beacon identifier and a type tag.
 * Everything sits in the companion object as const val, so callers read values such as
 * BleConst.BLE_SERVICE_UUID at compile time without creating an instance.
 */
package com.beldeto.swdk.auth.v2.internal.ble.entites.consts

internal class BleConst {

    companion object {
        //<editor-fold desc="BLUETOOTH CONSTS"
        //Key
        const val BLE_SCANNING_EVENT_KEY = "BLE_SCANNING_EVENT_KEY"
        const val BLE_CONNECTION_CHANGED_EVENT_KEY = "BLE_CONNECTION_CHANGED_EVENT_KEY"
        const val BLE_DATA_RECEIVED_EVENT_KEY = "BLE_DATA_RECEIVED_EVENT_KEY"
        const val BLE_LEASHING_EVENT_KEY = "BLE_LEASHING_EVENT_KEY"
        const val CENTRAL_BLE_CONNECTION_CHANGED_EVENT_KEY =
            "CENTRAL_BLE_CONNECTION_CHANGED_EVENT_KEY"
        const val CENTRAL_BLE_DATA_RECEIVED_EVENT_KEY = "CENTRAL_BLE_DATA_RECEIVED_EVENT_KEY"
        //Leashing
        const val DEFAULT_BLE_LEASHING_MAX_CONNECTIONS = 5

        const val BLE_ADVERTISEMENT_SERVICE_UUID_STOCK = "3420d81a-af2c-11e5-bf7f-feff819cdc9f"
        /**
         * Holds the same string as BLE_SERVICE_UUID, but the two are separate names, so changing
         * one does not change the other.
         */
        const val BLE_ADVERTISEMENT_SERVICE_UUID_NEW = "7a420001-3285-3812-84f2-4524897cdcba"
        const val BLE_SERVICE_UUID = "7a420001-3285-3812-84f2-4524897cdcba"
        const val BLE_CHARACTERISTIC_UUID = "7a420003-3285-3812-84f2-4524897cdcba"

        const val DFU_SERVICE = "00001530-1212-EFDE-1523-785FEABCD123"

        const val BLE_BEACON_UUID: String = "FCCF3FB0-4E1C-11E6-BEB8-9E71128CAE77"
        const val BLE_BEACON_FOR_WAKE_UP_UUID_1: String = "f032d169-eb1e-477b-8fa9-549747557544"
        const val BLE_BEACON_FOR_WAKE_UP_UUID_2: String = "2f0d8138-765f-47c8-a9d7-c85fcd99d36e"
        const val BLE_BEACON_IDENTIFIER: String = "SABRE"

        const val LF_TYPE: String = "LF"
        //</editor-fold>
    }
}
