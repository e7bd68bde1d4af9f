/*
 * The two transports a reader connection can use: Bluetooth Low Energy or NFC.
 */
package com.mellarel.security.mobileaccess;

public enum ConnectionType {
    BLE,
    NFC
}
