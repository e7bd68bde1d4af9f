/*
 * Holds a command string and connection flag that only the class itself can change.
 */
package com.beldeto.swdk.domain.entities.ble

class BLEInputParams(
    encryptCommand: String,
    established: Boolean
) {
    var encryptCommand: String = encryptCommand
        private set
    var established: Boolean? = established
        private set
}
