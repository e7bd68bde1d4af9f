/*
 * Holds one pending response in shared companion state, so that later GET RESPONSE commands can
 * send it in pieces. A read that does not fit one reply calls setData with the array, the
 * remaining length and the resume offset. Each sendResponse call then sends the next chunk and
 * advances, and clear drops the state once everything has gone out.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

import com.beldeto.swdk.auth.v2.entities.exception.ISOException

class OutputHandler {
  companion object {
    private var m_abResponse: ByteArray? = null
    private var m_sRespLenLeft: Short = 0
    private var m_sRespOffset: Short = 0


    fun clear() {
      m_abResponse = null
      m_sRespLenLeft = 0
      m_sRespOffset = 0
    }

    /**
     * Each path ends in an ISOException.throwIt call, so the status word carries the result: 9000
     * at the end, 0x61xx with the next chunk size, or 0x6Cxx when Le asks for more than is ready.
     * Example: with 48 bytes left, Le 0x10 sends 16, while Le 0x40 gives 0x6C30.
     */
    fun sendResponse() {
      val apdu = APDU.currentAPDU

      var bytesLeft: Short
      var sExpOutLen: Short

      if (m_abResponse == null) {
        ISOException.throwIt(ISO7816.SW_COMMAND_NOT_ALLOWED)
      }

      bytesLeft = PIVUtil.libGetMaxAPDUOutSize()
      if (m_sRespLenLeft < bytesLeft) {
        bytesLeft = m_sRespLenLeft
      }
      sExpOutLen = apdu.setOutgoing()
      if (sExpOutLen == 0.toShort() || sExpOutLen == 256.toShort()) {
        sExpOutLen = bytesLeft
      }
      if (bytesLeft >= sExpOutLen) {
        bytesLeft = sExpOutLen
      } else {
        ISOException.throwIt((0x6C00 or bytesLeft.toInt()).toShort())
      }
      apdu.setOutgoingLength(bytesLeft)
      val respData = m_abResponse!!
      apdu.sendBytesLong(respData, m_sRespOffset, bytesLeft)
      m_sRespOffset = (m_sRespOffset + bytesLeft).toShort()
      m_sRespLenLeft = (m_sRespLenLeft - bytesLeft).toShort()
      if (m_sRespLenLeft <= 0) {
        clear()
        ISOException.throwIt(ISO7816.SW_NO_ERROR)
      }
      bytesLeft = PIVUtil.libGetMaxAPDUOutSize()
      bytesLeft = if (bytesLeft > m_sRespLenLeft) m_sRespLenLeft else bytesLeft
      ISOException.throwIt((0x6100 or bytesLeft.toInt()).toShort())

    }

    /**
     * Stores the array reference rather than a copy, so later sends read whatever that array holds
     * at the time.
     */
    fun setData(abData: ByteArray?, sDataLen: Short, sDataOffset: Short) {
      m_abResponse = abData
      m_sRespLenLeft = sDataLen
      m_sRespOffset = sDataOffset
    }
  }
}
