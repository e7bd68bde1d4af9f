/*
 * Helpers combine Flags values into a BitMask with bitwise or and test or pull flags back out of a
 * mask.
 */
package com.beldeto.swdk.domain.entities.base

infix fun Flags.and(other: Int) = BitMask(bit and other)

/**
 * Keeps every constant of T whose bit is set in the mask, in declaration order.
 */
inline fun <reified T> enabledValues(mask: BitMask): List<T> where T : Enum<T>, T : Flags =
    enumValues<T>().filter { mask.hasFlag(it) }

/**
 * Returns the first constant in declaration order whose flag is set, or null if none match.
 */
inline fun <reified T> BitMask.toEnum(): T? where T : Enum<T>, T : Flags = enumValues<T>().find { hasFlag(it) }

// A flag with bit 0 only matches a negative mask.
infix fun <T : Flags> BitMask.hasFlag(which: T) =
    value != 0 && (value <= 0 || which.bit != 0) && value and which.bit == which.bit

fun <T : Flags> BitMask.unset(which: T) = BitMask(value xor which.bit)

infix fun BitMask.or(other: Flags) = BitMask(value or other.bit)

infix fun <T : Flags> Flags.or(other: T) = BitMask(bit or other.bit)

/**
 * Unlike the other plus operators, this one returns a raw Int rather than a BitMask.
 */
operator fun Int.plus(other: Flags) = this or other.bit

operator fun BitMask.plus(other: BitMask) = BitMask(value or other.value)

operator fun BitMask.plus(other: Flags) = BitMask(value or other.bit)

operator fun Flags.plus(other: Flags) = BitMask(bit or other.bit)
