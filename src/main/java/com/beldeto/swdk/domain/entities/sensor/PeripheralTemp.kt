/*
 * Holds one reading: a peripheral's integer id with a temperature that may be null.
 */
package com.beldeto.swdk.domain.entities.sensor

data class PeripheralTemp(val id: Int, val temp: Float?)
