/*
 * Emulates a card command/response buffer, with one buffer sized by CardConstant.LEN_2048 and a
 * state flag. setIncomingAndReceive(buffer) copies a command into the buffer. sendBytes,
 * sendBytesLong or setOutgoingAndSend then switches the state to outgoing and records an offset
 * and length window for the response. getOutgoingData copies that window out once and resets the
 * state to incoming. The companion object holds a single shared instance, so every caller of
 * currentAPDU uses the same buffer.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

class APDU {
    private val mAbBuffer: ByteArray
    private var m_sOffset: Short = 0
    private var m_sOutgoingLen: Short = 0
    private var state: Short = 0

    init {
        mAbBuffer = ByteArray(CardConstant.LEN_2048)
        state = STATE_INCOMING
    }

    val buffer: ByteArray
        get() = mAbBuffer

    /**
     * The response bytes must already be in the buffer at sOffset, because nothing is copied here.
     */
    fun sendBytes(sOffset: Short, sLen: Short) {
        setOutgoing()
        m_sOffset = sOffset
        m_sOutgoingLen = sLen
    }

    /**
     * Copies the response to the start of the buffer; the window still begins at the stored
     * offset.
     */
    fun sendBytesLong(abResponse: ByteArray, sRespOffset: Short, sRespLen: Short) {
        setOutgoing()
        System.arraycopy(
            abResponse, sRespOffset.toInt(), buffer, 0,
            sRespLen.toInt()
        )
        setOutgoingLength(sRespLen)
    }

    fun setIncomingAndReceive(): Short {
        // Reads header byte 4 as an unsigned length, so 0xFF gives 255 rather than -1.
        return (buffer[4].toInt() and 0xFF).toShort()
    }

    fun setIncomingAndReceive(buffer: ByteArray) {
        // An input longer than the buffer makes System.arraycopy throw; a shorter one leaves older
        // bytes beyond its length.
        System.arraycopy(buffer, 0, mAbBuffer, 0, buffer.size)
        state = STATE_FULL_INCOMING
    }

    fun setOutgoing(): Short {
        state = STATE_OUTGOING
        return 0
    }

    fun setOutgoingAndSend(sOffsetData: Short, sLength: Short) {
        setOutgoing()
        setOutgoingLength(sLength)
        m_sOffset = sOffsetData
    }

    fun setOutgoingLength(sLen: Short) {
        m_sOutgoingLen = sLen
    }

    fun getOutgoingData(): ByteArray {
        // Any other state returns an empty array, so a second call after a read also returns
        // empty.
        if (state == STATE_OUTGOING) {
            val abData = ByteArray(m_sOutgoingLen.toInt())
            System.arraycopy(buffer, m_sOffset.toInt(), abData, 0, m_sOutgoingLen.toInt())
            state = STATE_INCOMING
            m_sOutgoingLen = 0
            m_sOffset = 0
            return abData
        }
        return ByteArray(0)
    }

    fun getCurrentState(): Short {
        return state
    }

    companion object {
        /**
         * Created when the companion object is initialized and shared by every caller of
         * currentAPDU.
         */
        private val m_sApdu: APDU = APDU()
        const val STATE_INCOMING: Short = 1
        const val STATE_FULL_INCOMING: Short = 0
        const val STATE_OUTGOING: Short = 2
        val currentAPDU: APDU
            get() = m_sApdu

        val currentAPDUBuffer: ByteArray
            /**
             * Returns a reference to the internal APDU buffer.
             */
            get() = currentAPDU.buffer

        val outBlockSize: Short
            get() = T1_BLOCK_SIZE

        private const val T1_BLOCK_SIZE: Short = 250
    }
}
