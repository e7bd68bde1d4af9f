/*
 * Enumerates read-info stages as plain constants; declaration order fixes each ordinal, so
 * reordering entries changes any ordinal other code relies on.
 */
package com.beldeto.swdk.domain.entities.sensor.enums

enum class ReadInfoStep {
    None,
    Connecting,
    SupportTags,
    SwitchToLeashingMode,
    Name,
    HardwareInfo,
    ActivationRange,
    AntiPassBack,
    TxPower,
    Bootloader,
    MacAddress,
    WifiInfo,
    FactoryConfig,
    HIDVersion,
    WifiSupportTags,
    WifiOneCommand,
    ConfigOneCommand,
    SensorVersion,
    Temperature,
    SamDetail,
    Osdp,
    Disconnect,
    TurnOffAuthentication,
    FinishingUp
}
