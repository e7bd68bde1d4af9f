/*
 * Holds one card data object, keyed by a three-byte short OID, together with its content, valid
 * length, access-rule byte and a flag that permits contactless access. Callers find an object with
 * compareOID, read it through object, objSize and validDataLen, and gate reads with
 * validateObjAcc, which consults PIVUtil and the key manager's PIN. setKMOID rewrites the last OID
 * byte in place.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

import kotlin.experimental.and

class PIVObjectData{
    private val OID_SIZE = 3
    private var m_abOID: ByteArray = ByteArray(OID_SIZE)
    private var m_sValidDataLen: Short = 0
    private var m_abData: ByteArray? = null
    private var m_BCL_Access: Boolean = false
    private var m_bAccessRule: Byte = 0

    /**
     * An empty array is passed here rather than null, so objSize and validDataLen both start at 0.
     */
    constructor(abShortOID: ByteArray, sOIDOffset: Short, bAccRule: Byte, BCL_Access: Boolean): this(ByteArray(0), abShortOID, sOIDOffset, bAccRule, BCL_Access)
    /**
     * Exactly three OID bytes are copied from sOIDOffset. The data array is kept by reference. A
     * null abData leaves the content null and the valid length at 0.
     */
    constructor(abData: ByteArray?, abShortOID: ByteArray, sOIDOffset: Short, bAccRule: Byte, BCL_Access: Boolean){
        Util.arrayCopyNonAtomic(abShortOID, sOIDOffset, m_abOID, 0, OID_SIZE.toShort())
        m_bAccessRule = bAccRule
        m_BCL_Access = BCL_Access
        abData?.also {
            m_abData = it
            m_sValidDataLen = it.size.toShort()
        }
    }

    val `object` get()  = m_abData

    val objSize get() = if(m_abData == null) 0.toShort() else m_abData!!.size.toShort()

    val validDataLen get() = m_sValidDataLen

    /**
     * Compares the three OID bytes against abShortOID starting at sOffset and stops at the first
     * mismatch. The caller must supply at least three bytes from that offset.
     */
    fun compareOID(abShortOID: ByteArray, sOffset: Short): Boolean{
        var offset = sOffset.toInt()
        for(i in 0 until OID_SIZE){
            if(m_abOID[i] != abShortOID[offset++]){
                return false
            }
        }
        return true;
    }

    fun checkObjLen(sTotalDataLength: Short){
        throw NotImplementedError("PIVObjectData: not implement checkObjLen")
    }

    fun updateObject(sDataOffset: Short, abBuf: ByteArray?, sBufOffset: Short, sLength: Short){
        throw NotImplementedError("PIVObjectData: not implement updateObject")
    }

    /**
     * On a contactless link, access is refused unless contactless access was allowed. Otherwise
     * access is granted when bMask is 0x0F, when the mask shares no bits with the access rule, or
     * when PIN 0x80 is validated. Example: rule 0x01 and mask 0x02 give 0, so access is granted.
     */
    fun validateObjAcc(keyManager: KeyManager, bMask: Byte, bPINUsagePolicy: Byte): Boolean{
        if(PIVUtil.libIsContactless() && !m_BCL_Access) {
            return false;
        }

        if (bMask == 0x0F.toByte() || (bMask and m_bAccessRule) == 0.toByte()
            || keyManager.getPin(0x80.toByte()).isValidated())
        {
            return true;
        }
        return false
    }

    fun setKMOID(bData: Byte){
        m_abOID[OID_SIZE-1] = bData;
    }

}
