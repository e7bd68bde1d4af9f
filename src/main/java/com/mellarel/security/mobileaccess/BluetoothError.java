/*
 * Message-only checked exception; BluetoothScanner reports scan failures through it.
 */
package com.mellarel.security.mobileaccess;

class BluetoothError extends Exception {
    BluetoothError(String message) {
        super(message);
    }
}
