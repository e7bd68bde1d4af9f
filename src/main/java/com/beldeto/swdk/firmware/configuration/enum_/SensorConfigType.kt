/*
 * Lists the sensor configuration types. Each carries a string value identical to its constant
 * name, so value and name give the same text for every constant.
 */
package com.beldeto.swdk.firmware.configuration.enum_

/**
 * Enumeration of available sensor configuration types.
 */
enum class SensorConfigType(val value: String) {
    /**
     * When adding or renaming a constant, keep its string equal to its name, or that match breaks.
     */
    NewReader("NewReader"),
    NewReaderAutoDis("NewReaderAutoDis"),
    NewReaderTxPower("NewReaderTxPower"),
    NewReaderTxPowerAutoDis("NewReaderTxPowerAutoDis"),
    OldReader("OldReader"),
    OldReaderAutoDis("OldReaderAutoDis"),
    OldReaderTxPower("OldReaderTxPower"),
    OldReaderTxPowerAutoDis("OldReaderTxPowerAutoDis"),
    ResetStock("ResetStock"),
    IotSensorUsbReader("IotSensorUsbReader"),
    OneCommandNewReader("OneCommandNewReader"),
    OneCommandOldReader("OneCommandOldReader"),
    OneCommandIotSensor("OneCommandIotSensor"),
    UpdateOSDP("UpdateOSDP"),
    RestartHidReader("RestartHidReader"),
    SendCLICommand("SendCLICommand"),
    SendLocateByCLICommand("SendLocateByCLICommand"),
    SendCLICommandAndReboot("SendCLICommandAndReboot"),
    CustomOSDP("CustomOSDP"),
    UpdateLEDInfo("UpdateLEDInfo"),
    PowerCycleRModule("PowerCycleRModule"),
    Reboot("Reboot"),
    SystemConfig("SystemConfig"),
    /**
     * The string is spelled exactly "UnKnow", so text compared against value must use that
     * spelling.
     */
    UnKnow("UnKnow")

}
