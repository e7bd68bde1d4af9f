/*
 * Requires each implementer to expose an integer through the bit property.
 */
package com.beldeto.swdk.auth.v2.entities.utils

internal interface Flags {
    val bit: Int
}
