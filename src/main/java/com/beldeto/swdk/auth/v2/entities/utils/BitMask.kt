/*
 * Holds a single Int value and adds no behaviour of its own.
 */
package com.beldeto.swdk.auth.v2.entities.utils

internal class BitMask(val value: Int)
