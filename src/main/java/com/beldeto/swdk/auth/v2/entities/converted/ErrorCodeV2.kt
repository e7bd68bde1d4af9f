/*
 * Numeric error codes for connection, BLE and data-exchange failures; getFromValue turns any code,
 * or null, into an entry.
 */
package com.beldeto.swdk.auth.v2.entities.converted

enum class ErrorCodeV2(val value: Int) {
    UnHandle(0),
    Success(1),
    Fail(2),
    Connect(35),
    Disconnect(36),
    BleIgnore(82),
    BleBusy(83),
    BleLicense(84),
    BleCredentialExpiry(85),
    BleConnectionTimeout(86),
    BleConnectToService(87),
    BleConnectToServiceTimeout(88),
    BleConnectToCharacteristic(89),
    BleConnectToCharacteristicTimeout(90),
    BleReading(91),
    BleReadingTimeout(92),
    BleWriting(93),
    BleWritingTimeout(94),
    BleStartUpdate(95),
    BleStopUpdate(96),
    BleRequirePasscode(97),
    BleTimeout(98),
    BleWrongSensorKey(99),
    BleInvalidData(100),
    BleInvalidCredential(101),
    BleAuthenticationWithBioFailed(102),
    BleBluetoothOff(103),
    /**
     * Codes from 10000 up stand apart from the BLE range 82..103.
     */
    NotFoundExchanger(10000),
    NotFoundConnectedDevice(10001),
    WriteDataError(10002),
    ReadDataError(10003),
    StartServiceError(10004),
    DeviceAlreadyDisconnected(10005),
    NotFoundDesfireDataManager(10006);

    companion object {
        /**
         * A null or unlisted value, for example 3 or 10007, falls back to UnHandle (value 0), so
         * this never returns null.
         */
        fun getFromValue(value: Int?): ErrorCodeV2 = ErrorCodeV2.values().firstOrNull { it.value == value } ?: ErrorCodeV2.UnHandle
    }
}
