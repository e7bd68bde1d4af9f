/*
 * Base for AES-based authentication sessions. authenticatePart1 stores the key, draws a 16-byte
 * random rndB and returns it encrypted as the challenge. authenticatePart2 then passes the stored
 * rndB and challenge, together with the reply, to the subclass's authPart2. Subclasses supply
 * compute and bufferSize, and may override the data and session-state hooks, whose defaults throw
 * InternalError. Output placed in encData is read out in bufferSize chunks through buffer, which
 * keeps its position in currentOffset between calls.
 */
package com.beldeto.swdk.desfire.internal.session

import com.beldeto.swdk.desfire.internal.crypto.aes.AesCBC
import com.beldeto.swdk.desfire.internal.extensions.secureRandom
import com.beldeto.swdk.desfire.internal.model.DESFireError
import com.beldeto.swdk.desfire.internal.model.server.SessionData

abstract class AbsSession {
    protected var encData: ByteArray? = null

    var extraData: Any? = null

    private var currentOffset: Int = 0

    var rndB: ByteArray? = null

    var challenge: ByteArray? = null

    var ssEnc: ByteArray? = null

    var key: ByteArray? = null

    /**
     * These empty-array fallbacks let authenticatePart2 run before part 1, in which case authPart2
     * gets an empty rndB and challenge.
     */
    private val mChallenge: ByteArray
        get() = challenge ?: byteArrayOf()

    private val mRndB: ByteArray
        get() = rndB ?: byteArrayOf()

    protected val mEncKey: ByteArray
        get() = ssEnc ?: byteArrayOf()

    protected val mKey: ByteArray
        get() = key ?: byteArrayOf()

    fun authenticatePart1(key: ByteArray): ByteArray {
        this.key = key
        // The challenge is rndB encrypted under key with encrypt's default IV of 16 zero bytes.
        rndB = secureRandom(16).also {
            challenge = encrypt(it, key)
        }
        return mChallenge
    }

    fun authenticatePart2(data: ByteArray): ByteArray? = authPart2(mRndB, mChallenge, data)

    protected abstract fun authPart2(rndB: ByteArray, challenge: ByteArray, data: ByteArray): ByteArray?

    abstract fun compute(cmd: ByteArray, data: ByteArray): ByteArray

    internal fun decrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray =
        AesCBC.decrypt(data, key, iv)

    @Throws(DESFireError.InternalError::class)
    open fun decryptDataReceived(data: ByteArray): ByteArray =
        throw DESFireError.InternalError("decryptDataReceived() not implemented yet")

    @Throws(DESFireError.InternalError::class)
    open fun getSessionData(): SessionData = throw DESFireError.InternalError("getSessionData() not implemented yet")

    internal fun encrypt(data: ByteArray, key: ByteArray, iv: ByteArray = ByteArray(16)): ByteArray =
        AesCBC.encrypt(data, key, iv)

    @Throws(DESFireError.InternalError::class)
    open fun encryptDataToResponse(ins: Int, data: ByteArray): ByteArray =
        throw DESFireError.InternalError("encryptDataToResponse() not implemented yet")

    /**
     * Returns the next chunk of [encData] of at most [bufferSize] bytes, and whether more remains.
     * Once the last chunk is returned, the buffer and offset are reset.
     */
    @get:Throws(DESFireError.InternalError::class)
    val buffer: Pair<Boolean, ByteArray> get() {
        // With 40 bytes and bufferSize 16, successive calls return (true, bytes 0–15), (true,
        // 16–31), then (false, 32–39) and reset. With exactly 32 bytes, the second call already
        // returns false because next equals the size.
        val encData = this.encData ?: throw DESFireError.InternalError("getBuffer() encData is null")
        val offset = currentOffset
        val next = offset + bufferSize
        val dataBuf = encData.copyOfRange(offset, next.coerceAtMost(encData.size))
        val remaining = next < encData.size

        currentOffset += dataBuf.size
        if (!remaining) {
            this.encData = null
            this.currentOffset = 0
        }
        return Pair(remaining, dataBuf)
    }

    open fun verifyResponse(response: ByteArray): Boolean = false

    abstract var bufferSize: Int
}
