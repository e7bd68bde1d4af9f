/*
 * Converts a UByte to UInt through its decimal text, for example 200u to "200" and then to 200u.
 */
package com.beldeto.swdk.utils.extensions

@OptIn(ExperimentalUnsignedTypes::class)
class UByteExt {
    companion object {
        fun UByte.asUint(): UInt {
            return (this.toString()).toUInt()
        }
    }
}
