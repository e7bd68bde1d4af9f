package com.dallanex.kastlesdk.ble.factory

import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsHelper
import com.dallanex.kastlesdk.ble.pkoc.manufacture.KSPKOCSignatureDataBytes
import com.dallanex.kastlesdk.ble.pkoc.manufacture.obfuscation.KSPKOCObfuscatedSignatureBytes
import com.dallanex.kastlesdk.ble.pkoc.manufacture.obfuscationV1.KSPKOCEncryptedSignatureBytes
import com.dallanex.kastlesdk.logger.utility.DallanexLogger

class KSPKOCObfuscationFactory {

    private val tag = KSPKOCObfuscationFactory::class.java.simpleName

    fun createSignature(characteristicBytes: ByteArray): KSPKOCSignatureDataBytes? {
        val tlvStructuredGattDataBytesArray = KSPKOCCredentialsHelper.parseTLVStructuredGattDataBytesArray(
            characteristicBytes
        )
        // Protocol version entry: gatt type 12 with value "0100"
        val isProtocolVersionSupported = tlvStructuredGattDataBytesArray.any {
            // The hex comparison ignores case, so the match holds whatever case bytesToHexString
            // produces; a type 12 entry with any other value counts as unsupported.
            it.gattType == 12 &&
                    KSReaderScanHelper.bytesToHexString(it.gattValue)
                        .equals("0100", true)
        }
        return if (isProtocolVersionSupported){
            DallanexLogger.i(tag, "createSignature: ************* Protocol Version Found, Executing New Encryption Flow. *************")
            KSPKOCEncryptedSignatureBytes()
        } else {
            // The length check applies only on the old path. A 20-byte payload that carries the
            // version entry still gets the encrypted builder, while the same payload without it
            // returns null.
            if (characteristicBytes.size < 36){
                DallanexLogger.i(tag, "createSignature: Type Nonce Found - Nonce and Source Guid bytes is less than 36... returning...")
                return null
            }
            DallanexLogger.i(tag, "createSignature: ************* Protocol Version Not Found, Executing Old Obfuscation Flow. *************")
             KSPKOCObfuscatedSignatureBytes()
        }
    }

}
