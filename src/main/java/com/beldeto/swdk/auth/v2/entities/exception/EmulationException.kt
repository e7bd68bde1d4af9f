/*
 * Open exception type carrying a mutable short reason code, which subclasses can raise.
 */
package com.beldeto.swdk.auth.v2.entities.exception

open class EmulationException(var reason: Short) : Exception()
