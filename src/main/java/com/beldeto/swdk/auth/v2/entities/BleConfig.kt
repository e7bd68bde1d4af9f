package com.beldeto.swdk.auth.v2.entities

/**
 * Configuration data class for Bluetooth Low Energy communication settings.
 *
 * @property power Transmission power level.
 * @property advertisingUUID UUID used for BLE advertising.
 * @property serverUUID GATT server UUID for device communication.
 * @property advertiseSapLocalName Local name sent during BLE advertising.
 * @property advertisingInterval Interval between BLE advertising packets.
 * @property appIdDataGenerator Data used as the BLE advertising appId.
 * @property maxConnection Maximum number of simultaneous BLE connections.
 */
data class BleConfig(
    val power: Int = 3,
    val advertisingUUID: String = "",
    val serverUUID: String = "",
    val advertiseSapLocalName: String = "",
    val advertisingInterval: Long = 0,
    val appIdDataGenerator: String = "",
    val maxConnection: Int = 5
)
