/*
 * Adds a null-or-empty check for nullable byte arrays, like the String version.
 */
package com.beldeto.swdk.sharing.extensions

fun ByteArray?.isNullOrEmpty(): Boolean {
    return this == null || isEmpty()
}
