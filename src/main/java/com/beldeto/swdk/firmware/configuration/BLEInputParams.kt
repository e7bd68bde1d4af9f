/*
 * Pairs an optional encrypted command with an established flag as BLE input, and overrides equals
 * and hashCode because of the array field.
 */
package com.beldeto.swdk.firmware.configuration

data class BLEInputParams(val encryptCommand: ByteArray?, val established: Boolean) {
    // Compare the command bytes by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BLEInputParams

        // Two null commands count as equal, but a null and a non-null never do.
        if (encryptCommand != null) {
            if (other.encryptCommand == null) return false
            if (!encryptCommand.contentEquals(other.encryptCommand)) return false
        } else if (other.encryptCommand != null) return false

        return established == other.established
    }

    override fun hashCode(): Int {
        // A null command hashes as 0, so established true gives 31*0 + 1231.
        var result = encryptCommand?.contentHashCode() ?: 0
        result = 31 * result + established.hashCode()
        return result
    }
}
