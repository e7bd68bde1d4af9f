/*
 * Assigns each configuration setting a fixed unsigned tag code. General device settings are
 * numbered from 0x02 to 0x2A, and Wi-Fi settings sit in a separate block from 0x65 to 0x71.
 */
package com.beldeto.swdk.firmware.configuration.enum_

/**
 * Enumeration of available configuration tags.
 */
enum class ConfigurationTag(val value: UInt) {
    /**
     * Codes run without gaps from 0x05 up to 0x27. No constant uses 0x01 or 0x04.
     */
    BeaconData(0x02u),
    GlobalTempTransportKey(0x03u),
    DoorName(0x05u),
    KeyVersion(0x06u),
    DevConfig(0x07u),
    RssiConfig(0x08u),
    TrickleChargeConfig(0x09u),
    ActivationRange(0x0au),
    RssiLeashingThreshold(0x0bu),
    TxPower(0x0cu),
    RssiTapLevel(0x0du),
    EnableLeashing(0x0eu),
    AntiPassBack(0x0fu),
    Uuid(0x10u),
    DetectSleep(0x11u),
    DisableBleServiceChange(0x12u),
    ExMacList(0x13u),
    ExKeyList(0x14u),
    KeypadInfo(0x15u),
    MifareReadBlockCount(0x16u),
    PushToOpen(0x17u),
    UuidList(0x18u),
    ConfigDateTime(0x19u),
    RssiSampleForJitter(0x1au),
    JitterFilterRange(0x1bu),
    Osdp(0x1cu),
    RModuleOutput(0x1du),
    RModuleBeepOnCardRead(0x1eu),
    Wallet(0x1fu),
    VirtualWalletKey(0x20u),
    BitTransformation(0x21u),
    AlwaysConnectToAppleDevices(0x22u),
    UiEventConfig(0x23u),
    F2FConfig(0x24u),
    WiegandConfig(0x25u),
    SensorOutput(0x26u),
    WakeUpBeaconEnable(0x27u),

    /**
     * No constant uses 0x28 or 0x29, so this entry stands apart from the run above it.
     */
    GlobalTransportKey(0x2Au),

    /**
     * The Wi-Fi block has no gaps from 0x65 (101) through 0x71 (113), and no code between 0x2A and
     * 0x65 is defined.
     */
    WifiName(0x65u),
    WifiSecMode(0x66u),
    WifiFactory(0x67u),
    WifiAntennaMode(0x68u),
    WifiServerHost(0x69u),
    WifiAuthToken(0x6Au),
    WifiPollingApi(0x6Bu),
    WifiPollingInternal(0x6Cu),
    WifiEnterpriseMode(0x6Du),
    WifiEnterpriseUserName(0x6Eu),
    WifiEnterprisePassword(0x6Fu),
    WifiPreferBand(0x70u),
    WifiSecondMediaHost(0x71u)

}
