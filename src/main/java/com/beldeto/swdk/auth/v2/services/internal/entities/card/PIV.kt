/*
 * Collects the byte and status constants shared by the card code: instruction bytes, TLV tags, key
 * references, algorithm identifiers, access masks and transfer directions.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

class PIV {
  // Class Bytes
  companion object {
    /**
     * ObjectDataManager compares the whole CLA byte with this value to detect command chaining.
     */
    const val CLA_CHAINING = 0x10.toByte()
    const val CLA_PRIVATE = 0x80.toByte()

    const val INS_VERIFY = 0x20.toByte()

    const val INS_CHG_REFDATA = 0x24.toByte()

    const val INS_RESET_CNTR = 0x2C.toByte()

    const val INS_GET_DATA = 0xCB.toByte()

    const val INS_INIT_UPDATE = 0x50.toByte()



    const val INS_PUT_DATA = 0xDB.toByte()

    const val INS_GEN_AUTH = 0x87.toByte()
    const val INS_GTE_ASYKEY = 0x47.toByte()

    const val INS_GET_VERSION = 0x76.toByte()

    const val INS_GET_FULL_VERSION = 0x77.toByte()

    const val INS_GET_RESP = 0xC0.toByte()

    /**
     * TAG_DATA wraps object content in GET DATA and PUT DATA; TAG_OBJECT_ID carries the identifier
     * in a select.
     */
    const val TAG_DATA = 0x53.toByte()
    const val TAG_OBJECT_ID = 0x5C.toByte()
    const val TAG_ASY_MAIN = 0xAC.toByte()
    const val TAG_ASY_KEYALGO = 0x80.toByte()
    const val TAG_ASY_PAR = 0x81.toByte()
    const val KEY_A_ADMIN = 0x9B.toByte()
    const val KEY_A_DIG_SIG = 0x9C.toByte()
    const val KEY_A_MNGEMENT = 0x9D.toByte()
    const val KEY_CARD_AUTH = 0x9E.toByte()
    const val KEY_AUTH = 0x9A.toByte()
    const val KEY_CH_CCC = 0x00.toByte()
    /**
     * Tags and key references are separate spaces, so shared values such as 0x80 and 0x81 do not
     * clash.
     */
    const val KEY_CH_PIN = 0x80.toByte()
    const val KEY_CH_PUK = 0x81.toByte()

    const val TAG_ASY_PUB_EXP = 0x82.toByte()
    const val TAG_ASY_MODULUS = 0x81.toByte()
    /**
     * A two-byte tag, so it is kept as a Short.
     */
    const val TAG_ASY_RESPONSE = 0x7F49.toShort()

    const val OID_TLV_LEN: Short = 0x0005
    /**
     * The value length an object identifier must have in ObjectDataManager.validateData.
     */
    const val OID_TLV_LEN2: Short = 0x0003

    const val SW_VERFICATION_FAIL = 0x63C0.toShort()
    const val SW_KEY_REF_NT_FOUND = 0x6A88.toShort()


    const val ALG_DES_2_KEY_ECB = 0x01.toByte()
    const val ALG_DES_2_KEY_CBC = 0x02.toByte()
    const val ALG_DES_3_KEY_ECB = 0x03.toByte()
    const val ALG_DES_3_KEY_CBC = 0x04.toByte()

    const val VERSION_MAJOR = 0x03.toByte()
    const val VERSION_MINOR = 0x00.toByte()
    /**
     * 20 archive slots; together with the 12 fixed entries they fill the 32-entry object table.
     */
    const val MAX_KM_CERT_ARCHIVE = 0x14.toByte()
    const val MAX_KM_KEY_ARCHIVE = 0x14.toByte()
    /**
     * Third byte of the first archive identifier; archiveKMCert adds an index from 0 to 19 to it.
     */
    const val KM_CERT_ARCHIVE_START = 0x0D.toByte()

    /**
     * MSK_READ covers the high nibble and MSK_WRITE the low one. ACC_READ_PIN 0x10 sets a bit only
     * in the high nibble, ACC_WRI_PIN 0x01 only in the low nibble, and ACC_RDWRI_PIN in both.
     */
    const val MSK_READ = 0xF0.toByte()
    const val MSK_WRITE = 0x0F.toByte()

    const val INVALID = 0xFF.toByte()

    const val ACC_ALWAYS = 0x00.toByte()
    const val ACC_WRI_PIN = 0x01.toByte()
    const val ACC_READ_PIN = 0x10.toByte()
    const val ACC_RDWRI_PIN = 0x11.toByte()
    const val VALID = 0x79.toByte()


    /**
     * Values of ObjectDataManager.m_bDirection; 0 means no transfer is in progress.
     */
    const val INCOMING = 0x01.toByte()
    const val OUTGOING = 0x02.toByte()


    /**
     * Returned by putCurrentObjectNext when the chunk that completes an object still carries the
     * chaining CLA.
     */
    const val SW_LAST_CHAINCMD_EXP = 0x6883.toShort()

    const val MAX_RETRY_ATTEMPTS = 0x0A.toByte()
    const val PIN_LENGTH = 0x08.toByte()
  }
}
