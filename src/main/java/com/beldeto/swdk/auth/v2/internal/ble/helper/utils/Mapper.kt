/*
 * Converts internal beacon, peripheral and key-creator objects into their V2 entity counterparts
 * by copying same-named fields one to one. All three functions are called mapV2 and differ only by
 * receiver type, so the compiler picks the overload from the receiver.
 */
package com.beldeto.swdk.auth.v2.internal.ble.helper.utils

import com.beldeto.swdk.auth.v2.entities.converted.BeaconV2
import com.beldeto.swdk.auth.v2.entities.converted.BluetoothPeripheralV2
import com.beldeto.swdk.auth.v2.entities.converted.KeyCreatorV2
import com.beldeto.swdk.auth.v2.internal.ble.beacon.contracts.IBeacon
import com.beldeto.swdk.auth.v2.internal.ble.helper.apdu.KeyCreator
import com.beldeto.swdk.auth.v2.internal.ble.thirdparty.dev.bluefalcon.BluetoothPeripheral

/**
 * Because the functions are extension members of an object, callers must import them (for example
 * Mapper.mapV2) or call them inside with(Mapper).
 */
internal object Mapper {
    fun IBeacon.mapV2() = BeaconV2(
        proximityUuid = proximityUuid,
        accuracy = accuracy,
        rssi = rssi,
        major = major,
        minor = minor,
        sensitive = sensitive
    )

    fun BluetoothPeripheral.mapV2() = BluetoothPeripheralV2(
        name = name,
        uuid = uuid,
        rssi = rssi,
        manufacturerData = manufacturerData,
        txPowerLevel = txPowerLevel,
        advertiseServiceUUID = advertiseServiceUUID
    )

    /**
     * Copies initSuccess as well, so the V2 object keeps the creator's initialisation result.
     */
    fun KeyCreator.mapV2() = KeyCreatorV2(
        identifier = identifier,
        beaconMajor = beaconMajor,
        beaconMinor = beaconMinor,
        enableUniversal = enableUniversal,
        initSuccess = initSuccess
    )

}
