/*
 * Contract for a value that stands for one bit pattern and can become a BitMask.
 */
package com.beldeto.swdk.domain.entities.base

interface Flags {
    val bit: Int
    fun toBitMask() = BitMask(bit)
}
