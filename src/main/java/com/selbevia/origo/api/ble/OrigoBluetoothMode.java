/*
 * Names the Bluetooth mode; DUAL is its only value, with ordinal 0.
 */
package com.selbevia.origo.api.ble;

public enum OrigoBluetoothMode {
    DUAL
}
