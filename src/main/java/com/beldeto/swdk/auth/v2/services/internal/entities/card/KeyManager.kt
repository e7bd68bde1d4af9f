/*
 * Every member returns a fixed value whatever its arguments. The check methods and chainState give
 * true, replacePin gives 0, numKMOffCardArchive gives 0, and getPin gives a new PIVPin. updateKey,
 * generalAuth, verifyGlobalPin and invalidateChallenge return without any effect. The PIVData
 * passed to the constructor is not stored.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

class KeyManager(data: PIVData) {
    internal fun updateKey(updateKeyData: UpdateKeyData?) {}
    fun generalAuth(bPINUsagePolicy: Byte?, bIns: Byte?) {}
    fun verifyGlobalPin(buf: ByteArray) {}
    fun invalidateChallenge() {}

    val chainState: Boolean get() = true
    val numKMOffCardArchive: Byte get() = 0.toByte()
   fun getPin(keyRef: Byte):PIVPin{
    return PIVPin()
   }

    fun replacePin(pinRef: Byte, buffer: ByteArray, offset: Short, retryCount: Byte): Short {
        return 0
    }

    fun checkArchiveCertStatus(): Boolean {
        return true
    }

    fun checkKeyState(bKeyRef: Byte): Boolean {
        return true
    }

    fun generateAsyKey(
        bKeyRef: Byte,
        abBuf: ByteArray,
        sOffset: Short,
        sLen: Short,
        keyHistoryObjectStatus: Boolean
    ):Boolean {
        return true
    }
}
