/*
 * Holds the SDK's Bluetooth LE string constants in a companion object, so each one is a
 * compile-time constant read as BleConst.NAME without creating an instance: event keys whose
 * values spell their own names, beacon and GATT UUID strings, and a few identifiers.
 */
package com.beldeto.swdk.domain.services.consts

class BleConst {
    companion object {

        const val BLE_CONNECTION_CHANGED_EVENT_KEY = "BLE_CONNECTION_CHANGED_EVENT_KEY"
        const val BLE_DATA_RECEIVED_EVENT_KEY = "BLE_DATA_RECEIVED_EVENT_KEY"
        const val CENTRAL_BLE_CONNECTION_CHANGED_EVENT_KEY = "CENTRAL_BLE_CONNECTION_CHANGED_EVENT_KEY"
        const val CENTRAL_BLE_DATA_RECEIVED_EVENT_KEY = "CENTRAL_BLE_DATA_RECEIVED_EVENT_KEY"
        const val BLE_BEACON_UUID = "FCCF3FB0-4E1C-11E6-BEB8-9E71128CAE77"
        const val BLE_BEACON_IDENTIFIER = "SABRE"
        const val BLE_BEACON_FOR_WAKE_UP_UUID_1 = "f032d169-eb1e-477b-8fa9-549747557544"
        const val BLE_BEACON_FOR_WAKE_UP_UUID_2 = "2f0d8138-765f-47c8-a9d7-c85fcd99d36e"
        const val LF_TYPE = "LF"
        const val BLE_SERVICE_UUID = "7a420001-3285-3812-84f2-4524897cdcba"
        const val BLE_CHARACTERISTIC_UUID = "7a420003-3285-3812-84f2-4524897cdcba"
        /**
         * Holds the same string as BLE_SERVICE_UUID, so a match against either constant succeeds
         * on the same value.
         */
        const val BLE_ADVERTISEMENT_SERVICE_UUID_NEW = "7a420001-3285-3812-84f2-4524897cdcba"

        // Event Keys
        const val BLE_LEASHING_EVENT_KEY = "BLE_LEASHING_EVENT_KEY"
        const val BLE_SCANNING_EVENT_KEY = "BLE_SCANNING_EVENT_KEY"
    }
}
