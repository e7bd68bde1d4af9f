/*
 * Implements IPINVerifier with a retry counter that starts at 10. When no app PIN is set, verify
 * returns 0x9000 and restores the counter; when a PIN is set, verify throws. getTriesRemaining
 * clamps negative values to 0.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

class PinVerifier(private val appPin: String? = null): IPINVerifier{

    private var iCount = 10
    override fun getTriesRemaining(): Byte {
            if(iCount < 0){
               iCount = 0
            }
           return  (iCount).toByte()
        }

    override fun verify(pin: ByteArray?, offset: Short): Short {
        if(appPin.isNullOrEmpty()){
            iCount = 10
            return 0x9000.toShort()
        }
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }
}
