/*
 * Throws the supplied DESFireError whenever the required condition is false.
 */
@file:JvmName("DESFireErrorKt")

package com.beldeto.swdk.desfire.internal.model

internal fun desfireCheck(require: Boolean, error: DESFireError) {
    if (!require) throw error
}
