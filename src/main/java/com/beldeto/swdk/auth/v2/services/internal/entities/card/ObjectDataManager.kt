/*
 * Keeps a fixed table of 32 card data objects, each matched by a three-byte object identifier, and
 * tracks which object is selected and how far a chained transfer has got. selectObj must run
 * first: it parses the 0x5C identifier, applies the read access checks and sets the selected index
 * that currentObject, putCurrentObject and putCurrentObjectNext then use. A read sends the first
 * chunk inside a 0x53 wrapper and hands the rest to OutputHandler for later GET RESPONSE commands.
 * A write stores the first chunk with putCurrentObject and any later chained chunks with
 * putCurrentObjectNext. archiveKMCert and updateKMOffCardCertArchiveHistoryObject patch counters
 * inside the key history object in slot 10.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

import com.beldeto.swdk.auth.v2.entities.exception.ISOException
import com.beldeto.swdk.auth.v2.services.internal.entities.card.PIV.Companion.CLA_CHAINING
import com.beldeto.swdk.auth.v2.services.internal.entities.card.PIV.Companion.INCOMING
import com.beldeto.swdk.auth.v2.services.internal.entities.card.PIV.Companion.KM_CERT_ARCHIVE_START
import com.beldeto.swdk.auth.v2.services.internal.entities.card.PIV.Companion.MAX_KM_CERT_ARCHIVE
import com.beldeto.swdk.auth.v2.services.internal.entities.card.PIV.Companion.MSK_READ
import com.beldeto.swdk.auth.v2.services.internal.entities.card.PIV.Companion.OID_TLV_LEN2
import com.beldeto.swdk.auth.v2.services.internal.entities.card.PIV.Companion.OUTGOING
import com.beldeto.swdk.auth.v2.services.internal.entities.card.PIV.Companion.SW_LAST_CHAINCMD_EXP
import com.beldeto.swdk.auth.v2.services.internal.entities.card.PIV.Companion.TAG_DATA
import com.beldeto.swdk.auth.v2.services.internal.entities.card.PIV.Companion.TAG_OBJECT_ID

class ObjectDataManager(data: PIVData) {
  /**
   * Next slot to relabel in archiveKMCert, counted from base index 11; it runs from 0 through 20
   * before wrapping to 0.
   */
  private var bKMIndex: Byte = 0
  /**
   * Archive number added to 0x0D when a slot is relabelled; it runs from 0 through 19.
   */
  private var bKMArchiveCertIndex: Byte = 0
  /**
   * Count of archived certificates that is written into the key history object; it stops rising at
   * 20.
   */
  private var bNumKMArchivedCert: Byte = 0
  /**
   * Index into m_ObjectDatas of the selected object, or 0xFFFF when nothing is selected; selectObj
   * tests for that value to report a missing object.
   */
  var m_sCurrentSelectedObject: UShort = 0u
  /**
   * Transfer state: 0 when idle, OUTGOING during a read, INCOMING while a chained write waits for
   * more data.
   */
  var m_bDirection: Byte = 0
  /**
   * Scratch reference shared by the key history and PIN policy scans; each of them reassigns it
   * before use.
   */
  private var bData: ByteArray = byteArrayOf()
  /**
   * Write position inside the selected object, and on the next line the bytes still expected; both
   * move together across chained PUT DATA commands.
   */
  private var m_sCurrentObjOffset: Short = 0
  private var m_sCurObjLenLeft: Short = 0
  /**
   * Layout: 0 to 8 hold fixed objects, 9 the discovery object, 10 key history, 11 the current key
   * management certificate, and 12 to 31 the 20 archive slots, so init fills every entry.
   */
  private var m_ObjectDatas: Array<PIVObjectData?> = arrayOfNulls(32)

  init {
    // Entries built from PIVData receive content at once; the others are created from their
    // identifier and numbers only.
    m_ObjectDatas[0] = PIVObjectData(data.getCardCapability(), OID_CCC, 0, 1, false)
    m_ObjectDatas[1] = PIVObjectData(data.chuid, OID_CHUID, 0, 1, true)
    m_ObjectDatas[2] = PIVObjectData(data.getCertData(data.userAuthPair), OID_AUTH_CERT, 0, 1, false)
    m_ObjectDatas[3] = PIVObjectData(OID_FINGER, 0, 17, false)
    m_ObjectDatas[4] = PIVObjectData(OID_SECUROBJ, 0, 1, false)
    m_ObjectDatas[5] = PIVObjectData(OID_PRINT_INFO, 0, 17, false)
    m_ObjectDatas[6] = PIVObjectData(OID_FACIAL_IMG, 0, 17, false)
    m_ObjectDatas[7] = PIVObjectData(data.getCertData(data.digitureSignPair), OID_DIGSIG_CERT, 0, 1, false)
    m_ObjectDatas[8] = PIVObjectData(data.getCertData(data.cardAuthPair), OID_CARD_AUTHKEY, 0, 0, true)
    m_ObjectDatas[9] = PIVObjectData(OID_DISCOVERY_OBJECT, 0, 0, true)
    m_ObjectDatas[10] = PIVObjectData(OID_KEY_HISTORY_OBJECT, 0, 0, false)
    m_ObjectDatas[11] = PIVObjectData(data.getCertData(data.encryptionPair), OID_KEYMNG_CERT, 0, 1, false)
    // Archived key management certificate slots use consecutive OIDs starting at 0x5FC10D
    for (i in 0 until MAX_KM_CERT_ARCHIVE) {
      // Cloned so each slot owns its identifier instead of editing the shared companion array; i =
      // 5 gives a third byte of 0x12.
      val archiveOid = OID_KM_ARCHIVE_CERT.clone()
      archiveOid[2] = (archiveOid[2] + i).toByte()
      m_ObjectDatas[i + 12] = PIVObjectData(archiveOid, 0, 1, false)
    }
    // Starts with no object selected.
    deselectCurrentObject()
  }

  /**
   * Clears the selection and every chained-transfer counter; runs at init, at each new select,
   * when a transfer completes and on the rejection paths below.
   */
  private fun deselectCurrentObject() {
    m_sCurrentSelectedObject = 0xFFFF.toUShort()
    m_sCurrentObjOffset = 0
    m_sCurObjLenLeft = 0
    m_bDirection = 0
  }

  /**
   * Decides whether a matched entry may become the selection. For reads, an empty object yields
   * false, so selectObj ends in file not found, and a failed access check throws a security
   * status; any other operation is accepted with no check.
   */
  private fun processData(sCount: UShort, tmpKeyMgr: KeyManager?, bOperation: Byte?): Boolean {
    if (bOperation == MSK_READ) {
      if (m_ObjectDatas[sCount.toInt()]!!.objSize.toInt() == 0) {
        return false
      }
      if (!m_ObjectDatas[sCount.toInt()]!!.validateObjAcc(
          tmpKeyMgr!!,
          bOperation,
          pinUsagePolicy
        )
      ) {
        ISOException.throwIt(ISO7816.SW_SECURITY_STATUS_NOT_SATISFIED)
      }
    }

    return true
  }

  /**
   * Relabels the slot at 11 + bKMIndex with identifier byte 0x0D + bKMArchiveCertIndex, then gives
   * the next slot 0x0B, the last byte of OID_KEYMNG_CERT. From a fresh manager, slot 11 gets 0x0D,
   * slot 12 gets 0x0B, and both indexes become 1.
   */
  fun archiveKMCert() {
    m_ObjectDatas[OID_KM_ARCHIVE_CERT_OFFSET + bKMIndex]!!.setKMOID((KM_CERT_ARCHIVE_START + bKMArchiveCertIndex).toByte())
    ++bKMIndex
    if (bKMIndex > MAX_KM_CERT_ARCHIVE) {
      bKMIndex = 0
    }
    m_ObjectDatas[OID_KM_ARCHIVE_CERT_OFFSET + bKMIndex]!!.setKMOID(0x0B.toByte())
    ++bKMArchiveCertIndex
    if (bKMArchiveCertIndex == MAX_KM_CERT_ARCHIVE) {
      bKMArchiveCertIndex = 0
    }
    // Once 20 certificates are counted, the history object is left alone. Otherwise the count goes
    // at j + 2, past the 0xC1 tag and its length byte: with C1 01 00 at the start, the byte at
    // offset 2 becomes the new count.
    if (bNumKMArchivedCert < MAX_KM_CERT_ARCHIVE) {
      ++bNumKMArchivedCert
      val tmpSize = m_ObjectDatas[10]!!.objSize
      bData = m_ObjectDatas[10]!!.`object`!!
      var j = 0
      while (j < tmpSize) {
        if (bData[j] == 0xC1.toByte()) {
          j += 2
          bData[j] = bNumKMArchivedCert
          return
        }
        ++j
      }
    }
  }

  /**
   * Answers a read of the selected object; it yields no value and ends with a 0x61xx status
   * whenever bytes remain.
   */
  val currentObject: Unit
    get() {
      val apdu = APDU.currentAPDU
      val buffer = apdu.buffer
      val tmpOIdObject =
        m_ObjectDatas[m_sCurrentSelectedObject.toInt()]!!
      // Le from the command; below, 0 or 256 is taken as a request for the whole object.
      var objOutLen = apdu.setOutgoing()
      var offset: Short = 0
      m_bDirection = OUTGOING
      // Local value that shadows the field; the field is not changed here.
      val m_sCurObjLenLeft = tmpOIdObject.validDataLen
      buffer[offset.toInt()] = TAG_DATA
      ++offset
      // Returns the offset just past the written length bytes, so offset becomes the header size.
      offset = PIVUtil.libCheckSetLen(buffer, offset, m_sCurObjLenLeft)
      val objDataLen = (m_sCurObjLenLeft + offset).toShort()
      if (objOutLen == 0.toShort() || objOutLen == 256.toShort()) {
        objOutLen = objDataLen
      }
      if (objOutLen > objDataLen) {
        ISOException.throwIt(ISO7816.SW_WRONG_LENGTH)
      }
      // Example: with a 4-byte header, 300 data bytes, Le 0 and a maximum of 256, objDataLen is
      // 304 and objOutLen clamps to 256. That gives dataLen 252, remLen 48 and status 0x6130.
      val maxOutLen = PIVUtil.libGetMaxAPDUOutSize()
      if (objOutLen >= maxOutLen) {
        objOutLen = maxOutLen
      }
      val dataLen = (objOutLen - offset).toShort()
      if (dataLen < 0) {
        ISOException.throwIt(ISO7816.SW_CORRECT_LENGTH_00)
      }
      val len =
        Util.arrayCopyNonAtomic(tmpOIdObject.`object`, 0.toShort(), buffer, offset, dataLen)
      apdu.setOutgoingLength(len)
      apdu.sendBytes(0.toShort(), len)
      val remLen = (objDataLen - len).toShort()
      if (remLen <= 0) {
        deselectCurrentObject()
        return
      }
      var bytesLeft = PIVUtil.libGetMaxAPDUOutSize()
      bytesLeft = if (bytesLeft > remLen) remLen else bytesLeft
      // The remaining bytes resume at object offset dataLen, because this chunk took exactly
      // dataLen data bytes.
      OutputHandler.setData(tmpOIdObject.`object`, remLen, dataLen)
      ISOException.throwIt((0x6100 or bytesLeft.toInt()).toShort())
    }

  /**
   * True when the key history object at index 10 has a nonzero size.
   */
  fun getKeyHistoryObjectStatus(): Boolean {
    val tmpOIdObject = m_ObjectDatas[10]
    val tmpSize = tmpOIdObject!!.objSize
    return tmpSize.toInt() != 0
  }

  /**
   * Scans the discovery object for the two-byte tag 5F 2F, skips the tag and one length byte, and
   * returns the first value byte; returns 0 when the tag is absent.
   */
  val pinUsagePolicy: Byte
    get() {
      val tmpSize = m_ObjectDatas[9]!!.objSize
      bData = m_ObjectDatas[9]!!.`object`!!
      var tmpCnt: Short = 0
      var pinPolicy: Byte = 0
      while (tmpCnt < tmpSize) {
        if (bData[tmpCnt.toInt()] == 0x5F.toByte()
          && bData[tmpCnt + 1] == 0x2F.toByte()
        ) {
          tmpCnt = (tmpCnt + 3).toShort()
          pinPolicy = bData[tmpCnt.toInt()]
          break
        }
        ++tmpCnt
      }
      return pinPolicy
    }

  /**
   * Handles the first PUT DATA chunk. The 0x53 length declares the full object size, and
   * tmpDataLen is the part present in this command: sDataLen minus the header bytes.
   */
  fun putCurrentObject(abNewData: ByteArray, sOffset: Short, sDataLen: Short) {
    if (!PIVUtil.libGetTagLenOffset(
        TAG_DATA,
        abNewData,
        sOffset,
        sDataLen,
        PivApplet.m_CurrentTLV
      )
    ) {
      ISOException.throwIt(ISO7816.SW_WRONG_DATA)
    }
    val tmpDataLen = (sDataLen - (PivApplet.m_CurrentTLV!!.m_sDataOffset - sOffset)).toShort()
    val tmpDataOffset = PivApplet.m_CurrentTLV!!.m_sDataOffset
    m_sCurObjLenLeft = PivApplet.m_CurrentTLV!!.m_sDataLen
    val newSize = m_sCurObjLenLeft
    m_ObjectDatas[m_sCurrentSelectedObject.toInt()]?.checkObjLen(newSize)
    if (tmpDataLen < 0 || tmpDataLen > newSize) {
      deselectCurrentObject()
      ISOException.throwIt(ISO7816.SW_WRONG_LENGTH)
    }
    m_ObjectDatas[m_sCurrentSelectedObject.toInt()]?.updateObject(
      m_sCurrentObjOffset,
      abNewData,
      tmpDataOffset,
      tmpDataLen
    )
    // Byte 0 is the CLA. Example: a declared 500-byte object whose first command carries 250 bytes
    // leaves the offset at 250 and 250 bytes still expected.
    if (abNewData[0] == CLA_CHAINING) {
      m_sCurrentObjOffset = (m_sCurrentObjOffset + tmpDataLen).toShort()
      m_sCurObjLenLeft = (m_sCurObjLenLeft - tmpDataLen).toShort()
      m_bDirection = INCOMING
    } else {
      deselectCurrentObject()
    }
  }

  /**
   * Stores a later chained chunk as raw bytes with no TLV header, and reports status by return
   * value instead of throwing.
   */
  fun putCurrentObjectNext(abNewData: ByteArray, sOffset: Short, sDataLen: Short): Short {
    var retVal = ISO7816.SW_NO_ERROR
    //Check the size with actual persistant object size
    if (sDataLen < 0 || sDataLen > m_sCurObjLenLeft) {
      deselectCurrentObject()
      return ISO7816.SW_WRONG_LENGTH
    }
    m_ObjectDatas[m_sCurrentSelectedObject.toInt()]?.updateObject(
      m_sCurrentObjOffset,
      abNewData,
      sOffset,
      sDataLen
    )
    // The chunk that exactly fills the object ends the write; if that command still had the
    // chaining CLA, 0x6883 tells the host the chain should have ended there.
    if (sDataLen == m_sCurObjLenLeft) {
      deselectCurrentObject()
      if (abNewData[0] == CLA_CHAINING) {
        retVal = SW_LAST_CHAINCMD_EXP
      }
    } else {
      m_sCurrentObjOffset = (m_sCurrentObjOffset + sDataLen).toShort()
      m_sCurObjLenLeft = (m_sCurObjLenLeft - sDataLen).toShort()
    }
    return retVal
  }

  /**
   * Byte 4 is read as Lc and the 0x5C TLV is parsed from offset 5, so the buffer must hold a short
   * APDU with its header at 0.
   */
  fun selectObj(abAPDUBuffer: ByteArray, tmpKeyMgr: KeyManager?, bOperation: Byte?) {
    deselectCurrentObject()
    val sLen = abAPDUBuffer[4].toShort()
    if (!PIVUtil.libGetTagLenOffset(
        TAG_OBJECT_ID,
        abAPDUBuffer,
        5.toShort(),
        sLen,
        PivApplet.m_CurrentTLV
      )
    ) {
      ISOException.throwIt(ISO7816.SW_WRONG_DATA)
      return
    }

    val sOIdOffset = PivApplet.m_CurrentTLV!!.m_sDataOffset

    // False here means the discovery object was already selected by its one-byte form, so the
    // search is skipped.
    if (!validateData(sOIdOffset, tmpKeyMgr, bOperation, abAPDUBuffer)) {
      return
    }
    var sIndex: UShort = 0u
    // Linear search in which the first entry with a matching identifier wins; processData may
    // still refuse it, which leaves the 0xFFFF sentinel.
    while (sIndex < m_ObjectDatas.size.toUShort()) {
      if (m_ObjectDatas[sIndex.toInt()]!!.compareOID(abAPDUBuffer, sOIdOffset)) {
        if (processData(sIndex, tmpKeyMgr, bOperation)) {
          m_sCurrentSelectedObject = sIndex
        }
        break
      }
      sIndex++
    }

    if (m_sCurrentSelectedObject == 0xFFFF.toUShort()) {
      ISOException.throwIt(ISO7816.SW_FILE_NOT_FOUND)
    }
  }

  /**
   * Accepts the one-byte identifier 0x7E as a shortcut to the discovery object, with the same read
   * checks processData applies; any other identifier must be three bytes long.
   */
  private fun validateData(
    sOffset: Short,
    tmpKeyMgr: KeyManager?,
    bOperation: Byte?,
    abAPDUBuffer: ByteArray
  ): Boolean {
    if (PivApplet.m_CurrentTLV!!.m_sDataLen == 1.toShort() && abAPDUBuffer[sOffset.toInt()] == 0x7E.toByte()) {
      if (bOperation == MSK_READ) {
        if (m_ObjectDatas[DISCOVERY_OBJECT_OFFSET.toInt()]!!.objSize.toInt() == 0) {
          ISOException.throwIt(ISO7816.SW_FILE_NOT_FOUND)
        }
        if (!m_ObjectDatas[DISCOVERY_OBJECT_OFFSET.toInt()]!!.validateObjAcc(
            tmpKeyMgr!!,
            bOperation,
            pinUsagePolicy
          )
        ) {
          ISOException.throwIt(ISO7816.SW_SECURITY_STATUS_NOT_SATISFIED)
        }
      }
      m_sCurrentSelectedObject = DISCOVERY_OBJECT_OFFSET.toUShort()
      return false
    }
    if (PivApplet.m_CurrentTLV!!.m_sDataLen != OID_TLV_LEN2) {
      ISOException.throwIt(ISO7816.SW_WRONG_DATA)
    }
    return true
  }

  /**
   * Writes the off-card key count two bytes past the first 0xC2 byte of the key history object,
   * the same tag, length, value layout archiveKMCert uses for 0xC1; nothing is written if no 0xC2
   * byte exists.
   */
  fun updateKMOffCardCertArchiveHistoryObject(bNumOffCardKeys: Byte) {
    val tmpSize = m_ObjectDatas[10]!!.objSize
    bData = m_ObjectDatas[10]!!.`object`!!
    var j = 0
    while (j < tmpSize) {
      if (bData[j] == 0xC2.toByte()
      ) {
        j += 2
        bData[j] = bNumOffCardKeys
        break
      }
      ++j
    }
  }

  companion object {
    private val OID_CCC = byteArrayOf(0x5F.toByte(), 0xC1.toByte(), 0x07.toByte())
    private val OID_CHUID = byteArrayOf(0x5F.toByte(), 0xC1.toByte(), 0x02.toByte())
    private val OID_AUTH_CERT = byteArrayOf(0x5F.toByte(), 0xC1.toByte(), 0x05.toByte())

    private val OID_FINGER = byteArrayOf(0x5F.toByte(), 0xC1.toByte(), 0x03.toByte())
    private val OID_SECUROBJ = byteArrayOf(0x5F.toByte(), 0xC1.toByte(), 0x06.toByte())
    private val OID_PRINT_INFO = byteArrayOf(0x5F.toByte(), 0xC1.toByte(), 0x09.toByte())

    private val OID_FACIAL_IMG = byteArrayOf(0x5F.toByte(), 0xC1.toByte(), 0x08.toByte())

    private val OID_DIGSIG_CERT = byteArrayOf(0x5F.toByte(), 0xC1.toByte(), 0x0A.toByte())
    private val OID_KEYMNG_CERT = byteArrayOf(0x5F.toByte(), 0xC1.toByte(), 0x0B.toByte())
    private val OID_CARD_AUTHKEY = byteArrayOf(0x5F.toByte(), 0xC1.toByte(), 0x01.toByte())
    private val OID_DISCOVERY_OBJECT = byteArrayOf(0x00.toByte(), 0x00.toByte(), 0x7E.toByte())
    private val OID_KEY_HISTORY_OBJECT =
      byteArrayOf(0x5F.toByte(), 0xC1.toByte(), 0x0C.toByte())
    private val OID_KM_ARCHIVE_CERT =
      byteArrayOf(0x5F.toByte(), 0xC1.toByte(), 0x0D.toByte())

    /**
     * Indexes into m_ObjectDatas that match the layout built in init.
     */
    private const val DISCOVERY_OBJECT_OFFSET = 9.toByte()
    private const val KEY_HISTORY_OBJECT_OFFSET = 10.toByte()
    private const val OID_KM_ARCHIVE_CERT_OFFSET = 11.toByte()
  }
}
