/*
 * Models a PIV PIN whose operations all throw NotImplementedError, apart from isValidated, which
 * always returns false, and getTriesRemaining, which returns a fixed count; the class holds no
 * state, so calls need no particular order.
 */
package com.beldeto.swdk.auth.v2.services.internal.entities.card

class PIVPin{

    fun check(pin: ByteArray?, offset: Short): Short{
        TODO(NOT_IMPLEMENT);
    }

    fun reset(){
        throw NotImplementedError(NOT_SUPPORT);
    }

    fun resetCntr(bMode: Byte, buffer: ByteArray?, offset: Short, puk: PIVPin?): Short{
        throw NotImplementedError(NOT_SUPPORT);
    }

    fun changePin(buffer: ByteArray?, offset: Short): Short{
        throw NotImplementedError("PIVPin: Not support");
    }

    /**
     * Callers always see the PIN as unverified, since no method records a successful check.
     */
    fun isValidated(): Boolean{
        return false;
    }

    fun update(buffer: ByteArray, offset: Short, pinLength: Byte){
        throw NotImplementedError(NOT_SUPPORT);
    }

    fun getPukRef(): Byte{
        TODO(NOT_IMPLEMENT);
    }

    fun getTriesRemaining(): Int{
        // Hard-coded to 15 rather than read from the applet
        return 15;
    }

    companion object{
        private const val NOT_IMPLEMENT = "PIVPin: Not yet implemented - Must port form wallet"
        private const val NOT_SUPPORT = "PIVPin: Not support"
    }
}
