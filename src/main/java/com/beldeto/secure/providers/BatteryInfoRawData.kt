/*
 * Carries battery readings: health, status and capacity as strings, with temperature and level as
 * integers.
 */
package com.beldeto.secure.providers

data class BatteryInfoRawData(
    val health: String,
    val status: String,
    val temp: Int,
    val level: Int,
    val TotalCapacity: String
)
