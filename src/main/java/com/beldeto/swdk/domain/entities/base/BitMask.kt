/*
 * Wraps a plain integer so flag helpers can treat it as a set of bits.
 */
package com.beldeto.swdk.domain.entities.base

class BitMask(val value: Int)
